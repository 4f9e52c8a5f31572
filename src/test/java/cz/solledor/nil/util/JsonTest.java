/*
 * Checks how Json.parseJSONArray treats a response body: a JSON array parses, an empty body gives
 * an empty array, and other text raises ServerErrorException.
 */
package cz.solledor.nil.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cz.solledor.nil.exception.ServerErrorException;

import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.junit.Test;

public class JsonTest {

    /**
     * Builds a 200 OK response with the given body and Content-Type, with no server involved.
     */
    private static BasicHttpResponse response(String contentType, String body) throws Exception {
        BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, 200, "OK"));
        response.setEntity(new StringEntity(body));
        response.addHeader("Content-Type", contentType);
        return response;
    }

    @Test
    public void aBodyThatIsNotJsonIsAServerErrorUnlessEmpty() throws Exception {
        assertEquals(2, Json.parseJSONArray(response("application/json", "[1,2]")).length());
        // An empty body yields an empty array even with a non-JSON content type.
        assertEquals(0, Json.parseJSONArray(response("text/html", "")).length());
        try {
            Json.parseJSONArray(response("text/html", "Fatal error"));
            // Reached only if no exception was thrown, which fails the test.
            fail();
        } catch (ServerErrorException expected) {
        }
    }
}
