/*
 * Holds one car trip, either parsed from a nested JSON array or restored from a Parcel, and
 * renders it as a row of an expandable trip list. The JSON constructor hands each sub-array to a
 * private setter that fills positions and lists created beforehand. The Parcel constructor reads
 * the same fields in exactly the order writeToParcel writes them. getView reuses a cached view
 * holder, strips the work rows added by an earlier binding, then fills texts, colours and
 * rider-score widgets from the fields. The flag set through setFlag changes the text and
 * background colours, and checkbox clicks go to the TripFragment given at construction.
 */
package eu.melrito.model.record;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cz.solledor.nil.widget.CheckBox;

import eu.melrito.fragments.TripFragment;
import eu.melrito.model.Border;
import eu.melrito.model.Group;
import eu.melrito.model.JourneyType;
import eu.melrito.model.Position;
import eu.melrito.model.Work;
import eu.melrito.model.unit.RiderBehavior;
import eu.melrito.model.unit.Unit;
import eu.melrito.util.AppState;
import eu.melrito.util.Configuration;
import eu.melrito.util.Formater;
import eu.shared.Util.ScreenUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

public class RecordCarTrip implements Parcelable {
    protected Position positionFrom;
    protected Position positionTo;
    protected Double length;
    /**
     * Trip duration; the average-speed line divides it by 3600 to get hours, so it is treated as
     * seconds there.
     */
    protected Integer duration;
    protected ArrayList<Border> borderList;
    protected ArrayList<Work> workList;
    protected Integer maxSpeed;
    protected RiderBehavior riderBehavior;

    protected double fuelCosts;
    protected int rideId;
    protected double consumption;

    /**
     * id, type, canView and finished come from the info sub-array; type selects the JourneyType
     * whose background colour paints the row.
     */
    protected Integer id;
    protected Integer type;
    protected String driverName;

    /**
     * When false, both place names are replaced by a suppressed-information text and the selection
     * checkbox is hidden.
     */
    protected Boolean canView;
    protected Boolean finished;
    /**
     * A value of 1 turns the text red and the row pink; every other value, including the initial
     * 0, keeps the normal look.
     */
    protected Integer flag;

    /**
     * Receives checkbox clicks; it is not written to the Parcel, so an instance rebuilt by the
     * Parcel constructor has none.
     */
    protected TripFragment tripFragment;

    /**
     * Reads must stay in the same order and of the same types as the writes in writeToParcel,
     * since a Parcel has no field names and one mismatch shifts every later value. The objects
     * created first are replaced by the parcelled ones.
     */
    public RecordCarTrip(Parcel in) {
        positionFrom = new Position();
        positionTo = new Position();
        borderList = new ArrayList<Border>();
        workList = new ArrayList<Work>();
        flag = 0;

        id = in.readInt();
        type = in.readInt();
        // Booleans travel as ints: 1 means true and any other value means false.
        canView = in.readInt() == 1;
        finished = (in.readInt() == 1);
        positionFrom = in.readParcelable(Position.class.getClassLoader());
        positionTo = in.readParcelable(Position.class.getClassLoader());
        length = in.readDouble();
        duration = in.readInt();
        borderList = in.readArrayList(Border.class.getClassLoader());
        workList = in.readArrayList(Work.class.getClassLoader());
        maxSpeed = in.readInt();
        driverName = in.readString();
        rideId = in.readInt();
        consumption = in.readDouble();
        fuelCosts = in.readDouble();

        riderBehavior = in.readParcelable(RiderBehavior.class.getClassLoader());
        flag = in.readInt();
    }

    /**
     * Expects an array whose elements 1 to 7 are info, start position, end position, values,
     * borders, works and rider behaviour; element 0 is not read. A missing sub-array or required
     * value throws JSONException out of the constructor.
     */
    public RecordCarTrip(JSONArray trip, TripFragment tripFragment) throws JSONException {
        // The positions and lists must exist before the setters run, because the setters write
        // into them instead of creating them.
        positionFrom = new Position();
        positionTo = new Position();
        borderList = new ArrayList<Border>();
        workList = new ArrayList<Work>();
        flag = 0;

        setInfo(trip.getJSONArray(1));
        setPositionFrom(trip.getJSONArray(2));
        setPositionTo(trip.getJSONArray(3));
        setValues(trip.getJSONArray(4));

        setBorderList(trip.getJSONArray(5));
        setWorkList(trip.getJSONArray(6));
        setRiderBehavior(trip.getJSONArray(7));

        this.tripFragment = tripFragment;

    }

    /**
     * Example: [5, 2, 1, 0] gives id 5, type 2, canView true and finished false.
     */
    private void setInfo(JSONArray info) throws JSONException {
        id = info.getInt(0);
        type = info.getInt(1);
        canView = (info.getInt(2) == 1);
        finished = (info.getInt(3) == 1);
    }

    /**
     * The time is required and its absence throws. A missing or mistyped name or defined flag is
     * swallowed, leaving the defaults of the Position created in the constructor; if the name
     * reads but the flag fails, only the name is set.
     */
    private void setPositionFrom(JSONArray position) throws JSONException {
        positionFrom.time = position.getInt(0);
        try {
            positionFrom.name = position.getString(1);
            positionFrom.defined = (position.getInt(2) == 1);
        } catch (JSONException e) {

        }
    }

    /**
     * Follows the same rules as setPositionFrom, applied to the end position.
     */
    private void setPositionTo(JSONArray position) throws JSONException {
        positionTo.time = position.getInt(0);
        try {
            positionTo.name = position.getString(1);
            positionTo.defined = (position.getInt(2) == 1);
        } catch (JSONException e) {

        }
    }

    /**
     * Reads seven values by index: length, duration, maxSpeed, driverName, rideId, consumption and
     * fuelCosts.
     */
    private void setValues(JSONArray values) throws JSONException {
        length = values.getDouble(0);
        duration = values.getInt(1);
        maxSpeed = values.getInt(2);
        driverName = values.getString(3);
        rideId = values.getInt(4);
        consumption = values.getDouble(5);
        fuelCosts = values.getDouble(6);
    }

    /**
     * Each row is an eight-element array read by index; rows are appended, so the list keeps the
     * JSON order.
     */
    private void setBorderList(JSONArray borders) throws JSONException {
        for (int i = 0, length = borders.length(); i < length; i++) {
            JSONArray row = borders.getJSONArray(i);

            Border border = new Border();

            border.type = row.getInt(0);
            border.position.time = row.getInt(1);
            border.position.name = row.getString(2);
            border.position.defined = (row.getInt(3) == 0);
            border.lat = row.getDouble(4);
            border.lng = row.getDouble(5);
            border.from = row.getString(6);
            border.to = row.getString(7);

            borderList.add(border);
        }
    }

    /**
     * Each row holds time, name, defined flag, latitude, longitude and a duration string that is
     * later shown as it is.
     */
    private void setWorkList(JSONArray works) throws JSONException {
        for (int i = 0, length = works.length(); i < length; i++) {
            JSONArray row = works.getJSONArray(i);

            Work work = new Work();
            work.position.time = row.getInt(0);
            work.position.name = row.getString(1);
            work.position.defined = (row.getInt(2) == 1);
            work.lat = row.getDouble(3);
            work.lng = row.getDouble(4);
            work.duration = row.getString(5);

            workList.add(work);
        }
    }

    private void setRiderBehavior(JSONArray data) {
        riderBehavior = new RiderBehavior(data);
    }

    /**
     * Returns the id as text; this throws if id was never set.
     */
    public String getId() {
        return id.toString();
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Position getPositionFrom() {
        return positionFrom;
    }

    public Position getPositionTo() {
        return positionTo;
    }

    public Double getLength() {
        return length;
    }

    public Integer getDuration() {
        return duration;
    }

    public ArrayList<Border> getBorderList() {
        return borderList;
    }

    public ArrayList<Work> getWorkList() {
        return workList;
    }

    public Integer getMaxSpeed() {
        return maxSpeed;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverName() {
        return driverName;
    }

    public RiderBehavior getRiderBehavior() {
        return riderBehavior;
    }

    public double getFuelCosts() {
        return fuelCosts;
    }

    public double getConsumption() {
        return consumption;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Only a flag of exactly 1 switches to red.
     */
    private int getTextColor() {
        int textColor = Color.BLACK;

        if (this.flag == 1) {
            textColor = Color.RED;
        }

        return textColor;
    }

    /**
     * Binds this trip to a list row for the given group and child positions. A recycled view is
     * reused only when its tag is a RecordCarTripViewHolder; otherwise the car-trip layout is
     * inflated and its views are looked up once and cached in a new holder.
     */
    public View getView(
            final Context context,
            final Unit unit,
            View convertView,
            final boolean selected,
            final int groupPosition,
            final int childPosition,
            ViewGroup parent) {

        // The journey type is looked up in the currently active group, not in the unit.
        Group group = AppState.getActualGroup();
        JourneyType journeyType = group.getJourneyTypeManager().getJourneyType(type);
        final int textColor = getTextColor();

        if (convertView == null
                || convertView.getTag() == null
                || !convertView.getTag().getClass().equals(RecordCarTripViewHolder.class)) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.component_trip_item_car, parent, false);
            RecordCarTripViewHolder holder = new RecordCarTripViewHolder();
            holder.tripId = (CheckBox) convertView.findViewById(R.id.tripid);
            holder.timeTo = (TextView) convertView.findViewById(R.id.timeto);
            holder.distance = (TextView) convertView.findViewById(R.id.distance);
            holder.fuelCosts = (TextView) convertView.findViewById(R.id.consumption);
            holder.averageSpeed = (TextView) convertView.findViewById(R.id.average_speed);
            holder.maxSpeed = (TextView) convertView.findViewById(R.id.max_speed);
            holder.driver = (TextView) convertView.findViewById(R.id.driver);
            holder.timeFrom = (TextView) convertView.findViewById(R.id.timefrom);
            holder.positionTo = (TextView) convertView.findViewById(R.id.positionto);
            holder.positionFrom = (TextView) convertView.findViewById(R.id.positionfrom);
            holder.acceleration = (ProgressBar) convertView.findViewById(R.id.score_rider_acceleration);
            holder.breaking = (ProgressBar) convertView.findViewById(R.id.score_rider_braking);
            holder.cornering = (ProgressBar) convertView.findViewById(R.id.score_rider_cornering);
            holder.acceleration_ic = (ImageView) convertView.findViewById(R.id.score_rider_acceleration_ic);
            holder.breaking_ic = (ImageView) convertView.findViewById(R.id.score_rider_braking_ic);
            holder.cornering_ic = (ImageView) convertView.findViewById(R.id.score_rider_cornering_ic);
            holder.linearLayoutProgress = (LinearLayout) convertView.findViewById(R.id.score_rider_linear_layout);
            holder.linearLayoutIcon = (LinearLayout) convertView.findViewById(R.id.score_rider_linear_layout_icon);
            holder.tripTable = (TableLayout) convertView.findViewById(R.id.triptable);
            convertView.setTag(holder);
        }

        final RecordCarTripViewHolder holder = (RecordCarTripViewHolder) convertView.getTag();

        // Rows tagged dynamic by an earlier binding of this reused view are removed first; without
        // this, each rebind would stack more work rows.
        removeDynamicData(holder);

        holder.timeTo.setText(Formater.time(positionTo.time, Formater.getFormat(context, Formater.TIME), unit.getSetting().timezone));
        holder.timeTo.setTextColor(textColor);

        if (canView) {
            holder.positionTo.setText(positionTo.name);
        } else {
            holder.positionTo.setText(context.getString(R.string.suppressed_information));
            holder.tripId.setVisibility(View.INVISIBLE);
        }

        // The checkbox is made VISIBLE below only when neither condition above hides it.
        if (!unit.hasPermission(512)) {
            holder.tripId.setVisibility(View.INVISIBLE);
        }

        holder.tripId.setValue(id.toString());
        // The listener captures this binding's group and child positions, so a reused view reports
        // the trip it was last bound to.
        holder.tripId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tripFragment.onTripSelect(v, groupPosition, childPosition);
            }
        });
        holder.tripId.setVisibility(canView && unit.hasPermission(512) ? View.VISIBLE : View.INVISIBLE);
        holder.tripId.setChecked(selected);

        final View checkBox = holder.tripId;
        final View checkBoxParent = (View) holder.tripId.getParent();

        // Widen the checkbox touch area to the left
        checkBoxParent.post(new Runnable() {
            @Override
            public void run() {
                final Rect r = new Rect();
                checkBox.getHitRect(r);

                r.left = (int) (r.left - ScreenUtil.dpToPx(context, 35));

                checkBoxParent.setTouchDelegate(new TouchDelegate(r, checkBox));
            }
        });

        // The decimal separator is fixed to '.', so 12.5 prints as "12.5" even in locales that use
        // a comma.
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator('.');

        final DecimalFormat decimal = new DecimalFormat("0.0");
        decimal.setDecimalFormatSymbols(otherSymbols);

        final DecimalFormat decimal2 = new DecimalFormat("0.00");
        decimal2.setDecimalFormatSymbols(otherSymbols);

        holder.distance.setText(Formater.interval(duration) + " / " + length + " " + unit.getMeasuringUnit().distance);
        holder.distance.setTextColor(textColor);

        // Average speed is length divided by duration in hours. Example: length 30 and duration
        // 1800 give 30 / 0.5 = 60.0. A duration of 0 is a floating-point division by zero, which
        // does not throw but yields an infinite or NaN value.
        holder.averageSpeed.setText(decimal.format(length / (duration / 3600f)) + " " + unit.getMeasuringUnit().speed);
        holder.averageSpeed.setTextColor(textColor);

        // A maxSpeed of -1 or lower means no value; then the view is cleared.
        if (maxSpeed > -1) {
            // A value at or above the unit's configured limit is coloured red through an HTML font
            // tag; the three leading spaces are part of the displayed text in both branches.
            if (maxSpeed >= unit.getSetting().maxSpeed) {
                holder.maxSpeed.setText(Html.fromHtml("<font color='#FF0000'>   " + maxSpeed.toString() + " " + unit.getMeasuringUnit().speed + "</font>"));
            } else {
                holder.maxSpeed.setText("   " + maxSpeed.toString() + " " + unit.getMeasuringUnit().speed);
            }

            holder.maxSpeed.setTextColor(textColor);
        } else {
            holder.maxSpeed.setText("");
        }

        // Example: consumption 4.256 and fuelCosts 12.34 show as "4.26" plus the volume unit, then
        // "12.3" plus the group's currency symbol.
        holder.fuelCosts.setText(decimal2.format(consumption) + unit.getMeasuringUnit().volume + " / " + decimal.format(fuelCosts) + group.getCurrencySymbol(unit.getSetting().currency));
        holder.fuelCosts.setTextColor(textColor);

        holder.driver.setText(driverName);

        holder.timeFrom.setText(Formater.time(positionFrom.time, Formater.getFormat(context, Formater.TIME), unit.getSetting().timezone));
        holder.timeFrom.setTextColor(textColor);

        if (canView) {
            holder.positionFrom.setText(positionFrom.name);
        } else {
            holder.positionFrom.setText(context.getString(R.string.suppressed_information));
        }

        // Work rows are added before borders; Border.addBorder is given the work count and 2, the
        // number addWork adds to each insertion index.
        addWork(context, unit, convertView);
        Border.addBorder(this.borderList, this.workList.size(), context, unit, convertView, 2);

        View backgroundView = convertView;

        // For a flagged trip the whole row turns pink, and only the checkbox receives the
        // journey-type colour below.
        if (this.flag == 1) {
            convertView.setBackgroundColor(Color.rgb(255, 193, 193));
            backgroundView = holder.tripId;
        }

        Integer color = journeyType.getBackgroundColor();

        // Unfinished trips keep the same hue with the HSV value raised by 0.1, for example from
        // 0.6 to 0.7, giving a lighter shade.
        if (finished) {
            backgroundView.setBackgroundColor(color);
        } else {
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            hsv[2] += 0.1;
            backgroundView.setBackgroundColor(Color.HSVToColor(hsv));
        }

        // The setting defaults to "icon". "nothing" hides both score layouts, "progressbar" shows
        // bars, and any other value shows coloured icons.
        String setting = Configuration.getString(context, "trip.rider_score_icon_prorogress", "icon");

        if (riderBehavior.isSet() && !setting.equals("nothing")) {
            if (setting.equals("progressbar")) {
                holder.linearLayoutProgress.setVisibility(View.VISIBLE);
                holder.linearLayoutIcon.setVisibility(View.GONE);

                // Bars show the inverse of each score, so an acceleration score of 30 fills 70; a
                // secondary progress of 100 draws the secondary layer across the whole bar behind
                // it.
                int progress = 100 - riderBehavior.getAcceleration();
                holder.acceleration.setProgress(progress);
                holder.acceleration.setSecondaryProgress(100);

                progress = 100 - riderBehavior.getBreaking();
                holder.breaking.setProgress(progress);
                holder.breaking.setSecondaryProgress(100);

                progress = 100 - riderBehavior.getCornering();
                holder.cornering.setProgress(progress);
                holder.cornering.setSecondaryProgress(100);

                holder.acceleration.invalidate();
                holder.breaking.invalidate();
                holder.cornering.invalidate();
            } else {
                holder.linearLayoutProgress.setVisibility(View.GONE);
                holder.linearLayoutIcon.setVisibility(View.VISIBLE);

                // The icon backgrounds must be GradientDrawable instances; any other drawable in
                // the layout makes these casts throw.
                GradientDrawable accelerationDrawable = (GradientDrawable) holder.acceleration_ic.getBackground();
                accelerationDrawable.setColor(riderBehavior.getAccelerationColor());

                GradientDrawable breakingDrawable = (GradientDrawable) holder.breaking_ic.getBackground();
                breakingDrawable.setColor(riderBehavior.getBreakingColor());

                GradientDrawable corneringDrawable = (GradientDrawable) holder.cornering_ic.getBackground();
                corneringDrawable.setColor(riderBehavior.getCorneringColor());
            }
        } else {
            // This branch runs when no behaviour data is set or the setting is "nothing"; both
            // layouts are hidden so a reused row shows no stale scores.
            holder.linearLayoutProgress.setVisibility(View.GONE);
            holder.linearLayoutIcon.setVisibility(View.GONE);
        }

        convertView.setTag(holder);

        return convertView;
    }

    /**
     * Matching children are collected first and removed afterwards, because removing inside the
     * index loop would shift later children down and skip some. Only rows whose tag equals
     * "dynamic" are removed; the layout's own rows stay.
     */
    private void removeDynamicData(RecordCarTripViewHolder holder) {
        int count = holder.tripTable.getChildCount();

        ArrayList<View> toDelete = new ArrayList<View>();

        for (int i = 0; i < count; i++) {
            Object tag = holder.tripTable.getChildAt(i).getTag();

            if (tag != null && tag.equals("dynamic")) {
                toDelete.add(holder.tripTable.getChildAt(i));
            }
        }

        for (View view : toDelete) {
            holder.tripTable.removeView(view);
        }
    }

    /**
     * Caches the views of one inflated row so that a reused row skips the findViewById lookups;
     * getView recognises reuse by this class in the view's tag.
     */
    static class RecordCarTripViewHolder {
        public CheckBox tripId;
        public TextView timeTo;
        public TextView distance;
        public TextView averageSpeed;
        public TextView fuelCosts;
        public TextView maxSpeed;
        public TextView driver;
        public TextView timeFrom;
        public TextView positionTo;
        public TextView positionFrom;
        public ProgressBar acceleration;
        public ProgressBar breaking;
        public ProgressBar cornering;
        public ImageView acceleration_ic;
        public ImageView breaking_ic;
        public ImageView cornering_ic;
        public LinearLayout linearLayoutProgress;
        public LinearLayout linearLayoutIcon;
        public TableLayout tripTable;
    }

    /**
     * Used only while one work row is being filled; it is not stored as the row's tag.
     */
    static class WorkViewHolder {
        TextView time_duration;
        TextView position;
    }

    /**
     * Adds one table row per work entry, each tagged dynamic so the next binding of a reused view
     * removes it. Row i goes to index i + 2, keeping the table's first two rows above the work
     * rows and the works in list order; the table needs at least two children for the first
     * insert.
     */
    private void addWork(
            Context context,
            Unit unit,
            View convertView) {
        if (workList.size() > 0) {
            TableLayout tableLayout = (TableLayout) convertView.findViewById(R.id.triptable);

            LayoutInflater inflater = LayoutInflater.from(context);

            for (int i = 0, length = workList.size(); i < length; i++) {
                TableRow tableRow = (TableRow) inflater.inflate(R.layout.trip_stop, null);

                WorkViewHolder workHolder = new WorkViewHolder();
                workHolder.time_duration = (TextView) tableRow.findViewById(R.id.time_duration);
                workHolder.position = (TextView) tableRow.findViewById(R.id.position);
                // Work rows are always black, whatever the flag.
                workHolder.time_duration.setTextColor(Color.BLACK);
                workHolder.position.setTextColor(Color.BLACK);

                tableRow.setTag("dynamic");

                final Work work = workList.get(i);

                workHolder.time_duration.setText(Formater.time(work.position.time, Formater.getFormat(context, Formater.TIME), unit.getSetting().timezone) + " / " + work.duration);
                workHolder.position.setText(work.position.name);

                tableLayout.addView(tableRow, i + 2);
            }
        }
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them. Every boxed field must be
     * non-null here, since writeInt and writeDouble unbox them, and the Border and Work lists go
     * through writeList. tripFragment is left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeInt(canView ? 1 : 0);
        dest.writeInt(finished ? 1 : 0);
        dest.writeParcelable(positionFrom, 0);
        dest.writeParcelable(positionTo, 0);
        dest.writeDouble(length);
        dest.writeInt(duration);
        dest.writeList(borderList);
        dest.writeList(workList);
        dest.writeInt(maxSpeed);
        dest.writeString(driverName);
        dest.writeInt(rideId);
        dest.writeDouble(consumption);
        dest.writeDouble(fuelCosts);

        dest.writeParcelable(riderBehavior, 0);
        dest.writeInt(flag);
    }

    /**
     * Android uses this to rebuild parcelled trips through the Parcel constructor.
     */
    public static final Parcelable.Creator<RecordCarTrip> CREATOR = new Parcelable.Creator<RecordCarTrip>() {

        @Override
        public RecordCarTrip createFromParcel(Parcel in) {
            return new RecordCarTrip(in);
        }

        @Override
        public RecordCarTrip[] newArray(int size) {
            return new RecordCarTrip[size];
        }
    };

}
