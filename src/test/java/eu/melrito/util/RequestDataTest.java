package eu.melrito.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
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
            rq.getHttpClient().getCookieStore().clear();
            assertEquals("[[1,\"Prague fleet\"],[2,\"Brno fleet\"]]", RequestData.getContent(rq.post(url, new ArrayList<NameValuePair>())));
        }
        assertEquals("1", Configuration.getString(app, "set.groupId", ""));
        rq.getHttpClient().getCookieStore().clear();
        Configuration.set(app, "login.userpass", "wrong");
        assertEquals(401, rq.post(url, new ArrayList<NameValuePair>()).getStatusLine().getStatusCode());
    }
}
