// Stand-in for JD Kepler (not served here): parameters passed back to the app.
package com.kepler.jd.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class KeplerAttachParameter {
    private final JSONObject json = new JSONObject();

    public void putKeplerAttachParameter(String key, String value) throws JSONException {
        json.put(key, value);
    }
}
