/*
 * Stand-in for the Eclipse IDE's org.eclipse.core.runtime.IPluginDescriptor: what the platform
 * knows of a plug-in from its manifest, here only its id.
 */
package org.eclipse.core.runtime;

public interface IPluginDescriptor {

	public String getUniqueIdentifier();
}
