/*
 * Checks two SpringHibernateUtils helpers: the first source path read from a project's .classpath
 * on disk, and the list and lookup of connection profiles saved through TestWorkspace.
 */
package com.privavik.eclipse.springhibernate.configuration;

import static org.junit.Assert.*;

import com.privavik.eclipse.springhibernate.TestWorkspace;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.junit.Test;

public class SpringHibernateUtilsTest {

	@Test
	public void firstSourcePathIsTheFirstSourceEntry() throws Exception {
		TestWorkspace ws = new TestWorkspace();
		IProject project = ws.project("paths", false);
		File classpath = ws.file("paths/.classpath");
		// The lib entry comes first, so the result must skip to the first src entry, java,
		// returned as the workspace path /paths/java.
		TestWorkspace.write(classpath, "<classpath><classpathentry kind=\"lib\" path=\"x.jar\"/>"
				+ "<classpathentry kind=\"src\" path=\"java\"/><classpathentry kind=\"src\" path=\"src\"/></classpath>");
		assertEquals("/paths/java", SpringHibernateUtils.getFirstSourcePath(project));
		TestWorkspace.write(classpath, "<classpath><classpathentry kind=\"output\" path=\"bin\"/></classpath>");
		// With no src entry the result is an empty string, not null.
		assertEquals("", SpringHibernateUtils.getFirstSourcePath(project));
	}

	@Test
	public void connectionProfilesListAndExactLookup() throws Exception {
		TestWorkspace ws = new TestWorkspace();
		// The list starts with an empty entry both with and without saved profiles.
		assertArrayEquals(new String[] { "" }, SpringHibernateUtils.getConnectionProfiles());
		ws.profile("Dev", "jdbc:hsqldb:mem:dev", "sa", "secret", "org.hsqldb.jdbcDriver");
		assertArrayEquals(new String[] { "", "Dev" }, SpringHibernateUtils.getConnectionProfiles());
		assertEquals("jdbc:hsqldb:mem:dev", SpringHibernateUtils.getConnectionProfile("Dev").getUrl());
		// Lookup is case-sensitive: dev does not find Dev and gives null.
		assertNull(SpringHibernateUtils.getConnectionProfile("dev"));
	}
}
