package com.privavik.eclipse.j2eedt.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * Questions about J2EE projects.
 */
public class J2EEProjectUtil {

	public static final String WEB_NATURE_ID = "com.privavik.eclipse.j2eedt.core.webnature"; //$NON-NLS-1$

	private J2EEProjectUtil() {
	}

	/**
	 * A project whose nature cannot be read (closed or missing) is not a web project.
	 */
	public static boolean hasWebNature(IProject project) {
		try {
			return project.hasNature(WEB_NATURE_ID);
		}
		catch (CoreException e) {
			return false;
		}
	}
}
