/*
 * Stand-in for the Eclipse IDE's Java model types (org.eclipse.jdt.internal.core.SourceType and
 * BinaryType): a type known by its fully qualified name and the project it was found from.
 */
package org.eclipse.jdt.internal.core;

import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;

public class NamedType implements IType {

	private IJavaProject project;
	private String name;

	public NamedType(IJavaProject project, String name) {
		this.project = project;
		this.name = name;
	}

	public String getFullyQualifiedName() {
		return name;
	}

	public IJavaProject getJavaProject() {
		return project;
	}

	public String toString() {
		return name;
	}
}
