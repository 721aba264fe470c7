/*
 * Builds an application/x-www-form-urlencoded body from the name/value pairs, POSTs it over
 * HttpURLConnection with 15-second timeouts and reads the whole response as UTF-8. getJSONFromUrl
 * then parses that text. Both methods log failures and return null instead of throwing, so null is
 * how a caller sees any failure.
 */
package com.weldetor.handyman.services;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * POSTs the pairs as a url-encoded form and hands back the server's answer.
 */
public class JSONParser {

    /**
     * The answer parsed as a JSONObject, or null when the request or the parsing fails.
     */
    public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) {
        try {
            // A null body from the request makes this constructor throw, which lands in the same
            // catch.
            return new JSONObject(getHttpResponseByPostNew(url, params));
        } catch (Exception e) {
            Log.e("JSONParser", "No answer from " + url + ": " + e);
            return null;
        }
    }

    /**
     * The answer's body as text, or null when the request fails.
     */
    public String getHttpResponseByPostNew(String url, List<NameValuePair> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair pair : params) {
                // The separator goes before every pair but the first, e.g. a=1&b=2.
                if (form.length() > 0) {
                    form.append('&');
                }
                // Names and values are percent-encoded as UTF-8, and a null value is sent as
                // empty, e.g. "key=".
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Writing the body sends the request; the stream is closed before the answer is read.
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(form.toString().getBytes("UTF-8"));
            outputStream.close();

            // getInputStream throws for HTTP error statuses, so those end in the catch and return
            // null.
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4096-byte chunks until read returns -1, then decodes all bytes at once, so
            // no multi-byte character is split between chunks.
            for (int read; (read = inputStream.read(buffer)) != -1; ) {
                body.write(buffer, 0, read);
            }
            inputStream.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.e("JSONParser", "Request to " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
