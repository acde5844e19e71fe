/*
 * Plain value holder for a candidacy; its three fields are set once in the constructor and only
 * read afterwards.
 */
package pl.syledor.kseon.tools;

public class GroupCandidacyBean implements GroupCandidacy {
	private int candidateId;
	private int preferenceNo;	
	private int groupId;
	
	public GroupCandidacyBean(int candidateId, int preferenceNo, int groupId) {
		this.candidateId = candidateId;
		this.preferenceNo = preferenceNo;
		this.groupId = groupId;
	}

	@Override
	public int getCandidateId() {
		return candidateId;
	}

	@Override
	public int getPreferenceNo() {
		return preferenceNo;
	}

	@Override
	public int getGroupId() {
		return groupId;
	}

}
