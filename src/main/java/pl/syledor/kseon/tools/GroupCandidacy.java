/*
 * One candidate's application to one group at a given preference number.
 */
package pl.syledor.kseon.tools;

public interface GroupCandidacy {
	int getCandidateId();
	int getPreferenceNo();
	int getGroupId();
}
