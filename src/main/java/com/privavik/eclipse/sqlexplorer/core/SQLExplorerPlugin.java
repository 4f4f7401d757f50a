package com.privavik.eclipse.sqlexplorer.core;

import java.io.File;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

/**
 * The SQL explorer plug-in: keeps the connection profiles and JDBC drivers the user has saved,
 * in profiles.xml and drivers.xml of its state folder in the workspace.
 */
public class SQLExplorerPlugin extends Plugin {

	public static final String PLUGIN_ID = "com.privavik.eclipse.sqlexplorer"; //$NON-NLS-1$

	private static SQLExplorerPlugin plugin;

	private SQLExplorerPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}

	/**
	 * Made on first use, as the platform starts a plug-in when one of its classes is first needed.
	 */
	public static synchronized SQLExplorerPlugin getDefault() {
		if (plugin == null) {
			plugin = new SQLExplorerPlugin(new IPluginDescriptor() {
				public String getUniqueIdentifier() {
					return PLUGIN_ID;
				}
			});
		}
		return plugin;
	}

	/**
	 * The saved profiles (IConnectionProfile), read from the workspace in use on each call.
	 */
	public BeanModel getProfileModel() {
		return new BeanModel(getStateFile("profiles.xml")); //$NON-NLS-1$
	}

	/**
	 * The saved drivers, read from the workspace in use on each call.
	 */
	public DriverModel getDriverModel() {
		return new DriverModel(getStateFile("drivers.xml")); //$NON-NLS-1$
	}

	private File getStateFile(String name) {
		return ResourcesPlugin.getWorkspace().getRoot().getLocation()
				.append(".metadata/.plugins").append(PLUGIN_ID).append(name).toFile(); //$NON-NLS-1$
	}

	public void log(String message, Throwable e) {
		getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, 0, message, e));
	}
}
