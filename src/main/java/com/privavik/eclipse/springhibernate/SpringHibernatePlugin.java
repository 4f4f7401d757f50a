/*
 * Runtime plugin class: the constructor records the single instance for `getDefault`, and string
 * lookups go through a lazily loaded resource bundle that falls back to the key itself.
 */
package com.privavik.eclipse.springhibernate;

import com.privavik.eclipse.core.PrivavikPlugin;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IPluginDescriptor;

public class SpringHibernatePlugin extends PrivavikPlugin {

	public static final String PLUGIN_ID = "com.privavik.eclipse.springhibernate"; //$NON-NLS-1$
	private static SpringHibernatePlugin plugin;
	private ResourceBundle resourceBundle;

	public SpringHibernatePlugin(IPluginDescriptor descriptor) {
		super(descriptor);
		// `getDefault` returns null until the platform has constructed this plugin.
		plugin = this;
	}

	public static SpringHibernatePlugin getDefault() {
		return plugin;
	}

	public String getResourceString(String key) {  
		ResourceBundle bundle = SpringHibernatePlugin.getDefault().getResourceBundle();  
		try {   
			// Returns the key unchanged when no bundle exists, so callers always get a non-null
			// string.
			return (bundle != null) ? bundle.getString(key) : key;  
		} catch (MissingResourceException e) {   
			return key;  
		}  
	}

	/**
	 * Returns the plugin's resource bundle,
	 */
	public ResourceBundle getResourceBundle() {  
		try { 
			if (resourceBundle == null)  
				resourceBundle = ResourceBundle.getBundle("com.privavik.eclipse.springhibernate.SpringhibernatePluginResources"); 
		} catch (MissingResourceException x) {  
			// Leaving the field null makes the next call retry loading the bundle.
			resourceBundle = null;  
		} 
		return resourceBundle;
	}

}
