/*
 * Turns Retrofit callbacks into two main-thread methods: onSuccess with the body and onFailure
 * with a message. An HTTP error becomes a message with the status code. A Result body whose state
 * is "401" is rerouted through the failure path, and a ResultException thrown while converting
 * arrives there too. For state "401", a logoff LoginEvent is posted on EventBus before onFailure
 * runs.
 */
package com.telvinor.hb.task;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 请求回调：结果回到主线程；登录失效时通知重新登录
 */
public abstract class Callback<T> implements retrofit2.Callback<T> {
    /** 服务器返回的登录失效状态 */
    static final String TOKEN_INVALID = "401";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract void onSuccess(T result);

    public abstract void onFailure(String msg);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (!response.isSuccessful()) {
            MAIN.post(() -> onFailure("服务器异常(" + response.code() + ")"));
        } else if (body instanceof Result && TOKEN_INVALID.equals(((Result) body).getState())) {
            // This call runs directly on the current thread, and the failure path then posts its
            // work to the main thread.
            onFailure(call, new ResultException(TOKEN_INVALID, ((Result) body).getMessage()));
        } else {
            MAIN.post(() -> onSuccess(body));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (t instanceof ResultException) {
            ResultException e = (ResultException) t;
            MAIN.post(() -> {
                if (TOKEN_INVALID.equals(e.state)) {
                    EventBus.getDefault().post(new LoginEvent(LoginEvent.Type.LOGOFF_VALUE));
                }
                onFailure(e.getMessage());
            });
        } else {
            MAIN.post(() -> onFailure("网络异常，请稍后重试"));
        }
    }
}
