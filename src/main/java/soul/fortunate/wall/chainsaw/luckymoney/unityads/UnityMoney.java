/*
 * Wraps the Unity Ads SDK for one banner placement and one popup placement, with both ids read
 * from string resources by init. init must run first and must get an Activity, since both show
 * methods cast the saved context to Activity. A popup is preloaded once SDK initialization
 * completes, and again after each show ends or fails. isPopupLoaded, set only by the load
 * callbacks, decides whether showPopup shows an ad or reports OnShowFail at once.
 */
package soul.fortunate.wall.chainsaw.luckymoney.unityads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import soul.fortunate.wall.chainsaw.R;
import soul.fortunate.wall.chainsaw.luckymoney.callback.BannerAdsListener;
import soul.fortunate.wall.chainsaw.luckymoney.callback.PopupAdsListener;

public class UnityMoney {

    public final String TAG = getClass().getSimpleName();

    private Context mContext;

    private PopupAdsListener adPopupListener;

    /**
     * True from a successful load until the next showPopup takes the ad; a failed load sets it
     * false.
     */
    private boolean isPopupLoaded = false;

    private String game_id = "";
    private String banner_id = "";
    private String popup_id = "";

    private void loadPopupAd() {
        UnityAds.load(popup_id, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                isPopupLoaded = true;
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                isPopupLoaded = false;
            }
        });
    }

    public void init(Context context, boolean is_debug) {
        this.mContext = context;

        game_id = context.getString(R.string.unity_game_id);
        banner_id = context.getString(R.string.unity_banner);
        popup_id = context.getString(R.string.unity_popup);

        // Popup preloading waits for initialization; if it fails nothing loads here, and only
        // showPopup's own loads can set isPopupLoaded.
        UnityAds.initialize(context, game_id, is_debug, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                loadPopupAd();
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {

            }
        });
    }

    public void showBanner(ViewGroup viewGroup, BannerAdsListener listener) {
        if (viewGroup != null) viewGroup.removeAllViews();

        BannerView bannerView = new BannerView((Activity) mContext, banner_id, new UnityBannerSize(320, 50));
        bannerView.setListener(new BannerView.Listener() {
            @Override
            public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
                listener.OnLoadFail();
            }
        });

        // Full width and wrapped height; the centring rule applies only when the container is a
        // RelativeLayout, while other parents keep just the sizes.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        viewGroup.addView(bannerView, params);
        // Loading starts after the view is attached; a failure arrives later through the listener
        // set above.
        bannerView.load();
    }

    public void showPopup(PopupAdsListener listener) {
        // The show callbacks read this field, so they report to whichever listener the latest
        // showPopup call stored.
        adPopupListener = listener;
        if (isPopupLoaded) {
            // Cleared before showing, so a request made during this show fails instead of showing
            // the same ad again.
            isPopupLoaded = false;
            UnityAds.show((Activity) mContext, popup_id, new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                    // Reload before reporting, so the next request may find a fresh ad ready.
                    loadPopupAd();
                    if (adPopupListener != null)
                        adPopupListener.OnShowFail();
                }

                @Override
                public void onUnityAdsShowStart(String placementId) {

                }

                @Override
                public void onUnityAdsShowClick(String placementId) {

                }

                @Override
                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                    loadPopupAd();
                    if (adPopupListener != null)
                        adPopupListener.OnClose();
                }
            });
        } else {
            // No ad ready: start a load for a later request and fail this one at once.
            loadPopupAd();
            if (adPopupListener != null)
                adPopupListener.OnShowFail();
        }
    }
}
