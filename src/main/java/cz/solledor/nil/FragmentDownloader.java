/*
 * Runs one HTTP POST on the thread-pool executor, parses the body as a JSON object or array, and
 * holds the outcome until it can be handed over. Because the instance is retained, the task
 * started in onCreate runs once and survives activity re-creation. onPostExecute and onResume both
 * call deliver, and whichever finds the result ready while the fragment is resumed does the
 * hand-off. The finished flag is the only link between the two and is cleared on hand-off, so each
 * result goes out once. While the retry dialog is up the fragment stays added, because that dialog
 * finds its listener again by this fragment's tag or id.
 */
package cz.solledor.nil;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import cz.solledor.nil.dialog.BaseDialog;
import cz.solledor.nil.exception.ServerErrorException;
import cz.solledor.nil.util.Json;

import eu.melrito.Listener.DownloadDataListener;
import eu.melrito.dialog.ConfirmDialog;
import eu.melrito.dialog.ProgressDialog;
import eu.melrito.util.RequestData;

import java.io.IOException;
import java.util.List;

import libs.org.json.JSONException;

import madis.track.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;

/**
 * Headless retained fragment that posts one request in the background and hands the parsed JSON
 * to the listener set with setListner, else to the fragment of the caller's class, else to the
 * activity, once the host is resumed. On failure onFail is asked; false shows the try-again
 * dialog 2, whose Yes calls onTryAgain. The fragment removes itself when done.
 */
public class FragmentDownloader extends Fragment implements BaseDialog.OnButtonClickListener {

    private String url;
    private List<NameValuePair> params;
    /**
     * Passed back unchanged to every listener callback, so one listener can tell several requests
     * apart.
     */
    private int id;
    private boolean showDialog;
    /**
     * Compared with getClass().getName() of the fragments in the activity's views, so it must be
     * the fully qualified class name; null skips that search.
     */
    private String callerClassName;
    /**
     * true parses the body as a JSONObject, false as a JSONArray.
     */
    private boolean jsonObject;
    private DownloadDataListener listener;

    /**
     * Set on the UI thread by onPostExecute and cleared by deliver once the result is handed over.
     */
    private boolean finished = false;
    /**
     * Written only on the background thread and read by deliver after onPostExecute.
     */
    private boolean failed = false;
    private Object data;
    /**
     * Kept even when parsing fails, but passed to the listener only on success.
     */
    private HttpResponse response;

    public static FragmentDownloader newInstance(String url, List<NameValuePair> params, int id, boolean showDialog) {
        // No caller class, and the body is parsed as a JSON array.
        return newInstance(url, params, id, showDialog, null, false);
    }

    public static FragmentDownloader newInstance(String url, List<NameValuePair> params, int id, Boolean showDialog, String callerClassName,
            boolean jsonObject) {
        // The values go into fields, not an arguments Bundle; the retained instance keeps them
        // across activity re-creation.
        FragmentDownloader f = new FragmentDownloader();
        f.url = url;
        f.params = params;
        f.id = id;
        f.showDialog = showDialog;
        f.callerClassName = callerClassName;
        f.jsonObject = jsonObject;
        return f;
    }

    public void setListner(DownloadDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its running task when the activity is re-created, so the result
        // still lands here.
        setRetainInstance(true);
        if (showDialog) {
            // Tag "1" is the one deliver looks up to dismiss this dialog.
            ProgressDialog.newInstance(null).show(getFragmentManager(), String.valueOf(1));
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... v) {
                try {
                    response = RequestData.getInstance().post(url, params);
                    // Each of the three failures below only sets failed, and data then stays null.
                    data = jsonObject ? Json.parseJSONObject(response) : Json.parseJSONArray(response);
                } catch (IOException e) {
                    failed = true;
                } catch (JSONException e) {
                    failed = true;
                } catch (ServerErrorException e) {
                    failed = true;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                finished = true;
                // Does nothing yet if the host is not resumed; onResume repeats the call.
                deliver();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResume() {
        super.onResume();
        deliver();
    }

    private void deliver() {
        // Both conditions must hold; if either is missing, the other caller delivers later.
        if (!finished || !isResumed()) {
            return;
        }
        // Cleared before any callback so a later onResume cannot deliver the same result twice.
        finished = false;
        if (showDialog) {
            DialogFragment dialog = (DialogFragment) getFragmentManager().findFragmentByTag(String.valueOf(1));
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
        }
        DownloadDataListener target = getTarget();
        if (!failed) {
            // On success the fragment is removed first, then the listener, if there is one, gets
            // data, response and id.
            remove();
            if (target != null) {
                target.onDownloadDataListener(data, response, id);
            }
        } else if (target == null || target.onFail(id)) {
            remove();
        } else {
            // The fragment is not removed here: the dialog reports its button to this fragment,
            // which removes itself then.
            ConfirmDialog.newInstance(2, getString(R.string.error_occured_loading_title), getString(R.string.error_msg), this)
                    .show(getFragmentManager(), String.valueOf(2));
        }
    }

    private void remove() {
        // The commit is scheduled, so the fragment leaves the manager on a later pass of the main
        // thread.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    private DownloadDataListener getTarget() {
        // An explicit listener wins, then a fragment of the caller class, then the activity. A
        // found caller that does not implement DownloadDataListener gives null; it does not fall
        // back to the activity.
        if (listener != null) {
            return listener;
        }
        Fragment caller = callerClassName == null ? null : findCaller(getActivity().getWindow().getDecorView());
        Object target = caller != null ? caller : getActivity();
        return target instanceof DownloadDataListener ? (DownloadDataListener) target : null;
    }

    /** Walks the activity's views for the fragment of the caller's class shown in one of them. */
    private Fragment findCaller(View view) {
        // Depth-first from the decor view; the first view whose id hosts a fragment of the caller
        // class wins.
        Fragment f = getFragmentManager().findFragmentById(view.getId());
        if (f != null && f.getClass().getName().equals(callerClassName)) {
            return f;
        }
        // Views that are not groups fail the instanceof test and end the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            f = findCaller(((ViewGroup) view).getChildAt(i));
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    @Override
    public void dialogOnBtnClickListener(int dialogId, DialogFragment dialog, int which) {
        // Resolved first, and the fragment is then removed whichever button was pressed.
        DownloadDataListener target = getTarget();
        remove();
        if (which == DialogInterface.BUTTON_POSITIVE && target != null) {
            // Only Yes retries, and starting the retry is the listener's job; any other button
            // just ends the request.
            target.onTryAgain(id);
        }
    }

    @Override
    public void dialogOnDateSetListener(int dialogId, DialogFragment dialog, int year, int month, int day) {
    }
}
