/*
 * Stand-in for the Eclipse IDE's org.eclipse.ui.PartInitException: an editor could not be opened.
 */
package org.eclipse.ui;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class PartInitException extends CoreException {

	private static final long serialVersionUID = 1L;

	public PartInitException(String message, Throwable exception) {
		super(new Status(IStatus.ERROR, "org.eclipse.ui", 0, message, exception)); //$NON-NLS-1$
	}
}
