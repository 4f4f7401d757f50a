package com.privavik.eclipse.core.portability.wizard;

import java.util.Arrays;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * A label and a combo: two columns. The text is the selected item's, or the typed text.
 */
public class ComboDialogField extends DialogField {

	private int flags;
	private Combo combo;
	private String[] items = new String[0];
	private String text = ""; //$NON-NLS-1$
	private int selectionIndex = -1;
	private boolean updating;

	public ComboDialogField(int flags) {
		this.flags = flags;
	}

	public Control[] doFillIntoGrid(Composite parent, int nColumns) {
		assertEnoughColumns(nColumns);
		Label label = getLabelControl(parent);
		label.setLayoutData(gridDataForLabel(1));
		Combo combo = getComboControl(parent);
		combo.setLayoutData(gridDataForCombo(nColumns - 1));
		return new Control[] { label, combo };
	}

	public int getNumberOfControls() {
		return 2;
	}

	public Combo getComboControl(Composite parent) {
		if (combo == null) {
			combo = new Combo(parent, flags);
			updateCombo();
			combo.setEnabled(isEnabled());
			combo.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					comboChanged();
				}
			});
			combo.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					comboChanged();
				}
			});
		}
		return combo;
	}

	private void comboChanged() {
		if (updating)
			return;
		String newText = combo.getText();
		int newIndex = combo.getSelectionIndex();
		if (newIndex != selectionIndex || !newText.equals(text)) {
			text = newText;
			selectionIndex = newIndex;
			dialogFieldChanged();
		}
	}

	/**
	 * Shows the field's items and text in the combo without telling the listener.
	 */
	private void updateCombo() {
		if (combo == null)
			return;
		updating = true;
		combo.setItems(items);
		if (selectionIndex != -1)
			combo.select(selectionIndex);
		else
			combo.setText(text);
		updating = false;
	}

	public String[] getItems() {
		return items;
	}

	/**
	 * Sets the items, keeping the text selected when it is one of them.
	 */
	public void setItems(String[] items) {
		this.items = items;
		selectionIndex = Arrays.asList(items).indexOf(text);
		updateCombo();
	}

	public int getSelectionIndex() {
		return selectionIndex;
	}

	public void selectItem(int index) {
		if (index >= 0 && index < items.length) {
			selectionIndex = index;
			text = items[index];
			updateCombo();
			dialogFieldChanged();
		}
	}

	public String getText() {
		return text;
	}

	/**
	 * Sets the text, selecting the item of that text if there is one, and tells the listener.
	 */
	public void setText(String text) {
		this.text = text;
		selectionIndex = Arrays.asList(items).indexOf(text);
		updateCombo();
		dialogFieldChanged();
	}

	protected void updateEnableState() {
		super.updateEnableState();
		if (combo != null)
			combo.setEnabled(isEnabled());
	}
}
