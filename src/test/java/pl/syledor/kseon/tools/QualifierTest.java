package pl.syledor.kseon.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.LinkedList;
import java.util.List;

import org.junit.jupiter.api.Test;

public class QualifierTest {
	/**
	 * Candidate 1 stands first in group 1 at preference 2 and is removed there only in the second
	 * half of the first pass, so candidate 2 reaches group 1's place late and its preference 2 in
	 * group 2 leaves only in a second pass. Candidate 4 is beyond group 2's place at preference 1
	 * and keeps preference 2 in group 3.
	 */
	@Test
	public void keepsBestPreferenceWithinPlacesAndMovesOverflowToPotential() {
		GroupsCandidaciesImpl groups = new GroupsCandidaciesImpl();
		addGroup(groups, 1, 1, 1, 2, 2, 1);
		addGroup(groups, 2, 1, 1, 1, 2, 2, 4, 1, 5, 1);
		addGroup(groups, 3, 2, 3, 1, 1, 3, 4, 2);
		Qualifier<GroupCandidacyBean> qualifier = new Qualifier<GroupCandidacyBean>();
		qualifier.qualify(groups);

		assertEquals(List.of(2), candidateIds(groups.getGroupCandidacies(1)));
		assertEquals(List.of(1), candidateIds(groups.getGroupCandidacies(2)));
		assertEquals(List.of(3, 4), candidateIds(groups.getGroupCandidacies(3)));
		assertEquals(List.of(), candidateIds(qualifier.getPotentialCandidacies().getGroupCandidacies(1)));
		assertEquals(List.of(4, 5), candidateIds(qualifier.getPotentialCandidacies().getGroupCandidacies(2)));
		assertEquals(List.of(), candidateIds(qualifier.getPotentialCandidacies().getGroupCandidacies(3)));
	}

	/**
	 * Adds a group whose ranking is given as pairs of candidate id and preference number.
	 */
	static void addGroup(GenericGroupsCandidacies<GroupCandidacyBean> groups, int groupId, int size, int... ranking) {
		GenericGroupCandidacies<GroupCandidacyBean> group = groups.add(groupId, size);
		for (int i = 0; i < ranking.length; i += 2) {
			group.add(new GroupCandidacyBean(ranking[i], ranking[i + 1], groupId));
		}
	}

	private static List<Integer> candidateIds(GroupCandidacies<GroupCandidacyBean> group) {
		List<Integer> ids = new LinkedList<Integer>();
		for (GroupCandidacyBean candidacy: group) {
			ids.add(candidacy.getCandidateId());
		}
		return ids;
	}
}
