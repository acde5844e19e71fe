/*
 * Settles the groups so that each candidate keeps only its best-preference place within a limit.
 * Repeated passes let every candidacy inside a group's seat limit remove the same candidate's
 * later-preference candidacies from all groups; this pulls lower-ranked candidacies into the
 * limits, and passes repeat until one removes nothing. Each list is then cut to its size, and the
 * overflow is kept in rank order as potential candidacies.
 */
package pl.syledor.kseon.tools;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Qualifier<T extends GroupCandidacy> {
	private static final Logger LOGGER = LoggerFactory.getLogger(Qualifier.class);
	private List<T> removedCandidacies = new LinkedList<T>();
	private GenericGroupsCandidacies<T> potentialCandidacies = new GenericGroupsCandidacies<T>();
	
	public void qualify(GroupsCandidacies<T> groupsCandidacies) {
		Validate.notNull(groupsCandidacies);
		int removedCandidaciesCnt = 0;
		int pass = 0;
		// Repeat until no candidacy within a group's size limit removes a later-preference candidacy elsewhere
		do {
			LOGGER.info("Running pass no: {}", pass);
			removedCandidaciesCnt = 0;
			for (GroupCandidacies<T> groupCandidacies: groupsCandidacies) {
				LOGGER.info("Analyzing candidacies to group: {}", groupCandidacies.getGroupId());
				// Example: a group of size 2 holds A(pref 2), B(pref 2), C(pref 1); if B is within
				// the limit of its first-preference group, B is removed and C moves into index 1,
				// which this pass or the next one examines.
				for (int i=0; i<groupCandidacies.getGroupSize() && i<groupCandidacies.size(); i++) {
					T candidacy = groupCandidacies.get(i);
					removedCandidaciesCnt += removeLowerCandidacies(candidacy, groupsCandidacies, removedCandidacies);
				}
			}
			LOGGER.info("{} candidacies removed in this pass", removedCandidaciesCnt);
			pass++;
			// Caps the number of passes; going past the cap aborts with an exception instead of
			// looping on.
			if (pass>10000) {
				throw new RuntimeException("Something is wrong. " + pass + " passes done, but still no final result. Possible dead loop. Aborting.");
			}
		} while (removedCandidaciesCnt > 0);
		LOGGER.info("Qualification finished within {} passes", pass);
		
		LOGGER.info("Trimming lists to groups sizes");
		for (GroupCandidacies<T> groupCandidacies: groupsCandidacies) {
			Iterator<T> iter = groupCandidacies.iterator();
			GenericGroupCandidacies<T> groupPotentialCandidacies= potentialCandidacies.add(groupCandidacies.getGroupId(), groupCandidacies.getGroupSize());
			int i = 0;
			while(iter.hasNext()) {
				T candidacy = iter.next();
				i++;
				LOGGER.debug("Analyzing candidate {} at preference {}", candidacy.getCandidateId(), candidacy.getPreferenceNo());
				// i counts from 1, so with size 26, entries 27 onward are moved, and they keep
				// their relative order in the potential list.
				if (i > groupCandidacies.getGroupSize()) {
					groupPotentialCandidacies.add(candidacy);
					iter.remove();
					LOGGER.debug("Candidate {} moved to potential candidates list", candidacy.getCandidateId());
				}
			}
			
			LOGGER.debug("Group {} with max size {} has {} entries currently", groupCandidacies.getGroupId(), groupCandidacies.getGroupSize(), groupCandidacies.size());
		}
		LOGGER.info("Lists trimmed to groups sizes");
	}

	/**
	 * Asks every group, including the candidacy's own, to drop one later-preference entry of the
	 * same candidate, records each dropped entry and returns how many were dropped.
	 */
	private int removeLowerCandidacies(T candidacy, GroupsCandidacies<T> groupsCandidacies, List<T> removedCandidacies) {
		int removed = 0;
		for (GroupCandidacies<T> groupCandidacies: groupsCandidacies) {
			T removedCandidacy = groupCandidacies.removeLowerCandidacy(candidacy);
			if (removedCandidacy != null) {
				removedCandidacies.add(removedCandidacy);
				removed++;
			}			
		}
		return removed;
	}

	public List<T> getRemovedCandidacies() {
		return removedCandidacies;
	}

	public GroupsCandidacies<T> getPotentialCandidacies() {
		return potentialCandidacies;
	}
}
