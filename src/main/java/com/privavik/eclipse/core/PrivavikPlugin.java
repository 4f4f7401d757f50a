package com.privavik.eclipse.core;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

/**
 * Base class of the plug-ins; logs through the platform log under the plug-in's id.
 */
public class PrivavikPlugin extends Plugin {

	private static PrivavikPlugin localDefault;

	public PrivavikPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
		localDefault = this;
	}

	/**
	 * Returns the most recently constructed plug-in, or null before any.
	 */
	public static PrivavikPlugin getLocalDefault() {
		return localDefault;
	}

	public void log(IStatus status) {
		getLog().log(status);
	}

	public void log(Throwable e) {
		log(e.getMessage(), e);
	}

	public void log(String message) {
		log(message, null);
	}

	public void log(String message, Throwable e) {
		// Status does not take a null message.
		log(new Status(IStatus.ERROR, getDescriptor().getUniqueIdentifier(), 0,
				message != null ? message : "", e)); //$NON-NLS-1$
	}
}
