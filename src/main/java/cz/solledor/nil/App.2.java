package cz.solledor.nil;

import android.app.Application;
import android.content.Context;

import cz.solledor.nil.lang.ExceptionLogger;

/**
 * Applications entry point.
 *
 */
public class App extends Application {
	
	/**
	 * Holds the application instance from onCreate on, so getContext returns null before that.
	 */
	private static Context mContext;

    @Override
    public void onCreate() {
        // Bound before super.onCreate so exceptions thrown during application startup are already
        // handled.
        ExceptionLogger.bind();
        super.onCreate();
        mContext = this;
    }
    
    public static Context getContext() {
    	return mContext;
    }
    
}
