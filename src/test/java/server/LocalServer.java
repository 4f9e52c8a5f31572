package server;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import cz.solledor.nil.util.Configuration;

import java.net.InetSocketAddress;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the replacement server for one test and points the app's server and stored login
 * (demo/demo) at it; the server's clock (server.now) is cleared after the test. The map host is served by the same handler over plain http, as Google's is:
 * under Robolectric a default DefaultHttpClient cannot open https (the host's SSLSocketFactory is
 * Android's old one).
 */
public class LocalServer extends ExternalResource {

    private Main main;
    private HttpServer maps;

    @Override
    protected void before() throws Exception {
        main = Main.start(0);
        // Port 0 lets the system pick a free port, read back below, so runs never clash over a
        // fixed one.
        maps = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        maps.createContext("/", main);
        maps.start();
        Context context = RuntimeEnvironment.getApplication();
        Configuration.set(context, "server", "127.0.0.1:" + main.getPort());
        Configuration.set(context, "google.maps", "http://127.0.0.1:" + maps.getAddress().getPort());
        Configuration.set(context, "login.usernick", "demo");
        Configuration.set(context, "login.userpass", "demo");
    }

    @Override
    protected void after() {
        // Delay 0 stops the map server at once, without waiting for exchanges still open.
        maps.stop(0);
        main.stop();
        // Cleared here so a clock set by one test never carries into the next.
        System.clearProperty("server.now");
    }
}
