/*
 * Builds a wizard page that collects either JDBC driver details or a JNDI data source name for a
 * Spring data source bean, optionally with a Hibernate dialect, and turns what was entered into
 * Spring bean XML elements. The constructors fix the mode and title, and createControl builds the
 * widgets. The JDBC panel and the JNDI panel share one StackLayout, so the radio group decides
 * which panel is on top. When an existing bean element is edited, initData fills the fields from
 * it. Field events go to dialogFieldChanged, which copies connection profile values, swaps panels
 * and resolves the dialect before revalidating. The stack's top control is shared state: getURL,
 * getUsername, getPassword, getDialect and toXML read it, so they are meaningful only after
 * createControl.
 */
package com.privavik.eclipse.springhibernate.wizard;

import com.privavik.eclipse.core.portability.wizard.ComboDialogField;
import com.privavik.eclipse.core.portability.wizard.DialogField;
import com.privavik.eclipse.core.portability.wizard.LayoutUtil;
import com.privavik.eclipse.core.portability.wizard.SelectionButtonDialogField;
import com.privavik.eclipse.core.portability.wizard.SelectionButtonDialogFieldGroup;
import com.privavik.eclipse.core.portability.wizard.StatusInfo;
import com.privavik.eclipse.core.portability.wizard.StringButtonDialogField;
import com.privavik.eclipse.core.portability.wizard.StringDialogField;
import com.privavik.eclipse.core.ui.wizard.NewCoreWizardPage;
import com.privavik.eclipse.core.util.Util;
import com.privavik.eclipse.springhibernate.Messages;
import com.privavik.eclipse.springhibernate.configuration.SpringBeansConfigFile;
import com.privavik.eclipse.springhibernate.configuration.SpringHibernateUtils;
import com.privavik.eclipse.sqlexplorer.core.SQLExplorerPlugin;
import com.privavik.eclipse.sqlexplorer.utils.HibernateDialectUtils;
import com.privavik.eclipse.sqlexplorer.utils.IConnectionProfile;

import java.sql.Driver;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;

import javax.naming.spi.InitialContextFactory;

import net.sourceforge.squirrel_sql.fw.sql.ISQLDriver;

import org.apache.xerces.util.XMLChar;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.ui.IJavaElementSearchConstants;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.wst.xml.core.internal.document.TextImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Fields are registered with getAdapter(), and their change and button events arrive in the
 * dialogField* overrides below; the page completes only when validate() returns an OK status.
 */
public class NewSpringDatasourceWizardPage extends NewCoreWizardPage
{
    
    private static final String PAGE_NAME = "NewSpringDatasourceWizardPage";
    
    private static final String PAGE_TITLE = Messages.NewSpringDatasourceWizardPage_title_New_Spring_DataSource; 
    private static final String PAGE_TITLE_EDIT = Messages.NewSpringDatasourceWizardPage_title_edit_datasource; 
    private static final String PAGE_DESC = Messages.NewSpringDatasourceWizardPage_description_Create_Spring_DataSource; 
    private static final String PAGE_DESC_EDIT = Messages.NewSpringDatasourceWizardPage_description_edit_datasource; 
    
    /**
     * Index of the JDBC button in the radio group, matching the order of the labels passed to the
     * group in createControl.
     */
    private static final int JDBC_BUTTON = 0;
    private static final int JNDI_BUTTON = 1;

    /**
     * In pure Hibernate mode there is no bean id field, and a details checkbox wraps the fields.
     */
    public static final int PURE_HIBERNATE_MODE = 0;
    /**
     * Standalone mode has no details checkbox, no dialect combos, and no JNDI URL or context
     * factory fields.
     */
    public static final int SPRING_STANDALONE_MODE = 1;
    /**
     * Wizard mode has the checkbox, the bean id and the dialect combos.
     */
    public static final int HIBERNATE_SPRING_WIZARD_MODE = 2;

    /**
     * Written as the class attribute by toXML; initData also compares against it to treat any
     * other class as a JNDI bean.
     */
    public static final String BASIC_DATASOURCE = "org.apache.commons.dbcp.BasicDataSource";
    /**
     * Class of the adapter bean that wraps a JNDI target to add a username and password; it points
     * at the target through its targetDataSource property.
     */
    public static final String UC_DATASOURCE = "org.springframework.jdbc.datasource.UserCredentialsDataSourceAdapter";
    public static final String JNDI_DATASOURCE = "org.springframework.jndi.JndiObjectFactoryBean";

    private SelectionButtonDialogFieldGroup dataSourceRadioDF;
	
    /**
     * Holds both the JDBC and the JNDI panel; stackLayout.topControl tells the getters which
     * panel's fields to read.
     */
    private Composite stackComposite;
    private StackLayout stackLayout;

    protected Composite jdbcComposite;
    protected ComboDialogField profileComboDF;
    protected StringDialogField jdbcURLDF;
    protected StringButtonDialogField jdbcDriverDF;
    protected StringDialogField jdbcUsernameDF;
    protected StringDialogField jdbcPasswordDF;
    protected SelectionButtonDialogField jdbcCopyDriverDF;

    private Composite jndiComposite;
    private StringDialogField dataSourceDF;
    private StringButtonDialogField contextFactoryDF;
    private StringDialogField jndiURLDF;
    private StringDialogField jndiUsernameDF;
    private StringDialogField jndiPasswordDF;
	
	/**
	 * Set in createControl to the width of 14 characters and used as the width hint of label
	 * cells, so that labels in both panels line up.
	 */
	protected int labelWidth;
	private StringDialogField beanIdDF;
	
	/**
	 * Used to search for the driver and factory types and to check the classpath;
	 * updateProjectDetails replaces it.
	 */
	protected IJavaProject javaProject;
    private int mode;
    /**
     * Null in standalone mode, where specifyConnectionDetails treats the details as always
     * specified.
     */
    private SelectionButtonDialogField specifyDetailsDF;
    private Composite pageComposite;
    /**
     * Both dialect combos stay null in standalone mode, so the code that uses them checks for null
     * first.
     */
    private HibernateDialectDialogField jdbcDialectComboDF;
    private HibernateDialectDialogField jndiDialectComboDF;
    /**
     * Lazily built cache whose element 0 is an empty string meaning no dialect; it is reset to
     * null when the Hibernate version changes.
     */
    private String[] hibernateDialects;

    /**
     * Driver class of the last selected connection profile, or "" if the profile had no driver;
     * the copy-driver checkbox is enabled only while the driver field still equals it.
     */
    private String driverClassName;
    private boolean hibernate3;
    /**
     * Bean being edited, or null when a new data source is created; initData does nothing when it
     * is null.
     */
    private Element editElement;

    /**
     * Element that holds the actual data source (the BasicDataSource or the JNDI factory bean)
     * found while editing.
     */
    private Element dsTarget;
    /**
     * Adapter element that wraps dsTarget, if one was found; when both are set, toXML keeps the
     * target's existing id.
     */
    private Element ucDSElement;

	/**
	 * The edit constructor always uses standalone mode and Hibernate 3; the edit title and
	 * description overwrite the standalone ones only when an element is supplied.
	 */
	public NewSpringDatasourceWizardPage(IJavaProject javaProject, Element editElement) {
		this( javaProject, SPRING_STANDALONE_MODE);
		this.editElement = editElement;
		if ( editElement != null)
		{
	        setTitle(PAGE_TITLE_EDIT);
	        setDescription(PAGE_DESC_EDIT);
		}

	}
    public NewSpringDatasourceWizardPage(IJavaProject javaProject, int mode) {
        this( javaProject, mode, true);
    }

    /**
     * Chooses the title and description by mode; the page stays incomplete until createControl
     * runs validate.
     */
    public NewSpringDatasourceWizardPage(IJavaProject javaProject, int mode, boolean hibernate3) {
        super(PAGE_NAME);
        if ( mode == PURE_HIBERNATE_MODE) {
            setTitle(Messages.NewSpringDatasourceWizardPage_title_Hibernate_Support_for_MyEclipse); 
            setDescription(Messages.NewSpringDatasourceWizardPage_description_Specify_Hibernate_database_connection_details); 
        } 
        else if ( mode == HIBERNATE_SPRING_WIZARD_MODE) {
            setTitle(Messages.NewSpringDatasourceWizardPage_title_Spring_Hibernate_Support_for_MyEclipse); 
            setDescription(Messages.NewSpringDatasourceWizardPage_description_Specify_new_Spring_DataSource_connection_details); 
        }
        else {
            setTitle(PAGE_TITLE);
            setDescription(PAGE_DESC);
        }
        this.javaProject = javaProject;
        this.mode = mode;
        this.hibernate3 = hibernate3;
        setPageComplete(false);
    }
	
	public void createControl(Composite parent) {
		// Three columns: each field row below spans all three, as label, input and optional
		// button.
		Composite mainComposite = getDialogControl(parent, 3);
		labelWidth = convertWidthInCharsToPixels( 14);
        // Only the two Hibernate modes get the checkbox; their fields go into a nested composite
        // below it rather than straight into the main one.
        if ( mode == PURE_HIBERNATE_MODE || mode == HIBERNATE_SPRING_WIZARD_MODE) {
            specifyDetailsDF = new SelectionButtonDialogField( SWT.CHECK);
            if ( mode == PURE_HIBERNATE_MODE)
                specifyDetailsDF.setLabelText( Messages.NewSpringDatasourceWizardPage_text_Specify_database_connection_details); 
            else 
                specifyDetailsDF.setLabelText( Messages.NewSpringDatasourceWizardPage_text_Specify_Spring_datasource_connection_details); 
            specifyDetailsDF.doFillIntoGrid( mainComposite, 3);
            specifyDetailsDF.setSelection( true);
            specifyDetailsDF.setDialogFieldListener(getAdapter());
            pageComposite = getDialogControl(mainComposite, 3);
        }
        else {
            pageComposite = mainComposite;
        }
            
        // Pure Hibernate mode has no bean id, so beanIdDF stays null and validate skips the bean
        // id check.
        if ( mode != PURE_HIBERNATE_MODE) {
            beanIdDF = getStringDialogField(pageComposite, Messages.NewSpringDatasourceWizardPage_text_Bean_Id, 3); 
            beanIdDF.setDialogFieldListener(getAdapter());
        }
		
		// Two radio buttons laid out in two columns: index 0 is JDBC and index 1 is JNDI.
		dataSourceRadioDF = new SelectionButtonDialogFieldGroup ( SWT.RADIO, new String[] { Messages.NewSpringDatasourceWizardPage_radio_Use_JDBC_Driver,
		        Messages.NewSpringDatasourceWizardPage_radio_Use_JNDI_DataSource }, 2);
		dataSourceRadioDF.setLabelText( Messages.NewSpringDatasourceWizardPage_label_DataSource); 
		dataSourceRadioDF.doFillIntoGrid( pageComposite, 3);
		dataSourceRadioDF.setDialogFieldListener(getAdapter());
        GridData gd = new GridData();
        gd.widthHint = labelWidth;
        dataSourceRadioDF.getLabelControl(pageComposite).setLayoutData(gd);
		
        // A StackLayout shows only its top control, so both panels occupy the same three-column
        // cell.
        stackComposite = new Composite( pageComposite, SWT.NONE);
        stackLayout = new StackLayout();
        stackComposite.setLayout( stackLayout);
        GridData stackLayoutData = new GridData( GridData.FILL_HORIZONTAL);
        stackLayoutData.horizontalSpan = 3;
        stackComposite.setLayoutData( stackLayoutData);
        
        // Both panels must exist before topControl is set; JDBC is shown by default, and initData
        // may switch to JNDI.
        createJDBCComposite( stackComposite);
        createJNDIComposite( stackComposite);
        stackLayout.topControl = jdbcComposite;
        
        // Ties every connection field to the details checkbox; in these modes the JNDI URL,
        // factory and dialect fields were all created, so the array has no nulls.
        if ( specifyDetailsDF != null) {
            DialogField[] fields = new DialogField[] { dataSourceRadioDF, 
                    profileComboDF, jdbcURLDF, jdbcDriverDF, jdbcUsernameDF, jdbcPasswordDF, jdbcCopyDriverDF,
                    dataSourceDF, contextFactoryDF,
                    jndiURLDF, jndiUsernameDF, jndiPasswordDF,
                    jdbcDialectComboDF, jndiDialectComboDF };
            // In wizard mode the bean id is placed first, so it follows the checkbox as well.
            if ( beanIdDF != null) {
                DialogField allFields[] = new DialogField[fields.length + 1];
                allFields[0] = beanIdDF;
                System.arraycopy(fields, 0, allFields, 1, fields.length);
                fields = allFields;
            }
            specifyDetailsDF.attachDialogFields( fields);
        }
        
        // Edit values are loaded before validation, so page completion reflects the loaded bean.
        initData();
		setPageComplete( validate().isOK());
		setControl(mainComposite);
		
		// Keeps the copy-driver option off after loading; only choosing a profile, or a driver
		// text matching that profile's driver, turns it on again.
		jdbcCopyDriverDF.setEnabled(false);
	}

    /**
     * Reads the edited bean and, through its adapter or target, the bean it is paired with. It
     * then picks the JDBC or the JNDI panel and fills that panel's fields. For example, suppose
     * the edited bean is a JNDI bean "myDStarget" and an adapter "myDS" references it: the bean id
     * field shows "myDS", jndiName comes from the target, and username and password come from the
     * adapter.
     */
    private void initData()
    {
        if ( editElement == null)
            return;
        HashMap props = new HashMap();
        updateProperties( editElement, props);
        String beanId = editElement.getAttribute("id");
        initStringDF(beanIdDF, beanId);
        String className = getStringAttribute(editElement, "class");
        // Any class other than BasicDataSource, including one that is absent or unknown, is
        // handled as JNDI.
        boolean jndi = ! BASIC_DATASOURCE.equals( className);
        if ( jndi) {
            // Editing the JNDI target itself: every bean in the document is scanned for an adapter
            // whose targetDataSource names this bean's id.
            if ( !UC_DATASOURCE.equals( className)) {
                dsTarget = editElement;
                NodeList nodes = editElement.getOwnerDocument().getElementsByTagName("bean");
                for ( int i = 0; i < nodes.getLength(); i++) {
                    Element element = (Element) nodes.item(i);
                    if ( UC_DATASOURCE.equals( element.getAttribute("class"))) {
                        HashMap adapterProps = new HashMap();
                        updateProperties( element, adapterProps);
                        // The first matching adapter wins; its properties are merged over the
                        // target's, and its id replaces the bean id shown.
                        if ( beanId.equals(adapterProps.get("targetDataSource"))) {
                            props.putAll(adapterProps);
                            ucDSElement = element;
                            initStringDF(beanIdDF, element.getAttribute("id"));
                            break;
                        }
                    }
                }

            }
            else {
                // Editing the adapter: the target is looked up by the id in targetDataSource, and
                // its properties are merged over the adapter's, so on a shared name the target's
                // value wins.
                ucDSElement = editElement;
                String targetDSBean = (String)props.get("targetDataSource");
                if ( !Util.isNullOrEmpty(targetDSBean)) {
                    Node targetBeanNode = SpringBeansConfigFile.getBeanXMLNode(editElement.getOwnerDocument(), targetDSBean, false);
                    if ( targetBeanNode != null) {
                        updateProperties( (Element)targetBeanNode, props);
                        dsTarget = (Element)targetBeanNode;
                    }
                }
            }
        }
        else {
            dsTarget = editElement;
        }
        // Both radio buttons are set explicitly so that exactly one is selected for the loaded
        // kind.
        dataSourceRadioDF.setSelection(JDBC_BUTTON, !jndi);
        dataSourceRadioDF.setSelection(JNDI_BUTTON, jndi);
        if ( !jndi) {
            stackLayout.topControl = jdbcComposite;
            initStringDF( jdbcDriverDF, (String)props.get("driverClassName"));
            initStringDF( jdbcURLDF, (String)props.get("url"));
            initStringDF( jdbcUsernameDF, (String)props.get("username"));
            initStringDF( jdbcPasswordDF, (String)props.get("password"));
        }
        else {
            stackLayout.topControl = jndiComposite;
            // For JNDI only jndiName, username and password are loaded; the URL and factory fields
            // keep their defaults.
            initStringDF( dataSourceDF, (String)props.get("jndiName"));
            initStringDF( jndiUsernameDF, (String)props.get("username"));
            initStringDF( jndiPasswordDF, (String)props.get("password"));
        }
    }
    /**
     * Maps the name of each direct child <property> element to its parsed value; other children
     * are ignored, and a repeated name keeps the last value.
     */
    private void updateProperties(Element element, HashMap props)
    {
        NodeList children = element.getChildNodes();
        if ( children != null) {
            for ( int i = 0; i < children.getLength(); i++)
            {
                Node prop = children.item(i);
                if ( prop.getNodeType() == Node.ELEMENT_NODE && "property".equals(prop.getNodeName())) {
                    props.put(getStringAttribute((Element)prop, "name"), parsePropertyNode((Element)prop));
                }
            }
        }
        
    }
    
	/**
	 * The JDBC panel is a borderless three-column grid, so its fields align with the rows of the
	 * outer page.
	 */
	protected void createJDBCComposite( Composite stack) {
		jdbcComposite = new Composite( stack, SWT.NULL);
		LayoutUtil.setHorizontalGrabbing( jdbcComposite);
        GridLayout jdbcLayout = new GridLayout(3, false);
        jdbcLayout.marginWidth = 0;
        jdbcComposite.setLayout(jdbcLayout);

        profileComboDF = new ComboDialogField(SWT.READ_ONLY | SWT.DROP_DOWN);
        // The read-only combo lists the connection profile names; choosing one triggers
        // dialogFieldChanged, which copies that profile's values.
        profileComboDF.setItems(SpringHibernateUtils.getConnectionProfiles());        
        profileComboDF.setLabelText( Messages.NewSpringDatasourceWizardPage_label_DB_profile); 
        profileComboDF.doFillIntoGrid(jdbcComposite, 3);
        LayoutUtil.setHorizontalGrabbing(profileComboDF.getComboControl(jdbcComposite));
        profileComboDF.setDialogFieldListener(getAdapter());
        GridData gd = new GridData();
        gd.widthHint = labelWidth;
        profileComboDF.getLabelControl(jdbcComposite).setLayoutData(gd);
        // An empty first cell plus a two-column span, indented by 15 pixels, places the
        // copy-driver checkbox under the combo's input column.
        DialogField.createEmptySpace(jdbcComposite);

        jdbcCopyDriverDF = new SelectionButtonDialogField(SWT.CHECK);
        jdbcCopyDriverDF.setLabelText( Messages.NewSpringDatasourceWizardPage_label_Copy_DB_Profile_JDBC_Driver_Jar_s_to_project_and_add_to_classpath); 
        jdbcCopyDriverDF.doFillIntoGrid( jdbcComposite, 2);
        jdbcCopyDriverDF.setSelection( true);
        // The checkbox starts selected but disabled, so copyJdbcDrivers is false until a profile
        // with a driver is chosen.
        jdbcCopyDriverDF.setEnabled(false);
        jdbcCopyDriverDF.setDialogFieldListener(getAdapter());
        gd = new GridData();
        gd.horizontalIndent = 15;
        gd.horizontalSpan = 2;
        jdbcCopyDriverDF.getSelectionButton( jdbcComposite).setLayoutData(gd);
        
        
        jdbcURLDF = getStringDialogField(jdbcComposite, Messages.NewSpringDatasourceWizardPage_label_Connect_URL, 3); 
        jdbcDriverDF = getStringButtonDialogField(jdbcComposite,  Messages.NewSpringDatasourceWizardPage_label_Driver_Class, Messages.NewSpringDatasourceWizardPage_button_Browse, 3); 
		jdbcDriverDF.setDialogFieldListener(getAdapter());
        LayoutUtil.setHorizontalGrabbing(jdbcDriverDF.getTextControl(jdbcComposite));
		jdbcUsernameDF = getStringDialogField(jdbcComposite, Messages.NewSpringDatasourceWizardPage_label_Username, 3);
		jdbcPasswordDF = getStringDialogField(jdbcComposite, Messages.NewSpringDatasourceWizardPage_label_Password, 3); 
		jdbcPasswordDF.getTextControl(jdbcComposite).setEchoChar('*');
		// The dialect combo is created with the cached list, whose blank first entry means no
		// dialect.
		if ( mode != SPRING_STANDALONE_MODE)
    		jdbcDialectComboDF = getDialectComboDialogField(jdbcComposite, Messages.NewSpringDatasourceWizardPage_label_Dialect, SWT.READ_ONLY | SWT.DROP_DOWN, getHibernateDialects(), 3); 
	}

	private void createJNDIComposite(Composite stack) {
		jndiComposite = new Composite( stack, SWT.NULL);
		LayoutUtil.setHorizontalGrabbing( jndiComposite);
		GridLayout layout = new GridLayout( 3, false);
        layout.marginWidth = 0;
        jndiComposite.setLayout(layout);
        
		dataSourceDF = getStringDialogField( jndiComposite, Messages.NewSpringDatasourceWizardPage_label_DataSource, 3);
        GridData gd = new GridData();
        gd.widthHint = labelWidth;
        dataSourceDF.getLabelControl(jndiComposite).setLayoutData(gd);
        dataSourceDF.setDialogFieldListener(getAdapter());
        LayoutUtil.setHorizontalGrabbing(dataSourceDF.getTextControl(jndiComposite));
        
        // The JNDI URL and context factory fields exist only in the Hibernate modes; in standalone
        // mode they stay null.
        if ( mode != SPRING_STANDALONE_MODE) {
    		jndiURLDF = getStringDialogField( jndiComposite, Messages.NewSpringDatasourceWizardPage_label_Connect_URL, 3);
    		contextFactoryDF = getStringButtonDialogField(jndiComposite,  Messages.NewSpringDatasourceWizardPage_label_Factory, Messages.NewSpringDatasourceWizardPage_button_Browse, 3); 
            LayoutUtil.setHorizontalGrabbing(contextFactoryDF.getTextControl(jndiComposite));
        }
		jndiUsernameDF = getStringDialogField(jndiComposite, Messages.NewSpringDatasourceWizardPage_label_Username, 3); 
		jndiPasswordDF = getStringDialogField(jndiComposite, Messages.NewSpringDatasourceWizardPage_label_Password, 3); 
		jndiPasswordDF.getTextControl(jndiComposite).setEchoChar('*');
        if ( mode != SPRING_STANDALONE_MODE) {
            jndiDialectComboDF = getDialectComboDialogField(jndiComposite, Messages.NewSpringDatasourceWizardPage_label_Dialect, SWT.READ_ONLY | SWT.DROP_DOWN, getHibernateDialects(), 3); 
        }
	}

    /**
     * Checks run in order and the first failure is returned, so an empty bean id hides an empty
     * driver error. With details unchecked, everything passes.
     */
    protected IStatus validate() {
		IStatus status = OK_STATUS;
        if ( !specifyConnectionDetails())
            return status;
        
        if (beanIdDF != null) {
            IStatus beanIdStatus = validateRequiredBeanId(beanIdDF.getText(), null, Messages.NewSpringDatasourceWizardPage_error_Bean); 
            if (beanIdStatus != null) {
                return beanIdStatus;
            }
        }
        
        // When stackLayout is null the JDBC branch runs.
        if (stackLayout != null &&
        	stackLayout.topControl != jdbcComposite) {
            if (Util.isNullOrEmpty( dataSourceDF.getText()))
                return new StatusInfo(IStatus.ERROR, Messages.NewSpringDatasourceWizardPage_error_DataSource_is_Empty); 
        } else {
            if (Util.isNullOrEmpty( jdbcDriverDF.getText())) {
                return new StatusInfo(IStatus.ERROR, Messages.NewSpringDatasourceWizardPage_error_Driver_class_is_Empty); 
            }
            // With a profile driver about to be copied, the classpath check is skipped because the
            // jar is not on the classpath yet.
            if (jdbcCopyDriverDF.isEnabled() && jdbcCopyDriverDF.isSelected()) 
            	return status;
            // A driver the project cannot resolve gives only a warning, and an exception during
            // the lookup counts as OK, so neither case blocks the page.
            try {
                if ( javaProject.findType( jdbcDriverDF.getText()) == null) {
                    return new StatusInfo(IStatus.WARNING, Messages.NewSpringDatasourceWizardPage_error_Driver_class_could_not_be_located_on_the_project_s_classpath); 
                }
            } catch (Exception e) {
                return status;
            }
        }
		
		return status;
	}

    /**
     * Resolves a profile's driver through the SQL Explorer plugin's driver model, using the
     * profile's driver identifier; a null profile gives null.
     */
    private ISQLDriver getProfileDriver(IConnectionProfile profile)
    {
        if ( profile == null)
            return null;
        return SQLExplorerPlugin.getDefault().getDriverModel().getDriver(profile.getDriverIdentifier());
    }
    
    /**
     * Does nothing unless the project or the Hibernate version differs. On a version change the
     * dialect cache is rebuilt and each combo's selected index is remapped. The index is read from
     * the combo before setItems replaces the list. Both dialect fields then receive the new
     * project and version.
     */
    public void updateProjectDetails(boolean hibernate3, IJavaProject javaProject) {
        if ( this.javaProject != javaProject || hibernate3 != this.hibernate3) {
            int newJDBCIndex, newJNDIIndex;
            if ( hibernate3 != this.hibernate3) {
                hibernateDialects = null;
                boolean oldHibernate3 = this.hibernate3;
                this.hibernate3 = hibernate3;
                getHibernateDialects(); // rebuild the cached dialect list

                if ( jdbcDialectComboDF != null) {
                    newJDBCIndex = getNewIndex( jdbcDialectComboDF, oldHibernate3);
                    jdbcDialectComboDF.setItems(hibernateDialects);
                    jdbcDialectComboDF.selectItem(newJDBCIndex);
                }
                if ( jndiDialectComboDF != null) {
                    newJNDIIndex = getNewIndex( jndiDialectComboDF, oldHibernate3);
                    jndiDialectComboDF.setItems(hibernateDialects);
                    jndiDialectComboDF.selectItem(newJNDIIndex);
                }
            }
            this.javaProject = javaProject;
            if ( jndiDialectComboDF != null)
                jndiDialectComboDF.updateProjectDetails(hibernate3, javaProject);
            if ( jdbcDialectComboDF != null)
                jdbcDialectComboDF.updateProjectDetails(hibernate3, javaProject);
        }
    }
    /**
     * Forwards the library paths to whichever dialect combos exist, so in standalone mode it has
     * no effect.
     */
    public void setSupportLibPaths( List supportLibPaths) {
        if ( jndiDialectComboDF != null)
            jndiDialectComboDF.setSupportLibPaths(supportLibPaths);
        if ( jdbcDialectComboDF != null)
            jdbcDialectComboDF.setSupportLibPaths(supportLibPaths);
    }

    // maps the selected dialect index from the previous version's list to the new one
    private int getNewIndex( ComboDialogField field, boolean hibernate3) {
        // The hibernate3 parameter is the previous version flag. Coming from Hibernate 3, index 5
        // becomes 4, index 2 becomes 0 (the blank entry), and indexes 0 and 1 stay as they are.
        // Coming from the other version, index 4 becomes 5. An index of -1 (no selection) stays -1
        // either way.
        int oldIndex = field.getSelectionIndex();
        int newIndex = oldIndex;
        if ( hibernate3) {
            if ( oldIndex > 2)
                newIndex--;
            else if ( oldIndex == 2)
                newIndex = 0;
        }
        else {
            if ( oldIndex > 1)
                newIndex++;
        }
        return newIndex;
    }

    /**
     * Prepends the blank entry, so 20 dialects from HibernateDialectUtils give an array of 21 in
     * which index 0 means none.
     */
    private String[] getHibernateDialects() {
        if ( hibernateDialects == null) {
            String[] dialects = HibernateDialectUtils.getHibernateDialects( hibernate3);
            hibernateDialects = new String[dialects.length + 1];
            hibernateDialects[0] = ""; 
            System.arraycopy(dialects, 0, hibernateDialects, 1, dialects.length);
        }
        return hibernateDialects;
    }

    /**
     * Every branch ends by revalidating, so any field change refreshes the status.
     */
    protected void dialogFieldChanged(DialogField field) {
        // && binds tighter than ||: the profile is reloaded when the profile combo changes, or
        // when the checkbox changes while it is enabled.
        if ( profileComboDF == field || specifyDetailsDF == field && specifyDetailsDF.isEnabled()) {
            int selectedIndex = profileComboDF.getSelectionIndex();
            // With no selection (index -1) the profile is null, the text fields are left as they
            // were, and the copy option is disabled.
            String selected = selectedIndex >= 0 ? profileComboDF.getComboControl(null).getItem(selectedIndex) : null;
            IConnectionProfile profile = Util.isNullOrEmpty(selected) ? null : SpringHibernateUtils
                    .getConnectionProfile(selected);
            if (profile != null) {
                jdbcURLDF.setText(profile.getUrl());
                jdbcUsernameDF.setText(profile.getUserName());
                jdbcPasswordDF.setText(profile.getPassword());
                
                ISQLDriver driver = getProfileDriver(profile);
                // Recorded so that later edits to the driver field can be compared against the
                // profile's driver class.
                driverClassName = (driver != null ? driver.getDriverClassName() : ""); 
                jdbcDriverDF.setText(driverClassName);
                updateDialect( jdbcDriverDF.getText());
            }
            jdbcCopyDriverDF.setEnabled( profile != null);
        } else if ( dataSourceRadioDF == field) {
        	if (isJDBCDriverChosen()) {
                stackLayout.topControl = jdbcComposite;
            } else {
                stackLayout.topControl = jndiComposite;
            }
        	stackComposite.layout();
        } else if ( jdbcDriverDF == field) {
            updateDialect(jdbcDriverDF.getText());
            // The copy option stays enabled only while the driver text equals the profile's driver
            // exactly; any other edit disables it, and validate then checks the classpath again.
            boolean enable = !Util.isNullOrEmpty(driverClassName) && jdbcDriverDF.getText().equals(
                    driverClassName);
            jdbcCopyDriverDF.setEnabled(enable);
        }   
        updateStatus( validate());
    }
    
    protected void dialogFieldControlPressed(DialogField field) {
        if ( jdbcDriverDF == field) {
            Shell shell = getShell();
            // Only the interface's name is used, to scope the type search in the project.
            IType result = selectImplementationClass(shell, Driver.class.getName(), Messages.NewSpringDatasourceWizardPage_message_Select_JDBC_Driver, Messages.NewSpringDatasourceWizardPage_message_Select_a_JDBC_Driver_implementation); 
            if ( result != null) {
                jdbcDriverDF.setText(result.getFullyQualifiedName());
                updateDialect( result.getFullyQualifiedName());
            }
        }
        else if ( contextFactoryDF == field) {
            // Browse for a JNDI factory offers only classes in the hierarchy of
            // InitialContextFactory found in the project.
            Shell shell = getShell();
            IType result = selectImplementationClass(shell, InitialContextFactory.class.getName(), Messages.NewSpringDatasourceWizardPage_message_Select_Initial_Context_Factory, Messages.NewSpringDatasourceWizardPage_message_Select_a_JNDI_InitialContextFactory_implementation); 
            if ( result != null)
                contextFactoryDF.setText(result.getFullyQualifiedName());
        }
    }
    
    /**
     * Changes the dialect only when a non-empty dialect is resolved for the driver and is one of
     * the combo's items; otherwise the user's current choice is kept.
     */
    private void updateDialect( String driverClass) {
        if ( jdbcDialectComboDF == null)
            return;
        String dialect = HibernateDialectUtils.resolveDialect(driverClass);
        if ( !Util.isNullOrEmpty(dialect) && jdbcDialectComboDF.getComboControl(null).indexOf(dialect) != -1) {
            jdbcDialectComboDF.setText(dialect);
        }
    }

    protected void dialogFieldCustomButtonPressed(DialogField field, int index) {
    }
    protected void dialogFieldListSelectionChanged(DialogField field) {
    }
    protected void dialogFieldDoubleClicked(DialogField field) {        
    }
    /**
     * True when there is no checkbox, that is in standalone mode.
     */
    public boolean specifyConnectionDetails() {
        if ( specifyDetailsDF != null && !specifyDetailsDF.isSelected())
            return false;
        return true;
    }

    /**
     * False before createControl, while the radio group is still null.
     */
    public boolean isJDBCDriverChosen() {
        if ( dataSourceRadioDF != null && dataSourceRadioDF.isSelected(JDBC_BUTTON))
            return true;
        else
            return false;
    }

    /**
     * Copying is requested only when details are specified, JDBC is chosen, and the checkbox is
     * both enabled and selected.
     */
    public boolean copyJdbcDrivers() {
        if ( specifyConnectionDetails() && isJDBCDriverChosen() && jdbcCopyDriverDF.isEnabled() && jdbcCopyDriverDF.isSelected()) {
            return true;
        }
        return false;
    }
	public String getBeanId() {
	    return beanIdDF.getText();
    }
    public String getDriver() {
		return jdbcDriverDF.getText();
	}
	
	public String getFactoryClass() {
		return contextFactoryDF.getText();
	}
	
	/**
	 * Reads from whichever panel is on top; in standalone mode jndiURLDF is null.
	 */
	public String getURL() {
        if (stackLayout.topControl == jdbcComposite) {
            return jdbcURLDF.getText();
		} else {
            return jndiURLDF.getText();
		}
	}
	
	public String getUsername() {
        if (stackLayout.topControl == jdbcComposite) {
            return jdbcUsernameDF.getText();
		} else {
			return jndiUsernameDF.getText();
		}
	}
	
	public String getPassword() {
        if (stackLayout.topControl == jdbcComposite) {
            return jdbcPasswordDF.getText();
		} else {
			return jndiPasswordDF.getText();
		}
	}
	
	/**
	 * Returns the JNDI name whichever panel is on top.
	 */
	public String getDataSource() {
        return dataSourceDF.getText();
    }
    /**
     * Picks the combo of the panel on top; both combos are null in standalone mode.
     */
    public String getDialect() {
        if (stackLayout.topControl == jdbcComposite) {
            return jdbcDialectComboDF.getText();
        }
        else {
            return jndiDialectComboDF.getText();
        }
    }
    
    public String getProfile() {
        return profileComboDF.getText();
    }
    
    public Element getDSTarget() {
        return dsTarget;
    }
    public Element getUCDSElement() {
        return ucDSElement;
    }
	
	/**
	 * Tests the current panel's credentials. toXML uses the same emptiness test, but only on the
	 * JNDI path, where it leads to the two-element output.
	 */
	public boolean isMultiElement() {
		if ( Util.isNullOrEmpty( getUsername()) && Util.isNullOrEmpty( getPassword()))
            return false;
        else
            return true;
    }
	
	/**
	 * The elements are created with document but not inserted into it, so the caller must place
	 * them. JDBC gives one BasicDataSource bean, and addProperty omits empty values. JNDI without
	 * credentials gives one JNDI factory bean. JNDI with a username or password gives a JNDI
	 * target bean plus an adapter bean that references it, returned in that order.
	 */
	public Element[] toXML( Document document) {
        Element bean = document.createElement("bean"); //$NON-NLS-1$
        String id = getBeanId();
        bean.setAttribute("id", id); //$NON-NLS-1$
        String username = getUsername();
        String password = getPassword();
        if (isJDBCDriverChosen()) {
            bean.setAttribute("class", BASIC_DATASOURCE); 
            addProperty(document, bean, "driverClassName", getDriver()); //$NON-NLS-1$
            addProperty(document, bean, "url", getURL()); //$NON-NLS-1$
            addProperty(document, bean, "username", username); //$NON-NLS-1$
            addProperty(document, bean, "password", password); //$NON-NLS-1$
            return new Element[] { bean };
        }
        if ( Util.isNullOrEmpty( username) && Util.isNullOrEmpty( password)) {
            bean.setAttribute("class", JNDI_DATASOURCE); //$NON-NLS-1$
            addProperty(document, bean, "jndiName", getDataSource()); //$NON-NLS-1$
            return new Element[] { bean };
        }
        String target;
        Element targetBean = document.createElement("bean");
        // When editing an existing adapter and target pair, the target keeps its current id.
        // Otherwise the id is derived: "myDS" gives "myDStarget", and a null id gives "nulltarget".
        if ( dsTarget != null && ucDSElement != null) {
            target = dsTarget.getAttribute("id");
        }
        else
            target = id + "target";
        targetBean.setAttribute("id", target);
        targetBean.setAttribute("class", JNDI_DATASOURCE); //$NON-NLS-1$
        addProperty(document, targetBean, "jndiName", getDataSource()); //$NON-NLS-1$
        bean.setAttribute("class", UC_DATASOURCE); //$NON-NLS-1$
        // The adapter points at the target through a <ref bean> element rather than a value
        // attribute.
        Element element = getPropertyElement(document, "targetDataSource", target, true); //$NON-NLS-1$
        bean.appendChild(element);
        addProperty(document, bean, "username", username); //$NON-NLS-1$
        addProperty(document, bean, "password", password); //$NON-NLS-1$
        return new Element[] { targetBean, bean };
    }
	
    /**
     * Builds <prop key="name">value</prop> under parent and adds nothing for an empty value.
     */
    public static void addProp( Document document, Element parent, String name, String value) {
        if ( Util.isNullOrEmpty(value))
            return;
        Element props = document.createElement("prop"); //$NON-NLS-1$
        props.setAttribute("key",name); //$NON-NLS-1$
        props.appendChild(document.createTextNode(value));
        parent.appendChild(props);
    }

    /**
     * Omits the property when the value is empty, so blank fields produce no <property> element.
     */
    public static void addProperty( Document document, Element parent, String name, String value) {
        if ( Util.isNullOrEmpty(value))
            return;
        Element element = getPropertyElement(document, name, value, false);
        parent.appendChild(element);
    }
    
    protected StringButtonDialogField getStringButtonDialogField(Composite composite, String label, String buttonLabel, int span)
    {
    	// The field is built with getAdapter(), so its Browse button reaches
    	// dialogFieldControlPressed.
    	StringButtonDialogField field = new StringButtonDialogField(getAdapter());
    	field.setLabelText(label);
    	field.setButtonLabel(buttonLabel);
    	
    	field.doFillIntoGrid(composite, span);
    	
    	return field;
    }
    
    
	/**
	 * initializeDialogUnits must run before convertWidthInCharsToPixels, which createControl calls
	 * right after this for labelWidth.
	 */
	protected Composite getDialogControl(Composite parent, int numColumns) {
        // create composite
        initializeDialogUnits(parent);
		Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayout(new GridLayout(numColumns, false));
		composite.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_BOTH | GridData.HORIZONTAL_ALIGN_FILL));

		return composite;
	}
	
    protected HibernateDialectDialogField getDialectComboDialogField(Composite composite, String label, int flags, String items[], int span) {
        // Captures the project and Hibernate version current at creation; later changes reach the
        // field through updateProjectDetails.
        HibernateDialectDialogField field = new HibernateDialectDialogField( flags, javaProject, hibernate3);
        field.setLabelText(label);
        if (items != null)
            field.setItems(items);
        field.doFillIntoGrid(composite, span);
        return field;
    }
    
	protected ComboDialogField getComboDialogField(Composite composite, String label, int flags, String items[], int span) {
		ComboDialogField field = new ComboDialogField(flags);
		field.setLabelText(label);
		if (items != null)
			field.setItems(items);
		
		field.doFillIntoGrid(composite, span);
		return field;
	}

    protected StringDialogField getStringDialogField(Composite composite, String label, int span) {
    	StringDialogField field = new StringDialogField();
    	field.setLabelText(label);
    	field.doFillIntoGrid(composite, span);
		return field;
	}
	
	/**
	 * With ref it builds <property name><ref bean="value"/></property>; without it, the value goes
	 * into the value attribute.
	 */
	public static Element getPropertyElement( Document document, String name, String value, boolean ref)
    {
        Element element = document.createElement("property"); //$NON-NLS-1$
        element.setAttribute("name", name); //$NON-NLS-1$
        if ( ref) {
            Element refElement = document.createElement("ref");
            refElement.setAttribute("bean", value);
            element.appendChild( refElement);
        }
        else
            element.setAttribute("value", value); //$NON-NLS-1$
        return element;
    }
    
    /**
     * A null value leaves the field as it is, so properties missing from the edited bean do not
     * clear existing text.
     */
    protected static void initStringDF(StringDialogField df, String value)
    {
        if ( value != null)
            df.setTextWithoutUpdate(value);
    }

    /**
     * Maps a null attribute to "", so callers such as equals checks and map keys never see null.
     */
    protected static String getStringAttribute( Element element, String name) {
        String s = element.getAttribute(name);
        return s != null ? s : ""; //$NON-NLS-1$
    }
    
    /**
     * Skips text and comment nodes and any element named notNodeName; returns null when no other
     * element child exists.
     */
    private static Element getFirstElementChild( Element element, String notNodeName) {
        NodeList list = element.getChildNodes();
        for ( int i = 0; i < list.getLength(); i++) {
            Node node = list.item(i);
            if ( node instanceof Element && !node.getNodeName().equals(notNodeName)) {
                return (Element)list.item(i);
            }
        }
        return null;
    }

    /**
     * Lookup order: ref attribute, value attribute, then the first child element that is not
     * <description>. A <value> child yields its trimmed text. Any other element yields its bean
     * attribute, then local, then parent, whichever is first non-empty.
     */
    protected String parsePropertyNode(Element property) {
    	String value = property.getAttribute("ref");
    	if (value != null) {
    		return value;
    	}
    	value = property.getAttribute("value");
    	if (value != null) {
    		return value;
    	}
    	Element valueNode = getFirstElementChild(property, "description");
    	if (valueNode != null) {
    		if ("value".equals(valueNode.getNodeName())) {
    			return getStringValue(valueNode);
    		} else {
    			value = valueNode.getAttribute("bean");
    			if (!Util.isNullOrEmpty(value)) {
    				return value;
    			}
    			value = valueNode.getAttribute("local");
    			if (!Util.isNullOrEmpty(value)) {
    				return value;
    			}
    			value = valueNode.getAttribute("parent");
    			return value;
    		}
    	}
    	return null;
    	
    }
    /**
     * Only a first child of the WST TextImpl type counts, so <value> sa </value> gives "sa", while
     * an empty element or one starting with another node gives "".
     */
    public static String getStringValue( Element element) {
        Node childNode = element.getFirstChild();
        if (!(childNode instanceof TextImpl))
            return "";
        String string = childNode.getNodeValue();
        return string != null ? string.trim() : ""; //$NON-NLS-1$
    }
    
    /**
     * Offers only classes within the hierarchy of interfaceName found in the project, with single
     * selection and the pattern "*". A null interfaceName leaves the scope null. Cancel or no
     * result gives null, and a JavaModelException is printed and also gives null.
     */
    protected IType selectImplementationClass(Shell shell, String interfaceName, String title, String message ) {
        try {
            IJavaSearchScope scope = null;
            if (interfaceName != null) {
                IType interfaze = javaProject.findType(interfaceName);
                scope = SearchEngine.createHierarchyScope(interfaze);
            }
            
            SelectionDialog dialog= JavaUI.createTypeDialog(shell,new ProgressMonitorDialog(shell) ,scope, IJavaElementSearchConstants.CONSIDER_CLASSES, false,"*"); //$NON-NLS-1$

	  		dialog.setTitle(title);
			dialog.setMessage(message);
            
			if (dialog.open() == Window.CANCEL) {
				return null;
			}

			Object result[]= dialog.getResult();
			if ((result != null) && (result.length > 0)) {
                return (IType) result[0];
			}
            return null;
		} catch (JavaModelException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * An empty id is an error only when oldId is also empty; this page passes null, so an empty id
     * always fails here. A non-empty id must be an XML Name, so "myDS" passes and "1ds" fails. A
     * null result means valid, and type fills the message's placeholder.
     */
    public static IStatus validateRequiredBeanId( String id, String oldId, String type)
    {
        if ( Util.isNullOrEmpty(id)) {
            if ( Util.isNullOrEmpty(oldId))
                return new StatusInfo( IStatus.ERROR, MessageFormat.format(Messages.NewSpringDatasourceWizardPage_error_id_is_empty, new Object[] { type })); 
        }
        else if (!XMLChar.isValidName( id))
            return new StatusInfo( IStatus.ERROR, MessageFormat.format(Messages.NewSpringDatasourceWizardPage_error_id_is_invalid, new Object[] { type })); 
        return null;
    }

}
