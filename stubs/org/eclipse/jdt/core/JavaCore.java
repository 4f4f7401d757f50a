/*
 * Stand-in for the Eclipse IDE's org.eclipse.jdt.core.JavaCore: makes the Java projects, build
 * path entries, and keeps the classpath containers set on each project (in memory).
 */
package org.eclipse.jdt.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.internal.core.ClasspathEntry;
import org.eclipse.jdt.internal.core.JavaProject;

public final class JavaCore {

	/** Project location -> JavaProject, so one project always gives the same instance. */
	private static Map projects = new HashMap();
	/** IJavaProject -> (container path -> IClasspathContainer). */
	private static Map containers = new HashMap();

	private JavaCore() {
	}

	public static synchronized IJavaProject create(IProject project) {
		String key = project.getLocation().toString();
		IJavaProject javaProject = (IJavaProject) projects.get(key);
		if (javaProject == null) {
			javaProject = new JavaProject(project);
			projects.put(key, javaProject);
		}
		return javaProject;
	}

	/**
	 * The container set on the project for this path, or null when none was set.
	 */
	public static synchronized IClasspathContainer getClasspathContainer(IPath containerPath, IJavaProject project)
			throws JavaModelException {
		Map set = (Map) containers.get(project);
		return set == null ? null : (IClasspathContainer) set.get(containerPath);
	}

	public static synchronized void setClasspathContainer(IPath containerPath, IJavaProject[] affectedProjects,
			IClasspathContainer[] respectiveContainers, IProgressMonitor monitor) throws JavaModelException {
		for (int i = 0; i < affectedProjects.length; i++) {
			Map set = (Map) containers.get(affectedProjects[i]);
			if (set == null) {
				set = new HashMap();
				containers.put(affectedProjects[i], set);
			}
			set.put(containerPath, respectiveContainers[i]);
		}
	}

	public static IClasspathEntry newLibraryEntry(IPath path, IPath sourceAttachmentPath,
			IPath sourceAttachmentRootPath) {
		return new ClasspathEntry(IClasspathEntry.CPE_LIBRARY, path);
	}
}
