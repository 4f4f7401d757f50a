/*
 * Stand-in for the Eclipse IDE's org.eclipse.wst.xml.core.internal.provisional.format.FormatProcessorXML:
 * indents a node and the elements in it by their depth, a new line and a tab a level. It sets the
 * whitespace text before each of them, and before the end tag of the parent after its last child.
 */
package org.eclipse.wst.xml.core.internal.provisional.format;

import org.eclipse.wst.sse.core.internal.format.IStructuredFormatProcessor;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FormatProcessorXML implements IStructuredFormatProcessor {

	public void formatNode(Node node) {
		int depth = 0;
		for (Node parent = node.getParentNode(); parent instanceof Element; parent = parent.getParentNode())
			depth++;
		format(node, depth);
	}

	private static void format(Node node, int depth) {
		Node parent = node.getParentNode();
		if (parent instanceof Element) {
			indent(parent, node, depth);
			Node next = node.getNextSibling();
			if (next == null || isSpace(next) && next.getNextSibling() == null)
				indent(parent, null, depth - 1);
		}
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
			if (child instanceof Element)
				format(child, depth + 1);
	}

	/**
	 * Puts a new line and depth tabs before the given child (at the end of the parent when null), in
	 * place of the whitespace text there if any.
	 */
	private static void indent(Node parent, Node before, int depth) {
		StringBuffer space = new StringBuffer("\n"); //$NON-NLS-1$
		for (int i = 0; i < depth; i++)
			space.append('\t');
		Node previous = before == null ? parent.getLastChild() : before.getPreviousSibling();
		if (isSpace(previous))
			previous.setNodeValue(space.toString());
		else
			parent.insertBefore(parent.getOwnerDocument().createTextNode(space.toString()), before);
	}

	private static boolean isSpace(Node node) {
		return node != null && node.getNodeType() == Node.TEXT_NODE && node.getNodeValue().trim().length() == 0;
	}
}
