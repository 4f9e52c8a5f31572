package cz.solledor.nil.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A check box carrying the id of the row it selects.
 */
public class CheckBox extends android.widget.CheckBox {

    /**
     * Null until setValue is called.
     */
    private String value;

    /**
     * The two-argument constructor allows inflation from XML layouts.
     */
    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
