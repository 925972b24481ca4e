// Stand-in for Umeng share (not served here): share settings, ignored.
package com.umeng.socialize;

public class UMShareConfig {

    public void isNeedAuthOnGetUserInfo(boolean need) {
    }
}
