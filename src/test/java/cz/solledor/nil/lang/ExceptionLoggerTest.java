/*
 * Checks that an exception escaping a thread is reported to the local server, by capturing what
 * the server prints on standard output.
 */
package cz.solledor.nil.lang;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ExceptionLoggerTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void uncaughtExceptionIsReportedToServer() throws Exception {
        ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Auto-flush makes each println reach the buffer at once.
        System.setOut(new PrintStream(serverLog, true));
        try {
            Thread crashing = new Thread(new Runnable() {
                public void run() {
                    throw new IllegalStateException("lost unit 101");
                }
            });
            crashing.start();
            // Waiting for the thread means its report must be logged before output is restored.
            crashing.join();
        } finally {
            // Restored in finally so later tests print normally even if starting the thread fails.
            System.setOut(out);
        }
        assertTrue(serverLog.toString().contains("Error report: java.lang.IllegalStateException: lost unit 101"));
    }
}
