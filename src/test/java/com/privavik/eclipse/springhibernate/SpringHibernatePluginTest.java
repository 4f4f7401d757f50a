/*
 * Checks three things: the plug-in starts under its id and is the local default that the core
 * helpers log through; every static String field of Messages was filled from its bundle; and
 * resource strings come from the bundle or fall back to the key.
 */
package com.privavik.eclipse.springhibernate;

import static org.junit.Assert.*;

import com.privavik.eclipse.core.PrivavikPlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

public class SpringHibernatePluginTest {

	@Test
	public void startsFromPluginXmlUnderItsId() throws Exception {
		// Making a workspace starts the plug-in if it is not running yet, so the object itself is
		// not kept.
		new TestWorkspace();
		SpringHibernatePlugin plugin = SpringHibernatePlugin.getDefault();
		assertNotNull(plugin);
		// The core helpers log through the local default, the statuses carry PLUGIN_ID.
		assertSame(plugin, PrivavikPlugin.getLocalDefault());
		assertEquals(SpringHibernatePlugin.PLUGIN_ID, plugin.getDescriptor().getUniqueIdentifier());
	}

	@Test
	public void everyMessageHasItsText() throws Exception {
		for (Field field : Messages.class.getFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
				String text = (String) field.get(null);
				assertNotNull(field.getName(), text);
				// NLS fills a field that has no key with this text.
				assertFalse(field.getName(), text.startsWith("NLS missing message"));
			}
		}
	}

	@Test
	public void resourceStringFromBundleElseKey() throws Exception {
		new TestWorkspace();
		Element manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(getClass().getResourceAsStream("/plugin.xml")).getDocumentElement();
		SpringHibernatePlugin plugin = SpringHibernatePlugin.getDefault();
		// The bundle's pluginName text must equal the name attribute in plugin.xml.
		assertEquals(manifest.getAttribute("name"), plugin.getResourceString("pluginName"));
		assertEquals("noSuchKey", plugin.getResourceString("noSuchKey"));
	}
}
