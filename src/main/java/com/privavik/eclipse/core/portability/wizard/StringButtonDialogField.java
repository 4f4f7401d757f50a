package com.privavik.eclipse.core.portability.wizard;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A label, a text and a button that calls the adapter: three columns.
 */
public class StringButtonDialogField extends StringDialogField {

	private IStringButtonAdapter adapter;
	private String buttonLabel = ""; //$NON-NLS-1$
	private Button button;

	public StringButtonDialogField(IStringButtonAdapter adapter) {
		this.adapter = adapter;
	}

	public void setButtonLabel(String buttonLabel) {
		this.buttonLabel = buttonLabel;
	}

	public Control[] doFillIntoGrid(Composite parent, int nColumns) {
		assertEnoughColumns(nColumns);
		Label label = getLabelControl(parent);
		label.setLayoutData(gridDataForLabel(1));
		Text text = getTextControl(parent);
		text.setLayoutData(gridDataForCombo(nColumns - 2));
		Button button = getChangeControl(parent);
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		button.setLayoutData(gd);
		return new Control[] { label, text, button };
	}

	public int getNumberOfControls() {
		return 3;
	}

	private Button getChangeControl(Composite parent) {
		if (button == null) {
			button = new Button(parent, SWT.PUSH);
			button.setText(buttonLabel);
			button.setEnabled(isEnabled());
			button.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					adapter.changeControlPressed(StringButtonDialogField.this);
				}
			});
		}
		return button;
	}

	protected void updateEnableState() {
		super.updateEnableState();
		if (button != null)
			button.setEnabled(isEnabled());
	}
}
