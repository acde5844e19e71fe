/*
 * Stand-in for a SQL Server, which cannot run on these machines: a JDBC driver that accepts only
 * jdbc:sqlserver://HOST;user=USER;password=PASSWORD;databaseName=DB URLs and hands the connection on
 * to the MySQL/MariaDB database of that name on that host, through DriverManager and
 * jdbc:mysql://HOST/DB. It holds no data of its own: every row comes from that database.
 */
package pl.syledor.kseon.stubs;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class SqlServerStandInDriver implements Driver {
	private static final String PREFIX = "jdbc:sqlserver://";

	static {
		try {
			DriverManager.registerDriver(new SqlServerStandInDriver());
		} catch (SQLException e) {
			throw new IllegalStateException("Failed to register the SQL Server stand-in driver", e);
		}
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String[] parts = url.substring(PREFIX.length()).split(";");
		Properties connectionProps = new Properties();
		String databaseName = "";
		for (int i = 1; i < parts.length; i++) {
			String[] keyValue = parts[i].split("=", 2);
			String value = keyValue.length > 1 ? keyValue[1] : "";
			if ("databaseName".equals(keyValue[0])) {
				databaseName = value;
			} else if ("user".equals(keyValue[0]) || "password".equals(keyValue[0])) {
				connectionProps.put(keyValue[0], value);
			}
		}
		return DriverManager.getConnection("jdbc:mysql://" + parts[0] + "/" + databaseName, connectionProps);
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
