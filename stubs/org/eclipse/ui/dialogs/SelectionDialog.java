/*
 * Stand-in for the Eclipse IDE's org.eclipse.ui.dialogs.SelectionDialog: a JFace dialog with a title,
 * a message shown above the content its subclass adds, and the objects chosen as its result.
 */
package org.eclipse.ui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public abstract class SelectionDialog extends Dialog {

	private String title;
	private String message;
	private Object[] result;

	protected SelectionDialog(Shell parentShell) {
		super(parentShell);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * The objects chosen, or null when nothing was set (e.g. the dialog was cancelled).
	 */
	public Object[] getResult() {
		return result;
	}

	protected void setSelectionResult(Object[] newResult) {
		result = newResult;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (title != null)
			shell.setText(title);
	}

	/**
	 * Shows the message; subclasses add their controls to the composite returned.
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		if (message != null)
			new Label(composite, SWT.WRAP).setText(message);
		return composite;
	}
}
