/*
 * Holds the ranked candidacy list for one group in a linked list, together with the group's id and
 * seat count. List order is the ranking: callers treat the first getGroupSize() entries as the
 * ones within the limit. AbstractList builds iteration on top of get, size and remove(int), so an
 * iterator's remove here goes through remove(int).
 */
package pl.syledor.kseon.tools;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.LinkedList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GenericGroupCandidacies<C extends GroupCandidacy> extends AbstractList<C> implements GroupCandidacies<C> {
	private static final Logger LOGGER = LoggerFactory.getLogger(GenericGroupCandidacies.class);
	private int groupId;
	/**
	 * Number of places the group offers, which can differ from size().
	 */
	private int groupSize;
	private LinkedList<C> candidacies = new LinkedList<C>();
	
	public GenericGroupCandidacies(int groupId, int groupSize) {
		this.groupId = groupId;
		this.groupSize = groupSize;
	}
	@Override
	public int getGroupId() {
		return groupId;
	}
	@Override
	public int getGroupSize() {
		return groupSize;
	}
	/**
	 * Removes the first candidacy of the same candidate with a later preference than the given one.
	 */
	@Override
	public C removeLowerCandidacy(GroupCandidacy candidacy) {
		// Only the first match is removed, so one call drops at most one candidacy from this
		// group; callers repeat passes to catch any others.
		Iterator<C> iter = candidacies.iterator();
		while(iter.hasNext()) {
			C can = iter.next();
			if (can.getCandidateId() == candidacy.getCandidateId() && (can.getPreferenceNo() > candidacy.getPreferenceNo())) {
				LOGGER.debug("Removing candidate {} from group {} at preference {} as it is qualified in group {} at preference {}", can.getCandidateId(), can.getGroupId(), can.getPreferenceNo(),
						candidacy.getGroupId(), candidacy.getPreferenceNo());
				iter.remove();
				return can;
			}				
		}
		return null;

	}
	@Override
	public C get(int index) {
		// An index at or past the end gives null instead of an exception; a negative index still
		// reaches LinkedList.get and throws.
		if (candidacies.size() > index) {
			return candidacies.get(index);	
		} else {
			return null;
		}
	}
	@Override
	public int size() {
		return candidacies.size();
	}
	@Override
	public C set(int index, C element) {
		return candidacies.set(index, element);
	}
	@Override
	public boolean add(C e) {
		return candidacies.add(e);
	}
	@Override
	public C remove(int index) {
		return candidacies.remove(index);		
	}
}
