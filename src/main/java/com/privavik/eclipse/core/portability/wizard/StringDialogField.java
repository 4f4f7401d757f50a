package com.privavik.eclipse.core.portability.wizard;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A label and a single-line text: two columns.
 */
public class StringDialogField extends DialogField {

	private String text = ""; //$NON-NLS-1$
	private Text textControl;
	private boolean updating;

	public Control[] doFillIntoGrid(Composite parent, int nColumns) {
		assertEnoughColumns(nColumns);
		Label label = getLabelControl(parent);
		label.setLayoutData(gridDataForLabel(1));
		Text text = getTextControl(parent);
		text.setLayoutData(gridDataForCombo(nColumns - 1));
		return new Control[] { label, text };
	}

	public int getNumberOfControls() {
		return 2;
	}

	public Text getTextControl(Composite parent) {
		if (textControl == null) {
			textControl = new Text(parent, SWT.SINGLE | SWT.BORDER);
			textControl.setText(text);
			textControl.setEnabled(isEnabled());
			textControl.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					if (!updating) {
						text = textControl.getText();
						dialogFieldChanged();
					}
				}
			});
		}
		return textControl;
	}

	public String getText() {
		return text;
	}

	/**
	 * Sets the text and tells the listener.
	 */
	public void setText(String text) {
		setTextWithoutUpdate(text);
		dialogFieldChanged();
	}

	/**
	 * Sets the text without telling the listener.
	 */
	public void setTextWithoutUpdate(String text) {
		this.text = text;
		if (textControl != null) {
			updating = true;
			textControl.setText(text);
			updating = false;
		}
	}

	protected void updateEnableState() {
		super.updateEnableState();
		if (textControl != null)
			textControl.setEnabled(isEnabled());
	}
}
