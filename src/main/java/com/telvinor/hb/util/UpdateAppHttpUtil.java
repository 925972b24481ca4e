/*
 * Gives the update library its HTTP GET over OkHttp: each entry of params becomes a URL query
 * parameter, the call runs asynchronously, and the library callback gets the body on a 2xx status
 * or an error text otherwise.
 */
package com.telvinor.hb.util;

import com.vector.update_app.HttpManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** 版本更新库的网络请求，走 OkHttp */
public class UpdateAppHttpUtil implements HttpManager {

    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        // A new OkHttpClient is built for every request, and enqueue delivers both callbacks on an
        // OkHttp background thread, not the main thread.
        new OkHttpClient().newCall(new Request.Builder().url(builder.build()).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (response.isSuccessful()) {
                    callBack.onResponse(body);
                } else {
                    // The error text joins status code and body, so a 404 whose body is "none"
                    // gives "404 none".
                    callBack.onError(response.code() + " " + body);
                }
            }
        });
    }
}
