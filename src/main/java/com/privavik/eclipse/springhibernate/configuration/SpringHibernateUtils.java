/*
 * Adds a Spring session-factory bean to a Spring beans XML file, then formats and saves it. The
 * bean can carry a Hibernate config location and, when a wizard page is given, a data-source
 * reference, Hibernate properties and the page's own data-source elements. Also offers small
 * lookups: a project's first source path, and SQL Explorer connection profiles by name.
 */
package com.privavik.eclipse.springhibernate.configuration;

import com.privavik.eclipse.core.util.JavaMetaUtils;
import com.privavik.eclipse.core.util.Util;
import com.privavik.eclipse.j2eedt.core.J2EEProjectUtil;
import com.privavik.eclipse.springhibernate.SpringHibernatePlugin;
import com.privavik.eclipse.springhibernate.wizard.NewSpringDatasourceWizardPage;
import com.privavik.eclipse.sqlexplorer.core.SQLExplorerPlugin;
import com.privavik.eclipse.sqlexplorer.utils.HibernateDialectUtils;
import com.privavik.eclipse.sqlexplorer.utils.IConnectionProfile;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.wst.sse.core.internal.format.IStructuredFormatProcessor;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMModel;
import org.eclipse.wst.xml.core.internal.provisional.format.FormatProcessorXML;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Utils for SpringHibernate
 */
public class SpringHibernateUtils {
	
	/**
	 * Passes no wizard page and true for hibernate3, so only the bean and an optional
	 * configLocation property are written.
	 */
	public static void createNewSessionFactory(IFile contextFile, String beanId, String beanClass, IFile configFile) {
		createNewSessionFactory(contextFile, beanId, beanClass, configFile, null, true);
	}
	
    public static void createNewSessionFactory(IFile contextFile, String beanId, String beanClass, IFile configFile, NewSpringDatasourceWizardPage page, boolean hibernate3) {
		SpringBeansConfigFile beans = new SpringBeansConfigFile(contextFile, false);
		IDOMModel xmlModel = beans.getXMLModel();
		// If the beans file has no XML model, nothing is added or saved.
		if (xmlModel == null) return;

		Document domDoc = xmlModel.getDocument();
		
		
		Element xElement = domDoc.createElement("bean");
		xElement.setAttribute("id", beanId);
		xElement.setAttribute("class", beanClass);
		
		if (configFile != null){
			//X <property name="configLocation" value="file:hibernate/buzz.cfg.xml" />
			
			String path;
			// Non-web projects point to the config by its project-relative path, and web projects
			// point to it by bare file name on the classpath. For example, hibernate/buzz.cfg.xml
			// becomes "file:hibernate/buzz.cfg.xml" or "classpath:buzz.cfg.xml".
			if (!J2EEProjectUtil.hasWebNature(contextFile.getProject()))
				path = "file:"+configFile.getProjectRelativePath().toString();
			else
				path = "classpath:"+configFile.getName();
			
			
			Element xPropElement = NewSpringDatasourceWizardPage.getPropertyElement(domDoc, "configLocation", path, false);
			
			xElement.appendChild(xPropElement);
		}
		
		if (page != null){
			//<property name="dataSource" ref="dataSource"/>
			Element xPropElement = NewSpringDatasourceWizardPage.getPropertyElement(domDoc, "dataSource", page.getBeanId(), true);
			xElement.appendChild(xPropElement);
			
			//		X <property name="hibernateProperties">
			//        X     <props>
			//        X         <prop key="jndi.url">java:comp/env</prop>
			//        X         <prop key="jndi.class">org.jnp.interfaces.NamingContextFactory</prop>
			//        X         <prop key="hibernate.dialect">org.hibernate.dialect.GenericDialect</prop>
			//        X     </props>
			//        X </property>
		
			Element xPropertiesElement = domDoc.createElement("property");
			xPropertiesElement.setAttribute("name", "hibernateProperties");
			
			Element xPropsElement = domDoc.createElement("props");
			xPropertiesElement.appendChild(xPropsElement);
			
			xElement.appendChild(xPropertiesElement);
			
			// JNDI url and factory-class props are written only when no JDBC driver is chosen. The
			// props element is still added when it ends up empty.
			if (!page.isJDBCDriverChosen()){
				NewSpringDatasourceWizardPage.addProp(domDoc, xPropsElement, "jndi.url", page.getURL());
				NewSpringDatasourceWizardPage.addProp(domDoc, xPropsElement, "jndi.class", page.getFactoryClass());
			}
			
			String dialect = page.getDialect();
			if (! Util.isNullOrEmpty(dialect)){
				// The hibernate3 flag is passed so the helper can return the dialect class name
				// for the matching Hibernate version.
				String dialectClass = HibernateDialectUtils.getHibernateDialectClassName(dialect, hibernate3);
				NewSpringDatasourceWizardPage.addProp(domDoc, xPropsElement, "hibernate.dialect", dialectClass);
			}
			
			// The page's elements go under the root before the session factory. The first is
			// always appended, a second is appended only when present, and any further elements
			// are ignored.
			Element[] xElements = page.toXML(domDoc);
			domDoc.getDocumentElement().appendChild(xElements[0]);
			format(xElements[0]);
			if (xElements.length > 1){
				domDoc.getDocumentElement().appendChild(xElements[1]);
				format(xElements[1]);
			}
		}
		
		// The session factory is appended last, after any data-source elements from the page.
		domDoc.getDocumentElement().appendChild(xElement);

		format(xElement);
		
		// A failed save is logged and not rethrown, so callers get no signal of failure.
		try {
			beans.save();
		} catch (Exception e) {
			SpringHibernatePlugin.getDefault().log(e);
		}
	}
    
	/**
	 * Formatting errors are logged, and the element stays in the document unformatted.
	 */
	protected static void format(Element element) {
		try {
			IStructuredFormatProcessor formatter = new FormatProcessorXML();
			formatter.formatNode(element);
		} catch (Exception e) {
			SpringHibernatePlugin.getDefault().log(e);
		}
	}
	
	/**
	 * Returns the first source root path as a string, or "" when the project has no source roots.
	 */
	public static String getFirstSourcePath(IProject project) {
		IJavaProject jproject = Util.getJavaProject(project);
		IPath paths[] = JavaMetaUtils.getSourcePackageFragmentRootPaths(jproject);
		if (paths.length > 0) {
			return paths[0].toString();
		}
		return ""; //$NON-NLS-1$
	}
    
    /**
     * Index 0 holds an empty string, followed by each profile name in model order. For example,
     * profiles A and B give ["", "A", "B"].
     */
    static public String[] getConnectionProfiles() {
    	Object[] elements = SQLExplorerPlugin.getDefault().getProfileModel().getElements();
    	String[] values = new String[elements.length+1];
    	values[0] = "";
    	for (int i = 0; i < elements.length; i++) {
    		IConnectionProfile profile = (IConnectionProfile)elements[i];
    		values[i+1] = profile.getName();
		}
    	return values;
    }

    /**
     * Linear, case-sensitive search that returns the first profile with that name. Returns null
     * when none matches, including when name is null.
     */
    static public IConnectionProfile getConnectionProfile(String name) {
    	Object[] elements = SQLExplorerPlugin.getDefault().getProfileModel().getElements();
    	for (int i = 0; i < elements.length; i++) {
    		IConnectionProfile profile = (IConnectionProfile)elements[i];
    		if (profile.getName().equals(name)) {
    			return profile;
    		}
		}
    	return null;
    }
}
