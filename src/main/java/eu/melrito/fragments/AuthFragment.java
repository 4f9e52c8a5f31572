/*
 * Handles sign-in: shows a login form, signs in automatically from saved settings or with demo
 * credentials, runs the login off the main thread in a LoginTask and acts on the returned status.
 * onCreate also starts registration through GcmRegister. Before running, LoginTask pins the screen
 * orientation and shows a progress dialog with id 20. It then calls LogIn in the background and,
 * back on the main thread, dismisses the known dialogs and passes its two-int status through
 * onTaskCompleted to completeAction. completeAction opens HomeActivity or ConditionActivity, or
 * shows an InfoDialog whose id returns to dialogOnBtnClickListener, and finally releases the
 * orientation lock.
 */
package eu.melrito.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cz.solledor.nil.App;
import cz.solledor.nil.BaseFragment;
import cz.solledor.nil.gcm.GcmRegister;

import eu.melrito.activity.ConditionActivity;
import eu.melrito.activity.HomeActivity;
import eu.melrito.activity.PreferencesAuthActivity;
import eu.melrito.dialog.InfoDialog;
import eu.melrito.dialog.ProgressStatusDialog;
import eu.melrito.util.AppState;
import eu.melrito.util.Configuration;
import eu.melrito.util.LogIn;

import madis.track.R;

/**
 * Fragment used for the authentication process.
 */
public class AuthFragment extends BaseFragment {

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        
        // Register to GCM
        GcmRegister gcmRegister = new GcmRegister(App.getContext());
        // Registration starts each time the fragment is created and uses the application context.
        gcmRegister.register();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate view
        View baseView = inflater.inflate(R.layout.fragment_auth, container, false);

        // Initialize version
        ((TextView) baseView.findViewById(R.id.version)).setText("v1.14.3");

        // Initialize nick and password
        userNick = ((TextView) baseView.findViewById(R.id.user));
        // Kept as fields so that getUsername and getPassword read the current text when
        // saveAllPreferences runs.
        userPass = ((TextView) baseView.findViewById(R.id.pass));

        // Add listeners
        baseView.findViewById(R.id.demo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                
                // With login.userislogged false, completeAction calls saveAllPreferences, which
                // finds login.is_demo true and writes no credentials.
                Configuration.set(view.getContext(), "login.is_demo", Boolean.valueOf(true));
                Configuration.set(view.getContext(), "login.userislogged", Boolean.valueOf(false));
                signIn(Configuration.getDemoNick(getActivity()), Configuration.getDemoPass(getActivity()));
            }
        });
        baseView.findViewById(R.id.btnlogin).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Clearing the demo flag lets saveAllPreferences store the typed credentials after
                // a successful login.
                Configuration.set(getActivity(), "login.is_demo", Boolean.valueOf(false));
                
                // Retrieve username and password
                String nick = getUsername();
                String pass = getPassword();

                // Sign in
                task = new LoginTask(AuthFragment.this, nick, pass);
                // Uses the thread-pool executor on API 11 and later and plain execute before that,
                // the same choice signIn makes.
                if (android.os.Build.VERSION.SDK_INT >= 11) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                } else {
                    task.execute((Void[]) null);
                }
            }
        });
        
        // Read username from configuration
        String username = Configuration.getString(getActivity(), "login.usernick", "");
        // Pre-fills the last stored username; an empty string when none is stored.
        userNick.setText(username);
        
        // Read information from configuration
        Boolean isLogged = Configuration.getBoolean(getActivity(), "login.userislogged", false);

        // When user is already logged inside
        if (isLogged) {

            // Read password and sign in
            String password = Configuration.getString(getActivity(), "login.userpass", "");
            // Signs in automatically with the stored credentials whenever login.userislogged is
            // true, on every view creation.
            signIn(username, password);
        }
        
        return baseView;
    }

    /**
     * Saves all preferences from user. This method stores all necessary preferences into global shared preferences
     * 
     * @param context The actual context
     */
    private void saveAllPreferences(Context context) {
        
        // Save all user preferences 
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        
        Boolean isDemo = Configuration.getBoolean(getActivity(), "login.is_demo", false);
        
        // Credentials are written only for non-demo logins. commit still runs and writes
        // synchronously even when nothing was put.
        if(!isDemo){
            editor.putBoolean("login.userislogged", true);
            editor.putString("login.usernick", getUsername());
            editor.putString("login.userpass", getPassword());
        }
        
        // Aply changes to store information
        editor.commit();
    }

    /**
     * Completes the action after AsyncTask. This method shows dialog in case of error. Otherwise it starts by case actual
     * activity.
     * 
     * @param status The status of the sing in process
     */
    private void completeAction(int[] status) {

        Activity activity = this.getActivity();

        // status[0] selects the outcome, and status[1] is appended to the titles of the
        // server-error and connection-error dialogs. Codes without a case, such as 0, 4 or 7, fall
        // to the connection-error dialog. For example, if LogIn.create returned null, status stays
        // {0,0} and the dialog title ends in 0.
        switch (status[0]) {
            
            // Successfull
            case 1:

                // Store preferences
                if (!Configuration.getBoolean(activity, "login.userislogged", false)) {
                    // Cases 1, 5 and 8 save credentials first, unless the user is already marked
                    // as logged in.
                    saveAllPreferences(activity);
                }

                // Start home activity
                Intent intent = new Intent(activity, HomeActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP lets an existing HomeActivity in the task take the
                // intent, with the activities above it cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                AppState.startActivity(this, intent);

                break;

            // Sign in error
            case 2:
                InfoDialog.newInstance(5, getString(R.string.status_sign_in_title), getString(R.string.status_sign_in_text), this)
                .show(getFragmentManager(), String.valueOf(5));
                break;
                
            // Server error
            case 3:
                InfoDialog
                    .newInstance(6, getString(R.string.status_server_error_title) + " " + status[1],
                            getString(R.string.status_server_error_text), this)
                    .show(getFragmentManager(), String.valueOf(6));
                break;

            // New version available
            case 5:

                // Store preferences
                if (!Configuration.getBoolean(activity, "login.userislogged", false)) {
                    saveAllPreferences(activity);
                }

                // Shows dialog id 3; confirming it in dialogOnBtnClickListener still opens
                // HomeActivity.
                InfoDialog.newInstance(3, getString(R.string.new_version_available), this)
                        .show(getFragmentManager(), String.valueOf(3));
                break;
                
            // New protocol version
            case 6:
                // Shows dialog id 4; confirming it finishes the activity.
                InfoDialog.newInstance(4, getString(R.string.new_version_protocol), this)
                        .show(getFragmentManager(), String.valueOf(4));
                break;
                
            // Condition has to be shown
            case 8:
                
                // Store preferences
                if(!Configuration.getBoolean(activity, "login.userislogged", false)){
                    saveAllPreferences(activity);
                }
                
                // Show condition in new activity
                Intent conditionIntent = new Intent(activity, ConditionActivity.class);
                // login was set by LoginTask, and the condition is read from that same object.
                conditionIntent.putExtra("condition", login.getCondition());
                AppState.startActivity(this, conditionIntent);
                
                break;
                
            // Connection error
            default:
                InfoDialog
                    .newInstance(7, getString(R.string.status_connection_error_title) + " " + status[1],
                            getString(R.string.status_connection_error_text), this)
                    .show(getFragmentManager(), String.valueOf(7));
                break;
        }

        // Runs after every branch and undoes the orientation lock set in onPreExecute.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    /**
     * Dismisses all possible dialogs that could be displayed.
     */
    private void dismissAllPosibleDialogs() {

        // Ids 3 to 7 are the InfoDialog ids used by completeAction, and 20 is the progress dialog;
        // myDismissDialog comes from BaseFragment.
        myDismissDialog(3);
        myDismissDialog(4);
        myDismissDialog(5);
        myDismissDialog(6);
        myDismissDialog(7);
        myDismissDialog(20);
    }

    /**
     * Signs in user by given nick and password.
     * 
     * @param nick The username
     * @param pass The password
     */
    private void signIn(String nick, String pass) {

        // Start login task
        task = new LoginTask(this, nick, pass);
        // Same executor choice as the login button. Each call creates a new task and stores it in
        // task.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        } else {
            task.execute((Void[]) null);
        }
    }

    /**
     * Calls the method for completing action.
     * 
     * @param status Integer array with log in status
     */
    private void onTaskCompleted(int[] status) {

        // task is cleared only when a progress dialog was shown. shownDialog is reset so that the
        // next LoginTask shows its dialog again.
        if (shownDialog) {
            task = null;
        }
        shownDialog = false;

        completeAction(status);
    }

    /*
     * (non-Javadoc)
     * 
     * @see cz.solledor.nil.BaseFragment#dialogOnBtnClickListener(int , android.support.v4.app.DialogFragment, int)
     */
    @Override
    public void dialogOnBtnClickListener(int dialogId, DialogFragment dialog, int which) {

        // These ids match the InfoDialog ids given in completeAction.
        switch (dialogId) {

            // Go to HomeActivity after the new version notice
            case 3:

                dialog.dismiss();

                // Call HomeActivity
                Intent intent = new Intent(this.getActivity(), HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Unlike the success case, this passes the activity instead of the fragment to
                // AppState.startActivity.
                AppState.startActivity(this.getActivity(), intent);
                break;

            // Close application when protocol has been changed
            case 4:
                dialog.dismiss();
                getActivity().finish();
                break;

            // Dismiss
            case 5:
                dialog.dismiss();
                break;

            // Dismiss
            case 6:
                dialog.dismiss();
                break;

            // Dismiss
            case 7:
                dialog.dismiss();
                break;

            // Dismiss
            case 20:
                dialog.dismiss();
                break;

        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onCreateOptionsMenu(android.view.Menu, android.view.MenuInflater)
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.auth, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

        // Settings
            case R.id.setting:
                // Opens the settings screen for the auth menu item.
                Intent settingsActivity = new Intent(this.getActivity(), PreferencesAuthActivity.class);
                AppState.startActivity(this, settingsActivity);
                return true;

            default:
                // Other items go to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }
    
    /**
     * Reads the field's text at call time, not the value captured when login started.
     */
    private String getUsername() {
        return userNick.getText().toString();
    }

    private String getPassword() {
        return userPass.getText().toString();
    }

    /**
     * AsyncTask used for the loginDialog.
     */
    private class LoginTask extends AsyncTask<Void, Void, Boolean> {

        private String username;
        private String password;
        /**
         * Starts as {0,0} and stays so when the activity is gone or LogIn.create returns null;
         * completeAction treats that as its default case.
         */
        private int[] status = new int[2];
        /**
         * Shared login state is written through this reference: shownDialog, login,
         * onTaskCompleted.
         */
        private AuthFragment fragment;

        public LoginTask(AuthFragment fragment, String username, String password) {
            this.fragment = fragment;
            this.username = username;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {

            // Lock screen rotation
            if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                // Pins the current orientation so the screen does not rotate while logging in;
                // completeAction restores full-sensor orientation.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // Display dialog
            if (!fragment.shownDialog) {
                // Shown only when no earlier task has left its dialog marked as shown, so
                // overlapping logins do not stack progress dialogs.
                ProgressStatusDialog.newInstance(20, getString(R.string.progress_logging_label), getString(R.string.progress), null).show(
                        getFragmentManager(), String.valueOf(20));
                fragment.shownDialog = true;
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Runs on a background thread. If the fragment is detached, no login runs and status
            // stays at its default.
            if (AuthFragment.this.getActivity() != null) {
                
                // Login
                fragment.login = LogIn.create(AuthFragment.this.getActivity());
                if(fragment.login != null){
                    status = fragment.login.login(username, password);
                }
               
            }
            // Always returns true; onPostExecute ignores the result and uses status instead.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the main thread, so the dialogs and activity started from here are touched
            // there.
            notifyActivityTaskCompleted();
        }

        /**
         * Dismiss all dialogs and notify activity.
         */
        private void notifyActivityTaskCompleted() {

            // Notify the loading fragment
            if (AuthFragment.this.getActivity() != null) {
                // Skipped when the fragment is detached, in which case no dialog is closed and
                // completeAction does not run.
                dismissAllPosibleDialogs();
                fragment.onTaskCompleted(status);
            }
        }
    }
    
    /*
     * User's nick and password
     */
    private TextView userNick;
    private TextView userPass;
    
    /*
     * Login
     */
    private LogIn login = null;
    
    /*
     * Task used for authorization
     */
    private LoginTask task;
    
    /*
     * Indicates if dialog is shown
     */
    private boolean shownDialog = false;
    
}
