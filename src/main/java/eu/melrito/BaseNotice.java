/*
 * Base for notice types whose subclasses supply the time, position and coordinates; this class
 * only turns the protected type code into icon resources. getIcon reads the instance's type
 * through the static getTypeResource, which callers can also use with a bare type code. Parcelable
 * is left entirely to the subclasses.
 */
package eu.melrito;

import android.os.Parcelable;

import madis.track.R;

/**
 * A notice shown in lists and on the map. Its type is an index into TYPE_ICONS, in the order of
 * the notice keys of the balloon (0 alarm_emm, 1 alarm_meter, 2 batery, ... 47 pet_reminder);
 * any other type shows the "unknown" icon.
 */
public abstract class BaseNotice implements Parcelable {

    /**
     * The order is the mapping: inserting or removing an entry changes the icon of every later
     * type code.
     */
    private static final int[] TYPE_ICONS = {
            R.drawable.ic_notice_alarm_emm, R.drawable.ic_notice_alarm_meter, R.drawable.ic_notice_battery,
            R.drawable.ic_notice_begin_trip, R.drawable.ic_notice_crossed_any_geofence,
            R.drawable.ic_notice_crossed_geofence, R.drawable.ic_notice_data_limit,
            R.drawable.ic_notice_data_not_received, R.drawable.ic_notice_data_receive,
            R.drawable.ic_notice_doesnot_enter_geofence, R.drawable.ic_notice_enter_or_leave_geofence,
            R.drawable.ic_notice_enters_any_geofence, R.drawable.ic_notice_enters_geofence,
            R.drawable.ic_notice_event_received, R.drawable.ic_notice_fuel_lost, R.drawable.ic_notice_input_data,
            R.drawable.ic_notice_invalid_data, R.drawable.ic_notice_is_not_in_geofence,
            R.drawable.ic_notice_leaves_any_geofence, R.drawable.ic_notice_leaves_geofence,
            R.drawable.ic_notice_license, R.drawable.ic_notice_low_sms_count,
            R.drawable.ic_notice_motion_without_ignition, R.drawable.ic_notice_no_emm_data,
            R.drawable.ic_notice_no_event, R.drawable.ic_notice_not_left_geofence, R.drawable.ic_notice_not_start,
            R.drawable.ic_notice_off_of_route, R.drawable.ic_notice_on_route, R.drawable.ic_notice_on_route_end,
            R.drawable.ic_notice_on_route_start, R.drawable.ic_notice_power_down, R.drawable.ic_notice_power_up,
            R.drawable.ic_notice_reminder, R.drawable.ic_notice_service, R.drawable.ic_notice_sleep_mode_end,
            R.drawable.ic_notice_sleep_mode_start, R.drawable.ic_notice_sos, R.drawable.ic_notice_speed_limit,
            R.drawable.ic_notice_stop_in_group, R.drawable.ic_notice_stopped, R.drawable.ic_notice_stopped_more_than,
            R.drawable.ic_notice_technical_control, R.drawable.ic_notice_traveled_from_refueling,
            R.drawable.ic_notice_unauthorized_rider, R.drawable.ic_notice_unknown,
            R.drawable.ic_notice_voltage_decrease, R.drawable.ic_notice_pet_reminder };

    /**
     * Set by subclasses; any int is accepted, since lookups fall back for out-of-range values.
     */
    protected int type;

    /**
     * [0] the list and map icon, [1] the notification's small icon (the same art).
     */
    public static int[] getTypeResource(int noticeType) {
        // A range check instead of an exception. For example, type 2 gives ic_notice_battery,
        // while -1 or 48 gives ic_notice_unknown, as does 45 through its own entry.
        int icon = noticeType >= 0 && noticeType < TYPE_ICONS.length ? TYPE_ICONS[noticeType] : R.drawable.ic_notice_unknown;
        // A fresh array on each call, so a caller that changes it affects no one else.
        return new int[] { icon, icon };
    }

    public int getIcon() {
        // Uses slot 0, the list and map icon.
        return getTypeResource(type)[0];
    }

    /**
     * Subclasses supply these; this class reads none of them.
     */
    public abstract int getTime();

    public abstract String getPosition();

    public abstract Double getLat();

    public abstract Double getLng();
}
