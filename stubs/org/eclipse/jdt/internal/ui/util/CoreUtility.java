/*
 * Stand-in for the Eclipse IDE's org.eclipse.jdt.internal.ui.util.CoreUtility: resource helpers of
 * the Java tools.
 */
package org.eclipse.jdt.internal.ui.util;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public class CoreUtility {

	/**
	 * Creates the folder, and first its missing parent folders in the project.
	 */
	public static void createFolder(IFolder folder, boolean force, boolean local, IProgressMonitor monitor)
			throws CoreException {
		if (folder.exists())
			return;
		IPath path = folder.getProjectRelativePath();
		if (path.segmentCount() > 1)
			createFolder(folder.getProject().getFolder(path.removeLastSegments(1)), force, local, null);
		folder.create(force, local, monitor);
	}
}
