/*
 * Stand-in for the Eclipse IDE's org.eclipse.core.runtime.Preferences: a plug-in's settings,
 * read from the properties file the platform keeps for it in the workspace metadata.
 */
package org.eclipse.core.runtime;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Preferences {

	private Properties values = new Properties();

	/**
	 * Reads the given file when it exists; a missing or unreadable file leaves no values.
	 */
	Preferences(File file) {
		if (!file.isFile())
			return;
		try {
			InputStream in = new FileInputStream(file);
			try {
				values.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			values.clear();
		}
	}

	/**
	 * Returns the value of the named setting, or "" when it is not set.
	 */
	public String getString(String name) {
		return values.getProperty(name, "");
	}
}
