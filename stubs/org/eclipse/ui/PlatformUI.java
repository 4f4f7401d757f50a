/*
 * Stand-in for the Eclipse IDE's org.eclipse.ui.PlatformUI: gives the workbench, here one workbench
 * with one window holding one page.
 */
package org.eclipse.ui;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.internal.WorkbenchPage;

public final class PlatformUI {

	private static final IWorkbenchPage page = new WorkbenchPage();

	private static final IWorkbenchWindow window = new IWorkbenchWindow() {
		public IWorkbenchPage[] getPages() {
			return new IWorkbenchPage[] { page };
		}

		public IWorkbenchPage getActivePage() {
			return page;
		}

		/* Runs the operation at once in the calling thread; it cannot be cancelled. */
		public void run(boolean fork, boolean cancelable, IRunnableWithProgress runnable)
				throws InvocationTargetException, InterruptedException {
			runnable.run(new NullProgressMonitor());
		}
	};

	private static final IWorkbench workbench = new IWorkbench() {
		public IWorkbenchWindow[] getWorkbenchWindows() {
			return new IWorkbenchWindow[] { window };
		}

		public IWorkbenchWindow getActiveWorkbenchWindow() {
			return window;
		}
	};

	private PlatformUI() {
	}

	public static IWorkbench getWorkbench() {
		return workbench;
	}
}
