/*
 * Stand-in for the Eclipse IDE's org.eclipse.jdt.core.JavaModelException: a failure of the Java
 * model, e.g. an unreadable .classpath file.
 */
package org.eclipse.jdt.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class JavaModelException extends CoreException {

	private static final long serialVersionUID = 1L;

	public JavaModelException(Throwable e, int code) {
		super(new Status(IStatus.ERROR, "org.eclipse.jdt.core", code, e.toString(), e));
	}
}
