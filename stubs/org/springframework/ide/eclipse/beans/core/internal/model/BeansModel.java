/*
 * Stand-in for the Spring IDE's org.springframework.ide.eclipse.beans.core.internal.model.BeansModel:
 * the Spring beans projects made in this session, in memory, and those that a project's .springBeans
 * file describes, read from it when first asked for.
 */
package org.springframework.ide.eclipse.beans.core.internal.model;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class BeansModel {

	private Map projects = new HashMap();

	/**
	 * The beans project of the given project, or null when it has none.
	 */
	public BeansProject getProject(IProject project) {
		if (!projects.containsKey(project) && project.getFile(".springBeans").exists()) //$NON-NLS-1$
			projects.put(project, BeansProject.read(project));
		return (BeansProject) projects.get(project);
	}

	/**
	 * Makes the project a beans project with no configs; with save, its description is written at once.
	 */
	public void createProject(IProject project, boolean save) throws CoreException {
		BeansProject beansProject = new BeansProject(project);
		projects.put(project, beansProject);
		if (save)
			beansProject.writeDescription();
	}

	/**
	 * Adds the file to the project's configs, under its project-relative path.
	 */
	public void addConfigFile(BeansProject project, IFile file) {
		project.getConfigNames().add(file.getProjectRelativePath().toString());
	}
}
