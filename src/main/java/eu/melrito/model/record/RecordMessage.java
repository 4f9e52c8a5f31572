/*
 * Shows a single text line in the trip list in place of data rows, and can be parcelled as just
 * its message. Each call of getView builds a fresh padded TextView holding that message.
 */
package eu.melrito.model.record;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import eu.melrito.model.unit.Unit;
import eu.shared.Util.ScreenUtil;

/**
 * A row of the trip list that only shows a text, e.g. "No data found".
 */
public class RecordMessage implements Parcelable {
    private String message;

    public static final Parcelable.Creator<RecordMessage> CREATOR = new Parcelable.Creator<RecordMessage>() {
        public RecordMessage createFromParcel(Parcel source) { return new RecordMessage(source.readString()); }
        public RecordMessage[] newArray(int size) { return new RecordMessage[size]; }
    };

    public RecordMessage(String message) {
        this.message = message;
    }

    /**
     * unit and convertView are not used; a new view is created each time rather than recycled.
     */
    public View getView(Context context, Unit unit, View convertView) {
        TextView view = new TextView(context);
        // 10 dp becomes pixels by the screen density and is truncated, e.g. density 1.5 gives 15
        // px and 2.0 gives 20 px.
        int padding = (int) ScreenUtil.dpToPx(context, 10);
        view.setPadding(padding, padding, padding, padding);
        view.setText(message);
        return view;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
    }
}
