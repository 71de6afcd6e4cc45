// Stand-in for the Unity Ads SDK (not served; no ad network here), written from UnityMoney's calls:
// a banner placement's view and its listener. A load with a placement id fills with a placeholder
// (a purple box holding "Ad"); with an empty one it fails. Callbacks come on the main looper.
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BannerView extends RelativeLayout {

    public interface IListener {
        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);
    }

    public static abstract class Listener implements IListener {
        @Override
        public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
        }
    }

    private final String placementId;
    private final UnityBannerSize size;
    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        this.size = size;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                if (listener != null) listener.onBannerFailedToLoad(this, new BannerErrorInfo("Invalid placement id"));
                return;
            }
            float dp = getResources().getDisplayMetrics().density;
            TextView ad = new TextView(getContext());
            ad.setText("Ad");
            ad.setTextColor(Color.WHITE);
            ad.setGravity(Gravity.CENTER);
            ad.setBackgroundColor(0xFF6A1B9A);
            LayoutParams params = new LayoutParams((int) (size.width * dp), (int) (size.height * dp));
            params.addRule(CENTER_HORIZONTAL);
            removeAllViews();
            addView(ad, params);
        });
    }
}
