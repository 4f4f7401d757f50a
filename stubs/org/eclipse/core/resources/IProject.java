/*
 * Stand-in for the Eclipse IDE's org.eclipse.core.resources.IProject: a sub-folder of the
 * on-disk workspace, with its natures in its .project file.
 */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;

public interface IProject extends IContainer {

	public IFile getFile(String name);

	public IFolder getFolder(String name);

	/**
	 * Whether the <natures> of the project's .project file name the given nature; throws when the
	 * file cannot be read.
	 */
	public boolean hasNature(String natureId) throws CoreException;
}
