/*
 * Stand-in for the Eclipse IDE's org.eclipse.core.internal.resources.WorkspaceRoot: the workspace
 * folder on disk; its full path is / and its sub-folders are the projects.
 */
package org.eclipse.core.internal.resources;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class WorkspaceRoot extends Container implements IWorkspaceRoot {

	public WorkspaceRoot(IPath location) {
		super(location, Path.ROOT);
	}

	public IProject getProject(String name) {
		return new Project(rootLocation, Path.ROOT.append(name));
	}
}
