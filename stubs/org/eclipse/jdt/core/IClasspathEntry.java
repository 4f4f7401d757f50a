/*
 * Stand-in for the Eclipse IDE's org.eclipse.jdt.core.IClasspathEntry: one entry of a Java
 * project's build path (as in its .classpath file), known by kind and workspace or file path.
 */
package org.eclipse.jdt.core;

import org.eclipse.core.runtime.IPath;

public interface IClasspathEntry {

	public static final int CPE_LIBRARY = 1;
	public static final int CPE_PROJECT = 2;
	public static final int CPE_SOURCE = 3;
	public static final int CPE_VARIABLE = 4;
	public static final int CPE_CONTAINER = 5;

	public int getEntryKind();

	public IPath getPath();
}
