package eu.melrito.activity;

/**
 * The notifications screen is the tab host of ChatActivity, which the message list casts its
 * activity to.
 */
public class NotificationActivity extends ChatActivity {
}
