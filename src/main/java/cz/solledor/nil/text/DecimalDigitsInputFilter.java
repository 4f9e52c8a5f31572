package cz.solledor.nil.text;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects an edit that leaves more than the given number of digits after the decimal separator.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private final int digitsAfterDecimal;

    public DecimalDigitsInputFilter(int digitsAfterDecimal) {
        this.digitsAfterDecimal = digitsAfterDecimal;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text is rebuilt as it would read after the edit, so pastes and inserts in mid-text
        // are checked too.
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        int separator = Math.max(result.indexOf('.'), result.indexOf(','));
        // With a limit of 2, "3.145" has 3 digits after the separator and the edit is refused with
        // "". Null keeps the edit as typed.
        return separator >= 0 && result.length() - separator - 1 > digitsAfterDecimal ? "" : null;
    }
}
