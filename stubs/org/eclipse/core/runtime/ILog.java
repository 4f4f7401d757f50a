/*
 * Stand-in for the Eclipse IDE's org.eclipse.core.runtime.ILog: the log of a plug-in. The one
 * Plugin.getLog gives prints !ENTRY-style lines to stderr.
 */
package org.eclipse.core.runtime;

public interface ILog {

	public void log(IStatus status);
}
