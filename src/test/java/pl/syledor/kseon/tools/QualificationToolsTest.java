/*
 * Tests the loading and qualification steps against a real MySQL or MariaDB server. A database is
 * recreated from schema.sql and seeded once before all tests, and dropped after them, so both
 * tests read the same data. One test builds the groups through GroupsCandidaciesBuilder and checks
 * their sizes and rankings; the other runs QualificationTools.main end to end and compares the SQL
 * file it writes.
 */
package pl.syledor.kseon.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the database part of the job on a MariaDB database of its own, created from schema.sql. The
 * server is reached at localhost as root with an empty password unless the system properties
 * kseon.test.host, kseon.test.user and kseon.test.password say otherwise.
 */
public class QualificationToolsTest {
	private static final String HOST = System.getProperty("kseon.test.host", "localhost");
	private static final String USER = System.getProperty("kseon.test.user", "root");
	private static final String PASSWORD = System.getProperty("kseon.test.password", "");
	/**
	 * Dropped and recreated on every run, so any database of this name on the server is lost.
	 */
	private static final String DATABASE = "kseon_test";

	@BeforeAll
	public static void createDatabase() throws Exception {
		// An empty name connects without selecting a database, which drop and create need because
		// the database may not exist yet.
		execute("", "drop database if exists " + DATABASE, "create database " + DATABASE);
		try (InputStream schema = QualificationToolsTest.class.getResourceAsStream("/schema.sql")) {
			// The text is split at every semicolon, so schema.sql may use one only as a
			// terminator; execute skips the blank piece after the last one.
			execute(DATABASE, new String(schema.readAllBytes(), StandardCharsets.UTF_8).split(";"));
		}
		// Class 1 gets two planned_class_reservation rows and class 2 none. Candidates 1 to 4 tie
		// at 80 points in class 1, so their expected order rests on the other inserted values.
		// Candidates 7 and 8 score 99 yet appear in no expected ranking.
		execute(DATABASE, "insert into klasa values (1, 5), (2, 2)",
				"insert into planned_class_reservation values (1), (1)",
				"insert into kandydat values (1, 1, 1, 4, 8), (2, 1, 1, 4, 8), (3, 1, 1, 4, 8), (4, 1, 1, 4, 9), (5, 1, 1, 5, 0),"
						+ " (6, 1, 1, 0, 0), (7, 0, 1, 0, 0), (8, 1, 0, 0, 0), (9, 1, 1, 0, 0)",
				"insert into preferencje (IDpreferencje, IDuczen, IDklasa, nr_pref, punkty, rozpatrywana) values"
						+ " (22, 2, 1, 2, 80, 0), (12, 1, 1, 2, 80, 0), (31, 3, 1, 1, 80, 2), (42, 4, 1, 2, 80, 0),"
						+ " (51, 5, 1, 1, 80, 0), (61, 6, 1, 1, 90, 0), (71, 7, 1, 1, 99, 0), (81, 8, 1, 1, 99, 0),"
						+ " (91, 9, 1, 1, 99, 1), (11, 1, 2, 1, 70, 0), (21, 2, 2, 1, 60, 0), (92, 9, 2, 2, 50, 0), (41, 4, 2, 1, 40, 0)");
	}

	@AfterAll
	public static void dropDatabase() throws SQLException {
		execute("", "drop database if exists " + DATABASE);
	}

	@Test
	public void buildRanksEligibleCandidaciesWithinFreePlaces() throws SQLException {
		GroupsCandidaciesImpl groups;
		// The connection closes before the assertions, so build must have read everything it
		// returns.
		try (Connection conn = connect(DATABASE)) {
			groups = new GroupsCandidaciesBuilder().build(conn);
		}
		// Group 1 is expected at 3, which is its 5 places less its two reservation rows; group 2
		// keeps its 2.
		assertEquals(3, groups.getGroupCandidacies(1).getGroupSize());
		assertEquals(2, groups.getGroupCandidacies(2).getGroupSize());
		assertEquals(List.of("6:1", "5:1", "4:2", "3:1", "1:2", "2:2"), ranking(groups.getGroupCandidacies(1)));
		assertEquals(List.of("1:1", "2:1", "9:2", "4:1"), ranking(groups.getGroupCandidacies(2)));
		// Preference 91 was inserted with rozpatrywana 1 and is expected to be left out, leaving
		// 92 as candidate 9's only preference.
		assertEquals(1, groups.getCandidate(9).getPreferences().size());
		assertEquals(92, groups.getCandidate(9).getPreferences().getPreferenceNo(2).getId());
	}

	@Test
	public void mainWritesUpdateStatements(@TempDir Path dir) throws Exception {
		Path output = dir.resolve("results.sql");
		QualificationTools.main(new String[] {"mysql", HOST, DATABASE, USER, PASSWORD, output.toString()});

		// Group 1's three places go to 61, 51 and 42. Candidates 1 and 2 take group 2 at
		// preference 1, so their rows 12 and 22 get only rozpatrywana|1. Rows 31, 92 and 41 get
		// just a position within their group.
		assertEquals("update preferencje set rozpatrywana=rozpatrywana|2, pozycja=1 where IDpreferencje=61;\n"
				+ "update preferencje set rozpatrywana=rozpatrywana|2, pozycja=2 where IDpreferencje=51;\n"
				+ "update preferencje set rozpatrywana=rozpatrywana|2, pozycja=3 where IDpreferencje=42;\n"
				+ "update preferencje set rozpatrywana=rozpatrywana|2, pozycja=1 where IDpreferencje=11;\n"
				+ "update preferencje set rozpatrywana=rozpatrywana|1 where IDpreferencje=12;\n"
				+ "update preferencje set rozpatrywana=rozpatrywana|2, pozycja=2 where IDpreferencje=21;\n"
				+ "update preferencje set rozpatrywana=rozpatrywana|1 where IDpreferencje=22;\n"
				+ "update preferencje set pozycja=1 where IDpreferencje=31;\n"
				+ "update preferencje set pozycja=1 where IDpreferencje=92;\n"
				+ "update preferencje set pozycja=2 where IDpreferencje=41;\n", Files.readString(output));
	}

	private static List<String> ranking(GroupCandidacies<GroupCandidacyBean> group) {
		List<String> ranking = new LinkedList<String>();
		for (GroupCandidacyBean candidacy: group) {
			ranking.add(candidacy.getCandidateId() + ":" + candidacy.getPreferenceNo());
		}
		return ranking;
	}

	private static Connection connect(String database) throws SQLException {
		return DriverManager.getConnection("jdbc:mysql://" + HOST + "/" + database, USER, PASSWORD);
	}

	/**
	 * Opens one connection per call and skips blank statements.
	 */
	private static void execute(String database, String... statements) throws SQLException {
		try (Connection conn = connect(database); Statement statement = conn.createStatement()) {
			for (String sql: statements) {
				if (!sql.isBlank()) {
					statement.execute(sql);
				}
			}
		}
	}
}
