/*
 * Stand-in for JFace 3.2's org.eclipse.jface.util.OpenStrategy, which it replaces on the class path:
 * the JFace 3.2 class also serves SWT's TableTree, which the SWT of this build no longer has, so no
 * viewer could be made with it. This one opens on double-click, as JFace does by default: a
 * selection goes to the selection and post-selection listeners, a default selection to the
 * selection and open listeners.
 */
package org.eclipse.jface.util;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Control;

public class OpenStrategy {

	private ListenerList openListeners = new ListenerList();
	private ListenerList selectionListeners = new ListenerList();
	private ListenerList postSelectionListeners = new ListenerList();

	public OpenStrategy(Control control) {
		control.addListener(SWT.Selection, event -> {
			SelectionEvent e = new SelectionEvent(event);
			for (Object l : selectionListeners.getListeners())
				((SelectionListener) l).widgetSelected(e);
			for (Object l : postSelectionListeners.getListeners())
				((SelectionListener) l).widgetSelected(e);
		});
		control.addListener(SWT.DefaultSelection, event -> {
			SelectionEvent e = new SelectionEvent(event);
			for (Object l : selectionListeners.getListeners())
				((SelectionListener) l).widgetDefaultSelected(e);
			for (Object l : openListeners.getListeners())
				((IOpenEventListener) l).handleOpen(e);
		});
	}

	public void addOpenListener(IOpenEventListener listener) {
		openListeners.add(listener);
	}

	public void addSelectionListener(SelectionListener listener) {
		selectionListeners.add(listener);
	}

	public void addPostSelectionListener(SelectionListener listener) {
		postSelectionListeners.add(listener);
	}
}
