package cz.solledor.nil;

import android.app.Application;
import android.content.Context;

import cz.solledor.nil.lang.ExceptionLogger;

public class App extends Application {

    private static Context mContext;

    @Override
    public void onCreate() {
        // Binding happens before super.onCreate so the logger is in place for the rest of startup.
        ExceptionLogger.bind();
        super.onCreate();

        mContext = this;
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return mContext;
    }
}
