/*
 * Stand-in for the Eclipse IDE's org.eclipse.core.internal.resources.File, a file of the on-disk
 * workspace.
 */
package org.eclipse.core.internal.resources;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public class File extends Resource implements IFile {

	public File(IPath rootLocation, IPath fullPath) {
		super(rootLocation, fullPath);
	}

	public void create(InputStream source, boolean force, IProgressMonitor monitor) throws CoreException {
		if (exists())
			throw error("Resource already exists: " + fullPath, null);
		write(source);
	}

	/**
	 * Eclipse's setContents fails on a file that does not exist, but this stub writes it anyway
	 * and ignores force and keepHistory.
	 */
	public void setContents(InputStream source, boolean force, boolean keepHistory, IProgressMonitor monitor)
			throws CoreException {
		write(source);
	}

	public InputStream getContents() throws CoreException {
		try {
			return new FileInputStream(getLocation().toFile());
		} catch (IOException e) {
			throw error("Could not read " + fullPath, e);
		}
	}

	private void write(InputStream source) throws CoreException {
		try {
			try {
				OutputStream out = new FileOutputStream(getLocation().toFile());
				try {
					source.transferTo(out);
				} finally {
					out.close();
				}
			} finally {
				source.close();
			}
		} catch (IOException e) {
			throw error("Could not write " + fullPath, e);
		}
	}
}
