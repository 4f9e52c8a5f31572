package cz.solledor.nil.util;

import java.io.Serializable;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

/**
 * Keeps a JSONArray in a Bundle as its text; a null array stays null.
 */
public class SerializableJSONArray implements Serializable {

    private final String json;

    public SerializableJSONArray(JSONArray array) throws JSONException {
        json = array == null ? null : array.toString();
    }

    public JSONArray getJSONArray() {
        // The stored text is parsed on each call, so every caller gets a new array.
        return json == null ? null : new JSONArray(json);
    }
}
