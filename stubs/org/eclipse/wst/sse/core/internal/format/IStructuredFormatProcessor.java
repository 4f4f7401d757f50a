/*
 * Stand-in for the Eclipse IDE's org.eclipse.wst.sse.core.internal.format.IStructuredFormatProcessor:
 * lays out a node of a model.
 */
package org.eclipse.wst.sse.core.internal.format;

import org.w3c.dom.Node;

public interface IStructuredFormatProcessor {

	public void formatNode(Node node);
}
