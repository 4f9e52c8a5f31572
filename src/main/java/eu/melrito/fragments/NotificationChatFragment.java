/*
 * Shows the message thread with one user, chosen by the "current.chat.user" value in
 * Configuration, as a list with the newest message at the bottom and older pages loaded when the
 * user scrolls to the top. onResume reads that value and, when it differs from the last one,
 * clears the list and requests the first page. onDownloadDataListener parses each page, prepends
 * it, refreshes ChatAdapter and restores the scroll position. The fields offset, noMoreData and
 * canLoadNextMessage are shared by the scroll listener, the download code and the adapter: they
 * control paging and decide whether the top row draws a loading spinner.
 */
package eu.melrito.fragments;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cz.solledor.nil.BaseFragment;
import cz.solledor.nil.util.Formater;

import eu.melrito.model.MessageChat;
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

public class NotificationChatFragment extends BaseFragment {

    /**
     * Created on the first response and then kept; later responses only notify it, because it
     * wraps the same list object as notificationMessageList.
     */
    private ChatAdapter adapter;
    /**
     * Placeholder header shown when a response leaves the list empty; while this field is non-null
     * it is not inflated again.
     */
    private View noDataFoundView;
    /**
     * Starts at 0, so even the -1 default read in onResume differs from it and triggers the first
     * request.
     */
    private int currentUserId;
    private ListView listView;
    private ArrayList<MessageChat> notificationMessageList = new ArrayList<>();
    /**
     * Number of messages held when the current page was requested; it is sent as "u" and reused to
     * keep the view anchored after the page is prepended.
     */
    private int offset = 0;
    /**
     * Set when a page has fewer than 20 messages; it stops further paging and stops row 0 from
     * showing the spinner.
     */
    private boolean noMoreData = false;
    /**
     * Gate that blocks paging until a response has been shown and its scroll position applied; it
     * is cleared before each paging request so repeated scroll callbacks cannot send duplicates.
     */
    private boolean canLoadNextMessage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        listView = (ListView) rootView.findViewById(R.id.list);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is replaced on every resume; it pages backwards only when the very first
        // row is visible.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                switch (absListView.getId()) {
                    case R.id.list:
                        if (firstVisibleItem == 0) {
                            // The size check skips a request when nothing arrived since the last
                            // one, e.g. offset 20 with still 20 messages held.
                            if (canLoadNextMessage && offset != notificationMessageList.size() && !noMoreData) {
                                canLoadNextMessage = false;
                                // Recording the count before the request lets the response handler
                                // compute how far the list grew above the old top.
                                offset = notificationMessageList.size();
                                downloadConversationList(false);
                            }
                        }
                        break;
                }
            }
        });
        // Written by NotificationMessageFragment when a notification is tapped; -1 when nothing is
        // stored.
        int userId = Configuration.getInt(getActivity(), "current.chat.user", -1);

        // Only a change of user resets the thread, so coming back with the same user keeps the
        // loaded pages and scroll position.
        if (currentUserId != userId) {
            currentUserId = userId;
            notificationMessageList.clear();
            // The adapter shares this list, so it must be told about the clear before the new
            // request returns.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            offset = 0;
            downloadConversationList(true);
        }
    }

    /**
     * Sends currentUserId as "w", the group id as "c" and offset as "u"; the result comes back to
     * onDownloadDataListener with id 1.
     */
    private void downloadConversationList(boolean showLoadingDialog) {
        List<NameValuePair> nameValuePair = new ArrayList<>();
        nameValuePair.add(new BasicNameValuePair("w", String.valueOf(currentUserId)));
        nameValuePair.add(new BasicNameValuePair("c", AppState.getActualGroup().getId().toString()));
        nameValuePair.add(new BasicNameValuePair("u", String.valueOf(offset)));
        nameValuePair.add(new BasicNameValuePair("v", String.valueOf(-1)));

        String url = RequestData.prepareUrl("/cnt/mobile/chatConversationList", true);
        executeRequestAsyncJsonArray(url, nameValuePair, 1, showLoadingDialog, this);
    }

    @Override
    public void onDownloadDataListener(Object data, HttpResponse response, int id) {
        super.onDownloadDataListener(data, response, id);
        try {
            // 0 - UserDetail
            // 1 - MessageList
            JSONArray user = ((JSONArray) data).getJSONArray(0);
            JSONArray messageList = ((JSONArray) data).getJSONArray(1);
            // A page with fewer than 20 rows is taken as the last one.
            int length = messageList.length();
            if (id == 1) {
                noMoreData = length < 20;
            }
            // Each row is an array of flag, timestamp and text; flag 1 makes it incoming, named
            // from the user detail array, and any other value shows it as the local user's own
            // message.
            for (int i = 0; i < length; i++) {
                JSONArray message = messageList.getJSONArray(i);
                boolean isIncomming;
                if (message.getInt(0) == 1) {
                    isIncomming = true;
                } else {
                    isIncomming = false;
                }
                int timestamp = message.getInt(1);
                String text = message.getString(2);
                String userName;
                if (isIncomming) {
                    userName = user.getString(0);
                } else {
                    userName = getString(R.string.me);
                }

                MessageChat notification = new MessageChat(userName, timestamp, text, isIncomming);
                // Inserting each row at index 0 reverses the page and puts it above what is
                // already loaded: a page a, b, c on top of x yields c, b, a, x.
                if (id == 1) {
                    notificationMessageList.add(0, notification);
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

        if (adapter == null) {
            adapter = new ChatAdapter(notificationMessageList);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Posted so the selection runs after the list lays out the new rows. A first page of 20
        // with offset 0 selects 20-0-1 = 19, the last message; a second page of 20 with offset 20
        // gives count 40 and selects 19, the newest row of the prepended page, just above the
        // previous top.
        listView.post(new Runnable() {
            @Override
            public void run() {
                int position = adapter.getCount() - offset - 1;
                listView.setSelection(position);
                // Re-enabling paging in a second post queues it behind the selection change, so
                // scroll callbacks caused by that jump still find the gate closed.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        canLoadNextMessage = true;
                    }
                });
            }
        });
    }

    /**
     * View holder that caches a row's child views so getView avoids repeated findViewById lookups.
     */
    public static class NotifHolder {
        public TextView title;
        public TextView time;
        public TextView text;
        public View spaceLeft;
        public View spaceRight;
    }

    /**
     * Holds the fragment's own list object, so fragment changes show up after
     * notifyDataSetChanged.
     */
    public class ChatAdapter extends BaseAdapter {

        private ArrayList<MessageChat> notificationList;


        public ChatAdapter(ArrayList<MessageChat> notificationList) {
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
            // While more pages may exist, row 0 uses the loading layout in place of its message;
            // that view carries no tag, so when it is recycled the tag check below inflates a
            // fresh message row.
            if (i == 0 && !noMoreData) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.component_loading_list_progress, viewGroup, false);

                final ImageView image = (ImageView) view.findViewById(R.id.image);
                final AnimationDrawable imageAnim = (AnimationDrawable) image.getDrawable();
                imageAnim.setCallback(image);
                imageAnim.setVisible(true, true);

                // Starting the animation in a post lets it begin after the row is attached to the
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
                    view = inflater.inflate(R.layout.component_chat_message, viewGroup, false);
                    NotifHolder holder = new NotifHolder();
                    holder.title = (TextView) view.findViewById(R.id.user_name);
                    holder.time = (TextView) view.findViewById(R.id.time);
                    holder.text = (TextView) view.findViewById(R.id.text);
                    holder.spaceLeft = view.findViewById(R.id.spaceLeft);
                    holder.spaceRight = view.findViewById(R.id.spaceRight);
                    view.setTag(holder);
                }

                MessageChat notification = (MessageChat) getItem(i);
                NotifHolder holder = (NotifHolder) view.getTag();
                // Incoming messages show the left spacer and hide the right one, and outgoing
                // messages do the opposite; both are set every time because rows are recycled.
                if (notification.isIncoming()) {
                    holder.spaceRight.setVisibility(View.GONE);
                    holder.spaceLeft.setVisibility(View.VISIBLE);
                } else {
                    holder.spaceRight.setVisibility(View.VISIBLE);
                    holder.spaceLeft.setVisibility(View.GONE);
                }
                holder.title.setText(notification.getUserName());
                holder.time.setText(Formater.time(notification.getTime(), "dd.MM.yyyy HH:mm"));
                holder.text.setText(notification.getText());
            }
            return view;
        }
    }

}
