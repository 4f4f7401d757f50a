package com.privavik.eclipse.springhibernate;

import com.privavik.eclipse.springhibernate.example.SpringHibernateExample;
import com.privavik.eclipse.sqlexplorer.utils.ConnectionProfile;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import net.sourceforge.squirrel_sql.fw.id.UidIdentifier;
import net.sourceforge.squirrel_sql.fw.sql.SQLDriver;
import net.sourceforge.squirrel_sql.fw.xml.XMLBeanWriter;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogPage;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A temp workspace (osgi.instance.area) with real project files, saved profiles and library sets.
 */
public class TestWorkspace {

	public final File root;

	/** Makes a new workspace, points the platform at it and starts the plug-in once. */
	public TestWorkspace() throws Exception {
		root = Files.createTempDirectory("ws").toFile();
		System.setProperty("osgi.instance.area", root.getPath());
		System.setProperty("com.privavik.eclipse.core.libraries", new File(root, "libraries").getPath());
		if (SpringHibernatePlugin.getDefault() == null)
			SpringHibernateExample.startPlugin();
	}

	/** A project with a .project (Java, or Java and web nature) and a .classpath: src, the JRE, lib jars. */
	public IProject project(String name, boolean web, String... libs) throws Exception {
		File dir = new File(root, name);
		new File(dir, "src").mkdirs();
		write(new File(dir, ".project"), "<projectDescription><name>" + name + "</name><natures>"
				+ "<nature>org.eclipse.jdt.core.javanature</nature>"
				+ (web ? "<nature>com.privavik.eclipse.j2eedt.core.webnature</nature>" : "") + "</natures></projectDescription>");
		StringBuilder cp = new StringBuilder("<classpath><classpathentry kind=\"src\" path=\"src\"/>"
				+ "<classpathentry kind=\"con\" path=\"org.eclipse.jdt.launching.JRE_CONTAINER\"/>");
		for (String lib : libs)
			cp.append("<classpathentry kind=\"lib\" path=\"" + lib + "\"/>");
		write(new File(dir, ".classpath"), cp + "<classpathentry kind=\"output\" path=\"bin\"/></classpath>");
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	/** Saves a profile and its driver (class name and jars) as the SQL explorer keeps them. */
	public void profile(String name, String url, String user, String password, String driverClass, String... jars) throws Exception {
		File dir = file(".metadata/.plugins/com.privavik.eclipse.sqlexplorer");
		dir.mkdirs();
		UidIdentifier id = new UidIdentifier();
		id.setString(name + "-driver");
		SQLDriver driver = new SQLDriver(id);
		driver.setName(name);
		driver.setDriverClassName(driverClass);
		driver.setUrl(url);
		driver.setJarFileNames(jars);
		XMLBeanWriter drivers = new XMLBeanWriter();
		drivers.addToRoot(driver);
		drivers.save(new File(dir, "drivers.xml"));
		ConnectionProfile profile = new ConnectionProfile();
		profile.setName(name);
		profile.setUrl(url);
		profile.setUserName(user);
		profile.setPassword(password);
		profile.setDriverIdentifier(id);
		XMLBeanWriter profiles = new XMLBeanWriter();
		profiles.addToRoot(profile);
		profiles.save(new File(dir, "profiles.xml"));
	}

	/** Sets a preference of a plug-in, as its .prefs file in the workspace holds it. */
	public void preference(String pluginId, String key, String value) throws Exception {
		write(file(".metadata/.plugins/org.eclipse.core.runtime/.settings/" + pluginId + ".prefs"), key + "=" + value);
	}

	/** Writes a jar holding the named classes, taken from the test class path. */
	public static File jar(File jar, Class<?>... classes) throws Exception {
		jar.getParentFile().mkdirs();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			for (Class<?> c : classes) {
				String entry = c.getName().replace('.', '/') + ".class";
				out.putNextEntry(new JarEntry(entry));
				out.write(c.getClassLoader().getResourceAsStream(entry).readAllBytes());
			}
		}
		return jar;
	}

	/** The jar a class of the test class path comes from. */
	public static File jarOf(Class<?> c) throws Exception {
		return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI());
	}

	public File file(String path) {
		return new File(root, path);
	}

	public static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	public static Display display() {
		return Display.getDefault();
	}

	public interface Body {
		void run() throws Exception;
	}

	private static Display ui;

	/** Runs the body on the tests' one UI thread (JUnit runs timed tests in new threads). */
	public static void onUI(Body body) throws Throwable {
		synchronized (TestWorkspace.class) {
			if (ui == null) {
				CompletableFuture<Display> made = new CompletableFuture<>();
				Thread thread = new Thread(() -> {
					made.complete(display());
					while (true)
						if (!display().readAndDispatch())
							display().sleep();
				});
				thread.setDaemon(true);
				thread.start();
				ui = made.get();
			}
		}
		Throwable[] thrown = new Throwable[1];
		ui.syncExec(() -> {
			try {
				body.run();
			} catch (Throwable t) {
				thrown[0] = t;
			}
		});
		if (thrown[0] != null)
			throw thrown[0];
	}

	public static Shell open(IDialogPage page) {
		Shell shell = new Shell(display());
		shell.setLayout(new FillLayout());
		page.createControl(shell);
		shell.open();
		return shell;
	}

	/** The first visible control of the type: a button of the text, or one after a label of it (null: any). */
	public static <T extends Control> T control(Composite parent, Class<T> type, String text) {
		Control[] controls = parent.getChildren();
		for (int i = 0; i < controls.length; i++) {
			Control c = controls[i];
			String name = c instanceof Button ? ((Button) c).getText()
					: i > 0 && controls[i - 1] instanceof Label ? ((Label) controls[i - 1]).getText() : null;
			T found = !c.isVisible() ? null : type.isInstance(c) && (text == null || text.equals(name)) ? type.cast(c)
					: c instanceof Composite ? control((Composite) c, type, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}
