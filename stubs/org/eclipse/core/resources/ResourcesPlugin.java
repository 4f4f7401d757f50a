/*
 * Stand-in for the Eclipse IDE's org.eclipse.core.resources.ResourcesPlugin: gives the workspace,
 * a folder on disk named by the system property osgi.instance.area (default ~/workspace).
 */
package org.eclipse.core.resources;

import org.eclipse.core.internal.resources.WorkspaceRoot;
import org.eclipse.core.runtime.Path;

public final class ResourcesPlugin {

	private ResourcesPlugin() {
	}

	/**
	 * Reads the property on each call, so a change of it gives another workspace.
	 */
	public static IWorkspace getWorkspace() {
		String folder = System.getProperty("osgi.instance.area",
			System.getProperty("user.home") + "/workspace");
		final IWorkspaceRoot root = new WorkspaceRoot(new Path(folder));
		return new IWorkspace() {
			public IWorkspaceRoot getRoot() {
				return root;
			}
		};
	}
}
