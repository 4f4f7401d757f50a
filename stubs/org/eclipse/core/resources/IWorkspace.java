/*
 * Stand-in for the Eclipse IDE's org.eclipse.core.resources.IWorkspace: the on-disk workspace.
 */
package org.eclipse.core.resources;

public interface IWorkspace {

	public IWorkspaceRoot getRoot();
}
