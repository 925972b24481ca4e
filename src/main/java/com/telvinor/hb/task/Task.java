/*
 * Builds Retrofit service proxies for a given interface against one of two hosts. Each method
 * makes a new OkHttpClient with two interceptors and a 15-second connect timeout, then a Retrofit
 * instance bound to it, so no client or connection pool is shared between calls. The four methods
 * differ only in base URL, ApiService.host or host1, and in converter: the plain name resolves to
 * a GsonConverterFactory in this package, while the 1-suffixed variants use Retrofit's own.
 */
package com.telvinor.hb.task;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class Task {
    public static <T> T create(final Class<T> t) {
        // OkHttp runs application interceptors in the order added, so LogInterceptor receives each
        // request before SignInterceptor.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LogInterceptor())
                .addInterceptor(new SignInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiService.host)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(t);
    }

    public static <T> T create1(final Class<T> t) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LogInterceptor())
                .addInterceptor(new SignInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiService.host)
                .client(okHttpClient)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build();
        return retrofit.create(t);
    }
    //影视服务器
    public static <T> T createMovie(final Class<T> t) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LogInterceptor())
                .addInterceptor(new SignInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();
        // Same client setup as create, but requests are rooted at ApiService.host1.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiService.host1)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(t);
    }

    public static <T> T createMovie1(final Class<T> t) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LogInterceptor())
                .addInterceptor(new SignInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiService.host1)
                .client(okHttpClient)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build();
        return retrofit.create(t);
    }
}
