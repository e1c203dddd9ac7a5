/*
 * Keeps a Prefs counter that rises by one per call until it reaches 100 and then stays there; the
 * check reports whether that cap has been hit.
 */
package lib.lannovik.conjugation2;

import lib.page.core.app.Prefs;

public class ConjugationCounter {
	private static final String KEY_COUNT_CONJUGATION_ABBREVIATION = "count_conjugation_abbreviation";
	private static final int LIMIT_CONJUGATION_ABBREVIATION = 100;

	public static void incrementAbbreviationCount() {
		int count = Prefs.getInt2(KEY_COUNT_CONJUGATION_ABBREVIATION, 0);
		// Skipping the write at the cap keeps the increment from ever pushing the stored value
		// past 100.
		if (count < LIMIT_CONJUGATION_ABBREVIATION) {
			count++;
			Prefs.putInt(KEY_COUNT_CONJUGATION_ABBREVIATION, count);
		}
	}

	public static boolean isAbbreviationLimitReached() {
		int count = Prefs.getInt2(KEY_COUNT_CONJUGATION_ABBREVIATION, 0);
		return count >= LIMIT_CONJUGATION_ABBREVIATION;
	}

}
