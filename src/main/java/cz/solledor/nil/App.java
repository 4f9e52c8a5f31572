/*
 * Binds the exception logger before the rest of application startup and keeps the application
 * instance in a static field for getContext.
 */
package cz.solledor.nil;

import android.app.Application;
import android.content.Context;

import cz.solledor.nil.lang.ExceptionLogger;

/**
 * Applications entry point.
 *
 */
public class App extends Application {

    private static Context mContext;

    @Override
    public void onCreate() {
        ExceptionLogger.bind();
        super.onCreate();

        mContext = this;
    }

    public static Context getContext() {
        return mContext;
    }
}
