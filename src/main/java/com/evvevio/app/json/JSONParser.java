/*
 * Performs the app's HTTP calls over HttpURLConnection. makeHttpRequest and JSONParserAuth's token
 * variant both go through request(), which URL-encodes the parameter map and places it in the
 * query string or the POST body. request() hands that to the static send(), which does one
 * exchange and returns the raw text, and then parses the text into a JSONObject. Any exception
 * along the way becomes a logged null, which callers treat as failure.
 */
package com.evvevio.app.json;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends form parameters and reads the JSON object the server answers with.
 */
public class JSONParser {

    /**
     * GET and DELETE carry the parameters in the query string, POST as a form body. Returns null
     * when the request fails or the answer is not a JSON object.
     */
    public JSONObject makeHttpRequest(String url, String method, HashMap<String, String> params) {
        // Passes no token, so send() adds no Authorization header.
        return request(url, method, params, null);
    }

    /**
     * As makeHttpRequest, sending "Authorization: Bearer token" when token is not null.
     */
    protected JSONObject request(String url, String method, HashMap<String, String> params, String token) {
        try {
            StringBuilder query = new StringBuilder();
            // The map's iteration order sets the order of the pairs; for example, {a=1, b=x y} can
            // give "a=1&b=x+y".
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (query.length() > 0) {
                        query.append('&');
                    }
                    query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
            }
            String body = null;
            // The method is compared ignoring case, so "post" also sends a body. Every other
            // method, PUT included, gets the parameters in the URL.
            if (method.equalsIgnoreCase("POST")) {
                body = query.toString();
            } else if (query.length() > 0) {
                // Joins with & when the URL already has a query, so path?p=1 plus a=2 gives
                // path?p=1&a=2; with no parameters the URL stays unchanged.
                url = url + (url.contains("?") ? "&" : "?") + query;
            }
            String response = send(url, method.toUpperCase(), "application/x-www-form-urlencoded", body, token);
            // An error status's body is parsed too, so a JSON error answer reaches the caller as a
            // normal object; an empty or non-object body throws and becomes null.
            return new JSONObject(response);
        } catch (Exception e) {
            Log.e("JSONParser", method + " " + url + " failed", e);
            return null;
        }
    }

    /**
     * One HTTP exchange: writes body (if not null) with the given content type and returns the
     * answer's text, that of an error status included.
     */
    public static String send(String url, String method, String contentType, String body, String token)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Allows 15 s to connect and 30 s to read. A timeout throws IOException, which
            // request() turns into null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json");
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            // A body is written only when one is given, so GET and DELETE send no Content-Type.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // For a status of 400 or above the error stream is read; when it is null, the loop is
            // skipped and empty text is returned.
            InputStream in = connection.getResponseCode() >= 400
                    ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    text.write(buffer, 0, n);
                }
                in.close();
            }
            return text.toString("UTF-8");
        } finally {
            // disconnect runs even when writing or reading throws, so the connection is released
            // on every path.
            connection.disconnect();
        }
    }
}
