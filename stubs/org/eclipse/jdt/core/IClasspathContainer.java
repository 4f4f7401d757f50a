/*
 * Stand-in for the Eclipse IDE's org.eclipse.jdt.core.IClasspathContainer: a named set of build
 * path entries (e.g. a library); clients implement it and set it through JavaCore.
 */
package org.eclipse.jdt.core;

public interface IClasspathContainer {

	public IClasspathEntry[] getClasspathEntries();
}
