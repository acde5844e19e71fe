/*
 * Iterable collection of per-group candidacy lists, with lookup by group id.
 */
package pl.syledor.kseon.tools;

public interface GroupsCandidacies<C extends GroupCandidacy> extends Iterable<GroupCandidacies<C>> {
	GroupCandidacies<C> getGroupCandidacies(int groupId);
}
