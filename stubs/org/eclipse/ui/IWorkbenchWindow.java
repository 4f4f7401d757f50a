/*
 * Stand-in for the Eclipse IDE's org.eclipse.ui.IWorkbenchWindow: a window of the workbench, with
 * its pages; as a runnable context it runs operations in the calling thread.
 */
package org.eclipse.ui;

import org.eclipse.jface.operation.IRunnableContext;

public interface IWorkbenchWindow extends IRunnableContext {

	public IWorkbenchPage[] getPages();

	public IWorkbenchPage getActivePage();
}
