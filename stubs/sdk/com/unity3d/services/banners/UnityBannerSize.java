// Stand-in for the Unity Ads SDK (not served; no ad network here), written from UnityMoney's calls:
// a banner size in dp.
package com.unity3d.services.banners;

public class UnityBannerSize {

    final int width;
    final int height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
