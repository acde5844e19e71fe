/*
 * Loads the whole model from the database into one GroupsCandidaciesImpl: first each candidate's
 * preferences, then each group with its free places and its ranked candidacies. The result feeds
 * Qualifier through its groups and ResultsSQLSaver through its candidates, which map candidacies
 * back to preference row ids. Any failure is rethrown as a RuntimeException.
 */
package pl.syledor.kseon.tools;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GroupsCandidaciesBuilder {
	private static final Logger LOGGER = LoggerFactory.getLogger(GroupsCandidaciesBuilder.class);
	
	public GroupsCandidaciesImpl build(Connection conn) {
		try {			
			LOGGER.info("Building candidacies model");
			GroupsCandidaciesImpl candidacies = new GroupsCandidaciesImpl();		
			PreparedStatement preferencesStatement = conn.prepareStatement("select IDpreferencje, IDuczen, nr_pref, punkty from preferencje, kandydat where kandydat.IDkandydat=preferencje.IDuczen and (rozpatrywana&1)=0 order by IDuczen, nr_pref");
			ResultSet preferencesResults = preferencesStatement.executeQuery();
			Candidate candidate = null;
			while (preferencesResults.next()) {
				int candidateId = preferencesResults.getInt("IDuczen");
				// Rows arrive sorted by IDuczen, so a new Candidate starts only when the id
				// changes; if one candidate's rows were split apart, addCandidate would replace
				// the earlier object along with its preferences.
				if (candidate == null || candidate.getId() != candidateId) {
					LOGGER.debug("Starting candidate [{}] description", candidateId);
					candidate = candidacies.addCandidate(candidateId);
				}
				int preferenceId = preferencesResults.getInt("IDpreferencje");
				int preferenceNo = preferencesResults.getInt("nr_pref");
				candidate.getPreferences().add(new CandidatePreference(preferenceId, preferenceNo));
				LOGGER.debug("Adding preference ID={}", preferenceId);
			}
			// Free places per group are the stored count minus reservation rows, e.g. 30 places
			// with 4 reservations give a size of 26.
			PreparedStatement groupsStatement = conn.prepareStatement("select IDklasa, liczba_miejsc-(select count(*) from planned_class_reservation where FKplanned_class=klasa.IDklasa) as liczba_miejsc from klasa;");
			// This ORDER BY defines the ranking that Qualifier relies on: higher punkty first,
			// ties broken by the ranking columns, then by earlier preference and lower candidate
			// id.
			PreparedStatement candidatesStatement = conn.prepareStatement("select IDuczen, nr_pref, punkty from preferencje, kandydat where preferencje.IDuczen=kandydat.IDkandydat and IDklasa=? and (czy_zaakceptowane=1 and achievements_status=1) and (rozpatrywana&1)=0 order by punkty desc, pkt_ranking desc, pkt_ranking_2 desc, nr_pref asc, IDkandydat asc");		
			ResultSet results = groupsStatement.executeQuery();
			while(results.next()) {
				int id = results.getInt("IDklasa");
				int size = results.getInt("liczba_miejsc");
				GenericGroupCandidacies<GroupCandidacyBean> groupCandidacies = candidacies.add(id, size);
				LOGGER.info("Created group id={} size={}", id, size);
				candidatesStatement.setInt(1, id);
				ResultSet candidatesResult = candidatesStatement.executeQuery();
				while(candidatesResult.next()) {
					int candidateId = candidatesResult.getInt("IDuczen");
					int preferenceNo = candidatesResult.getInt("nr_pref");
					// Points are only logged; the ranking comes from the query order.
					double points = candidatesResult.getDouble("punkty");
					GroupCandidacyBean candidacy = new GroupCandidacyBean(candidateId, preferenceNo, id);
					groupCandidacies.add(candidacy);
					LOGGER.info("Candidate id={} preference no={} points={}", candidateId, preferenceNo, points);
				}
			}
			return candidacies;
		} catch (Exception e) {
			throw new RuntimeException("Failed to build data model", e);
		}
	}
}
