// Stand-in for JD Kepler (not served here): attach parameters too large.
package com.kepler.jd.sdk.exception;

public class KeplerBufferOverflowException extends Exception {
}
