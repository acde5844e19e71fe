/*
 * Pairs a preference's own row id with its preference number; neither value changes after
 * construction.
 */
package pl.syledor.kseon.tools;

public class CandidatePreference {
	private int id;
	private int preferenceNo;
	public CandidatePreference(int id, int preferenceNo) {
		this.id = id;
		this.preferenceNo = preferenceNo;
	}
	public int getId() {
		return id;
	}
	public int getPreferenceNo() {
		return preferenceNo;
	}
}
