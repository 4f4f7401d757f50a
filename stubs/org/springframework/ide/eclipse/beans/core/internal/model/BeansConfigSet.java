/*
 * Stand-in for the Spring IDE's org.springframework.ide.eclipse.beans.core.internal.model.BeansConfigSet:
 * a named set of a beans project's configs.
 */
package org.springframework.ide.eclipse.beans.core.internal.model;

import java.util.List;

public class BeansConfigSet {

	String name;
	List configs;

	/**
	 * A set of the given project, holding the given config names.
	 */
	public BeansConfigSet(BeansProject project, String name, List<String> configs) {
		this.name = name;
		this.configs = configs;
	}
}
