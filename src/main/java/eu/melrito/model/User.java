package eu.melrito.model;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

/**
 * A user of the user list; row [id, name].
 */
public class User {
    private String name;

    public User(JSONArray row) throws JSONException {
        // Only column 1, the name, is kept; column 0, the id, is dropped.
        name = row.getString(1);
    }

    public String getName() {
        return name;
    }
}
