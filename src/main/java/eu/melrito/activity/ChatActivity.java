/*
 * Three-tab screen. Each tab click, and onCreate, calls changeTab, which swaps a new fragment into
 * the tab container and disables the button of the tab shown. The tab index is saved with the
 * instance state and restored on re-creation, and navigation drawer entry 5 is marked on each
 * resume.
 */
package eu.melrito.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cz.solledor.nil.BaseFragmentActivity;

import eu.melrito.fragments.NotificationChatFragment;
import eu.melrito.fragments.NotificationMessageFragment;
import eu.melrito.fragments.NotificationUserFragment;

import madis.track.R;

/**
 * Tabs of the messages (0), the chat (1) and the users (2); the tab shown has its button disabled.
 */
public class ChatActivity extends BaseFragmentActivity {

	/**
	 * The index in this array is the tab number that changeTab receives.
	 */
	private static final int[] TAB_BUTTONS = { R.id.tab_message, R.id.tab_chat, R.id.tab_user };
	private int tab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.notification);
		setContentView(R.layout.activity_notification);
		for (int i = 0; i < TAB_BUTTONS.length; i++) {
			// A final copy for each iteration, so each listener keeps its own index.
			final int tab = i;
			findViewById(TAB_BUTTONS[i]).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					changeTab(tab);
				}
			});
		}
		// Reopens the tab saved in onSaveInstanceState, or the messages tab on a fresh start.
		changeTab(savedInstanceState == null ? 0 : savedInstanceState.getInt("tab"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		setNavigationDrawerItemActive(5);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("tab", tab);
		super.onSaveInstanceState(outState);
	}

	public void changeTab(int tab) {
		this.tab = tab;
		Fragment fragment;
		// Any value other than 1 or 2 shows messages, but tab keeps the given value; for example,
		// 7 shows messages with every button enabled.
		switch (tab) {
		case 1:
			fragment = new NotificationChatFragment();
			break;
		case 2:
			fragment = new NotificationUserFragment();
			break;
		default:
			fragment = new NotificationMessageFragment();
			break;
		}
		// A new fragment instance each time, even when the same tab is chosen again.
		fm.beginTransaction().replace(R.id.tab_container, fragment).commit();
		for (int i = 0; i < TAB_BUTTONS.length; i++) {
			findViewById(TAB_BUTTONS[i]).setEnabled(i != tab);
		}
	}
}
