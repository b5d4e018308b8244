/*
 * Adds a public makeHttpRequest that also takes a token and passes it to JSONParser.request. The
 * inherited three-argument form stays available for calls made without one.
 */
package com.evvevio.app.json;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * JSONParser for the calls that need the signed-in user's token.
 */
public class JSONParserAuth extends JSONParser {

    /**
     * As JSONParser.makeHttpRequest, with the header "Authorization: Bearer token".
     */
    public JSONObject makeHttpRequest(String url, String method, HashMap<String, String> params, String token) {
        return request(url, method, params, token);
    }
}
