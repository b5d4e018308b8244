/*
 * Sends JSON bodies by POST through JSONParser.send from one lazily created shared instance,
 * logging any exception and turning it into an empty answer.
 */
package com.evvevio.app.utils.https;

import android.util.Log;

import com.evvevio.app.json.JSONParser;

import org.json.JSONStringer;

/**
 * Posts JSON documents and returns the answers' text.
 */
public class RestClient {
    private static RestClient instance;

    /**
     * The one shared client; static, so it may be reached through any instance as well.
     */
    public static synchronized RestClient getInstance() {
        // Because the getter is synchronized, concurrent first calls still create and share a
        // single client.
        if (instance == null) {
            instance = new RestClient();
        }
        return instance;
    }

    /**
     * Posts body as application/json; returns the answer's text, or "" when the request fails.
     */
    public String sendPostReq(String url, JSONStringer body) {
        try {
            return JSONParser.send(url, "POST", "application/json", body.toString(), null);
        } catch (Exception e) {
            Log.e("RestClient", "POST " + url + " failed", e);
            return "";
        }
    }
}
