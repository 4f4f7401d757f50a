package com.privavik.eclipse.core.portability.wizard;

import org.eclipse.core.runtime.Status;

/**
 * A status of the given severity and message.
 */
public class StatusInfo extends Status {

	public StatusInfo(int severity, String message) {
		super(severity, "com.privavik.eclipse.core", 0, message, null); //$NON-NLS-1$
	}
}
