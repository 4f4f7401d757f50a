package com.privavik.eclipse.core.ui.wizard;

import com.privavik.eclipse.core.portability.wizard.DialogField;
import com.privavik.eclipse.core.portability.wizard.IDialogFieldListener;
import com.privavik.eclipse.core.portability.wizard.IStringButtonAdapter;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;

/**
 * A wizard page built of dialog fields: their changes and button presses go to the two abstract
 * methods, and a status shows as the page's message.
 */
public abstract class NewCoreWizardPage extends WizardPage {

	protected static final IStatus OK_STATUS = Status.OK_STATUS;

	private FieldAdapter adapter = new FieldAdapter();

	protected NewCoreWizardPage(String pageName) {
		super(pageName);
	}

	/**
	 * An error shows as the error message and makes the page incomplete; a warning or an info
	 * shows as a message of that type; OK clears both.
	 */
	protected void updateStatus(IStatus status) {
		String message = status.getMessage();
		if (status.matches(IStatus.ERROR)) {
			setMessage(null);
			setErrorMessage(message);
			setPageComplete(false);
			return;
		}
		setErrorMessage(null);
		if (status.matches(IStatus.WARNING))
			setMessage(message, IMessageProvider.WARNING);
		else if (status.matches(IStatus.INFO))
			setMessage(message, IMessageProvider.INFORMATION);
		else
			setMessage(null);
		setPageComplete(true);
	}

	protected FieldAdapter getAdapter() {
		return adapter;
	}

	protected abstract void dialogFieldChanged(DialogField field);

	protected abstract void dialogFieldControlPressed(DialogField field);

	protected class FieldAdapter implements IDialogFieldListener, IStringButtonAdapter {

		public void dialogFieldChanged(DialogField field) {
			NewCoreWizardPage.this.dialogFieldChanged(field);
		}

		public void changeControlPressed(DialogField field) {
			NewCoreWizardPage.this.dialogFieldControlPressed(field);
		}
	}
}
