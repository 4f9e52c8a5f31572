/*
 * Removes accent marks from text.
 */
package eu.shared.Util;

import java.text.Normalizer;

public class StringUtil {

    /**
     * Strips diacritics, e.g. "Žluťoučký" gives "Zlutoucky".
     */
    public static String normalize(String text) {
        // NFD splits each accented letter into its base letter and combining marks, which the
        // regex then deletes.
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }
}
