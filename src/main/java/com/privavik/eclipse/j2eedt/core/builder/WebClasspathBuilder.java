package com.privavik.eclipse.j2eedt.core.builder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * Keeps the jars of a web project on its build path.
 */
public class WebClasspathBuilder {

	private WebClasspathBuilder() {
	}

	/**
	 * Adds a library entry for each jar (a workspace full path) that has no entry of the same path
	 * on the raw classpath yet, after the existing entries, and sets the raw classpath.
	 */
	public static void addJar2ProjectClasspath(IJavaProject javaProject, IPath[] jarFullPaths,
			IProgressMonitor monitor) throws CoreException {
		IClasspathEntry[] raw = javaProject.getRawClasspath();
		List entries = new ArrayList(Arrays.asList(raw));
		List paths = new ArrayList();
		for (int i = 0; i < raw.length; i++)
			paths.add(raw[i].getPath());
		for (int i = 0; i < jarFullPaths.length; i++) {
			if (!paths.contains(jarFullPaths[i])) {
				paths.add(jarFullPaths[i]);
				entries.add(JavaCore.newLibraryEntry(jarFullPaths[i], null, null));
			}
		}
		javaProject.setRawClasspath((IClasspathEntry[])entries.toArray(new IClasspathEntry[entries.size()]), monitor);
	}
}
