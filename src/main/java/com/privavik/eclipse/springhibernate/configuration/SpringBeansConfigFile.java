package com.privavik.eclipse.springhibernate.configuration;

import com.privavik.eclipse.core.util.Util;
import com.privavik.eclipse.springhibernate.SpringHibernatePlugin;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.internal.ui.dialogs.StatusInfo;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.wst.sse.core.internal.format.IStructuredFormatProcessor;
import org.eclipse.wst.sse.core.internal.model.ModelManagerImpl;
import org.eclipse.wst.sse.core.internal.provisional.IModelManager;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMModel;
import org.eclipse.wst.xml.core.internal.provisional.format.FormatProcessorXML;
import org.springframework.ide.eclipse.core.SpringCore;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Wraps the DOM model of a Spring beans XML file. The model is either shared from an editor
 * already open on the file or taken from the SSE model manager, and only the second kind must be
 * handed back through release().
 */
public class SpringBeansConfigFile {

    public static final String SPRING_CONFIG_EDITOR_ID = "com.privavik.eclipse.springframework.springconfigeditor";

    protected IDOMModel xmlModel;
    protected IFile file;
    protected boolean needsRelease;
    protected boolean editMode;
    protected FileEditorInput editorInput;
    protected IEditorPart modelEditor;
   
    
    /**
     * Create a new Spring bean config file.
     * 
     * @param file the XML file
     * @param openEditor <code>true</code> if modifications are to be made via the Spring Config File Editor 
     */
    public SpringBeansConfigFile(IFile file, boolean openEditor) {
        // Defaults to edit mode, so a manager-obtained model must later be released from edit.
        this(file, openEditor, true);
    }
    
    /**
     * Create a new Spring bean config file.
     * 
     * @param file the XML file
     * @param openEditor <code>true</code> if modifications are to be made via the Spring Config File Editor
     * @param editMode if <code>true</code> then modifications are to be made 
     */
    public SpringBeansConfigFile(IFile file, boolean openEditor, boolean editMode) {
        this.file = file;
        this.editMode = editMode;
        configureModel(openEditor);
    }
    
    public IDOMModel getXMLModel() {
        return xmlModel;
    }

    /**
     * Configure the model from the current contents of the file. If the file is currently 
     * open in the Spring Config File editor use that editors model (DOMModel).
     *   
     * @param openEditor
     */
    protected void configureModel(boolean openEditor) {
    	// The editor input is used to look for an editor already open on this file, so that its
    	// model is shared and not loaded a second time.
    	editorInput = new FileEditorInput(file);
        xmlModel = getXMLModelFromOpenEditors(editorInput);               

        if(xmlModel == null) {
        	// Without openEditor the model comes from the model manager, whose get calls are
        	// reference counted and must each be paired with a release of the same kind.
        	if(!openEditor) {
	            IModelManager modelManager;
				try {
					modelManager = ModelManagerImpl.getInstance();
		            xmlModel = editMode ? 
		            	(IDOMModel) modelManager.getModelForEdit(file) : 
		            	(IDOMModel) modelManager.getModelForRead(file);
		            
	            	// This is set only after the get has succeeded; if it threw, release() does
	            	// nothing and xmlModel stays null.
	            	needsRelease = true;
				}
				catch (IOException e) {
					SpringCore.log(e);
				}
				catch (CoreException e) {
					SpringCore.log(e);
				}
        	}
        	else {
        		try {
        			// An editor opened here owns its model, so needsRelease stays false. If
        			// opening fails, xmlModel remains null.
        			modelEditor = IDE.openEditor(
        				Util.getActivePage(), file);
        			
        			// open the file in an editor and use that editor's model
                    xmlModel = (IDOMModel) modelEditor.getAdapter(IDOMModel.class);
                    
        		}
        		catch (PartInitException e) {
					SpringCore.log("Unable to open beans config editor", e);
				}
        	} 
        }        
    }
    

    
    /**
     * Commit the changes back to the file.
     */
    public void save() {
    	try {
    		// Saving through the editor writes its buffer and clears its dirty state. Errors are
    		// only logged, so the caller cannot tell that the save failed.
    		if(modelEditor != null) {
    			modelEditor.doSave(new NullProgressMonitor());    			
    		}
    		else {
    			xmlModel.save();
    		}
    	}
    	catch(Exception e) {
    		SpringCore.log("Error saving model", e);
    	}
    }
    
    /**
     * Release the model from edit or read mode if it was obtained from the model manager.
     * If it is referencing an open editor's model, leave it alone.
     */
    public void release() {
    	// This does nothing for models shared from an editor, and a second call is also a no-op.
    	// After a release the model is null and must not be used again.
    	if(!needsRelease)
    		return;
    	
    	if(editMode) {
            xmlModel.releaseFromEdit();
    	}
    	else {
    		xmlModel.releaseFromRead();
    	}

    	xmlModel = null;
        needsRelease = false;
    }
    
    /**
     * Determine if we have an open editor on the current project's xml.  If so, 
     * we will share it.
     * 
     * @return
     */
    protected IDOMModel getXMLModelFromOpenEditors(IEditorInput editorInput) {
        IWorkbenchWindow[] allWindows = Util.getWorkbench().getWorkbenchWindows();        
        for (int i=0; i<allWindows.length; i++) { 
            IWorkbenchPage[] allPages = allWindows[i].getPages();
            for (int j=0; j<allPages.length; j++) {
                // Every page of every window is searched, and the first editor that adapts to a
                // DOM model wins. Only that editor is recorded, so save() goes through it.
                IEditorPart editorPart = allPages[j].findEditor(editorInput);
                if (editorPart != null) {                 
                    IDOMModel model = (IDOMModel) editorPart.getAdapter(IDOMModel.class);
                    if (model != null) {
                        this.modelEditor = editorPart;
                        return model;
                    }
                }
            }
        }    
        return null;
    }
    
    
    /**
     * Locate the node for the bean with the give id or name
     * @param id
     * @return
     */
    public Node getBeanXMLNode(String id) {   
        return getBeanXMLNode(xmlModel.getDocument(), id, true);
    }
    
    /**
     * getElementsByTagName finds nested beans too, in document order, and the first match is
     * returned. A bean that has an id is matched only on that id. Its name is compared only when
     * the id is absent, and then only the first token split on space or comma:
     * name="ds,dataSource" matches "ds" but not "dataSource". id must be non-null.
     */
    public static Node getBeanXMLNode(Document dom, String id, boolean log) {
        Node node;
        NodeList nodes = dom.getElementsByTagName("bean");

        for(int i=0; i < nodes.getLength(); ++i)
        {
            node = nodes.item(i);
            NamedNodeMap attributes =  node.getAttributes();
            
            //this should never be null
            if(attributes != null) {
                Node idNode = attributes.getNamedItem("id");
                                                
                if(idNode != null) {
                    String idNameStr = idNode.getNodeValue();                
                    if(id.equals(idNameStr)) {
                        return node;
                    }
                }
                else {
                    Node nameNode = attributes.getNamedItem("name");
                    if(nameNode != null) {
                        String nameNodeValue = nameNode.getNodeValue();
                        
                        //only compare id to the 1st item in names list
                        if(!Util.isNullOrEmpty(nameNodeValue)) {
                            String[] names = nameNodeValue.split("[ ,]");
                            nameNodeValue = names[0];
                        }
                        if(id.equals(nameNodeValue)) {
                            return node;
                        }
                    }                        
                }
            }
        }
        // Callers pass false to probe for a bean without logging a warning.
        if(log)
            SpringHibernatePlugin.getDefault().log(new StatusInfo(
                    IStatus.WARNING, "Could not locate bean node, recommend saving XML file"));
        return null;
    }
    
    /**
     * Retrieve the xml node for the bean with the given id and property with the 
     * given name. 
     * 
     * @param id
     * @param property
     * @return
     */
    public Node getPropertyNode(String id, String property) {
        // If the bean is missing, getBeanXMLNode has already logged a warning before this returns
        // null.
        Node node = getBeanXMLNode(id);
        if(node == null)
            return null;
        Node property_node;
        NodeList property_nodes = node.getChildNodes();

        for(int i=0; i < property_nodes.getLength(); ++i)
        {
            property_node = property_nodes.item(i);
            // Whitespace text and comments are child nodes too. DOM gives them null attributes, so
            // the check below skips them.
            NamedNodeMap attributes =  property_node.getAttributes();
            
            //this should never be null
            if(attributes != null) {
                // Any direct child element with a matching name attribute is returned, not only
                // property elements. Nested beans are not searched.
                Node nameNode = attributes.getNamedItem("name");                               
                if(nameNode != null) {
                    String nameStr = nameNode.getNodeValue();                
                    if(property.equals(nameStr)) {
                        return property_node;
                    }
                }
            }
        }
        SpringHibernatePlugin.getDefault().log(new StatusInfo(
                IStatus.WARNING, "Could not locate property node, recommend saving XML file"));
        return null;
    }
    
    /**
     * Format and indent the new node so that it is nicely formatted within the XML.
     * 
     * @param toIndent
     */
    protected static void format(Element toIndent) {
    	// If formatting fails, the error is logged and the node keeps its existing layout.
    	try {
			IStructuredFormatProcessor processor = new FormatProcessorXML();			
			processor.formatNode(toIndent);
		}
		catch (Exception e) {
			SpringHibernatePlugin.getDefault().log(e.getMessage(), e);
		}
    	
    }
}
