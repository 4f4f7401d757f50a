package com.privavik.eclipse.sqlexplorer.utils;

import net.sourceforge.squirrel_sql.fw.id.IIdentifier;

/**
 * The saved form of a connection profile: a plain bean, so that SQuirreL's XMLBeanWriter and
 * XMLBeanReader can write it to profiles.xml and read it back by its properties. The reader
 * gives null for a text saved empty, so url, user name and password read it back empty.
 */
public class ConnectionProfile implements IConnectionProfile {

	private String name;
	private String url;
	private String userName;
	private String password;
	private IIdentifier driverIdentifier;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url == null ? "" : url;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName == null ? "" : userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password == null ? "" : password;
	}

	public IIdentifier getDriverIdentifier() {
		return driverIdentifier;
	}

	public void setDriverIdentifier(IIdentifier driverIdentifier) {
		this.driverIdentifier = driverIdentifier;
	}
}
