/*
 * Sends JSON POST requests over HttpURLConnection on a new thread per call and reports the outcome
 * through a callback. post starts a thread running runPost, which hands off to doPost. doPost
 * writes the body, reads the status, reads the response via readBytes only for status 200,
 * disconnects, then calls exactly one callback method. The shared static userAgent is read when
 * each request is built, so setUserAgent must run before post for a request to carry it.
 */
package com.valdanor.network;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtil {
    /**
     * Both methods run on the worker thread started by post, not on the caller's thread.
     */
    public interface NetworkCallback {
        void onSuccess(String response);

        void onError(int statusCode, String error);
    }

    private static String userAgent = "";

    public static void setUserAgent(String ua) {
        userAgent = ua;
    }

    public static void post(String url, String body, NetworkCallback callback) {
        new Thread(() -> NetworkUtil.runPost(url, body, callback)).start();
    }

    /**
     * Copies the stream into memory in 4096-byte blocks until read returns -1, then closes both
     * streams, and returns null if reading throws.
     */
    private static byte[] readBytes(InputStream in) {
        BufferedInputStream input = new BufferedInputStream(in);
        ByteArrayOutputStream outData = new ByteArrayOutputStream();
        BufferedOutputStream output = new BufferedOutputStream(outData);
        try {
            byte[] block = new byte[4096];
            int len;
            while ((len = input.read(block)) > 0) {
                output.write(block, 0, len);
            }
            output.flush();
            return outData.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtil.closeQuietly(output);
            CloseUtil.closeQuietly(input);
        }

        return null;
    }

    private static void doPost(String url, String body, NetworkCallback callback) {
        HttpURLConnection connection = null;
        // Stays 0 when the request fails before a response code is read, so onError then gets 0
        // with the exception text.
        int httpStatusCode = 0;
        String errorMessage = null;
        String httpBody = null;
        try {
            URL urlObject = new URL(url);

            connection = (HttpURLConnection) urlObject.openConnection();

            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            connection.setRequestProperty("User-Agent", userAgent);

            OutputStream outputStream = connection.getOutputStream();
            // A null body still opens and closes the output stream, sending an empty POST.
            if (body != null) {
                outputStream.write(body.getBytes());
            }
            outputStream.flush();
            outputStream.close();

            httpStatusCode = connection.getResponseCode();
            LogUtil.debug("Demo.NetworkUtil", url + " code " + httpStatusCode);
            if (httpStatusCode == HttpURLConnection.HTTP_OK) {
                httpBody = new String(readBytes(connection.getInputStream()));
                LogUtil.debug("Demo.NetworkUtil", url + " response " + httpBody);
            }
        } catch (Throwable e) {
            errorMessage = e.toString();
            LogUtil.error("Demo.NetworkUtil", "trackImpl", errorMessage);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        // A non-200 status with no exception reaches onError with a null message, so a 404 gives
        // onError(404, null).
        if (httpStatusCode == HttpURLConnection.HTTP_OK && errorMessage == null) {
            callback.onSuccess(httpBody);
        } else {
            callback.onError(httpStatusCode, errorMessage);
        }
    }

    private static void runPost(String url, String body, NetworkCallback callback) {
        doPost(url, body, callback);
    }
}
