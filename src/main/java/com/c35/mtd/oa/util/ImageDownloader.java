/*
 * Fetches an image over HTTP and decodes it into a Bitmap, returning null on any failure.
 * downloadBitmap opens the connection and checks the status, readStream buffers the whole body,
 * and BitmapFactory decodes the bytes. The finally block passes the stream to
 * FileUtils.closeQuietly and disconnects.
 */
package com.c35.mtd.oa.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class ImageDownloader {
    public static Bitmap downloadBitmap(String urlString) {
        Bitmap bitmap = null;
        HttpURLConnection con = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(urlString);
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            // Only connecting is limited to six seconds. Any status other than 200 leaves the
            // stream null, and the method returns null.
            con.setConnectTimeout(6000);
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = con.getInputStream();
            }

            if (inputStream != null) {
                byte[] data = readStream(inputStream);
                // An empty body and bytes that BitmapFactory cannot decode both end in null.
                if (data.length != 0) {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    return bitmap;
                }
            }
        } catch (MalformedURLException e) {

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(inputStream);
            if (con != null) {
                con.disconnect();
            }
        }
        return null;
    }

    /**
     * Reads to the end of the stream in 1 KB chunks and closes the input. Running out of memory
     * yields null instead of an error.
     */
    private static byte[] readStream(InputStream inputStream) throws IOException {
        byte[] result = null;
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }

            result = outStream.toByteArray();
            outStream.close();
            inputStream.close();

        } catch (OutOfMemoryError e) {
            // out of memory: result stays null
        }
        return result;
    }
}
