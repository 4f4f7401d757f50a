/*
 * Stand-in for the Spring IDE's org.springframework.ide.eclipse.core.SpringCore: its log, which
 * prints errors to stderr.
 */
package org.springframework.ide.eclipse.core;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

public final class SpringCore {

	private static final String PLUGIN_ID = "org.springframework.ide.eclipse.core"; //$NON-NLS-1$

	private static final Plugin plugin = new Plugin(() -> PLUGIN_ID);

	private SpringCore() {
	}

	public static void log(Throwable exception) {
		log(exception.toString(), exception);
	}

	public static void log(String message, Throwable exception) {
		plugin.getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, 0, message, exception));
	}
}
