/*
 * Base fragment that keeps its instance across configuration changes, tracks whether it was
 * freshly created, and gives subclasses helpers to dismiss tagged dialogs and to start HTTP
 * requests. Asynchronous requests add a FragmentDownloader to the fragment manager, passing the
 * concrete subclass's class name and a request code. Among the DownloadDataListener callbacks,
 * onDownloadDataListener marks data as loaded and onFail restores full-sensor orientation.
 * executeRequest instead posts and parses on the calling thread.
 */
package cz.solledor.nil;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cz.solledor.nil.dialog.BaseDialog;
import cz.solledor.nil.exception.ServerErrorException;
import cz.solledor.nil.util.Json;

import eu.melrito.Listener.DownloadDataListener;
import eu.melrito.util.RequestData;

import java.io.IOException;
import java.util.List;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;

public class BaseFragment extends Fragment implements BaseDialog.OnButtonClickListener, DownloadDataListener {

    /** false once the fragment was restored from a saved state or paused */
    protected boolean _onCreate = true;
    /**
     * True only when onCreate received a saved state; cleared again at the first pause.
     */
    protected boolean _onSaved = false;

    /**
     * Set by onDownloadDataListener; nothing here sets it back to false.
     */
    protected boolean dataLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the instance and its fields across configuration changes, so the flags above are
        // not reset on rotation.
        setRetainInstance(true);
        if (savedInstanceState != null) {
            _onCreate = false;
            _onSaved = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // After a pause neither flag is true, which lets subclasses tell a resumed fragment from a
        // fresh or restored one.
        _onCreate = false;
        _onSaved = false;
    }

    @Override
    public void dialogOnBtnClickListener(int dialogId, DialogFragment dialog, int which) {

    }

    @Override
    public void dialogOnDateSetListener(int dialogId, DialogFragment dialog, int year, int month, int day) {

    }

    /**
     * Looks the dialog up with its id as the tag, so it must have been shown under
     * String.valueOf(id). Nothing happens when the fragment is detached or no such dialog exists,
     * and dismissAllowingStateLoss lets this run after state was saved.
     */
    protected void myDismissDialog(int id) {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(String.valueOf(id));
            if (dialog != null)
                dialog.dismissAllowingStateLoss();
        }
    }

    protected void myDismissDialog(String dialogTag) {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(dialogTag);
            if (dialog != null)
                dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * The tag is the downloader class name plus id, so two requests with the same id share one
     * tag.
     */
    // ajax call
    public final void executeRequestAsyncJsonArray(String url, List<NameValuePair> params, int requestCode) {
        FragmentDownloader fragmentDownloader = FragmentDownloader.newInstance(url, params, requestCode, true, getClass().getName(), false);
        // commitAllowingStateLoss lets a request start even after onSaveInstanceState, where a
        // plain commit would throw.
        getFragmentManager().beginTransaction().add(fragmentDownloader, FragmentDownloader.class.getName() + String.valueOf(requestCode)).commitAllowingStateLoss();
    }
    
 // ajax call
    public final void executeRequestAsyncJsonArray(String url, List<NameValuePair> params, int requestCode, Boolean showdialog) {
        FragmentDownloader fragmentDownloader = FragmentDownloader.newInstance(url, params, requestCode, showdialog, getClass().getName(), false);
        getFragmentManager().beginTransaction().add(fragmentDownloader, FragmentDownloader.class.getName() + String.valueOf(requestCode)).commitAllowingStateLoss();
    }
    
 // ajax call
    public final void executeRequestAsyncJsonArray(String url, List<NameValuePair> params, int requestCode, Boolean showdialog, DownloadDataListener listener) {
        FragmentDownloader fragmentDownloader = FragmentDownloader.newInstance(url, params, requestCode, showdialog, getClass().getName(), false);
        // Hands the downloader an explicit listener, which the other overloads do not set.
        fragmentDownloader.setListner(listener);
        getFragmentManager().beginTransaction().add(fragmentDownloader, FragmentDownloader.class.getName() + String.valueOf(requestCode)).commitAllowingStateLoss();
    }

    // ajax call
    public final void executeRequestAsyncJsonObject(String url, List<NameValuePair> params, int requestCode) {
        // Unlike the array variants, this passes false for the dialog flag and true as the last
        // argument.
        FragmentDownloader fragmentDownloader = FragmentDownloader.newInstance(url, params, requestCode, false, getClass().getName(), true);
        getFragmentManager().beginTransaction().add(fragmentDownloader, FragmentDownloader.class.getName() + String.valueOf(requestCode)).commitAllowingStateLoss();
    }
    
    /**
     * Blocking call that returns null on network, server or parse failure; do not run it on the
     * main thread.
     */
 // synchronous call
    public final JSONArray executeRequest(String url, List<NameValuePair> params) {
    	// Stays null if the post, the server check or the parse throws, so callers must handle a
    	// null result.
    	JSONArray obj = null;
    	
    	try {
			HttpResponse response = RequestData.getInstance().post(url, params);
			obj = Json.parseJSONArray(response);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ServerErrorException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	return obj;
    }


    @Override
    public void onDownloadDataListener(Object obj, HttpResponse response, int requestCode) {
        dataLoaded = true;
    }

    @Override
    public void onTryAgain(int requestCode) {

    }

    @Override
    public boolean onFail(int requestCode) {
        // Skipped when the fragment is detached; otherwise the activity may rotate with the sensor
        // again.
        if (getActivity() != null)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        return false;
    }
}
