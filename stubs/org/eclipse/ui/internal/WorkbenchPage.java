/*
 * Stand-in for the Eclipse IDE's org.eclipse.ui.internal.WorkbenchPage: the page of the one
 * workbench window, keeping the editors opened on it.
 */
package org.eclipse.ui.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;

public class WorkbenchPage implements IWorkbenchPage {

	private List editors = new ArrayList();

	public IEditorPart findEditor(IEditorInput input) {
		for (int i = 0; i < editors.size(); i++) {
			IEditorPart editor = (IEditorPart) editors.get(i);
			if (editor.getEditorInput().equals(input))
				return editor;
		}
		return null;
	}

	/**
	 * Keeps an editor just opened on this page, so that findEditor finds it.
	 */
	public void addEditor(IEditorPart editor) {
		editors.add(editor);
	}
}
