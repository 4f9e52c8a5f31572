package eu.melrito.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import eu.melrito.util.Configuration;

import madis.track.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start: the launcher against the server -Dserver, the user typing -Dlogin/-Dpassword and
 * pressing the button, then the home screen's units by branch printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Configuration.set(RuntimeEnvironment.getApplication(), "server", System.getProperty("server", "127.0.0.1:8443"));
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, next(splash)).setup().get();
        ((TextView) auth.findViewById(R.id.user)).setText(System.getProperty("login", "demo"));
        ((TextView) auth.findViewById(R.id.pass)).setText(System.getProperty("password", "demo"));
        auth.findViewById(R.id.btnlogin).performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next(auth)).setup().get();
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.lvExp);
        for (int i = 0; i < 100 && list.getExpandableListAdapter().getGroupCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        System.out.println(home.getTitle() + ": " + ((TextView) home.findViewById(R.id.home_group_title)).getText());
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            System.out.println(texts(adapter.getGroupView(g, true, null, list)));
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                System.out.println("  " + texts(adapter.getChildView(g, c, false, null, list)));
            }
        }
    }

    private static Intent next(android.app.Activity activity) throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            ShadowLooper.idleMainLooper();
            intent = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(50);
        }
        if (intent == null) {
            throw new AssertionError("no screen follows " + activity.getClass().getSimpleName());
        }
        return intent;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
        }
        String s = "";
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = texts(((ViewGroup) view).getChildAt(i));
                s += s.isEmpty() || t.isEmpty() ? t : " | " + t;
            }
        }
        return s;
    }
}
