package com.privavik.eclipse.sqlexplorer.utils;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The Hibernate dialects offered by name, their classes in Hibernate 2 and 3, and the dialect of
 * the common JDBC drivers.
 */
public class HibernateDialectUtils {

	private static final String HIB2_PACKAGE = "net.sf.hibernate.dialect."; //$NON-NLS-1$
	private static final String HIB3_PACKAGE = "org.hibernate.dialect."; //$NON-NLS-1$

	/**
	 * Display name and class simple name. Derby (index 1) is in Hibernate 3 only; the wizard page
	 * relies on the Hibernate 3 list being the Hibernate 2 list with that one entry at index 1.
	 */
	private static final String[][] DIALECTS = {
		{ "DB2", "DB2Dialect" },
		{ "Derby", "DerbyDialect" },
		{ "DB2 AS/400", "DB2400Dialect" },
		{ "DB2 OS390", "DB2390Dialect" },
		{ "Firebird", "FirebirdDialect" },
		{ "FrontBase", "FrontBaseDialect" },
		{ "HypersonicSQL", "HSQLDialect" },
		{ "Informix", "InformixDialect" },
		{ "Ingres", "IngresDialect" },
		{ "Interbase", "InterbaseDialect" },
		{ "Mckoi SQL", "MckoiDialect" },
		{ "Microsoft SQL Server", "SQLServerDialect" },
		{ "MySQL", "MySQLDialect" },
		{ "Oracle", "OracleDialect" },
		{ "Oracle 9", "Oracle9Dialect" },
		{ "PointBase", "PointbaseDialect" },
		{ "PostgreSQL", "PostgreSQLDialect" },
		{ "Progress", "ProgressDialect" },
		{ "SAP DB", "SAPDBDialect" },
		{ "Sybase", "SybaseDialect" },
		{ "Sybase Anywhere", "SybaseAnywhereDialect" },
	};
	private static final int HIB3_ONLY = 1;

	/**
	 * JDBC driver class and the display name of its dialect.
	 */
	private static final String[][] DRIVERS = {
		{ "com.ibm.db2.jcc.DB2Driver", "DB2" },
		{ "COM.ibm.db2.jdbc.app.DB2Driver", "DB2" },
		{ "COM.ibm.db2.jdbc.net.DB2Driver", "DB2" },
		{ "com.ibm.as400.access.AS400JDBCDriver", "DB2 AS/400" },
		{ "org.apache.derby.jdbc.EmbeddedDriver", "Derby" },
		{ "org.apache.derby.jdbc.ClientDriver", "Derby" },
		{ "org.firebirdsql.jdbc.FBDriver", "Firebird" },
		{ "com.frontbase.jdbc.FBJDriver", "FrontBase" },
		{ "org.hsqldb.jdbcDriver", "HypersonicSQL" },
		{ "org.hsqldb.jdbc.JDBCDriver", "HypersonicSQL" },
		{ "com.informix.jdbc.IfxDriver", "Informix" },
		{ "ca.edbc.jdbc.EdbcDriver", "Ingres" },
		{ "com.ingres.jdbc.IngresDriver", "Ingres" },
		{ "interbase.interclient.Driver", "Interbase" },
		{ "com.mckoi.JDBCDriver", "Mckoi SQL" },
		{ "com.microsoft.jdbc.sqlserver.SQLServerDriver", "Microsoft SQL Server" },
		{ "com.microsoft.sqlserver.jdbc.SQLServerDriver", "Microsoft SQL Server" },
		{ "net.sourceforge.jtds.jdbc.Driver", "Microsoft SQL Server" },
		{ "com.mysql.jdbc.Driver", "MySQL" },
		{ "org.gjt.mm.mysql.Driver", "MySQL" },
		{ "oracle.jdbc.driver.OracleDriver", "Oracle" },
		{ "oracle.jdbc.OracleDriver", "Oracle" },
		{ "com.pointbase.jdbc.jdbcUniversalDriver", "PointBase" },
		{ "org.postgresql.Driver", "PostgreSQL" },
		{ "com.progress.sql.jdbc.JdbcProgressDriver", "Progress" },
		{ "com.sap.dbtech.jdbc.DriverSapDB", "SAP DB" },
		{ "com.sybase.jdbc2.jdbc.SybDriver", "Sybase" },
		{ "com.sybase.jdbc3.jdbc.SybDriver", "Sybase" },
		{ "ianywhere.ml.jdbcodbc.IDriver", "Sybase Anywhere" },
	};

	private HibernateDialectUtils() {
	}

	private static boolean isListed(int index, boolean hib3) {
		return hib3 || index != HIB3_ONLY;
	}

	public static String[] getHibernateDialects(boolean hib3) {
		List names = new ArrayList();
		for (int i = 0; i < DIALECTS.length; i++) {
			if (isListed(i, hib3))
				names.add(DIALECTS[i][0]);
		}
		return (String[])names.toArray(new String[names.size()]);
	}

	/**
	 * The dialect class of a name listed for that version; any other value (a custom dialect
	 * class) is returned as it is.
	 */
	public static String getHibernateDialectClassName(String dialect, boolean hib3) {
		for (int i = 0; i < DIALECTS.length; i++) {
			if (isListed(i, hib3) && DIALECTS[i][0].equals(dialect))
				return (hib3 ? HIB3_PACKAGE : HIB2_PACKAGE) + DIALECTS[i][1];
		}
		return dialect;
	}

	/**
	 * The dialect name for a known JDBC driver class, else null.
	 */
	public static String resolveDialect(String driverClass) {
		for (int i = 0; i < DRIVERS.length; i++) {
			if (DRIVERS[i][0].equals(driverClass))
				return DRIVERS[i][1];
		}
		return null;
	}

	/**
	 * The class names of the concrete dialects given that are neither the base Dialect nor a
	 * dialect listed for that version.
	 */
	public static List getExclusiveDialects(Class[] dialects, boolean hib3) {
		String packageName = hib3 ? HIB3_PACKAGE : HIB2_PACKAGE;
		List listed = new ArrayList();
		listed.add(packageName + "Dialect"); //$NON-NLS-1$
		String[] names = getHibernateDialects(hib3);
		for (int i = 0; i < names.length; i++)
			listed.add(getHibernateDialectClassName(names[i], hib3));
		List result = new ArrayList();
		for (int i = 0; i < dialects.length; i++) {
			String name = dialects[i].getName();
			if (!Modifier.isAbstract(dialects[i].getModifiers()) && !listed.contains(name))
				result.add(name);
		}
		return result;
	}
}
