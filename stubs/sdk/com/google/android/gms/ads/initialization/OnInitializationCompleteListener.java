// Stand-in for the Google Mobile Ads SDK (not served; no ad network here), written from AdmobMoney's calls:
// the start-up listener.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
