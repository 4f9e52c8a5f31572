package eu.melrito.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import eu.melrito.BaseNotice;
import eu.melrito.activity.NotificationActivity;
import eu.melrito.util.WearUtil;

import madis.track.R;

// This {@code IntentService} does the actual handling of the GCM message.
// {@code GcmReceiver} holds a partial wake lock for this service while the service does its work.
// When the service is finished, it calls {@code completeWakefulIntent()} to release the wake lock.
public class GcmIntentService extends IntentService {

	/**
	 * The name passed to super is only used to name the service's worker thread.
	 */
	public GcmIntentService() {	
		super(GcmIntentService.class.getName());
	}
	
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);
        try {

        // Calling isEmpty() unparcels the bundle; with no extras nothing is posted, but the wake
        // lock is still released below.
        if (extras != null && !extras.isEmpty()) {  // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type and ignore any message
             * types that are not recognized.
             **/
            if (GoogleCloudMessaging.
                    MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
            	Log.i("GCM", "Send error: " + extras.toString());
                sendNotification("Send error: " + extras.toString());
            } else if (GoogleCloudMessaging.
                    MESSAGE_TYPE_DELETED.equals(messageType)) {
            	Log.i("GCM", "Deleted messages on server: " + extras.toString());
                sendNotification("Deleted messages on server: " + extras.toString());
            // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.
                    MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                    // Message type checks run in order; an unrecognised type falls through without
                    // posting anything.
                    Log.i("GCM", "Completed work @ " + SystemClock.elapsedRealtime());
                // Post notification of received message.
                    Log.i("GCM", "Received: " + extras.toString());
                    // This path parses event_type, lat and lng with valueOf, so a message missing
                    // any of them throws; the wake lock is still released below.
                    sendNotification(extras);
            }
        }
        } finally {
        // Release the wake lock provided by the GcmReceiver.
        GcmReceiver.completeWakefulIntent(intent);
        }
    }

    /**
     * Put the message into a notification and post it.
     */
    private void sendNotification(String msg) {
    	// A null message posts nothing.
    	if(msg!=null){
	        Context context = getApplicationContext();
	        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
	        builder.setContentTitle(msg)
	        		.setWhen(System.currentTimeMillis())
	        		.setDefaults(Notification.DEFAULT_SOUND)
	        		.setAutoCancel(false)
	        		.setSmallIcon(R.drawable.launcher);
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	        // Every notification uses id 1, so each new one replaces the one already shown.
	        mNotificationManager.notify(1, builder.build());
    	}
    }
    
    /**
     * Builds an event notification with a map thumbnail. "event_type", "lat" and "lng" must be
     * present numeric strings, or valueOf throws NumberFormatException.
     */
    private void sendNotification(Bundle extras) {
    	String msg = extras.getString("__msg");
    	String description = extras.getString("__description");
    	String count = extras.getString("__count");
    	int type = Integer.valueOf(extras.getString("event_type"));
    	double lat = Double.valueOf(extras.getString("lat"));
    	double lng = Double.valueOf(extras.getString("lng"));
    	
    	// A missing count shows as 0 on the notification badge.
    	if(count==null) { count = "0"; }
    	
    	if(msg!=null){
    		// 200x200 is the thumbnail size before Honeycomb; from Honeycomb on, the platform's
    		// large icon dimensions are used instead.
    		int height = 200, width = 200;
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    			Resources res = getResources();
    			height = (int) res.getDimension(android.R.dimen.notification_large_icon_height);
	            width  = (int) res.getDimension(android.R.dimen.notification_large_icon_width);
    		}
    		Context context = getApplicationContext();
    		Intent notificationIntent = new Intent(context, NotificationActivity.class);
    		// FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code,
    		// so only the latest notification's intent stays live.
    		PendingIntent pendingIntent = PendingIntent.getActivity(this, -1,
    				notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    		// Zoom level 12; the thumbnail may be null, and then no large icon is set.
    		Bitmap thumb = WearUtil.getGoogleMapThumbnail(lat, lng, 12, width, height, false);
    				    		
	    	NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
	        builder.setContentTitle(msg)
	        		.setWhen(System.currentTimeMillis())
	        		.setContentIntent(pendingIntent)
	        		.setDefaults(Notification.DEFAULT_SOUND)
	        		.setAutoCancel(true)
	        		.setSmallIcon(BaseNotice.getTypeResource(type)[1])
	        		.setNumber(Integer.valueOf(count));
	        if(thumb!=null) { builder.setLargeIcon(thumb); }
	        if(description!=null) { builder.setContentText(description); }
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	        mNotificationManager.notify(1, builder.build());
    	}
    }
}
