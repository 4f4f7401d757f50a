package com.privavik.eclipse.sqlexplorer.core;

import java.io.File;

import net.sourceforge.squirrel_sql.fw.id.IIdentifier;
import net.sourceforge.squirrel_sql.fw.sql.ISQLDriver;

/**
 * The saved JDBC drivers (SQuirreL SQLDriver beans).
 */
public class DriverModel extends BeanModel {

	public DriverModel(File file) {
		super(file);
	}

	/**
	 * The driver with this identifier, or null when none is saved.
	 */
	public ISQLDriver getDriver(IIdentifier id) {
		Object[] drivers = getElements();
		for (int i = 0; i < drivers.length; i++) {
			ISQLDriver driver = (ISQLDriver)drivers[i];
			if (driver.getIdentifier().equals(id))
				return driver;
		}
		return null;
	}
}
