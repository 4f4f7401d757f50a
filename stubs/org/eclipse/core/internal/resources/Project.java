/*
 * Stand-in for the Eclipse IDE's org.eclipse.core.internal.resources.Project: a sub-folder of the
 * on-disk workspace; its natures are read from its .project file.
 */
package org.eclipse.core.internal.resources;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.NodeList;

public class Project extends Container implements IProject {

	public Project(IPath rootLocation, IPath fullPath) {
		super(rootLocation, fullPath);
	}

	public IFile getFile(String name) {
		return getFile(new Path(name));
	}

	public IFolder getFolder(String name) {
		return getFolder(new Path(name));
	}

	/**
	 * Parses .project on every call without checking that the project is open, whereas Eclipse
	 * answers from the loaded description of an open project.
	 */
	public boolean hasNature(String natureId) throws CoreException {
		java.io.File description = getLocation().append(".project").toFile();
		NodeList natures;
		try {
			natures = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(description)
				.getElementsByTagName("nature");
		} catch (Exception e) {
			throw error("Could not read " + description, e);
		}
		for (int i = 0; i < natures.getLength(); i++) {
			if (natureId.equals(natures.item(i).getTextContent().trim()))
				return true;
		}
		return false;
	}
}
