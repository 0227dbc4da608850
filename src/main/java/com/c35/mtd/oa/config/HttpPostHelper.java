/*
 * Sends a UTF-8 form POST and returns the reply as text. The name-value pairs are encoded into an
 * application/x-www-form-urlencoded body and written to a connection from HttpHelper.open, so the
 * same timeouts apply. A 200 reply is read fully and decoded as UTF-8. Any other status, or any
 * I/O failure, gives null, which ServerApi's send and sendForText treat as no answer.
 */
package com.c35.mtd.oa.config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Form POST (UTF-8) that returns the answer's text.
 */
public final class HttpPostHelper {

    private HttpPostHelper() {
    }

    /** Returns null when the server can't be reached or doesn't answer 200. */
    public static String post(String url, List<BasicNameValuePair> params) {
        try {
            StringBuffer form = new StringBuffer();
            for (int i = 0; i < params.size(); i++) {
                BasicNameValuePair pair = params.get(i);
                // No separator goes before the first pair, and a null value is sent as empty. For
                // example, [(a, "x y"), (b, null)] becomes "a=x+y&b=".
                form.append(i == 0 ? "" : "&").append(URLEncoder.encode(pair.getName(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = HttpHelper.open(url);
            // Must be set before getOutputStream, or the connection refuses to send a request
            // body.
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            // The body must be fully written before getResponseCode sends the request and waits
            // for the reply.
            out.close();
            if (connection.getResponseCode() != 200) {
                return null;
            }
            // readBytes closes the response stream after reading it.
            return new String(HttpHelper.readBytes(connection.getInputStream()), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
