/*
 * Stand-in for the Eclipse IDE's Java type selection dialog (org.eclipse.jdt.internal.ui.dialogs):
 * a list of type names; OK makes the selected ITypes the result.
 */
package org.eclipse.jdt.internal.ui.dialogs;

import org.eclipse.jdt.core.IType;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * Lists the given types by name, unlike the Eclipse dialog, which searches its scope itself and
 * filters by a typed pattern.
 */
public class TypeSelectionDialog extends SelectionDialog {

	private IType[] types;
	private boolean multi;
	private List list;

	public TypeSelectionDialog(Shell parent, IType[] types, boolean multipleSelection) {
		super(parent);
		this.types = types;
		this.multi = multipleSelection;
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		list = new List(composite, SWT.BORDER | SWT.V_SCROLL | (multi ? SWT.MULTI : SWT.SINGLE));
		for (int i = 0; i < types.length; i++)
			list.add(types[i].getFullyQualifiedName());
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = convertHeightInCharsToPixels(15);
		data.widthHint = convertWidthInCharsToPixels(60);
		list.setLayoutData(data);
		return composite;
	}

	protected void okPressed() {
		int[] selected = list.getSelectionIndices();
		IType[] result = new IType[selected.length];
		for (int i = 0; i < selected.length; i++)
			result[i] = types[selected[i]];
		setSelectionResult(result);
		super.okPressed();
	}
}
