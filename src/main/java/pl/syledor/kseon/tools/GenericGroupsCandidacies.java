/*
 * Maps group ids to their candidacy lists; iteration walks the map's values, so group order
 * follows the HashMap rather than insertion order.
 */
package pl.syledor.kseon.tools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GenericGroupsCandidacies<C extends GroupCandidacy> implements GroupsCandidacies<C> {
	private Map<Integer, GroupCandidacies<C>> groupsCandidaciesMap = new HashMap<Integer, GroupCandidacies<C>>();
	@Override
	public Iterator<GroupCandidacies<C>> iterator() {
		return groupsCandidaciesMap.values().iterator();
	}
	@Override
	public GroupCandidacies<C> getGroupCandidacies(int groupId) {
		return groupsCandidaciesMap.get(groupId);
	}
	/**
	 * Creates an empty list for the group and registers it; an existing entry with the same id is
	 * replaced.
	 */
	GenericGroupCandidacies<C> add(int groupId, int size) {
		GenericGroupCandidacies<C> candidacies = new GenericGroupCandidacies<C>(groupId, size);
		groupsCandidaciesMap.put(groupId, candidacies);
		return candidacies;
	}

}
