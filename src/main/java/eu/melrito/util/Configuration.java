/*
 * Adds app-specific stored values and resource lookups to the base configuration class. Expense
 * and fuel names come from pairs of resource arrays matched by index. The recent groups list is
 * kept as a JSON array of id and name, newest first. rememberGroup reads it, moves the group to
 * the front, and saveLast10Groups writes back at most 10 entries. Each unit's last coordinate is
 * stored as a "lat;lng" string and its last notification time as an int. Demo login details come
 * from string resources.
 */
package eu.melrito.util;

import android.content.Context;

import eu.melrito.model.Coordinate;
import eu.melrito.model.Group;

import java.util.LinkedHashMap;
import java.util.Map;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;
import libs.org.json.JSONObject;

/***********************************************************************************************************************
 * Správca android.content.SharedPreferences
 */
public class Configuration extends cz.solledor.nil.util.Configuration {

    public static String getExpenseName(Context context, String type) {
        String expense = "";
        // Entry i of expenses_values pairs with entry i of expenses; the match ignores case, and
        // "" is returned when nothing matches.
        String[] expenses = context.getResources().getStringArray(madis.track.R.array.expenses_values);
        for (int i = 0; i < expenses.length; i++) {
            if (expenses[i].equalsIgnoreCase(type)) {
                expense = context.getResources().getStringArray(madis.track.R.array.expenses)[i];
                // Pushing i past the end ends the loop at the first match.
                i += expenses.length;
            }
        }
        return expense;
    }

    public static String getFuel(Context context, int type) {
        String fuel = "";
        // Same index pairing as getExpenseName, but with an exact int match against
        // fueltype_values.
        int[] intTypes = context.getResources().getIntArray(madis.track.R.array.fueltype_values);
        for (int i = 0; i < intTypes.length; i++) {
            if (intTypes[i] == type) {
                fuel = context.getResources().getStringArray(madis.track.R.array.fueltype)[i];
                i += intTypes.length;
            }
        }
        return fuel;
    }

    public static LinkedHashMap<Integer, String> getLast10Groups(Context context) {
        LinkedHashMap<Integer, String> list = new LinkedHashMap<Integer, String>();
        String jsonString = getString(context,"preference_last_groups", "");
        if (!jsonString.equals("")) {
            // A parse error stops loading and keeps the entries read so far; if an id repeats, its
            // name is overwritten but it keeps its first position.
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject group = jsonArray.getJSONObject(i);
                    list.put(group.getInt("id"), group.getString("name"));
                }
            } catch (JSONException ignore) {
            }
        }
        return list;
    }

    public static void rememberGroup(Context context, Group group) {
        LinkedHashMap<Integer, String> list = getLast10Groups(context);

        // Removed first so that re-adding puts the group at the front instead of its old place.
        if (list.containsKey(group.getId())){
            list.remove(group.getId());
        }

        // For a stored order 3, 7, 9, remembering group 7 gives 7, 3, 9.
        LinkedHashMap<Integer, String> newList = new LinkedHashMap<>();

        newList.put(group.getId(), group.getName());
        for (Map.Entry<Integer, String> entry : list.entrySet()) {
            newList.put(entry.getKey(), entry.getValue());
        }

        saveLast10Groups(context, newList);
    }

    public static void saveLast10Groups(Context context,LinkedHashMap<Integer, String> groups) {
        JSONArray array = new JSONArray();
        int i = 0;
        for (Map.Entry<Integer, String> entry : groups.entrySet()) {
            // Only the first 10 entries are written, so the oldest groups drop off.
            if (i >= 10) {
                break;
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", entry.getKey());
                jsonObject.put("name", entry.getValue());
                array.put(i, jsonObject);
                // i only grows after a successful put, so it is both the array index and the
                // count.
                i++;
            } catch (JSONException ignore) {
            }
        }
        set(context,"preference_last_groups", array.toString());
    }

    public static Coordinate getLastCoordinateByUnitId(Context context, int unitId) {
        Coordinate lastKnownLoc = null;

        String lastLocation = getString(context, "last.lat.lng" + String.valueOf(unitId), "");
        if (!lastLocation.isEmpty()) {
            // A value like "48.1;17.1" gives lat 48.1 and lng 17.1; no stored value gives null,
            // and a value without ";" makes coord[1] throw.
            String[] coord = lastLocation.split(";");
            lastKnownLoc = new Coordinate(Double.valueOf(coord[0]), Double.valueOf(coord[1]));
        }
        return lastKnownLoc;
    }

    public static void setLastCoordinateForUnit(Context context, int unitId, Coordinate coordinate) {
        // Writes the same "lat;lng" form that getLastCoordinateByUnitId parses.
        String lastLocation = coordinate.lat + ";" + coordinate.lng;
        set(context, "last.lat.lng" + String.valueOf(unitId), lastLocation);
    }

    public static int getLastNotifTimeByUnitId(Context context, int unitId) {
        // Returns 0 when no time has been stored for this unit.
        return getInt(context, "last.notif.time" + String.valueOf(unitId), 0);
    }

    public static void setLastNotifTimeForUnit(Context context, int unitId, int time) {
        set(context, "last.notif.time" + String.valueOf(unitId), time);
    }

    public static void clearLast10Group(Context context) {
        remove(context,"preference_last_groups");
    }

    /***********************************************************************************************************************
     * Vráti prihlasovacie meno pre demo zariadenie
     */
    public static String getDemoNick(Context context) {
        return context.getString(madis.track.R.string.setting_demo_nick);
    }

    /***********************************************************************************************************************
     * Vráti heslo pre prihlásenie pre demo zariadenie
     */
    public static String getDemoPass(Context context) {
        return context.getString(madis.track.R.string.setting_demo_pass);
    }

}
