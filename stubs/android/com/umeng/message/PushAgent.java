// Stand-in for Umeng push (not served here): keeps the alias and answers the callback.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushAliasCallback;

public class PushAgent {
    private static PushAgent instance;
    private String alias;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void setAlias(String alias, String type, UPushAliasCallback callback) {
        this.alias = alias;
        callback.onMessage(true, "alias set");
    }

    public String getAlias() {
        return alias;
    }
}
