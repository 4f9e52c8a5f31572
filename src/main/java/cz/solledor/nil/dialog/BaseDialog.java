package cz.solledor.nil.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

/**
 * Base of the app's dialogs. The arguments record where the listener is (a fragment's tag or id,
 * or the activity), so it is found again when the dialog is re-created.
 */
public class BaseDialog extends DialogFragment {

    public interface OnButtonClickListener {
        void dialogOnBtnClickListener(int dialogId, DialogFragment dialog, int which);

        void dialogOnDateSetListener(int dialogId, DialogFragment dialog, int year, int month, int day);
    }

    /** null when the listener was null or is gone */
    protected OnButtonClickListener listener;

    /**
     * A fragment listener is stored by its tag and id; any other listener only as whether it is
     * the activity. Null or other types give no listener in onAttach.
     */
    protected static Bundle newInstace(OnButtonClickListener listener) {
        Bundle arg = new Bundle();
        if (listener instanceof Fragment) {
            arg.putString("listener.tag", ((Fragment) listener).getTag());
            arg.putInt("listener.id", ((Fragment) listener).getId());
        } else {
            arg.putBoolean("listener.activity", listener instanceof Activity);
        }
        return arg;
    }

    protected static Bundle newInstace(String listenerFragTag) {
        Bundle arg = new Bundle();
        arg.putString("listener.tag", listenerFragTag);
        return arg;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle arg = getArguments();
        String tag = arg.getString("listener.tag");
        // Lookup order is activity flag, then tag, then id. An id of 0 means no id, so a fragment
        // with neither tag nor container id is not found.
        Object found = arg.getBoolean("listener.activity") ? activity : tag != null ? getFragmentManager().findFragmentByTag(tag)
                : arg.getInt("listener.id") != 0 ? getFragmentManager().findFragmentById(arg.getInt("listener.id")) : null;
        listener = found instanceof OnButtonClickListener ? (OnButtonClickListener) found : null;
    }
}
