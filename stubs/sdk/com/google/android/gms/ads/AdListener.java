// Stand-in for the Google Mobile Ads SDK (not served; no ad network here), written from AdmobMoney's calls:
// banner events, empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
