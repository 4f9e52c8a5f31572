/*
 * Signs the user in against the server's mobile login endpoint and turns the outcome into a
 * numeric status, storing what the server sends back in Configuration and AppState. login builds
 * the form, sends it through the shared RequestData client and reads a JSON array from a 200
 * answer. When that array names another server, login saves it and calls itself again, so the next
 * URL points there. parseGroup is also used by RequestData's silent relogin, so both paths keep
 * the current group and its saved id in step. logout runs on its own thread and empties the shared
 * cookie store afterwards.
 */
package eu.melrito.util;

import android.content.Context;

import cz.solledor.nil.App;
import cz.solledor.nil.exception.ServerErrorException;
import cz.solledor.nil.gcm.GcmRegister;
import cz.solledor.nil.util.Json;

import eu.melrito.model.Group;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicNameValuePair;

public class LogIn {

    private final Context context;
    /**
     * Text from index 5 of the last successful login answer; it stays null until login reaches
     * that step, and getCondition only reports it afterwards.
     */
    private String condition;

    private LogIn(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new instance, so condition is never shared between callers.
     */
    public static LogIn create(Context context) {
        return new LogIn(context);
    }

    /**
     * Returns {status, httpStatus}, and httpStatus stays 0 when no answer came back. Status is 2
     * for an empty username or password and for 302/401, 1 for plain success, 5 when the app
     * version code is below data[1], 6 when data[0] exceeds 6, 8 when data[5] holds text, 3 for
     * any other HTTP code or a JSON or server error, and 4 for a connection failure. Status 7 is
     * never returned because it triggers a retry.
     */
    public int[] login(String username, String password) {

        Integer status = null;
        HttpResponse response = null;
        Integer httpStatus = 0;

        // Empty credentials are rejected before any network call; neither argument may be null,
        // since length() is called on both.
        if (username.length() == 0 || password.length() == 0) {
            status = 2;
        } else {
            // The group id saved by parseGroup on an earlier login, or empty on the first one.
            String grp = Configuration.getString(context, "set.groupId", "");

            List<NameValuePair> postData = new ArrayList<NameValuePair>();
            postData.add(new BasicNameValuePair("a", username));
            postData.add(new BasicNameValuePair("b", password));
            postData.add(new BasicNameValuePair("c", grp));
            postData.add(new BasicNameValuePair("y", String.valueOf(1))); //mobile
            postData.add(new BasicNameValuePair("z", String.valueOf(6))); //ver prot

            // Demo logins leave out the registration id under "t", while relogin always sends it.
            if(!Configuration.getBoolean(context, "login.is_demo", false)) {
                postData.add(new BasicNameValuePair("t", GcmRegister.getRegistrationId(context)));
            }

            RequestData rq = RequestData.getInstance();
            try {
                String url = RequestData.prepareUrl("/cnt/mobile/login", true);

                // RequestData.login clears the cookie store first and appends the language and "j"
                // fields to postData.
                response = rq.login(url, postData);
                httpStatus = response.getStatusLine().getStatusCode();

                switch (httpStatus) {
                    case 302: // redirect
                    case 401: // unauthorized
                        status = 2;

                        // The body is not read here, so its stream is closed to release the
                        // connection.
                        if (response != null) {
                            HttpEntity entity = response.getEntity();
                            if (entity != null) {
                                entity.getContent().close();
                            }
                        }
                        break;
                    case 200:
                        status = 1;
                        JSONArray data = Json.parseJSONArray(response);

                        // Example: data [7, ...] gives status 6 and skips everything below. Data
                        // [6, 40, ...] with an app version code of 39 gives 5, which the steps
                        // below may still replace with 7 or 8.
                        int version_protocol = data.getInt(0);
                        int version_app = data.getInt(1);
                        if (6 < version_protocol) {
                            status = 6;     // old version of protocol -> old version of app
                        } else if (Configuration.getAppVersionCode(context) < version_app) {
                            status = 5;     // old version of application
                        }

                        if(status != 6) {
                            String server = data.getString(2);

                            if (server.length() > 0) {
                                Configuration.set(context, "server", server);
                                status = 7;
                            } else {
                                // A user other than the stored one drops the recent-group list
                                // before the new group is recorded.
                                if(!username.equals(Configuration.getString(context, "login.usernick", ""))) {
                                    Configuration.clearLast10Group(context);
                                }
                                LogIn.parseGroup(data);

                                //if groups is empty set actual groups
                                LinkedHashMap<Integer,String> groups = Configuration.getLast10Groups(context);

                                // A fresh list is seeded with the group parseGroup just stored, so
                                // the list saved here holds at least that group.
                                if(groups.size() == 0) {
                                    groups.put(AppState.getActualGroup().getId(), AppState.getActualGroup().getName());
                                    Configuration.saveLast10Groups(context, groups);
                                }

                                // Any non-blank text here turns the result into 8, replacing 1 or
                                // 5.
                                condition = data.getString(5);
                                if(condition.trim().length() > 0) {
                                    status = 8;
                                }

                                // Index 6 is stored as a string, and index 7 becomes a boolean
                                // that is true only for the value 1.
                                Configuration.set(context, "expense.activity.vat", String.valueOf(data.getInt(6)));
                                Configuration.set(context, "set.can_change_group", data.getInt(7) == 1);
                            }
                        }
                        break;
                    default:
                        status = 3;

                        if (response != null) {
                            HttpEntity entity = response.getEntity();
                            if (entity != null) {
                                entity.getContent().close();
                            }
                        }
                }
            } catch (ClientProtocolException e) {
                // Connection problems become 4, while parse and server-side errors below become 3.
                status = 4; //bad connection
                e.printStackTrace();
            } catch (IOException e) {
                status = 4; //bad connection
                e.printStackTrace();
            } catch (JSONException e) {
                status = 3; //some error
                e.printStackTrace();
            } catch (ServerErrorException e) {
                status = 3;
                e.printStackTrace();
            }
        }

        int[] statusData;

        // Status 7 means the server named another host, now saved under "server". Outside debug
        // builds the repeated login builds its URL from that host, and the inner result is
        // returned as is.
        if(status == 7) {
            statusData = login(username, password);
        } else {
            statusData =  new int[]{status, httpStatus};
        }

        // This runs after the retry as well, so the first answer's body is released in both
        // branches.
        if (response != null) {
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                try {
                    entity.consumeContent();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return statusData;
    }

    /**
     * Returns at once. An IOException on the thread is dropped without any report.
     */
    public static void logout(final Context context) {

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    List<NameValuePair> post = new ArrayList<NameValuePair>();
                    post.add(new BasicNameValuePair("t", GcmRegister.getRegistrationId(context)));

                    String url = RequestData.prepareUrl("/cnt/mobile/logout", true);

                    RequestData requestedData = RequestData.getInstance();
                    BasicHttpResponse response = requestedData.post(url, post);
                    if (response != null) {
                        HttpEntity entity = response.getEntity();
                        if (entity != null) {
                            entity.consumeContent();
                        }
                    }

                    // Cookies are cleared only after the call, so the logout request itself still
                    // carries the session cookie.
                    requestedData.getHttpClient().getCookieStore().clear();
                } catch (IOException e) {
                }
            }
        });

        thread.start();
    }

    /**
     * Reads the group id from data[3] and its name from data[4] into the shared AppState group,
     * then saves the id as "set.groupId", which the next login and relogin send as "c". A
     * JSONException on a missing index 4 leaves the id already changed.
     */
    public static void parseGroup(JSONArray data) throws JSONException {
        Group actualGroup = AppState.getActualGroup();

        actualGroup.setId(data.getInt(3));
        actualGroup.setName(data.getString(4));

        Configuration.set(App.getContext(), "set.groupId", actualGroup.getId().toString());
    }

    public String getCondition() {
        return condition;
    }
}
