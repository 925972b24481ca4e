// Stand-in for JD Kepler (not served here): attach parameter error.
package com.kepler.jd.sdk.exception;

public class KeplerAttachException extends Exception {
}
