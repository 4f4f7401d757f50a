package com.privavik.eclipse.springhibernate.example;

import com.privavik.eclipse.core.util.Util;
import com.privavik.eclipse.springhibernate.configuration.SpringBeansConfigFile;
import com.privavik.eclipse.springhibernate.configuration.SpringConfigurationInstaller;
import com.privavik.eclipse.springhibernate.configuration.SpringHibernateUtils;
import com.privavik.eclipse.springhibernate.wizard.NewSpringDatasourceWizardPage;
import com.privavik.eclipse.sqlexplorer.core.SQLExplorerPlugin;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.xml.core.internal.provisional.format.FormatProcessorXML;
import org.springframework.ide.eclipse.beans.core.BeansCorePlugin;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Does the host's part for the plug-in: starts it from plugin.xml, opens a project of the
 * workspace, gives it Spring beans support and shows the DataSource wizard page on its
 * applicationContext.xml.
 * <p>
 * Arguments: &lt;project folder&gt; (0 | 1 | 2 | edit &lt;bean id&gt;). The workspace is the
 * project folder's parent unless osgi.instance.area names one; the library sets are the build's
 * libraries folder unless com.privavik.eclipse.core.libraries names one.
 */
public class SpringHibernateExample {

	private static final String SESSION_FACTORY = "org.springframework.orm.hibernate3.LocalSessionFactoryBean";

	public static void main(String[] args) throws Exception {
		File projectDir = new File(args[0]).getAbsoluteFile();
		if (System.getProperty("osgi.instance.area") == null)
			System.setProperty("osgi.instance.area", projectDir.getParent());
		// The library sets the build puts beside its classes, as the core plug-in ships them in the IDE.
		if (System.getProperty("com.privavik.eclipse.core.libraries") == null)
			System.setProperty("com.privavik.eclipse.core.libraries", new File(new File(SpringHibernateExample.class
					.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile(), "libraries").getPath());
		startPlugin();

		final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectDir.getName());
		SpringConfigurationInstaller.installSpringProject(project);
		IPath folder = new Path(SpringHibernateUtils.getFirstSourcePath(project)).removeFirstSegments(1);
		final IFile context = project.getFile(folder.append("applicationContext.xml"));
		SpringConfigurationInstaller.installConfigFile(project, context, !context.exists(), false, false, "2.0", new NullProgressMonitor());
		SpringConfigurationInstaller.installInitialConfigSet(project, "default");
		BeansCorePlugin.getModel().getProject(project).saveDescription();

		Display display = new Display();
		IJavaProject javaProject = Util.getJavaProject(project);
		final SpringBeansConfigFile beans = new SpringBeansConfigFile(context, false);
		final int mode = "edit".equals(args[1]) ? -1 : Integer.parseInt(args[1]);
		final NewSpringDatasourceWizardPage page = mode < 0
				? new NewSpringDatasourceWizardPage(javaProject, (Element) beans.getBeanXMLNode(args[2]))
				: new NewSpringDatasourceWizardPage(javaProject, mode);
		final IFile hibernateConfig = project.getFile(folder.append("hibernate.cfg.xml"));

		Wizard wizard = new Wizard() {
			public void addPages() {
				addPage(page);
			}

			public boolean performFinish() {
				if (page.copyJdbcDrivers()) {
					String[] jars = SQLExplorerPlugin.getDefault().getDriverModel().getDriver(
							SpringHibernateUtils.getConnectionProfile(page.getProfile()).getDriverIdentifier()).getJarFileNames();
					IPath[] libraries = new IPath[jars.length];
					for (int i = 0; i < jars.length; i++)
						libraries[i] = Path.fromOSString(jars[i]);
					SpringConfigurationInstaller.installLibraries(project, new Path("lib"), libraries, false, true, new NullProgressMonitor());
				}
				if (mode == NewSpringDatasourceWizardPage.SPRING_STANDALONE_MODE || mode < 0)
					writeBeans(page, beans);
				else if (mode == NewSpringDatasourceWizardPage.HIBERNATE_SPRING_WIZARD_MODE && page.specifyConnectionDetails())
					SpringHibernateUtils.createNewSessionFactory(context, "sessionFactory", SESSION_FACTORY, hibernateConfig, page, true);
				else
					// Pure Hibernate mode has no bean id for a DataSource bean of its own.
					SpringHibernateUtils.createNewSessionFactory(context, "sessionFactory", SESSION_FACTORY, hibernateConfig);
				return true;
			}
		};
		wizard.setWindowTitle("Spring DataSource");
		new WizardDialog(new Shell(display), wizard).open();
		beans.release();
		display.dispose();
	}

	/** Reads plugin.xml's id and class and constructs that class with a descriptor of that id. */
	public static void startPlugin() throws Exception {
		Element plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(SpringHibernateExample.class.getResourceAsStream("/plugin.xml")).getDocumentElement();
		final String id = plugin.getAttribute("id");
		Class.forName(plugin.getAttribute("class")).getConstructor(IPluginDescriptor.class)
				.newInstance(new Object[] { (IPluginDescriptor) () -> id });
	}

	/** Adds the page's beans, or in edit mode puts them in place of the edited bean(s). */
	private static void writeBeans(NewSpringDatasourceWizardPage page, SpringBeansConfigFile beans) {
		Document document = beans.getXMLModel().getDocument();
		Element[] old = { page.getDSTarget(), page.getUCDSElement() };
		Element anchor = old[0] != null ? old[0] : old[1];
		Element[] elements = page.toXML(document);
		for (int i = 0; i < elements.length; i++) {
			document.getDocumentElement().insertBefore(elements[i], anchor);
			new FormatProcessorXML().formatNode(elements[i]);
		}
		for (int i = 0; i < old.length; i++)
			if (old[i] != null && old[i].getParentNode() != null)
				old[i].getParentNode().removeChild(old[i]);
		beans.save();
	}
}
