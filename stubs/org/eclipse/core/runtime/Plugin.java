/*
 * Stand-in for the Eclipse IDE's org.eclipse.core.runtime.Plugin: a plug-in made from its
 * descriptor, with a log that prints to stderr and preferences read from
 * <workspace>/.metadata/.plugins/org.eclipse.core.runtime/.settings/<plugin id>.prefs.
 */
package org.eclipse.core.runtime;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.core.resources.ResourcesPlugin;

public class Plugin {

	private IPluginDescriptor descriptor;

	public Plugin(IPluginDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	public IPluginDescriptor getDescriptor() {
		return descriptor;
	}

	public ILog getLog() {
		return new ILog() {
			public void log(IStatus status) {
				print(System.err, status, "!ENTRY", 0);
			}
		};
	}

	/**
	 * Reads the settings file anew on each call, from the workspace in use at that time.
	 */
	public Preferences getPluginPreferences() {
		IPath file = ResourcesPlugin.getWorkspace().getRoot().getLocation()
			.append(".metadata/.plugins/org.eclipse.core.runtime/.settings")
			.append(descriptor.getUniqueIdentifier() + ".prefs");
		return new Preferences(file.toFile());
	}

	private static void print(PrintStream out, IStatus status, String tag, int depth) {
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
		out.println(tag + (depth > 0 ? " " + depth : "") + " " + status.getPlugin() + " "
			+ status.getSeverity() + " " + status.getCode() + " " + date);
		out.println("!MESSAGE " + status.getMessage());
		if (status.getException() != null) {
			out.println("!STACK 0");
			status.getException().printStackTrace(out);
		}
		IStatus[] children = status.getChildren();
		for (int i = 0; i < children.length; i++)
			print(out, children[i], "!SUBENTRY", depth + 1);
	}
}
