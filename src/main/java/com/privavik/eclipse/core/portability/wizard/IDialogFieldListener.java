package com.privavik.eclipse.core.portability.wizard;

/**
 * Told when the value of a dialog field changes.
 */
public interface IDialogFieldListener {

	void dialogFieldChanged(DialogField field);
}
