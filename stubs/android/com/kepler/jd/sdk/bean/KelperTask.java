// Stand-in for JD Kepler (not served here): a running open task.
package com.kepler.jd.sdk.bean;

public class KelperTask {
    private boolean cancel;

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
