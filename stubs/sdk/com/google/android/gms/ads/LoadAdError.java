// Stand-in for the Google Mobile Ads SDK (not served; no ad network here), written from AdmobMoney's calls:
// the error a load reports (here only an invalid request: empty ad unit id).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
