/*
 * Stand-in for the Eclipse IDE's org.eclipse.wst.sse.core.internal.provisional.IModelManager: gives
 * the shared model of a file, each get to be paired with a release of the same kind on the model.
 */
package org.eclipse.wst.sse.core.internal.provisional;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMModel;

public interface IModelManager {

	public IDOMModel getModelForEdit(IFile file) throws IOException, CoreException;

	public IDOMModel getModelForRead(IFile file) throws IOException, CoreException;
}
