/*
 * Stand-in for the Eclipse IDE's org.eclipse.core.resources.IFile, a file of the on-disk workspace.
 */
package org.eclipse.core.resources;

import java.io.InputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IFile extends IResource {

	/** Makes the file with the stream's bytes and closes the stream; the file must not exist. */
	public void create(InputStream source, boolean force, IProgressMonitor monitor) throws CoreException;

	/** Replaces the file's bytes with the stream's and closes the stream. */
	public void setContents(InputStream source, boolean force, boolean keepHistory, IProgressMonitor monitor)
		throws CoreException;

	public InputStream getContents() throws CoreException;
}
