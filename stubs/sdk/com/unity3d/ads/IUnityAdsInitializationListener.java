// Stand-in for the Unity Ads SDK (not served; no ad network here), written from UnityMoney's calls:
// the start-up listener.
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
