// Stand-in for PDD Jinbao device id (not served here): the plain id provider base.
package com.valdanor.sdk.base.device.id;

import android.content.Context;

public class BaseIdProvider {
    protected Context context;
    protected String oaid;
    protected boolean initialized;

    public void init() {
        initialized = true;
    }

    public String getOaid() {
        return oaid;
    }
}
