/*
 * Stand-in for the Spring IDE's org.springframework.ide.eclipse.beans.core.BeansCorePlugin: gives the
 * model of the Spring beans projects, here one held in memory.
 */
package org.springframework.ide.eclipse.beans.core;

import org.springframework.ide.eclipse.beans.core.internal.model.BeansModel;

public final class BeansCorePlugin {

	private static final BeansModel model = new BeansModel();

	private BeansCorePlugin() {
	}

	public static BeansModel getModel() {
		return model;
	}
}
