/*
 * Obtains a push registration id once and stores it in the settings; while an id is stored,
 * register returns at once, and getRegistrationId reads the id back.
 */
package cz.solledor.nil.gcm;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import cz.solledor.nil.util.Configuration;

import java.io.IOException;

/**
 * Registers for push messages with the sender id of the setting "gcm.sender_id" and keeps the
 * registration id.
 */
public class GcmRegister {

    private final Context context;

    public GcmRegister(Context context) {
        this.context = context;
    }

    public void register() {
        // A stored id skips the network call; the default "" means none has been stored yet.
        if (getRegistrationId(context).length() > 0) {
            return;
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... v) {
                try {
                    // The register call blocks, so it runs off the UI thread.
                    String id = GoogleCloudMessaging.getInstance(context).register(Configuration.getString(context, "gcm.sender_id", ""));
                    Configuration.set(context, "gcm.registration_id", id);
                } catch (IOException e) {
                    // Nothing is stored on failure, so the next register call tries again.
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    /**
     * "" when not registered.
     */
    public static String getRegistrationId(Context context) {
        return Configuration.getString(context, "gcm.registration_id", "");
    }
}
