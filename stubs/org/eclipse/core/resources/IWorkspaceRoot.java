/*
 * Stand-in for the Eclipse IDE's org.eclipse.core.resources.IWorkspaceRoot: the workspace folder
 * on disk, whose sub-folders are the projects.
 */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IWorkspaceRoot extends IContainer {

	public IProject getProject(String name);

	public IFile getFile(IPath fullPath);

	public IFolder getFolder(IPath fullPath);
}
