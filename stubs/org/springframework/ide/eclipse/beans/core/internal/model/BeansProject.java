/*
 * Stand-in for the Spring IDE's org.springframework.ide.eclipse.beans.core.internal.model.BeansProject:
 * a project's Spring beans configs and config sets, saved in its .springBeans file and read back from it.
 */
package org.springframework.ide.eclipse.beans.core.internal.model;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.springframework.ide.eclipse.core.SpringCore;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BeansProject {

	private IProject project;
	private Set<String> configs = new LinkedHashSet<String>();
	private List configSets = new ArrayList();

	BeansProject(IProject project) {
		this.project = project;
	}

	/**
	 * The project with the configs and config sets of its .springBeans file; null, logged, when it cannot be read.
	 */
	static BeansProject read(IProject project) {
		BeansProject beansProject = new BeansProject(project);
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(project.getFile(".springBeans").getLocation().toFile()).getDocumentElement(); //$NON-NLS-1$
			// The project's own configs come first, before those of its sets.
			beansProject.configs.addAll(readConfigs((Element) root.getElementsByTagName("configs").item(0))); //$NON-NLS-1$
			NodeList sets = root.getElementsByTagName("configSet"); //$NON-NLS-1$
			for (int i = 0; i < sets.getLength(); i++) {
				Element set = (Element) sets.item(i);
				String name = set.getElementsByTagName("name").item(0).getTextContent(); //$NON-NLS-1$
				beansProject.configSets.add(new BeansConfigSet(beansProject, name, readConfigs(set)));
			}
			return beansProject;
		}
		catch (Exception e) {
			SpringCore.log("Could not read the Spring beans description of " + project.getName(), e); //$NON-NLS-1$
			return null;
		}
	}

	private static List<String> readConfigs(Element parent) {
		List<String> names = new ArrayList<String>();
		NodeList configs = parent.getElementsByTagName("config"); //$NON-NLS-1$
		for (int i = 0; i < configs.getLength(); i++)
			names.add(configs.item(i).getTextContent());
		return names;
	}

	/**
	 * The project-relative paths of the configs, in the order they were added.
	 */
	public Set<String> getConfigNames() {
		return configs;
	}

	/**
	 * Replaces the config sets with the given BeansConfigSets.
	 */
	public void setConfigSets(List configSets) {
		this.configSets = configSets;
	}

	/**
	 * Writes the .springBeans file; a failure is logged.
	 */
	public void saveDescription() {
		try {
			writeDescription();
		}
		catch (CoreException e) {
			SpringCore.log("Could not save the Spring beans description of " + project.getName(), e); //$NON-NLS-1$
		}
	}

	void writeDescription() throws CoreException {
		StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<beansProjectDescription>\n"); //$NON-NLS-1$
		appendConfigs(xml, configs, "\t"); //$NON-NLS-1$
		xml.append("\t<configSets>\n"); //$NON-NLS-1$
		for (Iterator i = configSets.iterator(); i.hasNext();) {
			BeansConfigSet set = (BeansConfigSet) i.next();
			xml.append("\t\t<configSet>\n\t\t\t<name>").append(escape(set.name)).append("</name>\n"); //$NON-NLS-1$ //$NON-NLS-2$
			appendConfigs(xml, set.configs, "\t\t\t"); //$NON-NLS-1$
			xml.append("\t\t</configSet>\n"); //$NON-NLS-1$
		}
		xml.append("\t</configSets>\n</beansProjectDescription>\n"); //$NON-NLS-1$
		InputStream in = new ByteArrayInputStream(xml.toString().getBytes(StandardCharsets.UTF_8));
		IFile file = project.getFile(".springBeans"); //$NON-NLS-1$
		if (file.exists())
			file.setContents(in, true, false, new NullProgressMonitor());
		else
			file.create(in, true, new NullProgressMonitor());
	}

	private static void appendConfigs(StringBuffer xml, Collection names, String indent) {
		xml.append(indent).append("<configs>\n"); //$NON-NLS-1$
		for (Iterator i = names.iterator(); i.hasNext();)
			xml.append(indent).append("\t<config>").append(escape((String) i.next())).append("</config>\n"); //$NON-NLS-1$ //$NON-NLS-2$
		xml.append(indent).append("</configs>\n"); //$NON-NLS-1$
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
