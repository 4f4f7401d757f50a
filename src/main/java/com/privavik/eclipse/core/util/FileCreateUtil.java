package com.privavik.eclipse.core.util;

import com.privavik.eclipse.core.PrivavikPlugin;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Creates a workspace file, and any missing folders above it, from a stream; an existing file
 * gets the stream as its new contents.
 */
public class FileCreateUtil {

	private String containerFullPath;
	private String fileName;
	private InputStream contents;
	private IWorkbenchWindow window;

	public FileCreateUtil(String containerFullPath, String fileName, InputStream contents, IWorkbenchWindow window) {
		this.containerFullPath = containerFullPath;
		this.fileName = fileName;
		this.contents = contents;
		this.window = window;
	}

	/**
	 * Returns the file, or null when it could not be created.
	 */
	public IFile createNewFile() {
		final IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		final IPath containerPath = new Path(containerFullPath);
		final IFile file = root.getFile(containerPath.append(fileName));
		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				try {
					// The first segment is the project, which must exist already.
					for (int i = 2; i <= containerPath.segmentCount(); i++) {
						IFolder folder = root.getFolder(containerPath.uptoSegment(i));
						if (!folder.exists())
							folder.create(true, true, monitor);
					}
					if (file.exists())
						file.setContents(contents, true, true, monitor);
					else
						file.create(contents, true, monitor);
				}
				catch (CoreException e) {
					throw new InvocationTargetException(e);
				}
			}
		};
		try {
			window.run(false, true, op);
		}
		catch (InvocationTargetException e) {
			PrivavikPlugin.getLocalDefault().log(e.getTargetException());
			return null;
		}
		catch (InterruptedException e) {
			return null;
		}
		return file;
	}
}
