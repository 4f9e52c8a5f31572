/*
 * Turns a response body into a JSONArray or JSONObject and passes the read, parse and server
 * errors on to the caller.
 */
package cz.solledor.nil.util;

import cz.solledor.nil.exception.ServerErrorException;

import eu.melrito.util.RequestData;

import java.io.IOException;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;
import libs.org.json.JSONObject;

import org.apache.http.HttpResponse;

/**
 * Parses a response body read by RequestData.getContent.
 */
public class Json {

    public static JSONArray parseJSONArray(HttpResponse response) throws IOException, JSONException, ServerErrorException {
        // A body that is valid JSON of the other kind, such as an object here, still throws
        // JSONException.
        return new JSONArray(RequestData.getContent(response));
    }

    public static JSONObject parseJSONObject(HttpResponse response) throws IOException, JSONException, ServerErrorException {
        return new JSONObject(RequestData.getContent(response));
    }
}
