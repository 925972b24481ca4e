// Stand-in for JD Kepler (not served here): opens JD urls in the browser and reports status.
package com.kepler.jd.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerAttachException;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

public class KeplerApiManager {
    private static final KeplerApiManager instance = new KeplerApiManager();

    public static KeplerApiManager getWebViewService() {
        return instance;
    }

    public KelperTask openJDUrlPage(final String url, KeplerAttachParameter parameter, final Context context,
                                    final OpenAppAction action, int timeout)
            throws KeplerBufferOverflowException, KeplerAttachException {
        // The parameter and timeout are ignored and neither declared exception is thrown; status
        // 1, then 0, arrives later through the main looper.
        new Handler(Looper.getMainLooper()).post(() -> {
            action.onStatus(1);
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            action.onStatus(0);
        });
        return new KelperTask();
    }
}
