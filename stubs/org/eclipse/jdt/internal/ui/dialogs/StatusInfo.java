/*
 * Stand-in for the Eclipse IDE's org.eclipse.jdt.internal.ui.dialogs.StatusInfo: a status of a
 * given severity and message, as dialogs and wizards report.
 */
package org.eclipse.jdt.internal.ui.dialogs;

import org.eclipse.core.runtime.IStatus;

public class StatusInfo implements IStatus {

	private int severity;
	private String message;

	public StatusInfo(int severity, String message) {
		this.severity = severity;
		this.message = message;
	}

	public IStatus[] getChildren() {
		return new IStatus[0];
	}

	public int getCode() {
		return 0;
	}

	public Throwable getException() {
		return null;
	}

	public String getMessage() {
		return message;
	}

	public String getPlugin() {
		return "org.eclipse.jdt.ui";
	}

	public int getSeverity() {
		return severity;
	}

	public boolean isMultiStatus() {
		return false;
	}

	public boolean isOK() {
		return severity == IStatus.OK;
	}

	public boolean matches(int severityMask) {
		return (severity & severityMask) != 0;
	}
}
