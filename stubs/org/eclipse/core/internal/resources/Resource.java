/*
 * Stand-in for the Eclipse IDE's org.eclipse.core.internal.resources.Resource: a handle on a path
 * of the on-disk workspace; it holds the workspace folder and the full path, and may name nothing
 * that exists yet.
 */
package org.eclipse.core.internal.resources;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

public abstract class Resource implements IResource {

	/** The absolute file-system path of the workspace folder. */
	protected IPath rootLocation;
	protected IPath fullPath;

	protected Resource(IPath rootLocation, IPath fullPath) {
		this.rootLocation = rootLocation;
		this.fullPath = fullPath.makeAbsolute();
	}

	public String getName() {
		return fullPath.lastSegment();
	}

	public IPath getFullPath() {
		return fullPath;
	}

	public IPath getLocation() {
		return rootLocation.append(fullPath);
	}

	public IPath getProjectRelativePath() {
		return fullPath.removeFirstSegments(1);
	}

	public IProject getProject() {
		return new Project(rootLocation, Path.ROOT.append(fullPath.segment(0)));
	}

	public boolean exists() {
		return getLocation().toFile().exists();
	}

	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && ((Resource) o).fullPath.equals(fullPath);
	}

	public int hashCode() {
		return fullPath.hashCode();
	}

	public String toString() {
		return fullPath.toString();
	}

	protected static CoreException error(String message, Throwable e) {
		return new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", 0, message, e));
	}
}
