/*
 * Stand-in for the Eclipse IDE's org.eclipse.jdt.ui.JavaUI: makes the dialog to choose a Java type.
 */
package org.eclipse.jdt.ui;

import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.internal.core.search.HierarchyScope;
import org.eclipse.jdt.internal.ui.dialogs.TypeSelectionDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionDialog;

public class JavaUI {

	/**
	 * A dialog listing the types of the (hierarchy) scope, only its classes with CONSIDER_CLASSES;
	 * its result is the chosen IType(s). The scope was searched when it was made, so the context
	 * and the filter (all types) are not used.
	 */
	public static SelectionDialog createTypeDialog(Shell parent, IRunnableContext context, IJavaSearchScope scope,
			int style, boolean multipleSelection, String filter) throws JavaModelException {
		boolean classesOnly = (style & IJavaElementSearchConstants.CONSIDER_CLASSES) != 0;
		return new TypeSelectionDialog(parent, ((HierarchyScope) scope).getTypes(classesOnly), multipleSelection);
	}
}
