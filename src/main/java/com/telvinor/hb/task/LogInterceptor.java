/*
 * Logs each request's method, URL, response code and elapsed milliseconds after the rest of the
 * chain completes.
 */
package com.telvinor.hb.task;

import com.telvinor.hb.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** 打印请求与响应 */
class LogInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The timing spans chain.proceed, so it covers later interceptors and the network call. If
        // proceed throws an IOException, no log line is written.
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        Log.D(request.method() + " " + request.url() + " -> " + response.code() + " (" + (System.currentTimeMillis() - start) + "ms)");
        return response;
    }
}
