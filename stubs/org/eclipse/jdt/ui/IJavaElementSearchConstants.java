/*
 * Stand-in for the Eclipse IDE's org.eclipse.jdt.ui.IJavaElementSearchConstants: what kinds of
 * types a type dialog lists.
 */
package org.eclipse.jdt.ui;

public interface IJavaElementSearchConstants {

	/** List classes only, not interfaces. */
	public static final int CONSIDER_CLASSES = 1 << 1;
}
