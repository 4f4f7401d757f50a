/*
 * Stand-in for the Eclipse IDE's org.eclipse.jdt.internal.core.ClasspathEntry: a build path entry
 * of a given kind and path.
 */
package org.eclipse.jdt.internal.core;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;

public class ClasspathEntry implements IClasspathEntry {

	private int kind;
	private IPath path;

	public ClasspathEntry(int kind, IPath path) {
		this.kind = kind;
		this.path = path;
	}

	public int getEntryKind() {
		return kind;
	}

	public IPath getPath() {
		return path;
	}

	public String toString() {
		return path + "[" + kind + "]";
	}
}
