// Stand-in for JD Kepler (not served here): open status listener (1 = opening, 0 = done).
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status);
}
