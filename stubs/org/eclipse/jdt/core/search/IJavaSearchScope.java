/*
 * Stand-in for the Eclipse IDE's org.eclipse.jdt.core.search.IJavaSearchScope: the set of Java
 * types a search or a type dialog is limited to.
 */
package org.eclipse.jdt.core.search;

public interface IJavaSearchScope {
}
