/*
 * Checks how a BaseFragment's asynchronous JSON request behaves when the server call fails. A
 * Caller fragment records any data or retry request, and a helper attaches it to a bare activity
 * and waits for either result. The test then presses the retry dialog's positive button.
 */
package cz.solledor.nil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import eu.melrito.util.RequestData;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class FragmentDownloaderTest {

    @Rule
    public LocalServer server = new LocalServer();

    /**
     * Records what the base class hands back, so the test can inspect it after the request.
     */
    public static class Caller extends BaseFragment {
        Object data;
        /**
         * -1 stays until onTryAgain runs, so any request code, 0 included, shows that the call
         * happened.
         */
        int retried = -1;

        @Override
        public void onDownloadDataListener(Object obj, HttpResponse response, int requestCode) {
            data = obj;
        }

        @Override
        public void onTryAgain(int requestCode) {
            retried = requestCode;
        }
    }

    private Caller start(String uri, int id) throws Exception {
        FragmentActivity activity = Units.start(FragmentActivity.class, null);
        final Caller caller = new Caller();
        final FragmentManager fm = activity.getSupportFragmentManager();
        fm.beginTransaction().add(android.R.id.content, caller).commit();
        // The fragment must be attached before it can start a request.
        shadowOf(Looper.getMainLooper()).idle();
        caller.executeRequestAsyncJsonArray(RequestData.prepareUrl(uri, true), new ArrayList<NameValuePair>(), id);
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                // Stops waiting when data arrives or when the fragment tagged "2" is added, which
                // covers both success and failure.
                return caller.data != null || fm.findFragmentByTag("2") != null;
            }
        });
        return caller;
    }

    @Test
    public void anUnhandledFailureOffersTryAgain() throws Exception {
        // A call the server does not know, so the request fails and no data arrives.
        Caller caller = start("/cnt/mobile/noSuchCall", 7);
        assertNull(caller.data);
        FragmentManager fm = caller.getFragmentManager();
        AlertDialog retry = (AlertDialog) ((DialogFragment) fm.findFragmentByTag("2")).getDialog();
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, caller.retried);
        // After a retry, the downloader fragment for request code 7 is no longer in the manager.
        assertNull(fm.findFragmentByTag(FragmentDownloader.class.getName() + 7));
    }
}
