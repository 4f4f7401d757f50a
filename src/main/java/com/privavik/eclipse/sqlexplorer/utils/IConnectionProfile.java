package com.privavik.eclipse.sqlexplorer.utils;

import net.sourceforge.squirrel_sql.fw.id.IIdentifier;

/**
 * A saved database connection: where to connect, as whom, and with which saved driver.
 */
public interface IConnectionProfile {

	String getName();

	String getUrl();

	String getUserName();

	String getPassword();

	/**
	 * The identifier of the driver in the driver model.
	 */
	IIdentifier getDriverIdentifier();
}
