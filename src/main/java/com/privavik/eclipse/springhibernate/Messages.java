/*
 * Holds the plugin's user-visible strings for the dialect dialog field, the datasource wizard page
 * and the configuration installer. When the class loads, `NLS.initializeMessages` reads the
 * properties bundle named by `BUNDLE_NAME` and assigns each public static String field the value
 * whose key equals the field's name. Callers read the fields directly. The installer concatenates
 * some of them with file names or paths.
 */
package com.privavik.eclipse.springhibernate;

import org.eclipse.osgi.util.NLS;

/**
 * NLS-style string externalization support.
 * 
 * @see NLS
 */
public class Messages extends NLS {
	/**
	 * Base name of the properties bundle, which resolves to `messages.properties` in this package,
	 * with locale variants looked up first. The marker tells Eclipse's string-externalization
	 * check to skip this literal.
	 */
	private static final String BUNDLE_NAME = "com.privavik.eclipse.springhibernate.messages"; //$NON-NLS-1$

	/**
	 * Each field name is the bundle key, so renaming a field without renaming its key leaves that
	 * field without its text.
	 */
	public static String HibernateDialectDialogField_button_Search;
	public static String HibernateDialectDialogField_label_The_dialect_search_is_currently_limited_to_JAR_files_on_your_project_s_buildpath;
	public static String HibernateDialectDialogField_message_An_error_occured_or_no_custom_dialects_were_found_Please_check_your_error_log_for_errors;
	public static String HibernateDialectDialogField_message_No_Custom_Dialects_Found;
	public static String HibernateDialectDialogField_message_Searching_for_custom_Hibernate_dialects;
	public static String HibernateDialectDialogField_message_Searching_for_dialect_classes;
	public static String HibernateDialectDialogField_message_Searching_ME_libraries;
	public static String HibernateDialectDialogField_message_Searching_project_buildpath;
	public static String HibernateDialectDialogField_title_Select_Custom_Hibernate_Dialect;
	public static String HibernateDialectDialogField_windowTitle_Custom_Hibernate_Dialect;
	public static String NewSpringDatasourceWizardPage_button_Browse;
	public static String NewSpringDatasourceWizardPage_description_Create_Spring_DataSource;
	public static String NewSpringDatasourceWizardPage_description_edit_datasource;
	public static String NewSpringDatasourceWizardPage_description_Specify_Hibernate_database_connection_details;
	public static String NewSpringDatasourceWizardPage_description_Specify_new_Spring_DataSource_connection_details;
	public static String NewSpringDatasourceWizardPage_error_Bean;
	public static String NewSpringDatasourceWizardPage_error_DataSource_is_Empty;
	public static String NewSpringDatasourceWizardPage_error_Driver_class_could_not_be_located_on_the_project_s_classpath;
	public static String NewSpringDatasourceWizardPage_error_Driver_class_is_Empty;
	public static String NewSpringDatasourceWizardPage_error_id_is_empty;
	public static String NewSpringDatasourceWizardPage_error_id_is_invalid;
	public static String NewSpringDatasourceWizardPage_label_Connect_URL;
	public static String NewSpringDatasourceWizardPage_label_Copy_DB_Profile_JDBC_Driver_Jar_s_to_project_and_add_to_classpath;
	public static String NewSpringDatasourceWizardPage_label_DataSource;
	public static String NewSpringDatasourceWizardPage_label_DB_profile;
	public static String NewSpringDatasourceWizardPage_label_Dialect;
	public static String NewSpringDatasourceWizardPage_label_Driver_Class;
	public static String NewSpringDatasourceWizardPage_label_Factory;
	public static String NewSpringDatasourceWizardPage_label_Password;
	public static String NewSpringDatasourceWizardPage_label_Username;
	public static String NewSpringDatasourceWizardPage_message_Select_a_JDBC_Driver_implementation;
	public static String NewSpringDatasourceWizardPage_message_Select_a_JNDI_InitialContextFactory_implementation;
	public static String NewSpringDatasourceWizardPage_message_Select_Initial_Context_Factory;
	public static String NewSpringDatasourceWizardPage_message_Select_JDBC_Driver;
	public static String NewSpringDatasourceWizardPage_radio_Use_JDBC_Driver;
	public static String NewSpringDatasourceWizardPage_radio_Use_JNDI_DataSource;
	public static String NewSpringDatasourceWizardPage_text_Bean_Id;
	public static String NewSpringDatasourceWizardPage_text_Specify_database_connection_details;
	public static String NewSpringDatasourceWizardPage_text_Specify_Spring_datasource_connection_details;
	public static String NewSpringDatasourceWizardPage_title_edit_datasource;
	public static String NewSpringDatasourceWizardPage_title_Hibernate_Support_for_MyEclipse;
	public static String NewSpringDatasourceWizardPage_title_New_Spring_DataSource;
	public static String NewSpringDatasourceWizardPage_title_Spring_Hibernate_Support_for_MyEclipse;
	/**
	 * The installer appends a file name or full path straight after these values, so any
	 * separating space or punctuation must be part of the message text.
	 */
	public static String SpringConfigurationInstaller_error_Configuration_file_already_exists;
	public static String SpringConfigurationInstaller_error_Error_creating_file;
	public static String SpringConfigurationInstaller_error_Error_creating_Spring_config_file;
	public static String SpringConfigurationInstaller_error_Error_creating_tag_library_folder;
	public static String SpringConfigurationInstaller_error_Invalid_path;
	public static String SpringConfigurationInstaller_error_Unable_to_create_a_new_Spring_bean_configuration_file;
	public static String SpringConfigurationInstaller_error_Unable_to_populate_project_with_all_Spring_libraries;
	/**
	 * Shown by the installer as the sub-task label while the bean configuration file is created.
	 */
	public static String SpringConfigurationInstaller_message_Create_spring_Benas_configuration_file;
	/**
	 * Used both as the task name and as a prefix before each library's last path segment while
	 * libraries are copied.
	 */
	public static String SpringConfigurationInstaller_message_Installing;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The fields are static and filled by the initializer, so no instance is ever needed.
	 */
	private Messages() {
	}
}
