/*
 * Fills the Spring datasource wizard page on the tests' UI thread.
 * SpringHibernateUtils.createNewSessionFactory then adds the data source and session factory beans
 * to an empty applicationContext.xml, and the test compares the written beans with the layout
 * stripped. One case takes the JDBC path in a plain Java project with Hibernate 3. The other takes
 * the JNDI path in a web project with Hibernate 2.
 */
package com.privavik.eclipse.springhibernate.configuration;

import static com.privavik.eclipse.springhibernate.TestWorkspace.*;
import static com.privavik.eclipse.springhibernate.wizard.NewSpringDatasourceWizardPage.*;
import static com.privavik.eclipse.springhibernate.wizard.NewSpringDatasourceWizardPageTest.*;
import static org.junit.Assert.assertEquals;

import com.privavik.eclipse.springhibernate.TestWorkspace;
import com.privavik.eclipse.springhibernate.wizard.NewSpringDatasourceWizardPage;

import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.junit.Before;
import org.junit.Test;

public class SessionFactoryTest {

	private static final String FACTORY = "<bean class=\"org.springframework.orm.hibernate3.LocalSessionFactoryBean\" id=\"sessionFactory\">";

	private TestWorkspace ws;

	@Before
	public void setUp() throws Exception {
		ws = new TestWorkspace();
	}

	@Test
	public void jdbcPageBeanComesFirstAndFactoryReadsConfigFileWithHibernate3Dialect() throws Throwable {
		IProject project = ws.project("p", false);
		// The page and the session factory are both made inside onUI, because SWT widgets may only
		// be touched on their display's thread. The file is read only after the body has run.
		onUI(() -> {
			NewSpringDatasourceWizardPage page = new NewSpringDatasourceWizardPage(JavaCore.create(project), HIBERNATE_SPRING_WIZARD_MODE);
			Shell shell = open(page);
			text(shell, "Bean Id:").setText("ds");
			text(shell, "Driver class:").setText("com.mysql.jdbc.Driver");
			text(shell, "Connect URL:").setText("jdbc:mysql://host/db");
			// No dialect is chosen here, yet the expected output holds
			// org.hibernate.dialect.MySQLDialect. That matches the MySQL entry
			// HibernateDialectUtils lists for com.mysql.jdbc.Driver, in the Hibernate 3 package.
			createSessionFactory(project, page, true);
		});
		// The plain project gets the config file as file:src/hibernate.cfg.xml, while the web
		// project below gets classpath:hibernate.cfg.xml.
		assertEquals("<beans><bean class=\"" + BASIC_DATASOURCE + "\" id=\"ds\"><property name=\"driverClassName\" value=\"com.mysql.jdbc.Driver\"/>"
				+ "<property name=\"url\" value=\"jdbc:mysql://host/db\"/></bean>"
				+ FACTORY + "<property name=\"configLocation\" value=\"file:src/hibernate.cfg.xml\"/><property name=\"dataSource\"><ref bean=\"ds\"/></property>"
				+ "<property name=\"hibernateProperties\"><props><prop key=\"hibernate.dialect\">org.hibernate.dialect.MySQLDialect</prop></props></property></bean></beans>",
				beans(project));
	}

	@Test
	public void jndiPageWithCredentialsInWebProjectGivesJndiPropsAndHibernate2Dialect() throws Throwable {
		IProject project = ws.project("w", true);
		onUI(() -> {
			NewSpringDatasourceWizardPage page = new NewSpringDatasourceWizardPage(JavaCore.create(project), HIBERNATE_SPRING_WIZARD_MODE, false);
			Shell shell = open(page);
			text(shell, "Bean Id:").setText("ds");
			useJndi(shell);
			text(shell, "DataSource:").setText("jdbc/ds");
			text(shell, "Connect URL:").setText("jnp://host:1099");
			text(shell, "Factory:").setText("org.jnp.interfaces.NamingContextFactory");
			text(shell, "Username:").setText("sa");
			// With Hibernate 2, the chosen MySQL name becomes
			// net.sf.hibernate.dialect.MySQLDialect in the expected output.
			choose(control(shell, Combo.class, "Dialect:"), "MySQL");
			createSessionFactory(project, page, false);
		});
		// Over JNDI, the lookup bean takes the id plus "target" (dstarget). The id ds goes to the
		// bean that wraps it and carries the user name. The JNDI URL and factory land in
		// hibernateProperties as jndi.url and jndi.class.
		assertEquals("<beans><bean class=\"" + JNDI_DATASOURCE + "\" id=\"dstarget\"><property name=\"jndiName\" value=\"jdbc/ds\"/></bean>"
				+ "<bean class=\"" + UC_DATASOURCE + "\" id=\"ds\"><property name=\"targetDataSource\"><ref bean=\"dstarget\"/></property><property name=\"username\" value=\"sa\"/></bean>"
				+ FACTORY + "<property name=\"configLocation\" value=\"classpath:hibernate.cfg.xml\"/><property name=\"dataSource\"><ref bean=\"ds\"/></property>"
				+ "<property name=\"hibernateProperties\"><props><prop key=\"jndi.url\">jnp://host:1099</prop><prop key=\"jndi.class\">org.jnp.interfaces.NamingContextFactory</prop>"
				+ "<prop key=\"hibernate.dialect\">net.sf.hibernate.dialect.MySQLDialect</prop></props></property></bean></beans>", beans(project));
	}

	private void createSessionFactory(IProject project, NewSpringDatasourceWizardPage page, boolean hibernate3) throws Exception {
		IFile context = project.getFile("src/applicationContext.xml");
		// The context is written straight to the file's location on disk as an empty beans element
		// before the factory is added.
		write(context.getLocation().toFile(), "<beans/>");
		SpringHibernateUtils.createNewSessionFactory(context, "sessionFactory", "org.springframework.orm.hibernate3.LocalSessionFactoryBean",
				project.getFile("src/hibernate.cfg.xml"), page, hibernate3);
	}

	/** The beans of the context file, without the layout. */
	private String beans(IProject project) throws Exception {
		String xml = new String(Files.readAllBytes(project.getFile("src/applicationContext.xml").getLocation().toFile().toPath()), "UTF-8");
		// Cutting at "<beans" drops the XML declaration, and removing whitespace between tags
		// makes the check ignore indentation: a line break and spaces between <beans> and <bean
		// vanish.
		return xml.substring(xml.indexOf("<beans")).replaceAll(">\\s+<", "><").trim();
	}
}
