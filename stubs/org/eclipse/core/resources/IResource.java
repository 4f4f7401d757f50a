/*
 * Stand-in for the Eclipse IDE's org.eclipse.core.resources.IResource: a handle on a file or folder
 * of the on-disk workspace, equal to another handle of the same full path.
 */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IResource {

	public String getName();

	/** The path in the workspace, e.g. /Project/src/a.xml. */
	public IPath getFullPath();

	/** The absolute path in the file system. */
	public IPath getLocation();

	public IPath getProjectRelativePath();

	public IProject getProject();

	public boolean exists();
}
