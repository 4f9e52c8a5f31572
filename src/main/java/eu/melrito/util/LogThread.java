/*
 * Background thread that posts caller-supplied fields to the error-report endpoint and records
 * whether the server accepted them. Callers start it and read getSuccess once it has finished, for
 * example after join.
 */
package eu.melrito.util;

import android.util.Log;

import cz.solledor.nil.exception.ServerErrorException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;

public class LogThread extends Thread {

    private List<NameValuePair> nameValuePairs;
    private boolean success = false;

    /**
     * RequestData.post extends this list in place with the language and "j" fields.
     */
    public LogThread(List<NameValuePair> nameValuePairs) {
        this.nameValuePairs = nameValuePairs;
    }

    @Override
    public void run() {

        try {
            String url = RequestData.prepareUrl("/cnt/mobile/androidError", true);

            HttpResponse response = RequestData.getInstance().post(url, nameValuePairs);

            // Only 202 counts as success. A 401 has already been retried once inside post after a
            // relogin.
            if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_ACCEPTED) {
                success = true;
            }

            // getContent accepts only 200, so after a 202 it throws IOException and nothing is
            // logged. Both exceptions are swallowed, leaving success as set above.
            Log.i("debug", RequestData.getContent(response));
        } catch (IOException e) {
        } catch (ServerErrorException e) {
        }
    }

    public boolean getSuccess() {
        return success;
    }
}
