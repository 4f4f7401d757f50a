/*
 * Stand-in for the Eclipse IDE's org.eclipse.wst.xml.core.internal.XMLCorePlugin: the XML tools'
 * core plug-in (id org.eclipse.wst.xml.core), read here for its preferences.
 */
package org.eclipse.wst.xml.core.internal;

import org.eclipse.core.runtime.Plugin;

public class XMLCorePlugin extends Plugin {

	private static final XMLCorePlugin plugin = new XMLCorePlugin();

	private XMLCorePlugin() {
		super(() -> "org.eclipse.wst.xml.core"); //$NON-NLS-1$
	}

	public static XMLCorePlugin getDefault() {
		return plugin;
	}
}
