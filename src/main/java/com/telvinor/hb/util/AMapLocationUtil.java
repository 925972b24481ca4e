/*
 * Wraps one shared location client that takes a single fix per start. init must run first to build
 * the client and attach the shared listener. Each getCurrentLocation call replaces the stored
 * callback and starts locating. The result goes to result() when the error code is 0, or to
 * error() with the SDK's error text.
 */
package com.telvinor.hb.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class AMapLocationUtil {

    private static AMapLocationClient mLocationClient;
    private static MyLocationListener myListener;

    private static final AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location == null) return;
            if (location.getErrorCode() == 0) {
                myListener.result(location);
            } else {
                myListener.error(location.getErrorInfo());
            }
        }
    };

    public static void init(Context context) {
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(mLocationListener);
    }

    public static void getCurrentLocation(MyLocationListener listener) {
        // Only the most recent listener receives results, because each call overwrites the one
        // before it.
        myListener = listener;
        mLocationClient.startLocation();
    }

    public interface MyLocationListener {
        void result(AMapLocation location);

        void error(String msg);
    }
}
