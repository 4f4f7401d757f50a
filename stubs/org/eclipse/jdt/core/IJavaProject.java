/*
 * Stand-in for the Eclipse IDE's org.eclipse.jdt.core.IJavaProject: a workspace project seen as a
 * Java project, whose raw build path is its .classpath file.
 */
package org.eclipse.jdt.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IJavaProject {

	public IProject getProject();

	/** The project's full path, e.g. /Project. */
	public IPath getPath();

	/** The project itself. */
	public IResource getResource();

	public IClasspathEntry[] getRawClasspath() throws JavaModelException;

	public void setRawClasspath(IClasspathEntry[] entries, IProgressMonitor monitor) throws JavaModelException;

	/** The named type from the source folders, libraries or the JRE, or null. */
	public IType findType(String fullyQualifiedName) throws JavaModelException;
}
