/*
 * Checks SpringConfigurationInstaller against a real on-disk TestWorkspace. It covers four jobs:
 * registering a project with the Spring beans model, writing bean config templates, grouping
 * registered configs into a set, and copying jars into a project folder and its .classpath. Each
 * test builds a fresh workspace and project, calls the installer, and then checks the file bytes
 * on disk and the model kept by BeansCorePlugin. The .springBeans description only reaches disk
 * when an install call saves the project or saveDescription runs, so some tests call
 * saveDescription before reading the file. The private install overloads pass true for the other
 * flags and a NullProgressMonitor, so the tests vary only the overwrite flag and the version.
 */
package com.privavik.eclipse.springhibernate.configuration;

import static org.junit.Assert.*;

import com.privavik.eclipse.springhibernate.TestWorkspace;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.junit.Test;
import org.springframework.ide.eclipse.beans.core.BeansCorePlugin;
import org.springframework.ide.eclipse.beans.core.internal.model.BeansProject;

public class SpringConfigurationInstallerTest {

	/**
	 * Installing twice must keep one BeansProject, and must not lose the configs and sets that an
	 * existing .springBeans already listed.
	 */
	@Test
	public void installSpringProjectRegistersOnce() throws Exception {
		IProject project = project(new TestWorkspace());
		// A .springBeans of an earlier run makes the project a beans project with its configs and sets.
		String earlier = "<configs><config>old.xml</config></configs><configSets><configSet><name>old</name><configs><config>old.xml</config>";
		// The earlier string stops after the inner config, before the set's closing tags, so the
		// contains check below passes whatever the saver writes after it inside the set.
		TestWorkspace.write(project.getFile(".springBeans").getLocation().toFile(), "<beansProjectDescription>" + earlier
				+ "</configs></configSet></configSets></beansProjectDescription>");
		assertTrue(SpringConfigurationInstaller.installSpringProject(project).isOK());
		BeansProject beans = BeansCorePlugin.getModel().getProject(project);
		assertNotNull(beans);
		// assertSame requires the very same model object after the second install, not merely an
		// equal one.
		assertTrue(SpringConfigurationInstaller.installSpringProject(project).isOK());
		assertSame(beans, BeansCorePlugin.getModel().getProject(project));
		// Writes the model back to .springBeans. Whitespace is stripped before comparing, so line
		// breaks and indentation in the saved file don't matter.
		beans.saveDescription();
		assertTrue(read(project.getFile(".springBeans"), "UTF-8").replaceAll("\\s", "").contains(earlier));
	}

	@Test
	public void installConfigFileWritesTemplateInPreferredEncodingAndRegisters() throws Exception {
		TestWorkspace ws = new TestWorkspace();
		// With no preference set, the XML encoding comes back as UTF-8.
		assertEquals("UTF-8", SpringConfigurationInstaller.getXMLEncodingPreference());
		// An encoding whose bytes differ from ASCII, so that the bytes show it too.
		ws.preference("org.eclipse.wst.xml.core", "outputCodeset", "UTF-16");
		assertEquals("UTF-16", SpringConfigurationInstaller.getXMLEncodingPreference());
		IProject project = project(ws);
		SpringConfigurationInstaller.installSpringProject(project);
		IFile old = project.getFile("src/old.xml"), current = project.getFile("src/current.xml");
		// Version 1.2 gives the DOCTYPE-based template and 2.0 the schema-namespace one, as the
		// asserts below check.
		assertTrue(install(project, old, false, "1.2").isOK());
		assertTrue(install(project, current, false, "2.0").isOK());
		String declaration = "<?xml version=\"1.0\" encoding=\"UTF-16\"?>";
		// Decoding as UTF-16 only finds this declaration if the bytes were really written in
		// UTF-16, not just labelled so.
		assertTrue(read(old, "UTF-16").startsWith(declaration));
		assertTrue(read(old, "UTF-16").contains("<!DOCTYPE beans"));
		assertTrue(read(current, "UTF-16").startsWith(declaration));
		assertTrue(read(current, "UTF-16").contains("xmlns=\"http://www.springframework.org/schema/beans\""));
		// The description is read as UTF-8 even though the XML preference is UTF-16. Both configs
		// are listed because this install overload saves the project.
		String description = read(project.getFile(".springBeans"), "UTF-8");
		assertTrue(description.contains("<config>src/old.xml</config>"));
		assertTrue(description.contains("<config>src/current.xml</config>"));
	}

	@Test
	public void existingConfigFileIsReplacedOnlyWithOverwrite() throws Exception {
		TestWorkspace ws = new TestWorkspace();
		IProject project = project(ws);
		SpringConfigurationInstaller.installSpringProject(project);
		IFile file = project.getFile("applicationContext.xml");
		TestWorkspace.write(file.getLocation().toFile(), "<beans/>");
		// Without overwrite, an existing file gives an ERROR status whose first child ends with
		// the file name. The content stays as it was and nothing is registered.
		IStatus status = install(project, file, false, "2.0");
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertTrue(status.getChildren()[0].getMessage().endsWith(" applicationContext.xml"));
		assertEquals("<beans/>", read(file, "UTF-8"));
		assertTrue(BeansCorePlugin.getModel().getProject(project).getConfigNames().isEmpty());
		// With overwrite, the 2.0 template replaces the file, as its spring-beans-2.0.xsd
		// reference shows, and the config gets registered.
		assertTrue(install(project, file, true, "2.0").isOK());
		assertTrue(read(file, "UTF-8").contains("spring-beans-2.0.xsd"));
		assertTrue(BeansCorePlugin.getModel().getProject(project).getConfigNames().contains("applicationContext.xml"));
	}

	@Test
	public void installInitialConfigSetHoldsTheConfigs() throws Exception {
		IProject project = project(new TestWorkspace());
		SpringConfigurationInstaller.installSpringProject(project);
		IFile a = project.getFile("src/a.xml");
		// Without createFile only registers; without saveProject writes no .springBeans.
		SpringConfigurationInstaller.installConfigFile(project, a, false, false, false, "2.0", new NullProgressMonitor());
		SpringConfigurationInstaller.installConfigFile(project, project.getFile("b.xml"), false, false, false, "2.0", new NullProgressMonitor());
		assertFalse(a.exists());
		assertFalse(project.getFile(".springBeans").exists());
		// The set is built from the configs registered so far, here src/a.xml and b.xml, although
		// neither file exists on disk.
		SpringConfigurationInstaller.installInitialConfigSet(project, "default");
		BeansCorePlugin.getModel().getProject(project).saveDescription();
		// Keeping only the text after <configSets> means the config checks cannot be satisfied by
		// the plain config list that comes before it.
		String sets = read(project.getFile(".springBeans"), "UTF-8").split("<configSets>")[1];
		assertTrue(sets.contains("<name>default</name>"));
		assertTrue(sets.contains("<config>src/a.xml</config>") && sets.contains("<config>b.xml</config>"));
	}

	@Test
	public void installLibrariesCopiesIntoNewFolderAndClasspath() throws Exception {
		TestWorkspace ws = new TestWorkspace();
		IProject project = project(ws);
		// The jars live outside the project, in the workspace's jars folder, and are passed as
		// absolute OS paths.
		IPath[] jars = { jar(ws, "a.jar", "a1"), jar(ws, "b.jar", "b1") };
		IPath folder = new Path("lib/jdbc");
		assertTrue(install(project, folder, jars, false).isOK());
		assertEquals("b1", read(project.getFile("lib/jdbc/b.jar"), "UTF-8"));
		String classpath = read(project.getFile(".classpath"), "UTF-8");
		assertTrue(classpath.contains("path=\"lib/jdbc/a.jar\"") && classpath.contains("path=\"lib/jdbc/b.jar\""));
	}

	@Test
	public void existingJarIsKeptUnlessOverwrite() throws Exception {
		TestWorkspace ws = new TestWorkspace();
		IProject project = project(ws);
		IPath folder = new Path("lib");
		IPath[] jars = { jar(ws, "a.jar", "old") };
		install(project, folder, jars, false);
		jar(ws, "a.jar", "new");
		// Only a jar whose name is already in the folder collides. c.jar is absent there, and its
		// source path need not exist.
		IFile[] collisions = SpringConfigurationInstaller.findPathCollisions(project, folder,
				new IPath[] { jars[0], new Path("/elsewhere/c.jar") });
		assertArrayEquals(new IFile[] { project.getFile("lib/a.jar") }, collisions);
		// Without overwrite, the collision is skipped, the old copy stays, and the status is still
		// OK.
		assertTrue(install(project, folder, jars, false).isOK());
		assertEquals("old", read(collisions[0], "UTF-8"));
		assertTrue(install(project, folder, jars, true).isOK());
		assertEquals("new", read(collisions[0], "UTF-8"));
		String classpath = read(project.getFile(".classpath"), "UTF-8");
		// Equal first and last indexes mean lib/a.jar appears exactly once in .classpath after
		// three installs.
		assertEquals(classpath.indexOf("lib/a.jar"), classpath.lastIndexOf("lib/a.jar"));
	}

	@Test
	public void missingJarGivesErrorWhileOthersLand() throws Exception {
		TestWorkspace ws = new TestWorkspace();
		IProject project = project(ws);
		// none.jar is never written, so this path points to nothing.
		IPath missing = Path.fromOSString(ws.file("jars/none.jar").getPath());
		// An empty folder path puts the jars in the project itself.
		IStatus status = install(project, Path.EMPTY, new IPath[] { missing, jar(ws, "b.jar", "b1") }, false);
		// The status is an error, yet b.jar is still copied and added to the classpath, so one
		// failing jar does not stop the rest.
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertTrue(status.getChildren()[0].getMessage().endsWith(" none.jar"));
		assertEquals("b1", read(project.getFile("b.jar"), "UTF-8"));
		assertTrue(read(project.getFile(".classpath"), "UTF-8").contains("path=\"b.jar\""));
	}

	/** The beans model and editors outlive a workspace and go by path: one project name per workspace. */
	private static IProject project(TestWorkspace ws) throws Exception {
		return ws.project(ws.root.getName(), false);
	}

	private static IStatus install(IProject project, IFile file, boolean overwrite, String version) {
		return SpringConfigurationInstaller.installConfigFile(project, file, true, overwrite, true, version, new NullProgressMonitor());
	}

	private static IStatus install(IProject project, IPath folder, IPath[] jars, boolean overwrite) {
		return SpringConfigurationInstaller.installLibraries(project, folder, jars, overwrite, true, new NullProgressMonitor());
	}

	private static IPath jar(TestWorkspace ws, String name, String contents) throws Exception {
		File jar = ws.file("jars/" + name);
		TestWorkspace.write(jar, contents);
		return Path.fromOSString(jar.getPath());
	}

	/**
	 * Reads the raw bytes from disk through the resource's location and decodes them with the
	 * given charset, so the test checks the encoding a file was written in instead of assuming it.
	 */
	private static String read(IFile file, String encoding) throws Exception {
		return new String(Files.readAllBytes(file.getLocation().toFile().toPath()), encoding);
	}
}
