/*
 * Parses every response body as a Result envelope with Gson. A state other than "1" throws
 * ResultException, which Retrofit hands to Callback's failure path. Otherwise the data part is
 * parsed again into the type the call declares.
 */
package com.telvinor.hb.task;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 读取服务器的 Result 外壳：成功时把 data 转成调用方要的类型，否则抛出 ResultException
 */
final class GsonConverterFactory extends Converter.Factory {
    private static final String SUCCESS = "1";
    // 数字按原文保留，data 转回 json 时不会把 1 变成 1.0
    private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();

    static GsonConverterFactory create() {
        return new GsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return (Converter<ResponseBody, Object>) body -> {
            try {
                Result result = gson.fromJson(body.charStream(), Result.class);
                if (!SUCCESS.equals(result.getState())) {
                    throw new ResultException(result.getState(), result.getMessage());
                }
                result.setSuccess(true);
                return gson.fromJson(result.getData(), type);
            } finally {
                // The finally block closes the body even when ResultException is thrown, so the
                // response is always released.
                body.close();
            }
        };
    }
}
