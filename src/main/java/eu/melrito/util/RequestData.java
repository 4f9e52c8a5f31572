/*
 * Holds one process-wide HTTP client and wraps every call the app makes to its server. get and
 * post send a request; on a 401 they consume the body, sign in again with the credentials stored
 * in Configuration and repeat the same request once. The client's cookie store carries the
 * session: login clears it before each sign-in, and getSessionId reads the session cookie from it.
 * prepareUrl builds URLs from a host that is fixed for debug builds and otherwise taken from the
 * "server" setting that LogIn may overwrite. getContent and getStream turn 200 answers into text
 * or a stream and treat any other code as an IOException.
 */
package eu.melrito.util;

import android.content.Context;

import cz.solledor.nil.App;
import cz.solledor.nil.exception.ServerErrorException;
import cz.solledor.nil.gcm.GcmRegister;
import cz.solledor.nil.util.Json;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class RequestData {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static RequestData instance = null;

    private final DefaultHttpClient httpClient;

    /**
     * Builds the HTTPS socket factory from the BKS keystore bundled as a raw resource. Any
     * failure, such as a missing resource or a load error, becomes an AssertionError, which aborts
     * the constructor and therefore getInstance.
     */
    private SSLSocketFactory newSslSocketFactory() {
        try {
            // Get an instance of the Bouncy Castle KeyStore format
            KeyStore trusted = KeyStore.getInstance("BKS");
            // Get the raw resource, which contains the keystore with trusted certificates
            InputStream in = App.getContext().getResources().openRawResource(R.raw.mykeystore);

            try {
                // Initialize the keystore with the provided trusted certificates
                // Also provide the password of the keystore
                trusted.load(in, "KEYSTORE_PASSWORD".toCharArray());

                // Re-add every entry under a timestamped alias
                Enumeration<String> aliases = trusted.aliases();
                while (aliases.hasMoreElements()) {
                    String alias = aliases.nextElement();
                    KeyStore.Entry certEntry = trusted.getEntry(alias, null);
                    trusted.setEntry(System.currentTimeMillis() + ":" + alias, certEntry, null);
                }
            } finally {
                // Closed in finally, so the resource stream is released even when loading fails.
                in.close();
            }

            return new SSLSocketFactory(trusted);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sets a fixed user agent, HTTP/1.1 and UTF-8, then registers plain HTTP on port 80 and the
     * keystore-backed HTTPS factory on 443. The thread-safe connection manager lets the same
     * client serve the calling thread, the logout thread and LogThread at once.
     */
    private RequestData() {
        HttpParams httpParameters = new BasicHttpParams();
        httpParameters.setParameter(CoreProtocolPNames.USER_AGENT,
                "Mozilla/5.0 (Linux; U; Android 1.1; en-us;dream) AppleWebKit/525.10+ (KHTML, like Gecko) Version/3.0.4 Mobile Safari/523.12.2");
        HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParameters, HTTP.UTF_8);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", newSslSocketFactory(), 443));

        ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(httpParameters, schemeRegistry);

        httpClient = new DefaultHttpClient(connectionManager, httpParameters);

        // These are set after construction on the same params object the client was built with:
        // redirects are followed, connecting may take up to 10 s and each read up to 30 s.
        HttpClientParams.setRedirecting(httpParameters, true);
        HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
        HttpConnectionParams.setSoTimeout(httpParameters, 30000);
    }

    /**
     * Creates the instance on the first call, and every later call returns the same one, so all
     * callers share one cookie store.
     */
    public static RequestData getInstance() {
        if (RequestData.instance == null) {
            RequestData.instance = new RequestData();
        }

        return RequestData.instance;
    }

    public DefaultHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Used by both LogIn.login and relogin. All cookies are cleared before sending, so the
     * answer's cookies become the new session, and content gains the common fields in place. The
     * response body is left for the caller to read or consume.
     */
    public BasicHttpResponse login(String url, List<NameValuePair> content) throws IOException {
        addCommonParams(content);

        HttpPost httpPost = new HttpPost(url);
        httpClient.getCookieStore().clear();

        httpPost.setEntity(new UrlEncodedFormEntity(content, HTTP.UTF_8));
        return (BasicHttpResponse) httpClient.execute(httpPost);
    }

    /**
     * Signs in again without user input: demo accounts use the demo credentials, others the stored
     * nick and password. On a 200 only the group from the answer is taken over; the version,
     * server and condition fields that LogIn.login handles are ignored here, and other codes are
     * not reported.
     */
    private void relogin() throws IOException {
        Context context = App.getContext();

        List<NameValuePair> postData = new ArrayList<NameValuePair>();

        if (Configuration.getBoolean(context, "login.is_demo", false)) {
            postData.add(new BasicNameValuePair("a", Configuration.getDemoNick(context)));
            postData.add(new BasicNameValuePair("b", Configuration.getDemoPass(context)));
        } else {
            postData.add(new BasicNameValuePair("a", Configuration.getString(context, "login.usernick", "")));
            postData.add(new BasicNameValuePair("b", Configuration.getString(context, "login.userpass", "")));
        }

        postData.add(new BasicNameValuePair("c", Configuration.getString(context, "set.groupId", "")));
        postData.add(new BasicNameValuePair("y", String.valueOf(1))); //mobile
        postData.add(new BasicNameValuePair("z", String.valueOf(6))); //ver prot
        postData.add(new BasicNameValuePair("t", GcmRegister.getRegistrationId(context)));

        String url = RequestData.prepareUrl("/cnt/mobile/login", true);

        BasicHttpResponse response = login(url, postData);
        if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
            try {
                JSONArray data = Json.parseJSONArray(response);

                LogIn.parseGroup(data);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ServerErrorException e) {
                e.printStackTrace();
            }
        }
        // Frees the pooled connection that an unread answer would keep.
        EntityUtils.consume(response.getEntity());
    }

    /**
     * Appends to the given list, so every request carries the interface language and the fixed "j"
     * value. A caller passing the same list twice sends these fields twice.
     */
    private void addCommonParams(List<NameValuePair> content) {
        content.add(new BasicNameValuePair("android_lang", Configuration.getLocaleLanguage()));
        content.add(new BasicNameValuePair("j", "1.14.3"));
    }

    /**
     * On a 401 the first body is consumed to free the connection, relogin refreshes the session
     * cookie and the same HttpGet is sent once more. A second 401 goes back to the caller as is.
     */
    public BasicHttpResponse get(String url) throws IOException {
        HttpGet httpGet = new HttpGet(url);
        BasicHttpResponse httpResponse = (BasicHttpResponse) httpClient.execute(httpGet);

        if (httpResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            EntityUtils.consume(httpResponse.getEntity());
            relogin();
            httpResponse = (BasicHttpResponse) httpClient.execute(httpGet);
        }

        return httpResponse;
    }

    /**
     * Sends only the common fields. The form entity is repeatable, so the retry after a 401 reuses
     * httpPost unchanged.
     */
    public BasicHttpResponse post(String url) throws IOException {
        HttpPost httpPost = new HttpPost(url);

        List<NameValuePair> post = new ArrayList<NameValuePair>();
        addCommonParams(post);

        httpPost.setEntity(new UrlEncodedFormEntity(post, HTTP.UTF_8));
        BasicHttpResponse httpResponse = (BasicHttpResponse) httpClient.execute(httpPost);
        if (httpResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            EntityUtils.consume(httpResponse.getEntity());
            relogin();
            httpResponse = (BasicHttpResponse) httpClient.execute(httpPost);
        }

        return httpResponse;
    }

    /**
     * Same 401 handling as get. data is extended in place before sending.
     */
    public BasicHttpResponse post(String url, List<NameValuePair> data) throws IOException {
        addCommonParams(data);

        HttpPost httpPost = new HttpPost(url);

        httpPost.setEntity(new UrlEncodedFormEntity(data, HTTP.UTF_8));
        BasicHttpResponse httpResponse = (BasicHttpResponse) httpClient.execute(httpPost);
        if (httpResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            EntityUtils.consume(httpResponse.getEntity());
            relogin();
            httpResponse = (BasicHttpResponse) httpClient.execute(httpPost);
        }

        return httpResponse;
    }

    /**
     * Unlike getContent, this rejects a non-200 answer without consuming its body.
     */
    public static InputStream getStream(HttpResponse httpResponse) throws IOException {
        StatusLine statusLine = httpResponse.getStatusLine();
        if (statusLine.getStatusCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("Invalid response from server: " + statusLine.toString());
        }

        return httpResponse.getEntity().getContent();
    }

    /**
     * Reads the whole body with the default charset. A body that is not JSON and not empty is
     * raised as a server error; an empty one becomes "[]". A response without a Content-Type
     * header is treated as not JSON.
     */
    public static String getContent(HttpResponse httpResponse) throws IOException, ServerErrorException {
        StatusLine statusLine = httpResponse.getStatusLine();
        if (statusLine.getStatusCode() != HttpURLConnection.HTTP_OK) {
            // Consumed before throwing, so the pooled connection is freed.
            EntityUtils.consume(httpResponse.getEntity());
            throw new IOException("Invalid response from server: " + statusLine.toString());
        }

        InputStream inputStream = RequestData.getStream(httpResponse);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] itemReturned = new byte[512];
        int num = 0;

        while ((num = inputStream.read(itemReturned)) != -1) {
            baos.write(itemReturned, 0, num);
        }

        // Decoded with the platform default charset, not the UTF-8 set for requests.
        String content = new String(baos.toByteArray());

        String contentType = httpResponse.containsHeader("Content-Type")
                ? httpResponse.getFirstHeader("Content-Type").getValue() : "";
        // Example: "application/json; charset=utf-8" passes, while "text/html" with the body
        // "Error" throws ServerErrorException.
        if (!contentType.contains("json") && !contentType.contains("javascript")) {
            if (content.length() > 0) {
                throw new ServerErrorException("Error on server side " + content);
            }

            content = "[]";
        }

        return content;
    }

    /**
     * Debug builds always use the fixed development host. Other builds use the "server" value
     * saved by LogIn, falling back to the default host.
     */
    private static String getServerHost() {
        return Configuration.isDebugBuild(App.getContext())
                ? "dev-host.example"
                : Configuration.getString(App.getContext(), "server", "api-host.example");
    }

    public static String prepareUrl(String uri, boolean secure) {
        String connectionPrefix = secure ? "https://" : "http://";
        return connectionPrefix + getServerHost() + uri;
    }

    /**
     * Returns the value of the first cookie named PHPSESSID in any letter case, or an empty string
     * when there is none, as after logout or before the first login.
     */
    public static String getSessionId() {
        String val = "";
        List<Cookie> cookie = RequestData.getInstance().getHttpClient().getCookieStore().getCookies();
        for(Cookie coo : cookie) {
            if(coo.getName().equalsIgnoreCase("PHPSESSID")) {
                val = coo.getValue();
                break;
            }
        }
        return val;
    }
}
