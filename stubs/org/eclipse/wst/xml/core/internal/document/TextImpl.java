/*
 * Stand-in for the Eclipse IDE's org.eclipse.wst.xml.core.internal.document.TextImpl: the text nodes
 * of the XML model, Xerces' DOM text.
 */
package org.eclipse.wst.xml.core.internal.document;

import org.apache.xerces.dom.CoreDocumentImpl;

public class TextImpl extends org.apache.xerces.dom.TextImpl {

	private static final long serialVersionUID = 1L;

	public TextImpl(CoreDocumentImpl ownerDocument, String data) {
		super(ownerDocument, data);
	}
}
