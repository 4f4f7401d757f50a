/*
 * Stand-in for the Eclipse IDE's org.eclipse.wst.xml.core.internal.document.ElementImpl: Xerces' DOM
 * element, except that a missing attribute reads as null.
 */
package org.eclipse.wst.xml.core.internal.document;

import org.apache.xerces.dom.CoreDocumentImpl;
import org.w3c.dom.Attr;

public class ElementImpl extends org.apache.xerces.dom.ElementImpl {

	private static final long serialVersionUID = 1L;

	public ElementImpl(CoreDocumentImpl ownerDocument, String name) {
		super(ownerDocument, name);
	}

	public String getAttribute(String name) {
		Attr attr = getAttributeNode(name);
		return attr == null ? null : attr.getValue();
	}
}
