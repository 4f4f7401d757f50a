package com.privavik.eclipse.core.librarymgmt;

import com.privavik.eclipse.core.PrivavikPlugin;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Knows the library modules listed in modules.properties, one a line as
 * <code>&lt;module id&gt;/&lt;version&gt;=&lt;ME library id&gt;</code>.
 */
public class ModuleManager {

	private ModuleManager() {
	}

	/**
	 * Returns the modules of the given id and version; none when there are none.
	 */
	public static Module[] getModules(String id, String version) {
		Properties modules = new Properties();
		try {
			InputStream in = ModuleManager.class.getResourceAsStream("modules.properties"); //$NON-NLS-1$
			try {
				modules.load(in);
			}
			finally {
				in.close();
			}
		}
		catch (IOException e) {
			PrivavikPlugin.getLocalDefault().log(e);
		}
		String libraryId = modules.getProperty(id + "/" + version); //$NON-NLS-1$
		if (libraryId == null)
			return new Module[0];
		return new Module[] { new Module(libraryId) };
	}
}
