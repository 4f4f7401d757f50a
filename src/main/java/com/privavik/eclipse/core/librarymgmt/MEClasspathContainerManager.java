package com.privavik.eclipse.core.librarymgmt;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

/**
 * ME libraries are folders of jars, one per library name, under the folder named by the system
 * property com.privavik.eclipse.core.libraries. Each is a classpath container whose path is the
 * container id followed by the library name.
 */
public class MEClasspathContainerManager {

	private static final String CONTAINER_ID = "com.privavik.eclipse.core.ME_LIBRARY"; //$NON-NLS-1$
	private static final String LIBRARIES_PROPERTY = "com.privavik.eclipse.core.libraries"; //$NON-NLS-1$
	private static final String PLACEHOLDER_PROJECT = ".me_placeholder"; //$NON-NLS-1$

	private MEClasspathContainerManager() {
	}

	/**
	 * Returns the hidden Java project on which every ME library is set as a classpath container.
	 */
	public static IJavaProject getPlaceholderProject() throws JavaModelException {
		IJavaProject project = JavaCore.create(ResourcesPlugin.getWorkspace().getRoot().getProject(PLACEHOLDER_PROJECT));
		String librariesFolder = System.getProperty(LIBRARIES_PROPERTY);
		File[] libraries = librariesFolder != null ? new File(librariesFolder).listFiles() : null;
		if (libraries != null) {
			for (int i = 0; i < libraries.length; i++) {
				if (libraries[i].isDirectory()) {
					IPath path = new Path(CONTAINER_ID).append(libraries[i].getName());
					JavaCore.setClasspathContainer(path, new IJavaProject[] { project },
							new IClasspathContainer[] { new LibraryContainer(libraries[i]) }, new NullProgressMonitor());
				}
			}
		}
		return project;
	}

	private static class LibraryContainer implements IClasspathContainer {

		private IClasspathEntry[] entries;

		LibraryContainer(File folder) {
			File[] files = folder.listFiles();
			Arrays.sort(files);
			List list = new ArrayList();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile() && files[i].getName().toLowerCase().endsWith(".jar")) //$NON-NLS-1$
					list.add(JavaCore.newLibraryEntry(new Path(files[i].getAbsolutePath()), null, null));
			}
			entries = (IClasspathEntry[]) list.toArray(new IClasspathEntry[list.size()]);
		}

		public IClasspathEntry[] getClasspathEntries() {
			return entries;
		}
	}
}
