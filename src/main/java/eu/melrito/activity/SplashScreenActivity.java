/*
 * Decides at launch whether to open the home screen or the sign-in screen. onResume checks the
 * stored logged-in flag, and without it opens AuthActivity at once. With it, a LoginTask signs in
 * with the stored nick and password while a splash thread waits out a short delay. The two meet
 * under a lock on the activity, using timeElapsed and loginStatus as shared state, and whichever
 * finishes second does the navigation. A touch on the screen ends the delay early.
 */
package eu.melrito.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import cz.solledor.nil.dialog.BaseDialog;

import eu.melrito.dialog.ProgressDialog;
import eu.melrito.util.AppState;
import eu.melrito.util.Configuration;
import eu.melrito.util.LogIn;
import eu.shared.Util.ScreenUtil;

import madis.track.R;

public class SplashScreenActivity extends FragmentActivity implements BaseDialog.OnButtonClickListener {

    // Set the duration of the splash screen
    protected boolean _active = true;
    /**
     * Wait length in milliseconds. The splash thread counts it in 100 ms sleeps, so 500 gives at
     * most five sleeps before timeElapsed is set.
     */
    protected int _splashTime = 500;
    /**
     * Set by the splash thread once its wait ends. LoginTask reads it under the same lock to
     * decide whether it may navigate itself or must hand its result over.
     */
    private boolean timeElapsed = false;
    
    /**
     * Login result handed from LoginTask to the splash thread, read only at index 0. -1 means no
     * result yet, 1 means signed in, and any other value leads to AuthActivity. The task replaces
     * it only when it finishes before the wait ends.
     */
    private int[] loginStatus = { -1, 0 };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
        setContentView(R.layout.activity_splashscreen);
        
        // Keeps the screen on according to the stored preference, which is off when unset.
        ScreenUtil.setKeepScreenOn(this, Configuration.getBoolean(this, "pref_keep_screen_on", false));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The thread to wait for splash screen events
        Thread splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    // A touch clears _active and ends the loop at its next check. waited only
                    // grows while still active.
                    while (_active && (waited < _splashTime)) {
                        sleep(100);
                        if (_active) {
                            waited += 100;
                        }
                    }
                } catch (InterruptedException e) {
                    // do nothing
                } finally {
                    // Runs even after an interrupt. Locking the activity makes this block and
                    // notifyActivityTaskCompleted exclusive, so whichever runs second sees the
                    // other's state.
                    synchronized (SplashScreenActivity.this) {
                    timeElapsed = true;

                    // -1 means LoginTask has not finished yet. It will see timeElapsed and
                    // navigate itself.
                    if (loginStatus[0] == 1) {
                        Intent intent = new Intent(SplashScreenActivity.this, HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        AppState.startActivity(SplashScreenActivity.this, intent);
                        
                    } else if (loginStatus[0] != -1) {
                        Intent intent = new Intent(SplashScreenActivity.this, AuthActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        AppState.startActivity(SplashScreenActivity.this, intent);
                    }
                    }
                    
                    
                }
            }
        };
        
        Boolean isLogged = Configuration.getBoolean(this, "login.userislogged", false);
       
        if (isLogged) {
        	String username = Configuration.getString(this, "login.usernick", "");
        	String password = Configuration.getString(this, "login.userpass", "");

            // The task is queued before the wait starts, so the login runs during the splash
            // delay.
            signIn(username, password);
            splashTread.start();
        } else {
            // If user hasn't logged in
            Intent intent = new Intent(this, AuthActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            AppState.startActivity(this, intent);
        }
    }

    private void signIn(String username, String password) {
        // Start a long-running task
        LoginTask task = new LoginTask(this, username, password);

        // From API 11, AsyncTask.execute runs tasks one at a time on a shared serial executor. The
        // thread pool lets this login run alongside other tasks.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    // Method to kill the splash screen by the touch event
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press stops the wait. Later moves and releases change nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            _active = false;
        }

        // Consumes every touch event.
        return true;
    }

    // Attempting login to Records in background
    private class LoginTask extends AsyncTask<Void, Void, Boolean> {

        private SplashScreenActivity activity;
        
        /**
         * Result of LogIn.login. Only its first element is read, and 1 there means success.
         */
        private int[] status;

        private String username;
        private String password;

        public LoginTask(SplashScreenActivity context, String username, String password) {
            activity = context;

            this.username = username;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            // Pins the current orientation so a rotation does not recreate the activity while the
            // login runs.
            if(getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else{
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            ProgressDialog.newInstance(SplashScreenActivity.this).show(getSupportFragmentManager(), String.valueOf(20));
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Try to authenticate
            if (this.activity != null) {
                status = LogIn.create(SplashScreenActivity.this).login(this.username, this.password);
            }

            // onPostExecute ignores this value. The outcome travels in status.
            return true;
        }

                @Override
        protected void onPostExecute(final Boolean result) {
            // Runs on the UI thread after doInBackground.
            notifyActivityTaskCompleted();
        }

        private void notifyActivityTaskCompleted() {

            // Same lock as the splash thread's finally block.
            synchronized (SplashScreenActivity.this) {
            // If ready to authenticate and ready to logIn
            if (this.activity != null && status[0] == 1 && timeElapsed) {
                Intent intent = new Intent(this.activity, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                AppState.startActivity(SplashScreenActivity.this, intent);
                
            } else {
                // The wait is over but login did not return 1, so the sign-in screen opens.
                if (timeElapsed) {
                    // If user hasn't logged in
                    Intent intent = new Intent(SplashScreenActivity.this, AuthActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    
                    AppState.startActivity(SplashScreenActivity.this, intent);
                    
                } else {
                    // The wait is still running. The result is parked so the splash thread
                    // navigates when it ends.
                    loginStatus = status;
                }
            }
            }
        }

    }

    /**
     * Required by BaseDialog.OnButtonClickListener. Button and date callbacks are ignored here.
     */
    @Override
    public void dialogOnBtnClickListener(int id, DialogFragment dialog, int which) {
    }

    @Override
    public void dialogOnDateSetListener(int id, DialogFragment dialog, int year, int month, int day) {
    }

}
