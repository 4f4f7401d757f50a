/*
 * Stand-in for the Eclipse IDE's org.eclipse.ui.IEditorPart: an editor open on an input, which
 * adapts to its model and saves it.
 */
package org.eclipse.ui;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IEditorPart extends IAdaptable {

	public IEditorInput getEditorInput();

	public void doSave(IProgressMonitor monitor);
}
