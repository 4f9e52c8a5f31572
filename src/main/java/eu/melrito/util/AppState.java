/*
 * Holds the app's current group and unit in static fields and routes activity launches by screen
 * size. The group is built lazily from the stored "set.groupId" and can be saved back when it is
 * set. The unit lives only in memory. Each launch helper puts both as parcelable extras into the
 * intent. On large or xlarge screens it swaps the target class for the same name plus "Tablet",
 * and on smaller screens it strips that suffix. Then it plays the shared enter and leave
 * animation.
 */
package eu.melrito.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cz.solledor.nil.App;

import eu.melrito.model.Group;
import eu.melrito.model.unit.Unit;

public class AppState {

    /**
     * Screen size codes returned by getScreenSize; isTablet treats only LARGE and XLARGE as
     * tablets.
     */
    public static final Integer SCREEN_UNDEFINED = 0;
    public static final Integer SCREEN_SMALL = 1;
    public static final Integer SCREEN_NORMAL = 2;
    public static final Integer SCREEN_LARGE = 3;
    public static final Integer SCREEN_XLARGE = 4;

    /**
     * Null until the first get or set; it holds the in-memory group for the rest of the process.
     */
    private static Group group = null;
    private static Unit unit;

    public static Group getActualGroup() {
        if (group == null) {
            group = new Group();
            // Only the id is restored, and it defaults to "0"; a stored value that is not a number
            // makes parseInt throw.
            String groupId = Configuration.getString(App.getContext(), "set.groupId", "0");
            group.setId(Integer.parseInt(groupId));
        }
        return group;
    }

    public static void setActualGroup(Group actualGroup, boolean saveId) {
        group = actualGroup;
        // Persisting the id lets getActualGroup rebuild the group after the process restarts.
        if (saveId)
            Configuration.set(App.getContext(), "set.groupId", group.getId().toString());

    }

    /**
     * Null until setActualUnit is called, and it is never persisted.
     */
    public static Unit getActualUnit() {
        return unit;
    }

    public static void setActualUnit(Unit actualUnit) {
        unit = actualUnit;
    }

    public static String getUserNick() {
        // Returns "" when no nick is stored.
        return Configuration.getString(App.getContext(), "login.usernick", "");
    }

    public static Integer getScreenSize(Context context) {
        // Masks screenLayout with SIZE_MASK and tests the sizes from largest to smallest; any
        // other value, such as SIZE_UNDEFINED, gives SCREEN_UNDEFINED.
        return (context.getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) == android.content.res.Configuration.SCREENLAYOUT_SIZE_XLARGE ?
                SCREEN_XLARGE :
                (context.getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) == android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE ?
                        SCREEN_LARGE :
                        (context.getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) == android.content.res.Configuration.SCREENLAYOUT_SIZE_NORMAL ?
                                SCREEN_NORMAL :
                                (context.getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) == android.content.res.Configuration.SCREENLAYOUT_SIZE_SMALL ?
                                        SCREEN_SMALL :
                                        SCREEN_UNDEFINED;

    }

    public static boolean isTablet(Context context) {
        Integer screenSize = getScreenSize(context);
        return screenSize.equals(SCREEN_LARGE) || screenSize.equals(SCREEN_XLARGE);
    }

    public static void startActivity(Activity context, Intent intent) {
        // The intent must name an explicit component, since the class name drives the phone or
        // tablet choice.
        String activityName = intent.getComponent().getClassName();

        // The extras are merged back into the intent by putExtras below, so the group and unit
        // travel with any extras the caller set.
        Bundle bundle = intent.getExtras();
        if (bundle == null)
            bundle = new Bundle();

        bundle.putParcelable("group", AppState.getActualGroup());
        bundle.putParcelable("unit", AppState.getActualUnit());

        intent.putExtras(bundle);

        if (isTablet(context))
            if (activityName.substring(activityName.length() - 6).equals("Tablet"))
                context.startActivity(intent);
            else
                try {
                    context.startActivity(intent.setClass(context, Class.forName(activityName + "Tablet")));
                } catch (ClassNotFoundException e) {
                    context.startActivity(intent);
                }
        else {
            // On a phone, "a.b.MapActivityTablet" becomes "a.b.MapActivity"; if that class is
            // missing nothing is started, but the transition is still applied.
            if (activityName.substring(activityName.length() - 6).equals("Tablet"))
                try {
                    context.startActivity(intent.setClass(context, Class.forName(activityName.substring(0, activityName.length() - 6))));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            else
                context.startActivity(intent);
        }
        context.overridePendingTransition(madis.track.R.anim.animation_enter,
                madis.track.R.anim.animation_leave);
    }

    /**
     * Does the same as the Activity version, but needs the fragment attached, because getActivity
     * provides the context, the screen size and the transition.
     */
    public static void startActivity(Fragment fragment, Intent intent) {
        String activityName = intent.getComponent().getClassName();

        Bundle bundle = intent.getExtras();
        if (bundle == null)
            bundle = new Bundle();

        bundle.putParcelable("group", AppState.getActualGroup());
        bundle.putParcelable("unit", AppState.getActualUnit());

        intent.putExtras(bundle);

        if (isTablet(fragment.getActivity()))
            if (activityName.substring(activityName.length() - 6).equals("Tablet"))
                fragment.startActivity(intent);
            else
                try {
                    fragment.startActivity(intent.setClass(fragment.getActivity(), Class.forName(activityName + "Tablet")));
                } catch (ClassNotFoundException e) {
                    fragment.startActivity(intent);
                }
        else {
            if (activityName.substring(activityName.length() - 6).equals("Tablet"))
                try {
                    fragment.startActivity(intent.setClass(fragment.getActivity(), Class.forName(activityName.substring(0, activityName.length() - 6))));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            else
                fragment.startActivity(intent);
        }
        fragment.getActivity().overridePendingTransition(madis.track.R.anim.animation_enter,
                madis.track.R.anim.animation_leave);
    }

    /**
     * Does the same routing as startActivity, and the request code goes to every launch so that
     * the fragment gets the result.
     */
    public static void startActivityForResult(Fragment fragment, Intent intent, int requestCod) {
        String activityName = intent.getComponent().getClassName();

        Bundle bundle = intent.getExtras();
        if (bundle == null)
            bundle = new Bundle();

        bundle.putParcelable("group", AppState.getActualGroup());
        bundle.putParcelable("unit", AppState.getActualUnit());

        intent.putExtras(bundle);

        Activity context = fragment.getActivity();
        if (isTablet(context))
            if (activityName.substring(activityName.length() - 6).equals("Tablet"))
                fragment.startActivityForResult(intent, requestCod);
            else
                try {
                    fragment.startActivityForResult(intent.setClass(context, Class.forName(activityName + "Tablet")), requestCod);
                } catch (ClassNotFoundException e) {
                    fragment.startActivityForResult(intent, requestCod);
                }
        else {
            if (activityName.substring(activityName.length() - 6).equals("Tablet"))
                try {
                    fragment.startActivityForResult(intent.setClass(context, Class.forName(activityName.substring(0, activityName.length() - 6))), requestCod);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            else
                fragment.startActivityForResult(intent, requestCod);
        }
        context.overridePendingTransition(madis.track.R.anim.animation_enter,
                madis.track.R.anim.animation_leave);
    }


}
