/*
 * Stand-in for the Eclipse IDE's org.eclipse.wst.xml.core.internal.document.DocumentImpl: Xerces'
 * DOM document, making the element and text nodes of this package, whether parsed or created.
 */
package org.eclipse.wst.xml.core.internal.document;

import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class DocumentImpl extends org.apache.xerces.dom.DocumentImpl {

	private static final long serialVersionUID = 1L;

	public Element createElement(String tagName) {
		return new ElementImpl(this, tagName);
	}

	public Text createTextNode(String data) {
		return new TextImpl(this, data);
	}
}
