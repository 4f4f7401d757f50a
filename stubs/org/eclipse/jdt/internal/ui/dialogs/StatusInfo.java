/*
 * Stand-in for the Eclipse IDE's org.eclipse.jdt.internal.ui.dialogs.StatusInfo: a status of a
 * given severity and message, as dialogs and wizards report.
 */
package org.eclipse.jdt.internal.ui.dialogs;

import org.eclipse.core.runtime.Status;

public class StatusInfo extends Status {

	public StatusInfo(int severity, String message) {
		super(severity, "org.eclipse.jdt.ui", 0, message, null);
	}
}
