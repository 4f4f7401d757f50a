/*
 * Stand-in for the Eclipse IDE's org.eclipse.jdt.internal.core.JavaProject: a Java project whose
 * raw build path is read from and written to its real .classpath file (src, lib, var, con and
 * output entries), and whose types are looked up in its source folders, libraries and the JRE.
 */
package org.eclipse.jdt.internal.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class JavaProject implements IJavaProject {

	/** The kind attribute of .classpath for each entry kind (a project entry is a src entry with a /path). */
	private static final String[] KINDS = { null, "lib", "src", "src", "var", "con" };

	private IProject project;

	public JavaProject(IProject project) {
		this.project = project;
	}

	public IProject getProject() {
		return project;
	}

	public IPath getPath() {
		return project.getFullPath();
	}

	public IResource getResource() {
		return project;
	}

	/**
	 * The entries of .classpath other than output; src and lib paths relative in the file are made
	 * full workspace paths.
	 */
	public IClasspathEntry[] getRawClasspath() throws JavaModelException {
		NodeList nodes = readEntries();
		List entries = new ArrayList();
		for (int i = 0; i < nodes.getLength(); i++) {
			String kind = ((Element) nodes.item(i)).getAttribute("kind");
			IPath path = new Path(((Element) nodes.item(i)).getAttribute("path"));
			int k = Arrays.asList(KINDS).lastIndexOf(kind);
			if (k == IClasspathEntry.CPE_SOURCE && path.isAbsolute())
				k = IClasspathEntry.CPE_PROJECT;
			else if ((k == IClasspathEntry.CPE_SOURCE || k == IClasspathEntry.CPE_LIBRARY) && !path.isAbsolute())
				path = getPath().append(path);
			if (k > 0)
				entries.add(new ClasspathEntry(k, path));
		}
		return (IClasspathEntry[]) entries.toArray(new IClasspathEntry[entries.size()]);
	}

	/**
	 * Writes .classpath anew from the entries, keeping the output entry it had.
	 */
	public void setRawClasspath(IClasspathEntry[] entries, IProgressMonitor monitor) throws JavaModelException {
		String output = null;
		if (classpathFile().exists()) {
			NodeList nodes = readEntries();
			for (int i = 0; i < nodes.getLength(); i++) {
				if ("output".equals(((Element) nodes.item(i)).getAttribute("kind")))
					output = ((Element) nodes.item(i)).getAttribute("path");
			}
		}
		StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<classpath>\n");
		for (int i = 0; i < entries.length; i++) {
			int kind = entries[i].getEntryKind();
			IPath path = entries[i].getPath();
			if ((kind == IClasspathEntry.CPE_SOURCE || kind == IClasspathEntry.CPE_LIBRARY)
					&& getPath().isPrefixOf(path))
				path = path.removeFirstSegments(1);
			appendEntry(xml, KINDS[kind], path.toString());
		}
		if (output != null)
			appendEntry(xml, "output", output);
		xml.append("</classpath>\n");
		try {
			OutputStream out = new FileOutputStream(classpathFile());
			try {
				out.write(xml.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new JavaModelException(e, 0);
		}
	}

	/**
	 * The given entries with each container replaced by the entries of the container set on this
	 * project through JavaCore (none when it has none, as for the JRE). The map, when given, gets
	 * resolved entry path -> raw entry it came from.
	 */
	public IClasspathEntry[] getResolvedClasspath(IClasspathEntry[] classpathEntries, IPath projectOutputLocation,
			boolean ignoreUnresolvedEntry, boolean generateMarkerOnError, Map rootPathToRawEntries)
			throws JavaModelException {
		List resolved = new ArrayList();
		for (int i = 0; i < classpathEntries.length; i++) {
			IClasspathEntry[] expanded = { classpathEntries[i] };
			if (classpathEntries[i].getEntryKind() == IClasspathEntry.CPE_CONTAINER) {
				IClasspathContainer container = JavaCore.getClasspathContainer(classpathEntries[i].getPath(), this);
				expanded = container == null ? new IClasspathEntry[0] : container.getClasspathEntries();
			}
			for (int j = 0; j < expanded.length; j++) {
				resolved.add(expanded[j]);
				if (rootPathToRawEntries != null)
					rootPathToRawEntries.put(expanded[j].getPath(), classpathEntries[i]);
			}
		}
		return (IClasspathEntry[]) resolved.toArray(new IClasspathEntry[resolved.size()]);
	}

	/**
	 * The type when its .java file is in a source folder, or its .class file in a library (jar or
	 * class folder) of the resolved build path or in the JRE; else null.
	 */
	public IType findType(String fullyQualifiedName) throws JavaModelException {
		String name = fullyQualifiedName.replace('.', '/');
		IClasspathEntry[] raw = getRawClasspath();
		for (int i = 0; i < raw.length; i++) {
			if (raw[i].getEntryKind() == IClasspathEntry.CPE_SOURCE
					&& new File(toFile(raw[i].getPath()), name + ".java").isFile())
				return new NamedType(this, fullyQualifiedName);
		}
		File[] libraries = getLibraryFiles();
		for (int i = 0; i < libraries.length; i++) {
			if (contains(libraries[i], name + ".class"))
				return new NamedType(this, fullyQualifiedName);
		}
		if (ClassLoader.getPlatformClassLoader().getResource(name + ".class") != null)
			return new NamedType(this, fullyQualifiedName);
		return null;
	}

	/**
	 * The existing jars and class folders of the library entries of the resolved build path.
	 */
	public File[] getLibraryFiles() throws JavaModelException {
		IClasspathEntry[] entries = getResolvedClasspath(getRawClasspath(), null, true, false, null);
		List files = new ArrayList();
		for (int i = 0; i < entries.length; i++) {
			File file = toFile(entries[i].getPath());
			if (entries[i].getEntryKind() == IClasspathEntry.CPE_LIBRARY && file.exists())
				files.add(file);
		}
		return (File[]) files.toArray(new File[files.size()]);
	}

	/**
	 * A path whose first segment is a project of the workspace is a workspace path; any other is a
	 * file-system path.
	 */
	private File toFile(IPath path) {
		IPath root = project.getLocation().removeLastSegments(1);
		if (path.segmentCount() > 0 && root.append(path.segment(0)).toFile().isDirectory())
			return root.append(path).toFile();
		return path.toFile();
	}

	/** An unreadable jar counts as not holding the entry. */
	private static boolean contains(File library, String entry) {
		if (library.isDirectory())
			return new File(library, entry).isFile();
		try {
			ZipFile zip = new ZipFile(library);
			try {
				return zip.getEntry(entry) != null;
			} finally {
				zip.close();
			}
		} catch (IOException e) {
			return false;
		}
	}

	private File classpathFile() {
		return project.getLocation().append(".classpath").toFile();
	}

	private NodeList readEntries() throws JavaModelException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(classpathFile())
				.getElementsByTagName("classpathentry");
		} catch (Exception e) {
			throw new JavaModelException(e, 0);
		}
	}

	private static void appendEntry(StringBuffer xml, String kind, String path) {
		path = path.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
		xml.append("\t<classpathentry kind=\"" + kind + "\" path=\"" + path + "\"/>\n");
	}
}
