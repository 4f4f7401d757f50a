/*
 * Stand-in for the Eclipse IDE's org.eclipse.core.resources.IContainer: a folder of the on-disk
 * workspace (the root, a project or a folder).
 */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IContainer extends IResource {

	/** The file at the given path relative to this container. */
	public IFile getFile(IPath path);

	/** The folder at the given path relative to this container. */
	public IFolder getFolder(IPath path);
}
