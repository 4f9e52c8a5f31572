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

/**
 * Shared base for fragments: tracks whether the instance is freshly created or restored, and
 * starts downloads through tagged FragmentDownloader fragments.
 */
public class BaseFragment extends Fragment implements BaseDialog.OnButtonClickListener, DownloadDataListener {
	/**
	 * True only until the first onPause, or never when the fragment was restored from saved state.
	 */
	protected boolean _onCreate = true;
	protected boolean _onSaved = false;
	/**
	 * Set on any successful download callback and never reset here.
	 */
	protected boolean dataLoaded = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// when rotate (savedInstanceState != null)
		// onCreate, onResume, onSaveInstanceState
	    setRetainInstance(true);

        // A non-null bundle means restoration, for example after rotation, so the fragment is not
        // treated as newly created.
        if(savedInstanceState != null) {
        	_onCreate = false;
        	_onSaved = true;
        }
	}

	/**
	 * Dialogs are found by the tag String.valueOf(id), so they must have been shown under that
	 * tag; a missing dialog or manager is ignored.
	 */
	protected void myDismissDialog(int id) {
		FragmentManager fm = getFragmentManager();
		if(fm != null) {
			DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(String.valueOf(id));
			if(dialog != null) {
				dialog.dismissAllowingStateLoss();
			}
		}
	}
	
	protected void myDismissDialog(String dialogTag) {
		FragmentManager fm = getFragmentManager();
		if(fm != null) {
			DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(dialogTag);
			if(dialog != null) {
				dialog.dismissAllowingStateLoss();
			}
		}
	}
	
	/**
	 * The tag is the downloader class name plus id, so two requests with the same id share one
	 * tag.
	 */
	public final void executeRequestAsyncJsonArray(String url, List<NameValuePair> values, int id) {
		FragmentDownloader fragmentDownloader = FragmentDownloader.newInstance(url, values, id, true, this.getClass().getName(), false);
		// commitAllowingStateLoss lets the request start even after state has been saved.
		getFragmentManager().beginTransaction().add(fragmentDownloader, FragmentDownloader.class.getName() + String.valueOf(id)).commitAllowingStateLoss();
	}
	
	public final void executeRequestAsyncJsonArray(String url, List<NameValuePair> values, int id, Boolean showDialog) {
		FragmentDownloader fragmentDownloader = FragmentDownloader.newInstance(url, values, id, showDialog, this.getClass().getName(), false);
		getFragmentManager().beginTransaction().add(fragmentDownloader, FragmentDownloader.class.getName() + String.valueOf(id)).commitAllowingStateLoss();
	}
	
	public final void executeRequestAsyncJsonArray(String url, List<NameValuePair> values, int id, Boolean showDialog, DownloadDataListener listener) {
		FragmentDownloader fragmentDownloader = FragmentDownloader.newInstance(url, values, id, showDialog, this.getClass().getName(), false);
		fragmentDownloader.setListner(listener);
		getFragmentManager().beginTransaction().add(fragmentDownloader, FragmentDownloader.class.getName() + String.valueOf(id)).commitAllowingStateLoss();
	}
	
	public final void executeRequestAsyncJsonObject(String url, List<NameValuePair> values, int id) {
		// The final true selects a JSON object result; the array variants pass false.
		FragmentDownloader fragmentDownloader = FragmentDownloader.newInstance(url, values, id, false, this.getClass().getName(), true);
		getFragmentManager().beginTransaction().add(fragmentDownloader, FragmentDownloader.class.getName() + String.valueOf(id)).commitAllowingStateLoss();
	}
	
	/**
	 * Blocking call that returns null on network, server or parse failure; do not run it on the
	 * main thread.
	 */
	public final JSONArray executeRequest(String url, List<NameValuePair> values) {
		JSONArray data = null;
		try {
			HttpResponse response = RequestData.getInstance().post(url, values);
			data = Json.parseJSONArray(response);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ServerErrorException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	
	@Override
	public void onDownloadDataListener(Object data, HttpResponse response, int id) {
		dataLoaded = true;
	}

	@Override
	public boolean onFail(int id) {
		// The activity may be detached when the failure arrives.
		if (getActivity() != null) {
			// Releases any orientation lock held during the request.
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		}
	    return false;
	}

	
	@Override
	public void onTryAgain(int id) {
		
	}
	
	@Override
	public void dialogOnBtnClickListener(int dialogId, DialogFragment dialog, int which) {
		
	}

	@Override
	public void dialogOnDateSetListener(int dialogId, DialogFragment dialog, int year, int month, int day) {
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Any later onStart is no longer the first creation or the restore.
		_onCreate = false;
    	_onSaved = false;
	}
}
