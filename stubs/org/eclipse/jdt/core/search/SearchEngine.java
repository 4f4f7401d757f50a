/*
 * Stand-in for the Eclipse IDE's org.eclipse.jdt.core.search.SearchEngine: makes search scopes.
 */
package org.eclipse.jdt.core.search;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.internal.core.search.HierarchyScope;

public class SearchEngine {

	/**
	 * The scope of the given type and the classes of its project's libraries that extend or
	 * implement it.
	 */
	public static IJavaSearchScope createHierarchyScope(IType type) throws JavaModelException {
		return new HierarchyScope(type);
	}
}
