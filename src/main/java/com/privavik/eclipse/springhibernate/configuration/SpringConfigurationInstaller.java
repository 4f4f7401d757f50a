package com.privavik.eclipse.springhibernate.configuration;

import com.privavik.eclipse.core.util.FileCreateUtil;
import com.privavik.eclipse.core.util.StatusInfo;
import com.privavik.eclipse.core.util.Util;
import com.privavik.eclipse.j2eedt.core.builder.WebClasspathBuilder;
import com.privavik.eclipse.springhibernate.Messages;
import com.privavik.eclipse.springhibernate.SpringHibernatePlugin;
import com.privavik.eclipse.templates.VelocityEvaluationOperation;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.internal.ui.util.CoreUtility;
import org.eclipse.wst.xml.core.internal.XMLCorePlugin;
import org.springframework.ide.eclipse.beans.core.BeansCorePlugin;
import org.springframework.ide.eclipse.beans.core.internal.model.BeansConfigSet;
import org.springframework.ide.eclipse.beans.core.internal.model.BeansModel;
import org.springframework.ide.eclipse.beans.core.internal.model.BeansProject;

/**
 * Installs all the necessary project files and libraries required in order to add
 * Spring support within a MyEclipse J2EE project. 
 */
public class SpringConfigurationInstaller {
    
    /**
     * This class holds static helpers only.
     */
    private SpringConfigurationInstaller() {        
    }
    
    /**
     * Initialize Spring Beans project support for the given project.
     * 
     * @param project
     * @return
     */
    public static IStatus installSpringProject(IProject project) {
        // Safe to call repeatedly: the Beans project is created only if none exists. An existing
        // project gives an OK status, and a creation failure returns its status.
        IStatus status = Util.getOKStatus();
        
        if(BeansCorePlugin.getModel().getProject(project) == null) {
            try {
                ((BeansModel) BeansCorePlugin.getModel()).createProject(project, false);
            }
            catch (CoreException e) {
                status = e.getStatus();
            }
        }
        
        return status;
    }
    
    /**
     * Initialize the project with the initial config set which consists of all Bean configuration files.
     * 
     * @param project
     * @param name
     */
    public static void installInitialConfigSet(IProject project, String name) {
        // The project must already be registered with the Beans model, otherwise bcProject is
        // null. All existing config sets are replaced by one holding a copy of the current config
        // names, so files added after this call are not in the set.
        BeansProject bcProject = (BeansProject) BeansCorePlugin.getModel().getProject(project);
                
        BeansConfigSet cs = new BeansConfigSet(bcProject, name, new ArrayList<String>(bcProject.getConfigNames()));
        List configSets = new ArrayList();
        configSets.add(cs);
        bcProject.setConfigSets(configSets);
    }
    
    /**
     * Install a Spring bean configuration file in the project and assign it to the Bean model.
     * 
     * @param project
     * @param configFile
     * @param createFile
     * @param overwrite
     * @param saveProject
     * @param springVersion
     * @param monitor
     * @return
     */
    public static IStatus installConfigFile(IProject project, IFile configFile, boolean createFile,
            boolean overwrite, boolean saveProject, String springVersion, IProgressMonitor monitor) {
        IStatus status = null;
        // If problems occurred along the way record them so they can be returned to the UI
        ArrayList problems = new ArrayList();
    
        // The monitor has 10 units; 5 are reported up front and the rest are consumed only by
        // done().
        monitor.beginTask("", 10); //$NON-NLS-1$
        monitor.subTask(Messages.SpringConfigurationInstaller_message_Create_spring_Benas_configuration_file);
        monitor.worked(5);
        
        try {
            // With createFile false, nothing is generated and the existing file is only
            // registered.
            if(createFile) {
                try {
                    // An existing file without overwrite is recorded as a problem, which also
                    // stops generation and registration below.
                    if(configFile.exists() && !overwrite) {
                        IStatus statusTmp = new Status(IStatus.ERROR,
                                SpringHibernatePlugin.PLUGIN_ID, 0,
                                Messages.SpringConfigurationInstaller_error_Configuration_file_already_exists
                                        + configFile.getName(), null);
                        problems.add(statusTmp);
                    }
                }
                catch (Exception e) {
                    IStatus statusTmp = new Status(IStatus.ERROR,
                            SpringHibernatePlugin.PLUGIN_ID, 0,
                            Messages.SpringConfigurationInstaller_error_Invalid_path + configFile.getFullPath(), e);
                    problems.add(statusTmp);
                }
                
                // generate configuration file if necessary
                if (problems.isEmpty()) {
                    try {
                        Map args = new HashMap();
                        //check for encoding to use
                        String encodingName = getXMLEncodingPreference();
                        args.put("encoding", encodingName);                       
                        // Only the exact string "1.2" selects the 1.x template. Any other value,
                        // including null, selects the -2 template.
                        String source = "1.2".equals(springVersion) ? 
                                "data/1.2/applicationContext-template.xml.vtl" :
                                "data/1.2/applicationContext-template-2.xml.vtl";
                        
                        // The same encoding is passed to the template and used to write the file,
                        // so the XML declaration matches the bytes written.
                        boolean generated = VelocityEvaluationOperation.generateFile(
                        		source, 
                                SpringHibernatePlugin.PLUGIN_ID, args, encodingName,
                                configFile);
                        if(!generated) {
                            IStatus statusTmp = new StatusInfo(IStatus.ERROR, Messages.SpringConfigurationInstaller_error_Error_creating_Spring_config_file);
                            problems.add(statusTmp);
                        }
                    }
                    catch(Exception e)
                    {
                        IStatus statusTmp = new Status(IStatus.ERROR,
                                SpringHibernatePlugin.PLUGIN_ID, 0,
                                Messages.SpringConfigurationInstaller_error_Error_creating_Spring_config_file
                                        + configFile.getName(), e);
                        problems.add(statusTmp);
                        SpringHibernatePlugin.getDefault().log(statusTmp);
                    }        
                }
            }
            // The file is added to the Beans model only when every earlier step succeeded. With
            // saveProject false, the project description is left unsaved for the caller to save.
            if (problems.isEmpty()) {
                BeansProject bcProject = (BeansProject) BeansCorePlugin.getModel().getProject(project);
                // add the config file to the bc model
                ((BeansModel) BeansCorePlugin.getModel()).addConfigFile(bcProject, configFile);
                // save the project description if requested
                if(saveProject)
                	bcProject.saveDescription();
            }
        }
        finally {
            monitor.done();
        }
        
        if (problems.isEmpty()) {
            status = Util.getOKStatus();
        }
        else {
            // convert list of problems to a single status for output to UI
            status = new MultiStatus(SpringHibernatePlugin.PLUGIN_ID, 0,
                    (IStatus[]) problems.toArray(new IStatus[problems.size()]),
                    Messages.SpringConfigurationInstaller_error_Unable_to_create_a_new_Spring_bean_configuration_file, null);            
        }
        return status;
    }

    /**
     * Install the list of libraries in the given folder.
     * @param project
     * @param jarLocation
     * @param libraries
     * @param overwrite
     * @param addToClasspath
     * @param monitor
     * @return
     */
    public static IStatus installLibraries(IProject project, IPath jarLocation,
            IPath[] libraries, boolean overwrite, 
            boolean addToClasspath, IProgressMonitor monitor) {
        IStatus status = null;
        // If problems occurred along the way record them so they can be returned to the UI
        ArrayList problems = new ArrayList();
        ArrayList installedPaths = new ArrayList();
        
        // instruct the UI to split its progress monitor up into x parts to correspond to
        // various sub-steps as described below
        int steps = libraries.length + 10; // +10 for libs to be added to classpath
        monitor.beginTask(Messages.SpringConfigurationInstaller_message_Installing, steps);
        try {
            // install the individual library files
            for(int i=0; i<libraries.length; i++) {
                IPath srcLibLoc = libraries[i];
                monitor.subTask(Messages.SpringConfigurationInstaller_message_Installing
                        + srcLibLoc.lastSegment());                
                Object entry = installLibrary(project, srcLibLoc, jarLocation, overwrite, monitor);
                
                // signify to the UI that an library file has been added
                monitor.worked(1);
                
                // installLibrary returns an IPath for a copied file, an IStatus for a failure, or
                // null when an existing file was kept. Only copied files reach the classpath step.
                if (entry != null) {
                    if(entry instanceof IPath) {
                        installedPaths.add(entry);
                    }
                    else {
                        problems.add(entry);
                    }
                }            
            }
            // This runs even when some copies failed, using only the files that were copied
            // successfully.
            if (addToClasspath)
                installClassPathEntries(project, installedPaths, monitor);
            
            // signify to the UI that the 10 units reserved for configuring the classpath
            // have been completed
            monitor.worked(10);
        }
        finally {
            monitor.done();
        }
        
        if (problems.isEmpty()) {
            status = Util.getOKStatus();
        }
        else {
            // convert list of problems to a single status for output to UI
            status = new MultiStatus(SpringHibernatePlugin.PLUGIN_ID, 0,
                    (IStatus[]) problems.toArray(new IStatus[problems.size()]),
                    Messages.SpringConfigurationInstaller_error_Unable_to_populate_project_with_all_Spring_libraries, null);
            
        }
        return status;
    }
    
    /**
     * Copy over a library to the project if it does not already exist or if 
     * the overwrite flag is <code>true</code>.
     * 
     * @param project
     * @param srcLibPath
     * @param libraryFolder
     * @param overwrite
     * @param monitor
     * @return
     */
    public static Object installLibrary(IProject project,IPath srcLibPath, 
                                        IPath libraryFolder, boolean overwrite, IProgressMonitor monitor) {
        // A root or empty folder path means the libraries go directly into the project root.
        if (!libraryFolder.isRoot() &&
                !libraryFolder.isEmpty()) {
            IFolder libFolder = project.getFolder(libraryFolder);
            if(!libFolder.exists()) {
                try{
                    CoreUtility.createFolder(libFolder, false, true, new SubProgressMonitor(monitor, 10));
                }
                catch (CoreException e) {
                    return new Status(IStatus.ERROR,
                            SpringHibernatePlugin.PLUGIN_ID, 0,
                            Messages.SpringConfigurationInstaller_error_Error_creating_tag_library_folder
                                    + libraryFolder.toString(), e);
                }
            }
            
            if(libFolder == null)
                return null;
        }
            
        String name =srcLibPath.lastSegment();            
        IFile libFile = project.getFile(libraryFolder.segmentCount() > 0 ?  libraryFolder.append(name) : new Path(name));
        // Keeping an existing file counts as a skip (null), not as a problem.
        if (!overwrite && libFile.exists())
            return null;
        FileInputStream is = null;
        try {
            IPath packageFragmentFolderPath = libraryFolder.segmentCount() > 0 ? 
                    project.getFullPath().append(libraryFolder) :
                    project.getFullPath();
            //copy the file over
            is = new FileInputStream(srcLibPath.toOSString());
            FileCreateUtil fileCreator = new FileCreateUtil(packageFragmentFolderPath.toString(), 
                    libFile.getName(), is, Util.getActiveWorkbench());
            boolean created = fileCreator.createNewFile() != null;
            if (created)
                return libFile.getFullPath();
            else
                return new Status(IStatus.ERROR,
                    SpringHibernatePlugin.PLUGIN_ID, 0,
                    Messages.SpringConfigurationInstaller_error_Error_creating_file
                            + libFile.getName(), null);
                            
       }
        catch(Exception e) {
            return new Status(IStatus.ERROR,
                    SpringHibernatePlugin.PLUGIN_ID, 0,
                    Messages.SpringConfigurationInstaller_error_Error_creating_file
                            + libFile.getName(), e);
        }
        finally {
            // The stream is closed on every path, and any error while closing is ignored.
            if (is != null)
                try { is.close(); } catch (Exception e) {}
        }
    }
    
    /**
     * Classpath failures are only logged and never reach the status that installLibraries returns.
     * An empty list is a no-op.
     */
    protected static void installClassPathEntries(IProject project, ArrayList libraryPaths,
            IProgressMonitor monitor)
    {
            if (libraryPaths.isEmpty())
                return;
            SubProgressMonitor sub = new SubProgressMonitor(monitor, libraryPaths.size());
            sub.beginTask("", 10); //$NON-NLS-1$
            IPath[] paths = (IPath[]) libraryPaths.toArray(new IPath[libraryPaths.size()]);
            try {
                IJavaProject jProject = Util.getJavaProject(project);
                WebClasspathBuilder.addJar2ProjectClasspath(jProject, paths, sub);
                sub.worked(1);
            }
            catch (CoreException e) {
                SpringHibernatePlugin.getDefault().log("Unable to add Spring Jars to project classpath.", e);
            }
            finally {
                sub.done();
            }
    }
    
    /**
     * Returns the project files under path whose names match a new library's last segment, meaning
     * a copy would overwrite them. The array is empty when there are none.
     */
    public static IFile[] findPathCollisions(IProject project, IPath path, IPath[] newLibs) {
        ArrayList collisions = new ArrayList();
        for(int i=0; i<newLibs.length; i++) {
            IFile nextFile = project.getFile(path.append(newLibs[i].lastSegment()));
            
            if(nextFile.exists()) {
                collisions.add(nextFile);
            }
        }
        return (IFile[]) collisions.toArray(new IFile[collisions.size()]);
    }
    
    /**
     * Method to determine the preset output 
     * encoding to be used.
     * @return string representing the encoding preference.
     */
    public static String getXMLEncodingPreference() {
    	// This reads the WST XML output encoding preference; a null or empty value falls back to
    	// UTF-8.
    	String encodingPref = XMLCorePlugin.getDefault().getPluginPreferences().getString("outputCodeset");
    	if (Util.isNullOrEmpty(encodingPref))
    		encodingPref = "UTF-8";
    	return encodingPref;
    }
}
