/*
 * Stand-in for the Eclipse IDE's org.eclipse.ui.part.FileEditorInput: an editor input on a
 * workspace file, equal to another on the same file.
 */
package org.eclipse.ui.part;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IEditorInput;

public class FileEditorInput implements IEditorInput {

	private IFile file;

	public FileEditorInput(IFile file) {
		this.file = file;
	}

	public IFile getFile() {
		return file;
	}

	public boolean equals(Object obj) {
		return obj instanceof FileEditorInput && file.equals(((FileEditorInput) obj).file);
	}

	public int hashCode() {
		return file.hashCode();
	}
}
