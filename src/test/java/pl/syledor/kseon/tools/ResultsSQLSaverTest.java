/*
 * Checks the SQL text that ResultsSQLSaver.save writes for hand-built qualified groups, their
 * candidates' preference lists and separate potential groups, by saving into a byte buffer and
 * comparing the whole output.
 */
package pl.syledor.kseon.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

public class ResultsSQLSaverTest {
	@Test
	public void flagsQualifiedAndLaterPreferencesAndNumbersPotentialPerGroup() {
		GroupsCandidaciesImpl qualified = new GroupsCandidaciesImpl();
		addCandidate(qualified, 2, 2);
		addCandidate(qualified, 3, 1);
		addCandidate(qualified, 4, 3);
		addCandidate(qualified, 5, 1);
		addCandidate(qualified, 6, 3);
		// Group 1 holds candidate 2 at preference 1, so row 21 gets position 1 and the later row
		// 22 gets only rozpatrywana|1.
		QualifierTest.addGroup(qualified, 1, 1, 2, 1);
		// In group 3, candidate 4 qualifies at preference 2: row 42 is numbered 2, the later row
		// 43 is flagged, and the earlier row 41 is not.
		QualifierTest.addGroup(qualified, 3, 2, 3, 1, 4, 2);
		GenericGroupsCandidacies<GroupCandidacyBean> potential = new GenericGroupsCandidacies<GroupCandidacyBean>();
		QualifierTest.addGroup(potential, 2, 1, 4, 1, 5, 1);
		// Numbering restarts in each potential group, so row 63 is position 1 in group 3, after
		// rows 41 and 51 in group 2.
		QualifierTest.addGroup(potential, 3, 2, 6, 3);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new ResultsSQLSaver().save(out, qualified, potential);

		assertEquals("update preferencje set rozpatrywana=rozpatrywana|2, pozycja=1 where IDpreferencje=21;\n"
				+ "update preferencje set rozpatrywana=rozpatrywana|1 where IDpreferencje=22;\n"
				+ "update preferencje set rozpatrywana=rozpatrywana|2, pozycja=1 where IDpreferencje=31;\n"
				+ "update preferencje set rozpatrywana=rozpatrywana|2, pozycja=2 where IDpreferencje=42;\n"
				+ "update preferencje set rozpatrywana=rozpatrywana|1 where IDpreferencje=43;\n"
				+ "update preferencje set pozycja=1 where IDpreferencje=41;\n"
				+ "update preferencje set pozycja=2 where IDpreferencje=51;\n"
				+ "update preferencje set pozycja=1 where IDpreferencje=63;\n", out.toString());
	}

	/**
	 * Gives the candidate preferences 1 to count, whose row ids are the candidate id times ten plus
	 * the preference number.
	 */
	private static void addCandidate(GroupsCandidaciesImpl groups, int candidateId, int count) {
		Candidate candidate = groups.addCandidate(candidateId);
		for (int preferenceNo = 1; preferenceNo <= count; preferenceNo++) {
			candidate.getPreferences().add(new CandidatePreference(candidateId * 10 + preferenceNo, preferenceNo));
		}
	}
}
