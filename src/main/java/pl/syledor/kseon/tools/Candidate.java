/*
 * Holds one candidate's id and a preference list that starts empty and is filled by whoever loads
 * the candidate.
 */
package pl.syledor.kseon.tools;

public class Candidate {
	private int id;
	private CandidatePreferences preferences;
	public Candidate(int id) {
		this.id = id;
		preferences = new CandidatePreferences();
	}
	public int getId() {
		return id;
	}
	public CandidatePreferences getPreferences() {
		return preferences;
	}
}
