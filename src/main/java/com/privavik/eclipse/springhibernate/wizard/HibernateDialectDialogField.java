/*
 * Provides a Hibernate dialect combo with a Search button that finds Dialect subclasses in jars
 * and offers them for selection. A search gathers jar URLs from the matching Hibernate library
 * module, from optional support library paths, and from the project's resolved buildpath without
 * the JRE container. It then loads the version's Dialect base class through a URL class loader and
 * collects every assignable class. The filtered, sorted names are cached in dialectList, and the
 * chosen name is added to the combo's items. libSet and dialectList are shared state that
 * clearCache resets whenever the project, Hibernate version or support paths change, or a search
 * fails.
 */
package com.privavik.eclipse.springhibernate.wizard;

import com.privavik.eclipse.core.PrivavikPlugin;
import com.privavik.eclipse.core.librarymgmt.MEClasspathContainerManager;
import com.privavik.eclipse.core.librarymgmt.Module;
import com.privavik.eclipse.core.librarymgmt.ModuleManager;
import com.privavik.eclipse.core.portability.wizard.ComboDialogField;
import com.privavik.eclipse.core.portability.wizard.LayoutUtil;
import com.privavik.eclipse.springhibernate.Messages;
import com.privavik.eclipse.springhibernate.SpringHibernatePlugin;
import com.privavik.eclipse.sqlexplorer.utils.HibernateDialectUtils;
import com.privavik.eclipse.sqlexplorer.utils.MyURLClassLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.internal.core.JavaProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A combo-field for the Hibernate dialect along with a search button 
 * that enables the user to search for custom dialects found on the 
 * project's buildpath.
 *
 */
public class HibernateDialectDialogField extends ComboDialogField {

	private IJavaProject javaProject;
	private boolean hib3;
	/**
	 * File names (last path segment) of jars already added to the URL list. A second jar with the
	 * same file name in another directory is skipped.
	 */
	private HashSet libSet;
	/**
	 * Cached, sorted dialect class names; null means the next search must scan again.
	 */
	private List dialectList;
	/**
	 * When non-null, a search returns the new item array instead of updating this field's own
	 * items.
	 */
	private CCombo combo;
	/**
	 * Extra library paths searched along with the Hibernate module; may be null.
	 */
	private List supportLibPaths;
	
	public HibernateDialectDialogField(int dropDownStyle, IJavaProject javaProject, boolean hib3) {
		this(dropDownStyle, javaProject, hib3, null);
	}
	
	public HibernateDialectDialogField(int dropDownStyle, IJavaProject javaProject, boolean hib3, CCombo combo) {
		super(dropDownStyle);
		this.javaProject = javaProject;
		this.hib3 = hib3;
		this.combo = combo;	
		libSet = new HashSet();
	}	
	
	/**
	 * Only library entries are added; project, source, variable and container entries are skipped.
	 */
	private void addToURLList(List urls, IClasspathEntry[] entries) {
		IPath projectPath = javaProject.getPath();
		for (int i = 0; i < entries.length; i++) {
			if (entries[i].getEntryKind() == IClasspathEntry.CPE_LIBRARY)
				addPathToURLList(urls, entries[i].getPath(), projectPath);
		}
	}
	
	private void addToURLList(List urls, List paths) {
		IPath projectPath = javaProject.getPath();
		for (Iterator iter = paths.iterator(); iter.hasNext();) 
			addPathToURLList(urls, (IPath)iter.next(), projectPath);
	}
	
	private void addPathToURLList(List urls, IPath classpathEntryPath, IPath projectPath) {
		// A path under the project path is workspace-relative. Its first segment is dropped and
		// the rest is appended to the project's file-system location, e.g. /proj/lib/x.jar becomes
		// <proj location>/lib/x.jar. With a null projectPath the path is used as given.
		if (projectPath != null && projectPath.isPrefixOf(classpathEntryPath)) {
			IPath relativePath = classpathEntryPath.removeFirstSegments(1);
			classpathEntryPath = javaProject.getResource().getLocation().append(relativePath);
		}
		String entryName = classpathEntryPath.lastSegment();
		// Dedup happens before the existence check, so a missing file's name still blocks later
		// paths with that name until clearCache. Malformed URLs are logged and skipped.
		if (libSet.add(entryName)) {
			File file = classpathEntryPath.toFile();
			if (file != null && file.exists()) {
				try {
					urls.add(file.toURL());
				} 
				catch (MalformedURLException e) {
					SpringHibernatePlugin.getDefault().log("Could not parse classpath URL", e);
				}
			}
		}
	}
	
	private void loadDialectClass(List urls, String className) {
		Module hibernateModule = getHibernateModule(hib3);
		if (hibernateModule != null) {
			// Starting at attempt 1 allows up to three lookups. Only the jar named hibernate3.jar
			// or hibernate2.jar is then taken from the container.
			IClasspathContainer container = doLoad(hibernateModule.getMeLibraryId(), 1);
			// A library still unavailable after the attempts adds nothing; the buildpath is searched.
			IClasspathEntry[] entries = container != null ? container.getClasspathEntries() : new IClasspathEntry[0];
			for (int i = 0; i < entries.length; i++) {
				if (entries[i].getEntryKind() == IClasspathEntry.CPE_LIBRARY) {
					IPath entryPath = entries[i].getPath();
					String name = entryPath.lastSegment();
					if (isHibernateJar(name)) {
						addPathToURLList(urls, entryPath, null);
					}
				}
			}
		}
		else {
			SpringHibernatePlugin.getDefault().log("Could not load Hibernate library module");
		}
	}
	
	private boolean isHibernateJar(String name) {
		// Case-insensitive exact match, e.g. with hib3 "Hibernate3.JAR" matches but
		// "hibernate3-extra.jar" does not.
		return ("hibernate" + (hib3 ? "3" : "2") + ".jar").equalsIgnoreCase(name);
	}
	
	public String[] searchButtonPressed() {
		return searchButtonPressed(false);
	}
	
	/**
	 * Search for custom dialects found either in Privavik Eclipse modules or on the project buildpath. 
	 * @param clearCache If true, discards previously cached search results before searching.
	 */
	public String[] searchButtonPressed(boolean clearCache) {
		// Without clearCache and with cached results, no scan runs and the selection dialog opens
		// at once.
		if (clearCache)
			clearCache();
		if (dialectList == null) {
			try {
				ExtendedProgressMonitorDialog dialog = new ExtendedProgressMonitorDialog(null);
				// Runs the scan forked and cancelable. Cancelling throws InterruptedException at
				// the checkpoints below.
				dialog.run(true, true, new IRunnableWithProgress() {
					public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
						/**
						* First, look for Hibernate dialects in Privavik Eclipse modules.
						* 
						* Next, look for Hibernate dialects on the classpath of the project.
						*/					
						List urls = new ArrayList();
						String className = hib3 ? "org.hibernate.dialect.Dialect" : "net.sf.hibernate.dialect.Dialect";
						// Five work units in total: 1 after the module and support paths, 1 after
						// the buildpath, and 3 after the class scan.
						monitor.beginTask(Messages.HibernateDialectDialogField_message_Searching_for_custom_Hibernate_dialects, 5);
						
						/*
						 * Look for Hibernate dialects in Privavik Eclipse modules.
						 */
						loadDialectClass(urls, className);
						if (supportLibPaths != null) {
							monitor.subTask(Messages.HibernateDialectDialogField_message_Searching_ME_libraries);
							addToURLList(urls, supportLibPaths);
						}
						monitor.worked(1);
						if (monitor.isCanceled())
							throw new InterruptedException();

						/*
						 * Look for Hibernate dialects on the classpath of the project.
						 */	
						monitor.subTask(Messages.HibernateDialectDialogField_message_Searching_project_buildpath);
						try {
							Map rootResolvedPaths = new HashMap();
							// rootResolvedPaths is filled during resolution and read below to map
							// each resolved entry back to the raw entry it came from.
							IClasspathEntry[] classpath = ((JavaProject)javaProject).getResolvedClasspath(
									javaProject.getRawClasspath(),
									null,
									false, // don't report resolution errors
									true, // is ignore unresolved variables
									rootResolvedPaths);												
							List entries = new ArrayList();
							for (int i = 0; i < classpath.length; i++) {
								// Resolved entries with no raw entry in the map are skipped.
								// Entries whose raw path starts with the JRE container segment are
								// also left out.
								IClasspathEntry originalEntry = (IClasspathEntry)rootResolvedPaths.get(classpath[i].getPath());
								if (originalEntry != null) {
									IPath entry = originalEntry.getPath();
									if (entry != null && !"org.eclipse.jdt.launching.JRE_CONTAINER".equals(entry.segment(0))) // we don't want Dialects in the JRE/extension library
										entries.add(classpath[i]);
								}
							}
							addToURLList(urls, (IClasspathEntry[])entries.toArray(new IClasspathEntry[entries.size()]));						
						} 
						catch (JavaModelException e) { // shouldn't happen - log it
							SpringHibernatePlugin.getDefault().log("Could not obtain project classpath", e);
						}
						monitor.worked(1);
						if (monitor.isCanceled())
							throw new InterruptedException();

						/*
						 * Search for the dialects.
						 */
						MyURLClassLoader classLoader = new MyURLClassLoader((URL[])urls.toArray(new URL[urls.size()]));
						try {
							monitor.subTask(Messages.HibernateDialectDialogField_message_Searching_for_dialect_classes);
							// If no collected jar holds the base Dialect class, this throws
							// ClassNotFoundException. The error is logged, the cache cleared and
							// the "no custom dialects" message shown.
							Class dialectClass = classLoader.loadClass(className);
							Class[] dialects = classLoader.getAssignableClasses(dialectClass, monitor); 						
							monitor.worked(3);
							// The list is sorted in place, ignoring case, so the dialog shows
							// names alphabetically.
							dialectList = HibernateDialectUtils.getExclusiveDialects(dialects, hib3); 
							Collections.sort(dialectList, String.CASE_INSENSITIVE_ORDER);							
							monitor.done();															
						}
						catch (ClassNotFoundException e) {
							SpringHibernatePlugin.getDefault().log("Hibernate dialect class not found", e);
							// Leaving dialectList null makes the information message appear below
							// and forces a fresh scan next time.
							clearCache();
						} 
						catch (IOException e) {
							SpringHibernatePlugin.getDefault().log(e);
							clearCache();
						}
					}
				});
			} 
			catch (InvocationTargetException e) {
				SpringHibernatePlugin.getDefault().log(e);
				clearCache();
				// Runnable failures return null without showing the information message.
				return null;
			} 
			catch (InterruptedException e) { // canceled
				// Cancel clears partial results and returns null quietly.
				clearCache();
				return null;
			} 
		}

		if (dialectList != null && !dialectList.isEmpty()) {
			DialectSelectionDialog dialog = new DialectSelectionDialog(null, dialectList);
			if (dialog.open() == Dialog.OK) {
				String dialect = dialog.getSelectedDialect();
				if (dialect != null) {
					// Existing items come from the external combo when one was given, otherwise
					// from this field.
					String items[] = combo == null ? getItems() : combo.getItems();
					List itemList = new ArrayList(Arrays.asList(items));
					// If the dialect is already listed, nothing changes and null is returned, and
					// this field's text is not set.
					if (!itemList.contains(dialect)) {
						itemList.add(dialect);
						String[] newItems = (String[])itemList.toArray(new String[itemList.size()]);
						// With an external combo, the caller must apply the returned array.
						// Otherwise this field's items are replaced and the new dialect becomes
						// its text.
						if (combo != null)
							return newItems;
						else {
							setItems(newItems);
							setText(dialect);
						}	
					}
				}
			}
		}
		else
			MessageDialog.openInformation(null, Messages.HibernateDialectDialogField_message_No_Custom_Dialects_Found, Messages.HibernateDialectDialogField_message_An_error_occured_or_no_custom_dialects_were_found_Please_check_your_error_log_for_errors);

		return null;
	}
	
	/**
	 * Loads the classpath container of the given library, retrying a few
	 * times while it is not yet available.
	 */
	protected IClasspathContainer doLoad(String libraryId, int attempt) {
		// Starting at attempt 1, a missing container gives lookups at attempts 1, 2 and 3 with a
		// one-second sleep between each, about two seconds in all, and then null. Interrupts
		// during the sleep are ignored.
		IClasspathContainer container = null;
		try {
			IJavaProject placeholder = MEClasspathContainerManager.getPlaceholderProject();
			container = JavaCore.getClasspathContainer(
					new Path(libraryId), placeholder);
			// sometimes the container is null if we try to load it
			// after it has just been created;
			// try waiting for up to 3 seconds for container to be available
			if (container == null && attempt < 3) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// ignore
				}
				return doLoad(libraryId, ++attempt);
			}
		} 
		catch (JavaModelException e) {
			// After a JavaModelException the method returns null, which callers treat as an
			// unavailable library.
			PrivavikPlugin.getLocalDefault().log(
					"Error encountered MELibraryFieldEditor#doLoad", e);
		}

		return container;
	}
	
	public void setSupportLibPaths(List supportLibPaths) {
		this.supportLibPaths = supportLibPaths;
		
		// Clearing forces the next search to include the new paths.
		clearCache();
	}
	
	/*
	 * @see DialogField#doFillIntoGrid
	 */
	public Control[] doFillIntoGrid(Composite parent, int nColumns) {
		// Uses three columns: label, combo and Search button, one column each.
		assertEnoughColumns(nColumns);
		
		Label label= getLabelControl(parent);
		label.setLayoutData(gridDataForLabel(1));
		
		Combo combo= getComboControl(parent);
		combo.setLayoutData(gridDataForCombo(1));
		
		Button button = new Button(parent, SWT.NONE);
		button.setText(Messages.HibernateDialectDialogField_button_Search);
		GridData gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = false;
		button.setLayoutData(gd);
		button.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// The return value is ignored here, so the field updates itself only when no
				// external combo was given.
				searchButtonPressed();
			}
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
		return new Control[] { label, combo, button };
	}

	public int getNumberOfControls() {
		return 3;
	}	
	
	public Module getHibernateModule(boolean hib3) {
		Module[] modules;
		if (hib3) {
			// Modules are looked up by the same id, with version 3.0 for Hibernate 3 and 2.1
			// otherwise.
			modules = ModuleManager.getModules("com.privavik.eclipse.hibernate", "3.0");
		}
		else {
			modules = ModuleManager.getModules("com.privavik.eclipse.hibernate", "2.1");
		}		
		// Takes the first module found for this id and version; null when none is installed.
		return modules.length > 0 ? modules[0] : null;
	}
	
	public void updateProjectDetails(boolean hib3, IJavaProject javaProject) {
		this.javaProject = javaProject;
		this.hib3 = hib3;
		
		// Cached dialects belong to the old project and version, so they are dropped.
		clearCache();
	}	
	
	private void clearCache() {
		// libSet must be emptied too, or jar names from an earlier search would stop their URLs
		// from being added in the next one.
		libSet.clear();
		dialectList = null;
	}
	
	/**
	 * Modal list of dialect names. OK or a double-click records the first selected name, which
	 * stays null when nothing is selected.
	 */
	private class DialectSelectionDialog extends TitleAreaDialog implements IDoubleClickListener {

		private List dialects;
		private TableViewer viewer;
	
		private String selectedDialect;
		
		public DialectSelectionDialog(Shell parent, List dialects) {
			super(parent);
			this.dialects = dialects;
		}

		/*
		 * @see Dialog#createDialogArea(Composite)
		 */
		protected Control createDialogArea(Composite parent) {
			getShell().setText(Messages.HibernateDialectDialogField_windowTitle_Custom_Hibernate_Dialect);
			setTitle(Messages.HibernateDialectDialogField_title_Select_Custom_Hibernate_Dialect);
			
			final Composite composite = (Composite) super.createDialogArea(parent);
			composite.setLayout(new GridLayout(1, false));
			viewer = new TableViewer(parent, SWT.BORDER|SWT.FULL_SELECTION);
			GridData gd = new GridData(GridData.FILL_BOTH);
			viewer.getTable().setLayoutData(gd);
			viewer.add(dialects.toArray(new String[dialects.size()]));
			viewer.addDoubleClickListener(this);
			
			return composite;
		}
		
		public String getSelectedDialect() {
			return selectedDialect;
		}

		/*
		 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
		 */		
		protected void okPressed(){
			StructuredSelection sel = (StructuredSelection)viewer.getSelection();
			// With an empty selection this stores null, which searchButtonPressed checks before
			// using it.
			selectedDialect = (String)sel.getFirstElement();
			super.okPressed();
		}

		public void doubleClick(DoubleClickEvent event) {
			okPressed();
		}		
	}
	
	/**
	 * Progress dialog that adds a wrapping notice label, spanning two columns, below the usual
	 * message.
	 */
	private class ExtendedProgressMonitorDialog extends ProgressMonitorDialog {

		public ExtendedProgressMonitorDialog(Shell parent) {
			super(parent); 
		}
		
		/*
		 * @see ProgressMonitorDialog#createMessageArea(Composite)
		 */
		protected Control createMessageArea(Composite composite) {
			super.createMessageArea(composite);
			Label warningLabel = new Label(composite, SWT.NONE | SWT.WRAP);
			warningLabel.setText(Messages.HibernateDialectDialogField_label_The_dialect_search_is_currently_limited_to_JAR_files_on_your_project_s_buildpath);
			LayoutUtil.setHorizontalSpan(warningLabel, 2);
			return composite;
		}
	}
}
