/*
 * Adds two headers to each request passing through: a timestamp in Unix seconds, and a sign that
 * is the MD5 hex of the URL's encoded path followed by that timestamp.
 */
package com.telvinor.hb.task;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** 给请求加上时间戳和签名 */
class SignInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // Only the encoded path and the timestamp go into the sign; the query string and the body
        // are left out.
        return chain.proceed(request.newBuilder()
                .header("timestamp", timestamp)
                .header("sign", md5(request.url().encodedPath() + timestamp))
                .build());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x left-pads with zeros so the hash is always 32 hex digits, since BigInteger
            // would otherwise drop leading zero bytes.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
