package com.privavik.eclipse.core.portability.wizard;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A check box (or other button of the given style) whose text is the label. Attached fields are
 * enabled only while it is selected.
 */
public class SelectionButtonDialogField extends DialogField {

	private int buttonStyle;
	private Button button;
	private boolean selected;
	private DialogField[] attachedFields = new DialogField[0];

	public SelectionButtonDialogField(int buttonStyle) {
		this.buttonStyle = buttonStyle;
	}

	public void attachDialogFields(DialogField[] fields) {
		attachedFields = fields;
		updateAttachedFields();
	}

	private void updateAttachedFields() {
		for (int i = 0; i < attachedFields.length; i++)
			attachedFields[i].setEnabled(selected);
	}

	public Control[] doFillIntoGrid(Composite parent, int nColumns) {
		assertEnoughColumns(nColumns);
		Button button = getSelectionButton(parent);
		GridData gd = new GridData();
		gd.horizontalSpan = nColumns;
		button.setLayoutData(gd);
		return new Control[] { button };
	}

	public int getNumberOfControls() {
		return 1;
	}

	public Button getSelectionButton(Composite parent) {
		if (button == null) {
			button = new Button(parent, buttonStyle);
			button.setText(labelText);
			button.setSelection(selected);
			button.setEnabled(isEnabled());
			button.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					changeValue(button.getSelection());
				}
			});
		}
		return button;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Selects or clears the button; a change updates the attached fields and tells the listener.
	 */
	public void setSelection(boolean selected) {
		if (button != null)
			button.setSelection(selected);
		changeValue(selected);
	}

	private void changeValue(boolean newState) {
		if (newState != selected) {
			selected = newState;
			updateAttachedFields();
			dialogFieldChanged();
		}
	}

	protected void updateEnableState() {
		super.updateEnableState();
		if (button != null)
			button.setEnabled(isEnabled());
	}
}
