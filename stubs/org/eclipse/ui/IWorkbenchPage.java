/*
 * Stand-in for the Eclipse IDE's org.eclipse.ui.IWorkbenchPage: a page of a workbench window, with
 * the editors open on it.
 */
package org.eclipse.ui;

public interface IWorkbenchPage {

	/**
	 * The editor open on the given input, or null when there is none.
	 */
	public IEditorPart findEditor(IEditorInput input);
}
