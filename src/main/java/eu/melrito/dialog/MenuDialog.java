/*
 * Shows a list of menu item groups through MenuAdapter in a title-less dialog sized to the screen,
 * capped at 450 dp wide. A static lastId blocks a second menu with the same id while one is open:
 * show records the id and onDismiss clears it.
 */
package eu.melrito.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import cz.solledor.nil.dialog.BaseDialog;

import eu.melrito.model.MenuItemGroup;
import eu.melrito.widget.MenuAdapter;
import eu.shared.Util.ScreenUtil;

import java.util.ArrayList;

import madis.track.R;

/**
 * DialogFrament - Dialog s menu
 */
public class MenuDialog extends BaseDialog {

	/**
	 * Shared by all instances; -1 means no menu is open, so a menu whose own id is -1 is never
	 * shown.
	 */
	public static int lastId = -1;
	
	private ArrayList<MenuItemGroup> items;
	private int dialogId;
	
	public static MenuDialog newInstance(int dialogId, ArrayList<MenuItemGroup> items, OnButtonClickListener listener) {
		Bundle arg = BaseDialog.newInstace(listener);
		arg.putInt("id", dialogId);
		arg.putParcelableArrayList("list", items);
		
		MenuDialog frag = new MenuDialog();
		frag.setArguments(arg);
		return frag;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle arg = getArguments();
		// Cached here so onCreateView and getDialogId can use them.
		items = (ArrayList<MenuItemGroup>) arg.getSerializable("list");
		dialogId = arg.getInt("id");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = (ListView) inflater.inflate(R.layout.dialog_menu, container, false);
		
		// A window feature must be requested before the dialog's content is set, which
		// DialogFragment does after onCreateView returns.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		MenuAdapter menuAdapter = new MenuAdapter(this, items);
		
		listView.setAdapter(menuAdapter);
		
		return listView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		
		// Width starts from the display size's y in landscape and x otherwise; if that exceeds 450
		// dp, it becomes the pixel size of 450 dp.
		if (ScreenUtil.isLandScape(getActivity())) {
			params.width = ScreenUtil.getDisplaySize(getActivity()).y;
		}
		else {
			params.width = ScreenUtil.getDisplaySize(getActivity()).x;
		}
		
		if (ScreenUtil.pxToDp(getActivity(), params.width)>450)
			params.width = (int) ScreenUtil.dpToPx(getActivity(), 450.0);
		
		getDialog().getWindow().setAttributes(params);
	}

	public OnButtonClickListener getListener() {
		return listener;
	}

	public int getDialogId() {
		return dialogId;
	}
	
	@Override
	public void show(FragmentManager manager, String tag) {
		// A call with the open menu's id is ignored, so the same menu is not stacked twice.
		if (dialogId!=lastId) {
			lastId = dialogId;
			super.show(manager, tag);
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		lastId = -1;
		super.onDismiss(dialog);
	}
}
