/*
 * Stand-in for the Eclipse IDE's org.eclipse.ui.IEditorInput: what an editor is open on.
 */
package org.eclipse.ui;

public interface IEditorInput {
}
