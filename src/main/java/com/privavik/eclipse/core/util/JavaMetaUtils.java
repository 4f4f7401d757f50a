package com.privavik.eclipse.core.util;

import com.privavik.eclipse.core.PrivavikPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaModelException;

public class JavaMetaUtils {

	private JavaMetaUtils() {
	}

	/**
	 * Returns the full paths of the project's source folders, in classpath order; none when the
	 * classpath cannot be read.
	 */
	public static IPath[] getSourcePackageFragmentRootPaths(IJavaProject project) {
		List paths = new ArrayList();
		try {
			IClasspathEntry[] entries = project.getRawClasspath();
			for (int i = 0; i < entries.length; i++) {
				if (entries[i].getEntryKind() == IClasspathEntry.CPE_SOURCE)
					paths.add(entries[i].getPath());
			}
		}
		catch (JavaModelException e) {
			PrivavikPlugin.getLocalDefault().log(e);
		}
		return (IPath[]) paths.toArray(new IPath[paths.size()]);
	}
}
