package com.privavik.eclipse.core.portability.wizard;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;

public class LayoutUtil {

	private LayoutUtil() {
	}

	/**
	 * Lets a control with GridData grab the free horizontal space.
	 */
	public static void setHorizontalGrabbing(Control control) {
		Object data = control.getLayoutData();
		if (data instanceof GridData)
			((GridData) data).grabExcessHorizontalSpace = true;
	}

	public static void setHorizontalSpan(Control control, int span) {
		Object data = control.getLayoutData();
		if (data instanceof GridData)
			((GridData) data).horizontalSpan = span;
		else {
			GridData gd = new GridData();
			gd.horizontalSpan = span;
			control.setLayoutData(gd);
		}
	}
}
