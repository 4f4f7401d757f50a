package com.privavik.eclipse.sqlexplorer.core;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sourceforge.squirrel_sql.fw.xml.XMLBeanReader;
import net.sourceforge.squirrel_sql.fw.xml.XMLException;

/**
 * The beans saved in one file with SQuirreL's XMLBeanWriter, read when the model is made. A
 * missing file gives an empty model; a file that cannot be read is logged and gives an empty
 * model too.
 */
public class BeanModel {

	private List elements = new ArrayList();

	public BeanModel(File file) {
		XMLBeanReader reader = new XMLBeanReader();
		try {
			reader.load(file, BeanModel.class.getClassLoader());
			for (Iterator iter = reader.iterator(); iter.hasNext();)
				elements.add(iter.next());
		}
		catch (FileNotFoundException e) {
			// nothing saved yet
		}
		catch (XMLException e) {
			SQLExplorerPlugin.getDefault().log("Could not read " + file, e); //$NON-NLS-1$
		}
	}

	public Object[] getElements() {
		return elements.toArray();
	}
}
