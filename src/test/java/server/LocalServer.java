package server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import cz.solledor.nil.util.Configuration;

import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the replacement server for one test and points the app's server and stored login
 * (demo/demo) at it. The map host is served by the same handler over plain http, as Google's is:
 * under Robolectric a default DefaultHttpClient cannot open https (the host's SSLSocketFactory is
 * Android's old one).
 */
public class LocalServer extends ExternalResource {

    private Main main;
    private HttpServer maps;

    @Override
    protected void before() throws Exception {
        main = Main.start(0);
        maps = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        maps.createContext("/", main);
        maps.start();
        Context context = RuntimeEnvironment.getApplication();
        Configuration.set(context, "server", "127.0.0.1:" + main.getPort());
        Configuration.set(context, "google.maps", "http://127.0.0.1:" + maps.getAddress().getPort());
        Configuration.set(context, "login.usernick", "demo");
        Configuration.set(context, "login.userpass", "demo");
    }

    /** The next screen the activity starts (waits for it). */
    public static Intent next(final Activity activity) throws Exception {
        final Intent[] intent = new Intent[1];
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                return (intent[0] = shadowOf(activity).getNextStartedActivity()) != null;
            }
        });
        return intent[0];
    }

    @Override
    protected void after() {
        maps.stop(0);
        main.stop();
    }
}
