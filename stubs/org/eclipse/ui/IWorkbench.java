/*
 * Stand-in for the Eclipse IDE's org.eclipse.ui.IWorkbench: the workbench and its windows.
 */
package org.eclipse.ui;

public interface IWorkbench {

	public IWorkbenchWindow[] getWorkbenchWindows();

	public IWorkbenchWindow getActiveWorkbenchWindow();
}
