/*
 * Stand-in for the Eclipse IDE's org.eclipse.core.resources.IFolder, a folder of the on-disk
 * workspace.
 */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IFolder extends IContainer {

	/** Makes the folder; its parent must exist and the folder must not. */
	public void create(boolean force, boolean local, IProgressMonitor monitor) throws CoreException;
}
