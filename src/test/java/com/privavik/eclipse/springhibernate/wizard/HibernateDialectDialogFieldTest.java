/*
 * Drives the dialect combo of NewSpringDatasourceWizardPage in pure Hibernate mode through real
 * SWT widgets on the UI thread. One test switches the Hibernate version and checks which dialect
 * choices survive. The others press Search... and answer the dialog it opens through onShell.
 * onShell is armed before the click because the asserts right after each click show that the click
 * only returns once that dialog has been answered. The Dialect classes the search sees come from
 * this test's own classpath: jarOf locates the jar holding Hibernate's Dialect, and jar supplies a
 * jar with the project's CustomDialect.
 */
package com.privavik.eclipse.springhibernate.wizard;

import static com.privavik.eclipse.springhibernate.TestWorkspace.*;
import static com.privavik.eclipse.springhibernate.wizard.NewSpringDatasourceWizardPageTest.*;
import static org.junit.Assert.*;

import com.privavik.eclipse.springhibernate.TestWorkspace;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.hibernate.dialect.Dialect;
import org.hibernate.dialect.MySQLDialect;
import org.junit.Before;
import org.junit.Test;

public class HibernateDialectDialogFieldTest {

	/** A dialect of the project's own, which the search offers. */
	public static class CustomDialect extends Dialect {
	}

	private TestWorkspace ws;
	/**
	 * Place of the Hibernate 3.0 core library in the workspace. Only some tests fill it; the
	 * build-path test puts hibernate3.jar in the project instead.
	 */
	private File hibernate3;

	@Before
	public void setUp() throws Exception {
		ws = new TestWorkspace();
		hibernate3 = ws.file("libraries/Hibernate 3.0 Core Libraries/hibernate3.jar");
	}

	@Test
	public void switchingHibernateVersionKeepsTheDialectAndBlanksOneHibernate2Lacks() throws Throwable {
		IJavaProject project = JavaCore.create(ws.project("p", false));
		onUI(() -> {
			NewSpringDatasourceWizardPage page = new NewSpringDatasourceWizardPage(project, NewSpringDatasourceWizardPage.PURE_HIBERNATE_MODE);
			Combo dialect = control(open(page), Combo.class, "Dialect:");
			choose(dialect, "MySQL");
			// With false, the list no longer offers Derby, yet the MySQL choice is kept.
			page.updateProjectDetails(false, project);
			assertEquals(-1, dialect.indexOf("Derby"));
			assertEquals("MySQL", dialect.getText());
			page.updateProjectDetails(true, project);
			assertEquals("MySQL", page.getDialect());
			// Derby is chosen under true; switching back to false then blanks the dialect because
			// Derby is not offered there.
			choose(dialect, "Derby");
			page.updateProjectDetails(false, project);
			assertEquals("", page.getDialect());
		});
	}

	/**
	 * The limit ends the test if the dialog never matches onShell's title, since the click would
	 * then never return.
	 */
	@Test(timeout = 60000)
	public void searchAddsAndSelectsACustomDialectOfTheProjectsJars() throws Throwable {
		hibernate3.getParentFile().mkdirs();
		// Puts the jar that holds Dialect at the library place, so the search can see Hibernate's
		// classes.
		Files.copy(jarOf(Dialect.class).toPath(), hibernate3.toPath());
		// The project's build path then lists only lib/dialects.jar.
		assertSearchChoosesTheCustomDialect("lib/dialects.jar");
	}

	@Test(timeout = 60000)
	public void searchWithoutTheHibernateLibraryGoesOnWithTheBuildpath() throws Throwable {
		ws.file("p/lib").mkdirs();
		// Here hibernate3.jar sits in the project's lib folder and is listed on its build path,
		// with the library place left empty.
		Files.copy(jarOf(Dialect.class).toPath(), ws.file("p/lib/hibernate3.jar").toPath());
		assertSearchChoosesTheCustomDialect("lib/hibernate3.jar", "lib/dialects.jar");
	}

	/** Searches from the page of a project with these jars and its own dialect, which is chosen. */
	private void assertSearchChoosesTheCustomDialect(String... libs) throws Throwable {
		IJavaProject project = JavaCore.create(ws.project("p", false, libs));
		// The dialect jar is written after the project is made, at a path the project already
		// lists.
		jar(ws.file("p/lib/dialects.jar"), CustomDialect.class);
		onUI(() -> {
			Shell shell = open(new NewSpringDatasourceWizardPage(project, NewSpringDatasourceWizardPage.PURE_HIBERNATE_MODE));
			onShell("Custom Hibernate Dialect", dialog -> {
				Table table = control(dialog, Table.class, null);
				// Selects only the row showing CustomDialect's class name; the other rows the
				// search lists stay unselected.
				for (int i = 0; i < table.getItemCount(); i++)
					if (table.getItem(i).getText().equals(CustomDialect.class.getName()))
						table.select(i);
				click(control(dialog, Button.class, "OK"), true);
			});
			click(control(shell, Button.class, "Search..."), true);
			// OK in the dialog puts the chosen class name into the Dialect combo.
			assertEquals(CustomDialect.class.getName(), control(shell, Combo.class, "Dialect:").getText());
		});
	}

	@Test(timeout = 60000)
	public void searchFindingOnlyStandardDialectsSaysNoneFound() throws Throwable {
		// The library holds only Dialect and the standard MySQLDialect, so there is nothing custom
		// to list.
		jar(hibernate3, Dialect.class, MySQLDialect.class);
		IJavaProject project = JavaCore.create(ws.project("p", false));
		// A one-element array lets the lambda set a flag that the enclosing code reads afterwards.
		boolean[] told = new boolean[1];
		onUI(() -> {
			Shell shell = open(new NewSpringDatasourceWizardPage(project, NewSpringDatasourceWizardPage.PURE_HIBERNATE_MODE));
			Combo dialect = control(shell, Combo.class, "Dialect:");
			String[] items = dialect.getItems();
			onShell("No Custom Dialects Found", box -> {
				told[0] = true;
				click(control(box, Button.class, "OK"), true);
			});
			click(control(shell, Button.class, "Search..."), true);
			assertTrue(told[0]);
			// When nothing custom is found, the combo's items stay as they were before the search.
			assertArrayEquals(items, dialect.getItems());
		});
	}
}
