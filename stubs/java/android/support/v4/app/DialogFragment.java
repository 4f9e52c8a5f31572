// Stands in for support-v4's DialogFragment, whole (r7 lacks dismissAllowingStateLoss): a Fragment shown as a Dialog holding its view, removed when the dialog goes.
package android.support.v4.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;

public class DialogFragment extends Fragment implements DialogInterface.OnDismissListener {
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_NO_TITLE = 1;

    private int style;
    private int theme;
    private Dialog dialog;
    private boolean dismissed;

    public void setStyle(int style, int theme) {
        this.style = style;
        this.theme = theme;
    }

    public void show(FragmentManager manager, String tag) {
        dismissed = false;
        manager.beginTransaction().add(this, tag).commit();
    }

    public void dismiss() {
        dismiss(false);
    }

    public void dismissAllowingStateLoss() {
        dismiss(true);
    }

    private void dismiss(boolean allowStateLoss) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (dialog != null) {
            dialog.dismiss();
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction().remove(this);
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), theme);
    }

    /** The fragment's view is made in the dialog's context, so the dialog is made first. */
    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        dialog = onCreateDialog(savedInstanceState);
        if (style == STYLE_NO_TITLE) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return (LayoutInflater) dialog.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A view that already has a parent is set anyway; support-v4 throws IllegalStateException.
        if (getView() != null) {
            dialog.setContentView(getView());
        }
        dialog.setOwnerActivity(getActivity());
        // No cancel listener is set, so onCancel never runs, unlike support-v4.
        dialog.setOnDismissListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        dialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        dialog.hide();
    }

    /** The view goes with the dialog; a retained fragment makes a new one with its next view. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Dialog old = dialog;
        dialog = null;
        old.dismiss();
    }

    /** The user closed the dialog (back, outside or its own dismiss): the fragment goes too. */
    public void onDismiss(DialogInterface dialogInterface) {
        if (dialogInterface == dialog) {
            dismiss(true);
        }
    }
}
