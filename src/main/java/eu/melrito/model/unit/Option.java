/*
 * Decides which numeric menu codes apply to a unit and turns them into grouped menu entries. The
 * constructor looks at the unit's license state, its permission flags, an options bit mask and two
 * device flags, and appends codes to a list in a fixed order. getMenuList later walks that list,
 * gives each known code a string resource and an icon, and files it into one of five groups. Empty
 * groups are dropped, and null is returned instead of an empty list. The code list is the only
 * state, and it is what travels through a Parcel.
 */
package eu.melrito.model.unit;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import eu.melrito.model.MenuItem;
import eu.melrito.model.MenuItemGroup;
import eu.melrito.util.AppState;
import eu.melrito.util.Configuration;

import java.io.Serializable;
import java.util.ArrayList;

import madis.track.R;

public class Option implements Parcelable, Serializable {

    /**
     * Ordered codes in the range 1025 to 1038; the order in which they were added sets the order
     * of entries within each menu group.
     */
    private ArrayList<Integer> setting;

    /**
     * Rebuilds the code list written by writeToParcel, using the Integer class loader to decode
     * the entries.
     */
    public Option(Parcel in) {
        setting = new ArrayList<>();
        in.readList(setting, Integer.class.getClassLoader());
    }

    /**
     * Picks one of three branches: a valid license gets the full set, license 1 or 4 gets a
     * reduced set, and any other license gets only the odometer. The wear code is checked after
     * whichever branch ran.
     */
    public Option(Unit unit, Integer options, boolean isNavAppInstalled, boolean hasAndroidWear) {

        setting = new ArrayList<>();

        // Inside this branch, code 1038 is added without any permission check; every other code
        // depends on a permission flag or a condition.
        if (unit.isLicenseOk()) {

            if (unit.hasPermission(1)) {
                setting.add(1030); //realtime
            }

            if (unit.hasPermission(4)) {
                setting.add(1025); //trip list
                setting.add(1026);
                setting.add(1033); //calendar
            }

            // The odometer code is never added for a tracker, whatever its permissions.
            if (!unit.isTracker()) {
                if (unit.hasPermission(2)) {
                    setting.add(1027); //odometer
                }
            }

            // The mask is 1024 + 4 + 1 = 1029, that is bits 10, 2 and 0, and any one of them is
            // enough. For example, options = 4 gives 4 & 1029 = 4 and the code is added, while
            // options = 2 gives 0 and it is not.
            if ((options & ((1 << 10) + (1 << 2) + 1)) > 0) {
                setting.add(1029); // rt video
            }

            if (unit.hasPermission(4194304)) {
                setting.add(1036); //action buttons
            }
            if (unit.hasPermission(524288) && unit.hasService()) {
                setting.add(1031); //services
            }
            setting.add(1038); //files
            if (unit.hasPermission(2097152)) {
                setting.add(1034); //contracts
            }
            if (unit.hasPermission(262144)) {
                setting.add(1028); //sms localization
            }
            if (unit.hasPermission(1048576)) {
                setting.add(1032); //unit info
            }

            // Needs both a positive unit time and an installed navigation app.
            if (unit.getTime() > 0 && isNavAppInstalled) {
                setting.add(1035); //navigate to
            }


        } else if (unit.getLicense() == 1 || unit.getLicense() == 4) {
            if (unit.hasPermission(4)) {
                setting.add(1033); //calendar
            }
            if (!unit.isTracker()) {
                if (unit.hasPermission(2)) {
                    setting.add(1027); //odometer
                }
            }
            if (unit.hasPermission(1048576)) {
                setting.add(1032); //unit info
            }
        } else {
            if (!unit.isTracker()) {
                if (unit.hasPermission(2)) {
                    setting.add(1027); //odometer
                }
            }
        }
        // Checked for every license state: it needs SDK level 18 or higher and the wear flag.
        if (Build.VERSION.SDK_INT >= 18 && hasAndroidWear) {
            setting.add(1037); //wear
        }
    }

    /**
     * Returns the internal list itself, so a caller that changes it changes this Option.
     */
    public ArrayList<Integer> getSetting() {
        return setting;
    }

    public int size() {
        return setting.size();
    }

    /**
     * When the license is non-zero, every stored code is mapped. When the license is 0, only the
     * odometer is listed. The groups are then appended in a fixed order: realtime, trips, add,
     * navigation, other.
     */
    public ArrayList<MenuItemGroup> getMenuList(Context context, Unit unit) {

        Integer license = unit.getLicense();

        ArrayList<MenuItemGroup> groupList = new ArrayList<>();
        MenuItemGroup groupRt = new MenuItemGroup(context.getString(R.string.group_realtime));
        MenuItemGroup groupRide = new MenuItemGroup(context.getString(R.string.group_trips));
        MenuItemGroup groupAdd = new MenuItemGroup(context.getString(R.string.group_add));
        MenuItemGroup groupNavigation = new MenuItemGroup(context.getString(R.string.group_navigation));
        MenuItemGroup groupOther = new MenuItemGroup(context.getString(R.string.group_other));
        String trans;
        if (license != 0) {
            // The switch covers every code from 1025 to 1038; any other value is skipped silently.
            for (final Integer option : getSetting()) {
                switch (option) {
                    case 1038: // add file
                        trans = context.getString(R.string.option_add_file);
                        groupAdd.addItem(new MenuItem(R.drawable.menu_file, trans, option));
                        break;
                    case 1025: // trip list
                        trans = context.getString(R.string.option_trip_list);
                        groupRide.addItem(new MenuItem(R.drawable.menu_last_trips, trans, option));
                        break;
                    case 1026: // trips on a date
                        trans = context.getString(R.string.option_trip_date);
                        groupRide.addItem(new MenuItem(R.drawable.menu_calendar, trans, option));
                        break;
                    case 1029: // rt video
                        // The license is checked again here, so video and realtime show only while
                        // the unit reports a valid license at the moment of building the menu.
                        if (unit.isLicenseOk()) {
                            trans = context.getString(R.string.option_rt_video);
                            groupRt.addItem(new MenuItem(R.drawable.menu_video, trans, option));
                        }
                        break;
                    case 1030: // realtime
                        if (unit.isLicenseOk()) {
                            trans = context.getString(R.string.option_realtime);
                            groupRt.addItem(new MenuItem(R.drawable.menu_map, trans, option));
                        }
                        break;
                    case 1031: // service
                        trans = context.getString(R.string.option_service);
                        groupOther.addItem(new MenuItem(R.drawable.menu_service, trans, option));
                        break;
                    case 1032: // Unit info
                        trans = context.getString(R.string.unit_info);
                        groupOther.addItem(new MenuItem(R.drawable.menu_unit_info, trans, option));
                        break;
                    case 1033: // calendar
                        trans = context.getString(R.string.calendar);
                        groupRide.addItem(new MenuItem(R.drawable.menu_calendar, trans, option));
                        break;
                    case 1034: // contracts
                        trans = context.getString(R.string.contracts);
                        groupOther.addItem(new MenuItem(R.drawable.menu_contracts, trans, option));
                        break;
                    case 1035: // navigate to
                        trans = context.getString(R.string.navigation);
                        groupNavigation.addItem(new MenuItem(R.drawable.menu_navigate, trans, option));
                        break;
                    case 1036: //actions
                        trans = context.getString(R.string.option_action_buttons);
                        groupOther.addItem(new MenuItem(R.drawable.menu_buttons, trans, option));
                        break;
                    case 1037:
                        boolean hasNtf;
                        int image;
                        // The stored flag is looked up under a key built from the user nick, a
                        // fixed text and the unit id, and defaults to false. When true, the entry
                        // offers removal with a green icon; otherwise it offers adding with a
                        // black icon.
                        hasNtf = Configuration.getBoolean(context, AppState.getUserNick() + "unit.has.notification" + unit.getId(), false);
                        if (hasNtf) {
                            trans = context.getString(R.string.remove_notification);
                            image = R.drawable.menu_notification_green;
                        } else {
                            trans = context.getString(R.string.add_notification);
                            image = R.drawable.menu_notification_black;
                        }
                        groupOther.addItem(new MenuItem(image, trans, option));
                        break;
                    case 1027: //odometer
                        trans = context.getString(R.string.option_odometer);
                        groupAdd.addItem(new MenuItem(R.drawable.menu_odometer, trans, option));
                        break;
                    case 1028: //sms localisation
                        trans = context.getString(R.string.unit_option_sms_localization);
                        groupOther.addItem(new MenuItem(R.drawable.menu_sms_localization, trans, option));
                        break;
                }
            }
        } else if (license != 1 && license != 4) {
            for (final Integer option : getSetting()) {
                switch (option) {
                    case 1027: //odometer
                        trans = context.getString(R.string.option_odometer);
                        groupAdd.addItem(new MenuItem(R.drawable.menu_odometer, trans, option));
                        break;
                }
            }
        }
        // Only groups that received at least one item are returned, always in the order realtime,
        // trips, add, navigation, other.
        if (groupRt.size() > 0) {
            groupList.add(groupRt);
        }
        if (groupRide.size() > 0) {
            groupList.add(groupRide);
        }
        if (groupAdd.size() > 0) {
            groupList.add(groupAdd);

        }
        if (groupNavigation.size() > 0) {
            groupList.add(groupNavigation);
        }
        if (groupOther.size() > 0) {
            groupList.add(groupOther);
        }
        // Callers get null, not an empty list, when no group has any item.
        if (groupList.size() <= 0) {
            groupList = null;
        }


        return groupList;
    }

    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel in) {
            return new Option(in);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the code list that the Parcel constructor reads back with readList.
        parcel.writeList(setting);
    }
}
