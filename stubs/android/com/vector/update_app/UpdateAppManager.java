// Stand-in for com.vector.update_app (not served here): checks the update url, offers a newer version.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import java.util.HashMap;

public class UpdateAppManager {
    private Activity activity;
    private String updateUrl;
    private HttpManager httpManager;

    public void update() {
        httpManager.asyncGet(updateUrl, new HashMap<>(), new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                    if (data.getInt("version_code") <= versionCode) return;
                    String title = "发现新版本 " + data.getString("version_name");
                    String log = data.getString("update_log");
                    Uri apk = Uri.parse(data.getString("apk_url"));
                    // Opens the APK link through an ACTION_VIEW intent, whereas the library
                    // downloads and installs the APK itself.
                    activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                            .setTitle(title)
                            .setMessage(log)
                            .setPositiveButton("立即更新", (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW, apk)))
                            .setNegativeButton("以后再说", null)
                            .show());
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    public static class Builder {
        private final UpdateAppManager manager = new UpdateAppManager();

        public Builder setActivity(Activity activity) {
            manager.activity = activity;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            manager.updateUrl = updateUrl;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            manager.httpManager = httpManager;
            return this;
        }

        /**
         * No check that activity, URL or HTTP manager were set; the library's build throws when
         * one is missing.
         */
        public UpdateAppManager build() {
            return manager;
        }
    }
}
