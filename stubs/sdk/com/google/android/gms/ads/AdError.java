// Stand-in for the Google Mobile Ads SDK (not served; no ad network here), written from AdmobMoney's calls:
// the error a full-screen ad reports when it cannot be shown.
package com.google.android.gms.ads;

public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
