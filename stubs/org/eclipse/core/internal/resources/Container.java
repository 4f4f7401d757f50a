/*
 * Stand-in for the Eclipse IDE's org.eclipse.core.internal.resources.Container: a folder-like
 * resource of the on-disk workspace whose files and folders are found by relative path.
 */
package org.eclipse.core.internal.resources;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.IPath;

public abstract class Container extends Resource implements IContainer {

	protected Container(IPath rootLocation, IPath fullPath) {
		super(rootLocation, fullPath);
	}

	public IFile getFile(IPath path) {
		return new File(rootLocation, fullPath.append(path));
	}

	public IFolder getFolder(IPath path) {
		return new Folder(rootLocation, fullPath.append(path));
	}
}
