/*
 * Chains a reporting step in front of whatever default uncaught-exception handler was set when
 * bind ran.
 */
package cz.solledor.nil.lang;

import eu.melrito.util.LogThread;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Reports uncaught exceptions to the server (param "e": the stack trace) before the previous
 * handler ends the process.
 */
public class ExceptionLogger {

    public static void bind() {
        // Captured before it is replaced so that the new handler can hand the exception on.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                StringWriter trace = new StringWriter();
                // The full trace, causes included, becomes the text of the single request
                // parameter.
                ex.printStackTrace(new PrintWriter(trace));
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("e", trace.toString()));
                LogThread logThread = new LogThread(params);
                logThread.start();
                try {
                    // Waits at most 10 seconds for the upload, so a slow network cannot hold the
                    // crashing thread indefinitely.
                    logThread.join(10000);
                } catch (InterruptedException ignore) {
                }
                if (previous != null) {
                    // With no previous handler, nothing else runs after the upload attempt.
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }
}
