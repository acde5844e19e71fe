/*
 * A group's ranked candidacy list, with its id, its seat count and removal of later-preference
 * entries.
 */
package pl.syledor.kseon.tools;

import java.util.List;

public interface GroupCandidacies<C extends GroupCandidacy> extends List<C> {
	int getGroupId();
	int getGroupSize();
	
	C removeLowerCandidacy(C candidacy);
}
