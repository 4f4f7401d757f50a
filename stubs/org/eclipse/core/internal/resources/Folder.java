/*
 * Stand-in for the Eclipse IDE's org.eclipse.core.internal.resources.Folder, a folder of the
 * on-disk workspace.
 */
package org.eclipse.core.internal.resources;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public class Folder extends Container implements IFolder {

	public Folder(IPath rootLocation, IPath fullPath) {
		super(rootLocation, fullPath);
	}

	/**
	 * The force, local and monitor arguments are ignored here.
	 */
	public void create(boolean force, boolean local, IProgressMonitor monitor) throws CoreException {
		if (!getLocation().toFile().mkdir())
			throw error("Could not create folder " + fullPath, null);
	}
}
