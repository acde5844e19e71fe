/*
 * Writes SQL update statements for preference rows instead of changing the database directly. In
 * each qualified group, entries are numbered from 1 in list order: the candidate's matching
 * preference gets bit 2 set in rozpatrywana plus its position, and every later preference of that
 * candidate gets bit 1. Each group's potential candidacies are then numbered from 1 again and get
 * only their position. Candidacies are mapped back to preference row ids through the candidates
 * held in qualifiedCandidates.
 */
package pl.syledor.kseon.tools;

import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResultsSQLSaver {
	private static final Logger LOGGER = LoggerFactory.getLogger(ResultsSQLSaver.class);
	public void save(OutputStream os, GroupsCandidaciesImpl qualifiedCandidates, GroupsCandidacies<GroupCandidacyBean> potentialCandidates) {
		try {
			final String UPDATE_PLANNED_CLASS_TEMPLATE = 
			"update preferencje set rozpatrywana=rozpatrywana|2, pozycja={0} where IDpreferencje={1};\n";
			final String UPDATE_PLANNED_CLASS_TEMPLATE_NEXT_PREFERENCE = 
					"update preferencje set rozpatrywana=rozpatrywana|1 where IDpreferencje={0};\n";
			final String UPDATE_POTENTIAL_QUALIFICATION = "update preferencje set pozycja={0} where IDpreferencje={1};\n";
			Iterator<GroupCandidacies<GroupCandidacyBean>> iter = qualifiedCandidates.iterator();
			
			while(iter.hasNext()) {
				GroupCandidacies<GroupCandidacyBean> candidacies = iter.next();
				LOGGER.info("Saving results for group id={}", candidacies.getGroupId());
				Iterator<GroupCandidacyBean> candidacyIter = candidacies.iterator();
				int position = 1;
				while(candidacyIter.hasNext()) {
					GroupCandidacyBean candidacy = candidacyIter.next();
					Candidate candidate = qualifiedCandidates.getCandidate(candidacy.getCandidateId());
					LOGGER.debug("Setting up {} preference(s) of candidate [{}]", candidate.getPreferences().size(), candidate.getId());
					// Preferences with a lower number than the qualified one produce no statement,
					// so their flags stay as they are.
					for (CandidatePreference preference: candidate.getPreferences()) {
						LOGGER.debug("Analyzing preference no {}", preference.getPreferenceNo());
						if (preference.getPreferenceNo() > candidacy.getPreferenceNo()) {
							// Integer.toString keeps MessageFormat from applying locale number
							// formatting, which could turn 1234 into 1,234 inside the SQL.
							String update = MessageFormat.format(UPDATE_PLANNED_CLASS_TEMPLATE_NEXT_PREFERENCE, Integer.toString(preference.getId()));
							// getBytes encodes with the platform default charset.
							os.write(update.getBytes());						
						} else if (preference.getPreferenceNo() == candidacy.getPreferenceNo()) {
							String update = MessageFormat.format(UPDATE_PLANNED_CLASS_TEMPLATE, Integer.toString(position), Integer.toString(preference.getId()));
							os.write(update.getBytes());						
						}						
					}
					position++;
				}
			}
			Iterator<GroupCandidacies<GroupCandidacyBean>> groupPotentialCandidatesIter = potentialCandidates.iterator();
			while(groupPotentialCandidatesIter.hasNext()) {
				GroupCandidacies<GroupCandidacyBean> groupPotentialCandidates = groupPotentialCandidatesIter.next();
				int position = 1;
				for (GroupCandidacyBean potentialCandidate: groupPotentialCandidates) {
					Candidate candidate = qualifiedCandidates.getCandidate(potentialCandidate.getCandidateId());
					// Finds the preference by its number through the map in CandidatePreferences
					// instead of scanning the list.
					CandidatePreference preference = candidate.getPreferences().getPreferenceNo(potentialCandidate.getPreferenceNo());
					String update = MessageFormat.format(UPDATE_POTENTIAL_QUALIFICATION, Integer.toString(position), Integer.toString(preference.getId()));
					os.write(update.getBytes());	
					
					position++;
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("Failed to save results", e);
		}
	}
}
