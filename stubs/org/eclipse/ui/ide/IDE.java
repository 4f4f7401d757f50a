/*
 * Stand-in for the Eclipse IDE's org.eclipse.ui.ide.IDE: opens an editor on a workspace file. The
 * editor here is a plain one holding the file's shared XML model, taken for edit, which it saves.
 */
package org.eclipse.ui.ide;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.internal.WorkbenchPage;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.wst.sse.core.internal.model.ModelManagerImpl;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMModel;

public final class IDE {

	private IDE() {
	}

	/**
	 * Gives the editor already open on the file, or opens one on the page.
	 */
	public static IEditorPart openEditor(IWorkbenchPage page, IFile file) throws PartInitException {
		final IEditorInput input = new FileEditorInput(file);
		IEditorPart editor = page.findEditor(input);
		if (editor != null)
			return editor;
		final IDOMModel model;
		try {
			model = ModelManagerImpl.getInstance().getModelForEdit(file);
		}
		catch (Exception e) {
			throw new PartInitException("Could not open an editor on " + file.getFullPath(), e); //$NON-NLS-1$
		}
		editor = new IEditorPart() {
			public IEditorInput getEditorInput() {
				return input;
			}

			public Object getAdapter(Class adapter) {
				return adapter == IDOMModel.class ? model : null;
			}

			/* A failed save is thrown on unchecked, for the caller to report. */
			public void doSave(IProgressMonitor monitor) {
				try {
					model.save();
				}
				catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		((WorkbenchPage) page).addEditor(editor);
		return editor;
	}
}
