// Stand-in for the Google Mobile Ads SDK (not served; no ad network here), written from AdmobMoney's calls:
// the status handed to the start-up listener (carries nothing here).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
