/*
 * Stand-in for the Eclipse IDE's org.eclipse.jdt.internal.core.search.HierarchyScope: the types of
 * a project's libraries that extend or implement a given type, found by loading every class of
 * those libraries.
 */
package org.eclipse.jdt.internal.core.search;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import com.privavik.eclipse.sqlexplorer.utils.MyURLClassLoader;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.internal.core.JavaProject;
import org.eclipse.jdt.internal.core.NamedType;

public class HierarchyScope implements IJavaSearchScope {

	private NamedType focus;
	private Class[] classes;

	public HierarchyScope(IType type) throws JavaModelException {
		focus = (NamedType) type;
		File[] libraries = ((JavaProject) focus.getJavaProject()).getLibraryFiles();
		try {
			URL[] urls = new URL[libraries.length];
			for (int i = 0; i < libraries.length; i++)
				urls[i] = libraries[i].toURL();
			MyURLClassLoader loader = new MyURLClassLoader(urls);
			try {
				Class root = Class.forName(type.getFullyQualifiedName(), false, loader);
				classes = loader.getAssignableClasses(root, new NullProgressMonitor());
			} finally {
				loader.close();
			}
		} catch (ClassNotFoundException e) {
			throw new JavaModelException(e, 0);
		} catch (IOException e) {
			throw new JavaModelException(e, 0);
		}
		Arrays.sort(classes, new Comparator() {
			public int compare(Object a, Object b) {
				return ((Class) a).getName().compareTo(((Class) b).getName());
			}
		});
	}

	/**
	 * The types of the scope by name, only those that are not interfaces when classesOnly.
	 */
	public IType[] getTypes(boolean classesOnly) {
		List types = new ArrayList();
		for (int i = 0; i < classes.length; i++) {
			if (!classesOnly || !classes[i].isInterface())
				types.add(new NamedType(focus.getJavaProject(), classes[i].getName()));
		}
		return (IType[]) types.toArray(new IType[types.size()]);
	}
}
