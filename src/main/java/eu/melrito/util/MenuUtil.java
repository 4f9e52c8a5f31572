package eu.melrito.util;

import android.widget.TextView;

public class MenuUtil {

    /**
     * Width in pixels of the text in the text view's font.
     */
    public static float getTextWidth(String text, TextView textView) {
        // Uses the view's own paint, so its current text size and typeface apply; padding is not
        // counted.
        return textView.getPaint().measureText(text);
    }
}
