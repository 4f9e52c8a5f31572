/*
 * Represents a date header of the trip list, holding either a single time or a from–to range, and
 * renders it as a group header row. A time of -1 marks range mode, and getView chooses the
 * single-date or range text from it, formatting dates in GMT. Parcelling keeps the three times but
 * not the TripFragment.
 */
package eu.melrito.model.record;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import eu.melrito.fragments.TripFragment;
import eu.melrito.model.unit.Unit;
import eu.melrito.util.Formater;

import madis.track.R;

public class RecordDateTitle implements Parcelable {
    /**
     * The value -1 means the range constructor was used. A single-time value of -1 would also fall
     * into range mode and show the default 0 for both ends.
     */
    private Integer time = -1;
    private Integer timeFrom = 0;
    private Integer timeTo = 0;

    private TripFragment tripFragment;

    /**
     * The longs are cut to int with intValue, so values outside the int range wrap.
     */
    public RecordDateTitle(long timeFrom, long timeTo, TripFragment tripFragment) {
        this.timeFrom = Long.valueOf(timeFrom).intValue();
        this.timeTo = Long.valueOf(timeTo).intValue();
        this.tripFragment = tripFragment;
    }

    public RecordDateTitle(long time, TripFragment tripFragment) {
        this.time = Long.valueOf(time).intValue();
        this.tripFragment = tripFragment;
    }

    /**
     * Reads the three ints in the order writeToParcel writes them; tripFragment is not restored.
     */
    public RecordDateTitle(Parcel in) {
        time = in.readInt();
        timeFrom = in.readInt();
        timeTo = in.readInt();
    }

    /**
     * Always inflates a fresh header and ignores convertView, so nothing is reused between calls.
     * The select-all button stays visible only in single-time mode, because both range branches
     * hide it. Equal from and to times show one date; otherwise the text is "from-to".
     */
    public View getView(
            final Context context,
            final Unit unit,
            View convertView) {

        LayoutInflater inflater = LayoutInflater.from(context);

        convertView = inflater.inflate(R.layout.component_list_group, null);

        final RecordDateTitleViewHolder holder = new RecordDateTitleViewHolder();
        holder.date = (TextView) convertView.findViewById(R.id.lblListHeader);

        convertView.setTag(holder);

        if (time != -1) {
            holder.date.setText(Formater.time(time, Formater.getFormat(context, Formater.DATE), "GMT"));
        } else {
            if (timeFrom.equals(timeTo)) {
                convertView.findViewById(R.id.selectAllButton).setVisibility(View.GONE);
                holder.date.setText(Formater.time(timeFrom, Formater.getFormat(context, Formater.DATE), "GMT"));
            } else {
                convertView.findViewById(R.id.selectAllButton).setVisibility(View.GONE);
                holder.date.setText(Formater.time(timeFrom, Formater.getFormat(context, Formater.DATE), "GMT") + "-" + Formater.time(timeTo, Formater.getFormat(context, Formater.DATE), "GMT"));
            }
        }

        return convertView;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(time);
        dest.writeInt(timeFrom);
        dest.writeInt(timeTo);
    }

    public static final Parcelable.Creator<RecordDateTitle> CREATOR = new Parcelable.Creator<RecordDateTitle>() {

        @Override
        public RecordDateTitle createFromParcel(Parcel in) {
            return new RecordDateTitle(in);
        }

        @Override
        public RecordDateTitle[] newArray(int size) {
            return new RecordDateTitle[size];
        }
    };

    /**
     * Set as the header's tag; getView itself never reads it back.
     */
    static class RecordDateTitleViewHolder {
        TextView date;
    }

}
