/*
 * Opens HTTP connections with the app's fixed connect and read timeouts, runs GET requests, and
 * drains streams into byte arrays. open is also used by HttpPostHelper and ServerApi.requestGet,
 * so their connections get the same limits. get turns any I/O failure into a status of -1, and
 * readBytes always closes the stream it reads.
 */
package com.c35.mtd.oa.config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.c35.mtd.oa.entity.HttpResponse2;

/**
 * Plain HTTP GET with the app's timeouts.
 */
public final class HttpHelper {

    /**
     * Milliseconds allowed for the connection to be made: 15000 ms is 15 seconds.
     */
    static final int CONNECT_TIMEOUT = 15000;

    /**
     * Milliseconds a single read may block with no data: 30 seconds.
     */
    static final int READ_TIMEOUT = 30000;

    private HttpHelper() {
    }

    static HttpURLConnection open(String url) throws IOException {
        // Opening does not connect yet; the connection is made later, when a caller asks for the
        // response code or the output stream.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        return connection;
    }

    /** A failed connection gives a response that is not a success and has no content. */
    public static HttpResponse2 get(String url) {
        try {
            HttpURLConnection connection = open(url);
            int status = connection.getResponseCode();
            // Only status 200 carries the body stream, so 404 or 500 give a response with no
            // content. The caller then owns the stream and must close it.
            return new HttpResponse2(status, status == 200 ? connection.getInputStream() : null);
        } catch (IOException e) {
            // -1 is never a real HTTP status, so a local failure stays apart from any status the
            // server sends.
            return new HttpResponse2(-1, null);
        }
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int n;
            // read returns -1 at end of stream, and each pass copies only the n bytes it filled,
            // not the whole 4096-byte buffer.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Runs even when a read throws, so the stream is closed either way.
            in.close();
        }
        return out.toByteArray();
    }
}
