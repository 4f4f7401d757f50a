package com.privavik.eclipse.sqlexplorer.utils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;

/**
 * A class loader over just the given jars. Its parent is the platform class loader, so the JRE's
 * classes (java.sql and the like) resolve but nothing of the IDE's own class path does.
 */
public class MyURLClassLoader extends URLClassLoader {

	public MyURLClassLoader(URL[] urls) {
		super(urls, ClassLoader.getPlatformClassLoader());
	}

	/**
	 * Loads, without initializing them, all classes of the jars (class folders are skipped) and
	 * returns those assignable to the given class. Classes that fail to load are skipped. A
	 * canceled monitor ends the search with an OperationCanceledException, which a runnable
	 * context turns into an InterruptedException.
	 */
	public Class[] getAssignableClasses(Class clazz, IProgressMonitor monitor) throws IOException {
		List result = new ArrayList();
		URL[] urls = getURLs();
		for (int i = 0; i < urls.length; i++) {
			// The URLs are made with File.toURL, so their file part is the plain path.
			File file = new File(urls[i].getFile());
			if (!file.isFile())
				continue; // a class folder, not a jar
			JarFile jar = new JarFile(file);
			try {
				for (Enumeration entries = jar.entries(); entries.hasMoreElements();) {
					if (monitor.isCanceled())
						throw new OperationCanceledException();
					String name = ((JarEntry)entries.nextElement()).getName();
					if (!name.endsWith(".class") || name.startsWith("META-INF/")) //$NON-NLS-1$ //$NON-NLS-2$
						continue;
					try {
						Class c = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, this);
						if (clazz.isAssignableFrom(c))
							result.add(c);
					}
					catch (ClassNotFoundException e) {
						// skipped
					}
					catch (LinkageError e) {
						// skipped: a class whose dependencies are not in these jars
					}
				}
			}
			finally {
				jar.close();
			}
		}
		return (Class[])result.toArray(new Class[result.size()]);
	}
}
