package com.privavik.eclipse.core.portability.wizard;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * A label and a group of buttons laid out in the given number of columns: two columns of the
 * grid. A radio group starts with its first button selected.
 */
public class SelectionButtonDialogFieldGroup extends DialogField {

	private int buttonsStyle;
	private String[] buttonNames;
	private int groupColumns;
	private boolean[] selected;
	private Button[] buttons;

	public SelectionButtonDialogFieldGroup(int buttonsStyle, String[] buttonNames, int nColumns) {
		this.buttonsStyle = buttonsStyle;
		this.buttonNames = buttonNames;
		this.groupColumns = nColumns;
		selected = new boolean[buttonNames.length];
		if (buttonsStyle == SWT.RADIO && buttonNames.length > 0)
			selected[0] = true;
	}

	public Control[] doFillIntoGrid(Composite parent, int nColumns) {
		assertEnoughColumns(nColumns);
		Label label = getLabelControl(parent);
		label.setLayoutData(gridDataForLabel(1));
		Composite group = createButtonsGroup(parent);
		GridData gd = new GridData();
		gd.horizontalSpan = nColumns - 1;
		group.setLayoutData(gd);
		return new Control[] { label, group };
	}

	public int getNumberOfControls() {
		return 2;
	}

	private Composite createButtonsGroup(Composite parent) {
		Composite group = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(groupColumns, true);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		group.setLayout(layout);
		buttons = new Button[buttonNames.length];
		for (int i = 0; i < buttonNames.length; i++) {
			final int index = i;
			buttons[i] = new Button(group, buttonsStyle);
			buttons[i].setText(buttonNames[i]);
			buttons[i].setSelection(selected[i]);
			buttons[i].setEnabled(isEnabled());
			buttons[i].addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// A radio click deselects one button and selects another, each with its
					// own event.
					boolean newState = buttons[index].getSelection();
					if (newState != selected[index]) {
						selected[index] = newState;
						dialogFieldChanged();
					}
				}
			});
		}
		return group;
	}

	public boolean isSelected(int index) {
		return selected[index];
	}

	/**
	 * Selects or clears one button without telling the listener.
	 */
	public void setSelection(int index, boolean selected) {
		this.selected[index] = selected;
		if (buttons != null)
			buttons[index].setSelection(selected);
	}

	protected void updateEnableState() {
		super.updateEnableState();
		if (buttons != null) {
			for (int i = 0; i < buttons.length; i++)
				buttons[i].setEnabled(isEnabled());
		}
	}
}
