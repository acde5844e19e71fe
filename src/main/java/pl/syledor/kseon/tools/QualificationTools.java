/*
 * Runs the whole qualification from the command line: connects to the database, builds the model,
 * closes the connection, runs Qualifier and writes the resulting SQL update statements to the
 * output file. The database is only read; results leave the program only through the file. Every
 * failure is caught at the top, logged, and ends the process with status 255, while wrong usage
 * exits with 1.
 */
package pl.syledor.kseon.tools;

import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.commons.lang3.time.StopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QualificationTools {
	private static final Logger LOGGER = LoggerFactory.getLogger(QualificationTools.class); 
	/**
	 * Builds a JDBC URL for the chosen engine: MySQL gets credentials through a Properties object,
	 * SQL Server through key=value pairs appended to the URL; an SQLException is wrapped in a
	 * RuntimeException.
	 */
	private static Connection getConnection(String databaseEngine, String host, String dbname, String userName, String password) {
		Connection dbConn=null;
		try {
			if ("mysql".equals(databaseEngine)) {
				Properties connectionProps = new Properties();
				connectionProps.put("user", userName);
				connectionProps.put("password", password);
				dbConn = DriverManager.getConnection(
						"jdbc:mysql://" + host + "/" + dbname,
						connectionProps);
			} else if ("sqlserver".equals(databaseEngine)) {
				dbConn = DriverManager.getConnection("jdbc:sqlserver://" + host 
						+ ";user=" + userName + ";password=" + password + ";databaseName=" + dbname);
			}			
			return dbConn;
		} catch (SQLException e) {
			throw new RuntimeException("Failed to get database connection", e);
		}
	}

	public static void main(String[] args) {
		try {
			// Six positional arguments are required, the first being mysql or sqlserver; any extra ones are ignored.
			if (args.length < 6 || !("mysql".equals(args[0]) || "sqlserver".equals(args[0]))) {
				System.out.println("Usage: command dbType host dbName userName password outputFile");
				System.exit(1);
			}
			
			StopWatch stopWatch = new StopWatch();
			stopWatch.start();
			String dbType = args[0];
			String host = args[1];
			String dbName = args[2];
			String userName = args[3];
			String password = args[4];
			String outputFileName = args[5];
						
			System.out.println("Selected database type: " + dbType);
			System.out.println("Database host: " + host);
			System.out.println("Database name: " + dbName);
			System.out.println("Database username: " + userName);
			System.out.println("Output file: " + outputFileName);			
			
			Connection dataConnection = getConnection(dbType, host, dbName, userName, password);
			GroupsCandidaciesImpl groupsCandidacies;
			try {
				GroupsCandidaciesBuilder modelBuilder = new GroupsCandidaciesBuilder();		
				groupsCandidacies = modelBuilder.build(dataConnection);
			} catch (Exception e) {
				throw new RuntimeException("Failed to build data model", e);
			} finally {
				try {
					dataConnection.close();
				} catch (SQLException e) {
					LOGGER.error("Failed to close JDBC connection.");
				}			
			}
			
			Qualifier<GroupCandidacyBean> qualifier = new Qualifier<GroupCandidacyBean>();
			qualifier.qualify(groupsCandidacies);
			
			
			// Potential candidacies are the ranked entries that Qualifier moved out of each group
			// because they fell beyond its size.
			GroupsCandidacies<GroupCandidacyBean> potentialCandidates = qualifier.getPotentialCandidacies();
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(outputFileName);
			} catch (Exception e) {
				throw new RuntimeException("Failed to open output file: " + outputFileName, e);
			}
			
			try {
				ResultsSQLSaver resultsSaver = new ResultsSQLSaver();
				resultsSaver.save(fos, groupsCandidacies, potentialCandidates);
			} catch (Exception e) {
				throw new RuntimeException("Failed to save results", e);
			} finally {
				try {
					fos.close();
				} catch (Exception e) {
					throw new RuntimeException("Failed to close output file: " + outputFileName, e);
				}				
			}				
						
			stopWatch.stop();
			// StopWatch reports milliseconds, so 2500 becomes 2.5 seconds.
			LOGGER.info("Task completed in {} seconds", (stopWatch.getTime() / 1000.0));
			System.out.println("Task completed.");
		} catch (Exception e) {
			LOGGER.error("Failed to perform qualification due to exception", e);			
			System.exit(255);
		}
	}
}
