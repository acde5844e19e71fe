/*
 * Adds a registry of candidates by id to the group map; GroupsCandidaciesBuilder fills it and
 * ResultsSQLSaver reads it.
 */
package pl.syledor.kseon.tools;

import java.util.HashMap;
import java.util.Map;

public class GroupsCandidaciesImpl extends GenericGroupsCandidacies<GroupCandidacyBean> {
	private Map<Integer, Candidate> candidates = new HashMap<Integer, Candidate>();
	
	public Candidate addCandidate(int id) {
		Candidate c = new Candidate(id);
		candidates.put(id, c);
		return c;
	}
	
	public Candidate getCandidate(int id) {
		return candidates.get(id);
	}
}
