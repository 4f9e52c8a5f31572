/*
 * Tests RequestData against the local server. With the session cookie cleared before each of three
 * posts, each post still returns the group list and leaves set.groupId at 1. With a stored
 * password the server rejects, each post fails with an IOException naming 401. The last test reads
 * an empty body with no content type as "[]".
 */
package eu.melrito.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import cz.solledor.nil.util.Json;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class RequestDataTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void lostSessionLogsInAgainOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RequestData rq = RequestData.getInstance();
        String url = RequestData.prepareUrl("/cnt/mobile/groupList", true);
        for (int i = 0; i < 3; i++) {
            // Drops the session before every round, so each post starts without a cookie.
            rq.getHttpClient().getCookieStore().clear();
            assertEquals("[[1,\"Prague fleet\"],[2,\"Brno fleet\"]]", RequestData.getContent(rq.post(url, new ArrayList<NameValuePair>())));
        }
        // 1 is the id of the first group in the list returned above.
        assertEquals("1", Configuration.getString(app, "set.groupId", ""));
        // a password changed elsewhere: the request ends with 401 each time, and a login with the new one still gets through
        Configuration.set(app, "login.userpass", "wrong");
        rq.getHttpClient().getCookieStore().clear();
        for (int i = 0; i < 3; i++) {
            try {
                Json.parseJSONArray(rq.post(url, new ArrayList<NameValuePair>()));
                fail();
            } catch (IOException e) {
                assertTrue(e.getMessage().contains("401"));
            }
        }
        // Element 0 is the code; 1 is what a good demo/demo login gives, as in LogInTest.
        assertEquals(1, LogIn.create(app).login("demo", "demo")[0]);
    }

    @Test
    public void emptyBodyWithoutContentTypeIsEmptyList() throws Exception {
        BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        response.setEntity(new StringEntity(""));
        assertEquals("[]", RequestData.getContent(response));
    }
}
