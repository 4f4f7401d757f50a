/*
 * Stand-in for the Eclipse IDE's org.eclipse.wst.xml.core.internal.provisional.document.IDOMModel:
 * the DOM of an XML file, shared by all who got it from the model manager.
 */
package org.eclipse.wst.xml.core.internal.provisional.document;

import java.io.IOException;

import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Document;

public interface IDOMModel {

	public Document getDocument();

	/**
	 * Writes the DOM back to the file, in the document's encoding.
	 */
	public void save() throws IOException, CoreException;

	public void releaseFromEdit();

	public void releaseFromRead();
}
