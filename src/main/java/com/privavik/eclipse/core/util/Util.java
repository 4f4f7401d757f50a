/*
 * Static shortcuts to the workbench, the Java model and the OK status, plus a null-or-empty string
 * check. The active page is found by going from the workbench to its active window, then to that
 * window's page.
 */
package com.privavik.eclipse.core.util;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class Util {

	private Util() {
	}

	/**
	 * Null is tested first, so length is read only on a real string.
	 */
	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static IStatus getOKStatus() {
		return Status.OK_STATUS;
	}

	public static IJavaProject getJavaProject(IProject project) {
		return JavaCore.create(project);
	}

	public static IWorkbench getWorkbench() {
		return PlatformUI.getWorkbench();
	}

	/**
	 * Returns the active workbench window.
	 */
	public static IWorkbenchWindow getActiveWorkbench() {
		return getWorkbench().getActiveWorkbenchWindow();
	}

	public static IWorkbenchPage getActivePage() {
		return getActiveWorkbench().getActivePage();
	}
}
