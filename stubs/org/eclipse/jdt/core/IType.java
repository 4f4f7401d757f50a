/*
 * Stand-in for the Eclipse IDE's org.eclipse.jdt.core.IType: a Java class or interface found in a
 * project.
 */
package org.eclipse.jdt.core;

public interface IType {

	public String getFullyQualifiedName();
}
