/*
 * Drives NewSpringDatasourceWizardPage through its real SWT controls, found by their label text,
 * on the UI thread. It checks the values, validation messages and bean XML the page gives. Before
 * each test, setUp makes project p with lib/driver.jar holding TestDriver, so the page's driver
 * checks and its driver dialog have a real class to find. xml serializes the Elements of toXML, in
 * order and without an XML declaration, so expected bean markup can be compared as plain text. The
 * public static helpers click, choose, text, useJndi and onShell are also used by
 * HibernateDialectDialogFieldTest through a static import.
 */
package com.privavik.eclipse.springhibernate.wizard;

import static com.privavik.eclipse.springhibernate.TestWorkspace.*;
import static com.privavik.eclipse.springhibernate.wizard.NewSpringDatasourceWizardPage.*;
import static org.junit.Assert.*;

import com.privavik.eclipse.springhibernate.TestWorkspace;
import com.privavik.eclipse.springhibernate.configuration.SpringBeansConfigFile;

import java.util.function.Consumer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSSerializer;

public class NewSpringDatasourceWizardPageTest {

	/** A JDBC driver of the project's jar, for the type dialog to offer. */
	public static abstract class TestDriver implements java.sql.Driver {
	}

	/**
	 * Start of the serialized JNDI bean and adapter bean, up to the id value that each expectation
	 * appends.
	 */
	private static final String JNDI = "<bean class=\"" + JNDI_DATASOURCE + "\" id=\"";
	private static final String ADAPTER = "<bean class=\"" + UC_DATASOURCE + "\" id=\"";

	private TestWorkspace ws;
	private IJavaProject project;

	@Before
	public void setUp() throws Exception {
		ws = new TestWorkspace();
		// Project p is made listing lib/driver.jar, and the jar is then filled with TestDriver.
		project = JavaCore.create(ws.project("p", false, "lib/driver.jar"));
		jar(ws.file("p/lib/driver.jar"), TestDriver.class);
	}

	@Test
	public void profileFillsConnectionAndDialectAndOffersItsDriverJars() throws Throwable {
		// Saved with an empty password, which the profile must read back empty.
		ws.profile("hsql", "jdbc:hsqldb:mem:t", "sa", "", "org.hsqldb.jdbcDriver", ws.file("p/lib/driver.jar").getPath());
		onUI(() -> {
			// Loops over every mode from 0 to HIBERNATE_SPRING_WIZARD_MODE; the mode checks below
			// skip what a mode does not offer.
			for (int mode = 0; mode <= HIBERNATE_SPRING_WIZARD_MODE; mode++) {
				NewSpringDatasourceWizardPage page = new NewSpringDatasourceWizardPage(project, mode);
				Shell shell = open(page);
				// Outside pure Hibernate mode an empty bean id is an error, so an id is set for
				// the page to be complete.
				if (mode != PURE_HIBERNATE_MODE)
					text(shell, "Bean Id:").setText("ds");
				choose(control(shell, Combo.class, "DB profile:"), "hsql");
				// The double space is the empty password read back from the profile.
				assertEquals("jdbc:hsqldb:mem:t sa  org.hsqldb.jdbcDriver",
						page.getURL() + " " + page.getUsername() + " " + page.getPassword() + " " + page.getDriver());
				// Standalone Spring mode is skipped here; the other modes map the hsqldb profile
				// to HypersonicSQL.
				if (mode != SPRING_STANDALONE_MODE)
					assertEquals("HypersonicSQL", page.getDialect());
				// The jars will be copied, so the driver need not be on the classpath yet.
				assertTrue(page.copyJdbcDrivers() && page.isPageComplete());
				assertNull(page.getMessage());
				// A driver class other than the profile's turns copying of the profile's jars off,
				// and restoring the profile's class turns it back on.
				text(shell, "Driver class:").setText("org.hsqldb.jdbc.JDBCDriver");
				assertFalse(page.copyJdbcDrivers());
				text(shell, "Driver class:").setText("org.hsqldb.jdbcDriver");
				assertTrue(page.copyJdbcDrivers());
			}
		});
	}

	@Test
	public void validationNeedsBeanIdDriverAndJndiNameUnlessDetailsAreOff() throws Throwable {
		onUI(() -> {
			NewSpringDatasourceWizardPage page = new NewSpringDatasourceWizardPage(project, HIBERNATE_SPRING_WIZARD_MODE);
			Shell shell = open(page);
			Text id = text(shell, "Bean Id:"), driver = text(shell, "Driver class:");
			// 1ds starts with a digit, so it is not a valid XML name.
			id.setText("1ds");
			assertError(page, "Bean id is not a valid XML name");
			id.setText("");
			assertError(page, "Bean id is empty");
			id.setText("ds");
			// Once the id is valid, the next error reported is the empty driver class.
			assertError(page, "Driver class is empty");
			// A driver class not found in the project only warns, so the page stays complete.
			driver.setText("com.example.MissingDriver");
			assertEquals(IMessageProvider.WARNING, page.getMessageType());
			assertTrue(page.isPageComplete());
			// TestDriver is in the project's jar, so the warning goes away.
			driver.setText(TestDriver.class.getName());
			assertNull(page.getMessage());
			// In JNDI mode the DataSource name becomes required.
			useJndi(shell);
			assertError(page, "DataSource is empty");
			text(shell, "DataSource:").setText("jdbc/ds");
			assertTrue(page.isPageComplete());
			id.setText("");
			// With details unticked, even an empty id passes: no error is shown, and the id,
			// DataSource and Dialect controls are disabled.
			click(control(shell, Button.class, "Specify Spring DataSource connection details?"), false);
			assertTrue(page.isPageComplete());
			assertNull(page.getErrorMessage());
			assertFalse(id.isEnabled() || text(shell, "DataSource:").isEnabled() || control(shell, Combo.class, "Dialect:").isEnabled());
		});
	}

	@Test
	public void toXmlGivesDataSourceJndiOrJndiWithCredentialsAdapter() throws Throwable {
		onUI(() -> {
			NewSpringDatasourceWizardPage page = new NewSpringDatasourceWizardPage(project, SPRING_STANDALONE_MODE);
			Shell shell = open(page);
			text(shell, "Bean Id:").setText("ds");
			text(shell, "Driver class:").setText("org.hsqldb.jdbcDriver");
			text(shell, "Connect URL:").setText("jdbc:hsqldb:mem:t");
			text(shell, "Username:").setText("sa");
			// Driver mode gives one BASIC_DATASOURCE bean with a property per filled field; the
			// password was left empty and gets no property.
			assertEquals("<bean class=\"" + BASIC_DATASOURCE + "\" id=\"ds\"><property name=\"driverClassName\" value=\"org.hsqldb.jdbcDriver\"/>"
					+ "<property name=\"url\" value=\"jdbc:hsqldb:mem:t\"/><property name=\"username\" value=\"sa\"/></bean>", xml(page));
			useJndi(shell);
			text(shell, "DataSource:").setText("jdbc/ds");
			// JNDI without a password gives a single bean holding only jndiName.
			assertEquals(JNDI + "ds\"><property name=\"jndiName\" value=\"jdbc/ds\"/></bean>", xml(page));
			text(shell, "Password:").setText("pw");
			// With a password, the JNDI bean takes the id plus target, here dstarget. An adapter
			// bean under the id ds refers to it and carries the password.
			assertEquals(JNDI + "dstarget\"><property name=\"jndiName\" value=\"jdbc/ds\"/></bean>" + ADAPTER
					+ "ds\"><property name=\"targetDataSource\"><ref bean=\"dstarget\"/></property><property name=\"password\" value=\"pw\"/></bean>", xml(page));
		});
	}

	@Test
	public void editModeLoadsTheBeanAndItsPartnerAndKeepsTheTargetId() throws Throwable {
		// The url is given as a nested value element padded with spaces, which the page must read
		// back trimmed.
		write(ws.file("p/src/beans.xml"), "<beans><bean id=\"basic\" class=\"" + BASIC_DATASOURCE + "\">"
				+ "<property name=\"driverClassName\" value=\"org.hsqldb.jdbcDriver\"/><property name=\"url\"><value> jdbc:hsqldb:mem:t </value></property></bean>"
				+ "<bean id=\"jndi\" class=\"" + JNDI_DATASOURCE + "\"><property name=\"jndiName\" value=\"jdbc/ds\"/></bean>"
				+ "<bean id=\"adapter\" class=\"" + UC_DATASOURCE + "\"><property name=\"targetDataSource\"><ref bean=\"jndi\"/></property>"
				+ "<property name=\"username\" value=\"sa\"/></bean></beans>");
		SpringBeansConfigFile beans = new SpringBeansConfigFile(project.getProject().getFile("src/beans.xml"), false);
		onUI(() -> {
			// basic is a driver bean with no partner, so it is its own target and there is no
			// adapter element.
			Element basic = (Element) beans.getBeanXMLNode("basic");
			NewSpringDatasourceWizardPage page = new NewSpringDatasourceWizardPage(project, basic);
			open(page);
			assertTrue(page.isJDBCDriverChosen());
			assertEquals("basic org.hsqldb.jdbcDriver jdbc:hsqldb:mem:t", page.getBeanId() + " " + page.getDriver() + " " + page.getURL());
			assertSame(basic, page.getDSTarget());
			assertNull(page.getUCDSElement());
			// Opening either the JNDI bean or the adapter that refers to it loads the same pair.
			// The adapter's id is shown, and the JNDI bean keeps its own id in the XML.
			for (String id : new String[] { "jndi", "adapter" }) {
				page = new NewSpringDatasourceWizardPage(project, (Element) beans.getBeanXMLNode(id));
				open(page);
				assertFalse(page.isJDBCDriverChosen());
				assertEquals("adapter jdbc/ds sa", page.getBeanId() + " " + page.getDataSource() + " " + page.getUsername());
				assertSame(beans.getBeanXMLNode("jndi"), page.getDSTarget());
				assertSame(beans.getBeanXMLNode("adapter"), page.getUCDSElement());
				assertEquals(JNDI + "jndi\"><property name=\"jndiName\" value=\"jdbc/ds\"/></bean>" + ADAPTER
						+ "adapter\"><property name=\"targetDataSource\"><ref bean=\"jndi\"/></property><property name=\"username\" value=\"sa\"/></bean>", xml(page));
			}
		});
		beans.release();
	}

	@Test(timeout = 60000)
	public void browseOffersTheDriversOfTheProjectsJars() throws Throwable {
		onUI(() -> {
			NewSpringDatasourceWizardPage page = new NewSpringDatasourceWizardPage(project, SPRING_STANDALONE_MODE);
			Shell shell = open(page);
			// Armed before the Browse click below, which only returns after this dialog is
			// answered.
			onShell("Select JDBC Driver", dialog -> {
				org.eclipse.swt.widgets.List list = control(dialog, org.eclipse.swt.widgets.List.class, null);
				list.select(list.indexOf(TestDriver.class.getName()));
				click(control(dialog, Button.class, "OK"), true);
			});
			click(control(shell, Button.class, "Browse..."), true);
			assertEquals(TestDriver.class.getName(), page.getDriver());
		});
	}

	private static void assertError(NewSpringDatasourceWizardPage page, String message) {
		// An error message also makes the page incomplete, unlike the warning checked above.
		assertEquals(message, page.getErrorMessage());
		assertFalse(page.isPageComplete());
	}

	private static String xml(NewSpringDatasourceWizardPage page) throws Exception {
		// toXML may return one element or two (the JNDI bean, then its adapter), and they are
		// joined in that order.
		Element[] elements = page.toXML(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
		LSSerializer serializer = ((DOMImplementationLS) elements[0].getOwnerDocument().getImplementation()).createLSSerializer();
		// Without the declaration, each element serializes as bare markup, so the pieces can be
		// joined and compared directly.
		serializer.getDomConfig().setParameter("xml-declaration", false);
		String xml = "";
		for (Element element : elements)
			xml += serializer.writeToString(element);
		return xml;
	}

	public static Text text(Shell shell, String label) {
		return control(shell, Text.class, label);
	}

	/** Sets a button's selection (a push button has none) and sends the event of a click. */
	public static void click(Button button, boolean selected) {
		// The selection is set before the event, so listeners that read it see the new state;
		// notifyListeners runs them on this thread before it returns.
		button.setSelection(selected);
		button.notifyListeners(SWT.Selection, null);
	}

	public static void choose(Combo combo, String item) {
		// For an item that is absent, indexOf gives -1 and select ignores it, so the combo keeps
		// its old choice while the event is still sent.
		combo.select(combo.indexOf(item));
		combo.notifyListeners(SWT.Selection, null);
	}

	public static void useJndi(Shell shell) {
		// Setting a radio button in code does not clear its sibling, so Use JDBC Driver is cleared
		// by hand before Use JNDI DataSource is chosen.
		click(control(shell, Button.class, "Use JDBC Driver"), false);
		click(control(shell, Button.class, "Use JNDI DataSource"), true);
	}

	/** Runs the action on the shell of the title, such as a modal dialog's, once it shows. */
	public static void onShell(String title, Consumer<Shell> action) {
		// timerExec runs on the UI thread from the event loop, including the loop a modal dialog
		// runs while open, so the check fires while the triggering click is still blocked.
		display().timerExec(100, new Runnable() {
			public void run() {
				for (Shell shell : display().getShells())
					if (title.equals(shell.getText()) && shell.isVisible()) {
						action.accept(shell);
						return;
					}
				// Re-arms the same runnable every 100 ms until a shell matches; only the test's
				// timeout stops it otherwise.
				display().timerExec(100, this);
			}
		});
	}
}
