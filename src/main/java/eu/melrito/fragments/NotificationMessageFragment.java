/*
 * Shows the current group's notification messages as a list that grows downward. onResume requests
 * the first page when nothing is loaded, and the scroll listener requests the next page when the
 * last row comes into view. onDownloadDataListener appends each parsed MessageNotification,
 * toggles the empty-list header and creates or refreshes NotificationAdapter, which shares the
 * same list. Tapping a notification stores its object id under "current.chat.user" in
 * Configuration and asks ChatActivity to switch tab; NotificationChatFragment reads that same
 * value on resume to choose its thread.
 */
package eu.melrito.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cz.solledor.nil.BaseListFragment;
import cz.solledor.nil.util.Formater;

import eu.melrito.activity.ChatActivity;
import eu.melrito.model.MessageNotification;
import eu.melrito.util.AppState;
import eu.melrito.util.Configuration;
import eu.melrito.util.RequestData;

import java.util.ArrayList;
import java.util.List;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NotificationMessageFragment extends BaseListFragment {

    /**
     * Placeholder header for an empty result; while this field is non-null it is not inflated
     * again.
     */
    private View noDataFoundView;
    /**
     * Shared with the adapter and kept across resumes, so loaded pages survive leaving and
     * returning to the fragment.
     */
    private ArrayList<MessageNotification> notificationMessageList = new ArrayList<>();
    private MessageNotification lastClickedMessage;
    /**
     * Row count at which the last page request started; it is sent as "u" and compared in the
     * scroll listener.
     */
    private int offset = 0;
    /**
     * Set when a page has fewer than 20 rows; it stops paging and turns the trailing spinner row
     * back into a normal row.
     */
    private boolean noMoreData = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaced on every resume; it pages forward only when the bottom of the list is on
        // screen.
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                switch (absListView.getId()) {
                    case R.id.list:
                        // Example: first visible 12 plus 8 visible rows gives 20; with 20 rows in
                        // total the last row is showing, so offset becomes 20 and the next page is
                        // requested. totalItemCount includes header rows.
                        int visibleLast = firstVisibleItem + visibleItemCount;
                        if (visibleLast == totalItemCount) {
                            // Comparing with offset keeps repeated callbacks at the same bottom
                            // position from sending the same request twice.
                            if (offset != visibleLast && !noMoreData) {
                                offset = visibleLast;
                                downloadNotificationList(false);
                            }
                        }
                        break;
                }
            }

        });
        // Only an empty list with more data expected triggers a load with the loading dialog;
        // later resumes keep the existing rows.
        if (notificationMessageList.isEmpty() && !noMoreData) {
            downloadNotificationList(true);
        }
    }

    /**
     * Sends the group id as "c" and offset as "u"; the result comes back to onDownloadDataListener
     * with id 1.
     */
    private void downloadNotificationList(boolean showLoadingDialog) {
        List<NameValuePair> nameValuePair = new ArrayList<>();
        nameValuePair.add(new BasicNameValuePair("c", AppState.getActualGroup().getId().toString()));
        nameValuePair.add(new BasicNameValuePair("u", String.valueOf(offset)));
        nameValuePair.add(new BasicNameValuePair("v", String.valueOf(-1)));

        String url = RequestData.prepareUrl("/cnt/mobile/notificationMessageList", true);
        executeRequestAsyncJsonArray(url, nameValuePair, 1, showLoadingDialog, this);
    }

    @Override
    public void onDownloadDataListener(Object data, HttpResponse response, int id) {
        super.onDownloadDataListener(data, response, id);
        try {
            // The response is a flat array of notification rows, and each row array is handed to
            // the MessageNotification constructor.
            JSONArray messageList = (JSONArray) data;
            int length = messageList.length();
            if (id == 1) {
                noMoreData = length < 20;
            }
            for (int i = 0; i < length; i++) {
                MessageNotification notification = new MessageNotification(messageList.getJSONArray(i));
                // Id 1 appends in response order, so each page continues below the rows already
                // shown; id 2 inserts at the top, which reverses that page's rows.
                if (id == 1) {
                    notificationMessageList.add(notification);
                } else if (id == 2) {
                    notificationMessageList.add(0, notification);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (notificationMessageList.size() == 0 && noDataFoundView == null) {
            noDataFoundView = LayoutInflater.from(getActivity()).inflate(R.layout.component_no_data_found, listView, false);
            listView.addHeaderView(noDataFoundView);
        } else if (noDataFoundView != null && notificationMessageList.size() > 0) {
            listView.removeHeaderView(noDataFoundView);
        }

        // setListAdapter is called only for the first response; after that the shared list changes
        // in place and the adapter is notified.
        if (listAdapter == null) {
            setListAdapter(new NotificationAdapter(notificationMessageList));
        } else {
            ((NotificationAdapter) listAdapter).notifyDataSetChanged();
        }
        if (id == 2)
            listView.setSelectionAfterHeaderView();
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // position is shifted past any header rows to get the adapter index; header taps are ignored.
        int index = position - l.getHeaderViewsCount();
        if (index < 0 || index >= listAdapter.getCount())
            return;
        lastClickedMessage = (MessageNotification) listAdapter.getItem(index);
        // Stored before the tab switch so the chat fragment finds the new user when it resumes.
        Configuration.set(getActivity(), "current.chat.user", Integer.valueOf(lastClickedMessage.getObjectId()));
        // getActivity() is null once the fragment is detached; the cast requires the host to be
        // ChatActivity.
        if (getActivity() != null)
            ((ChatActivity) getActivity()).changeTab(1);
    }

    /**
     * Every dialog button closes the dialog after the base handling.
     */
    @Override
    public void dialogOnBtnClickListener(int dialogId, DialogFragment dialog, int button) {
        super.dialogOnBtnClickListener(dialogId, dialog, button);
        dialog.dismiss();
    }

    /**
     * View holder caching the row's text and icon views for reuse.
     */
    public static class NotifHolder {
        public TextView title;
        public TextView time;
        public TextView text;
        public ImageView icon;
    }

    public class NotificationAdapter extends BaseAdapter {

        private ArrayList<MessageNotification> notificationList;


        public NotificationAdapter(ArrayList<MessageNotification> notificationList) {
            this.notificationList = notificationList;
        }

        @Override
        public int getCount() {
            return notificationList.size();
        }

        @Override
        public Object getItem(int i) {
            return notificationList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // While more pages may exist, the last row uses the loading layout in place of its
            // notification; that untagged view is replaced by a fresh inflate when recycled,
            // through the tag check below.
            if (i >= getCount()-1 && !noMoreData) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.component_loading_list_progress, viewGroup, false);

                final ImageView image = (ImageView) view.findViewById(R.id.image);
                final AnimationDrawable imageAnim = (AnimationDrawable) image.getDrawable();
                imageAnim.setCallback(image);
                imageAnim.setVisible(true, true);

                // Posting the start lets the animation begin after the row is attached to the
                // window.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        imageAnim.start();
                    }
                });
            } else {
                if (view == null || view.getTag() == null) {
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = inflater.inflate(R.layout.component_notification_message, viewGroup, false);
                    NotifHolder holder = new NotifHolder();
                    holder.title = (TextView) view.findViewById(R.id.notice_title);
                    holder.time = (TextView) view.findViewById(R.id.notice_time);
                    holder.text = (TextView) view.findViewById(R.id.notice_description);
                    holder.icon = (ImageView) view.findViewById(R.id.notice_icon);
                    view.setTag(holder);
                }

                MessageNotification notification = (MessageNotification) getItem(i);
                // The background is set in both branches because a recycled view could otherwise
                // keep a previous row's colour; state 0 gets the tinted colour.
                if (notification.getState() == 0) {
                    view.setBackgroundColor(Color.argb(255, 255, 251, 211));
                } else {
                    view.setBackgroundColor(Color.WHITE);
                }
                NotifHolder holder = (NotifHolder) view.getTag();
                holder.title.setText(notification.getTitle());
                holder.time.setText(Formater.time(notification.getTime(), "dd.MM.yyyy HH:mm"));
                holder.text.setText(notification.getDescription());
                // The image text is Base64-decoded to bytes and then to a bitmap; BitmapFactory
                // returns null for bytes it cannot decode, which leaves the icon empty. A missing
                // or empty image sets the placeholder, so recycled rows never keep another row's
                // picture.
                if (notification.getImage() != null && !notification.getImage().isEmpty()) {
                    byte[] encodeByte = Base64.decode(notification.getImage(), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                    holder.icon.setImageBitmap(bitmap);
                } else {
                    holder.icon.setImageResource(R.drawable.place_holder_avatar);
                }
            }
            return view;
        }
    }
}
