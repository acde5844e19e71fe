/*
 * Keeps a candidate's preferences in insertion order and also indexes them by preference number,
 * for both iteration and direct lookup; only add, get and size are implemented, so other mutating
 * list calls fall back to AbstractList and throw UnsupportedOperationException.
 */
package pl.syledor.kseon.tools;

import java.util.AbstractList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CandidatePreferences extends AbstractList<CandidatePreference> implements List<CandidatePreference> {
	private List<CandidatePreference> underlyingList = new LinkedList<CandidatePreference>();
	private Map<Integer, CandidatePreference> mappedPreferences = new HashMap<Integer, CandidatePreference>();
	
	@Override
	public boolean add(CandidatePreference e) {
		// A repeated preference number replaces the map entry, while the list keeps both entries.
		mappedPreferences.put(e.getPreferenceNo(), e);
		return underlyingList.add(e);
	}
	@Override
	public CandidatePreference get(int index) {
		return underlyingList.get(index);
	}
	@Override
	public int size() {
		return underlyingList.size();
	}
	
	public CandidatePreference getPreferenceNo(int preferenceNo) {
		return mappedPreferences.get(preferenceNo);
	}

}
