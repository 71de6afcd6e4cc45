/*
 * Drives Google Mobile Ads for a banner and one preloaded interstitial. init reads the ad unit ids
 * from string resources, starts the SDK and begins loading an interstitial. showPopup shows it if
 * one is loaded; otherwise it starts a new load and reports failure at once. popupAd holds the
 * loaded ad and is cleared when the ad is dismissed or fails to show, and the full-screen callback
 * passes OnClose or OnShowFail to the listener from the latest showPopup call.
 */
package soul.fortunate.wall.chainsaw.luckymoney.admob;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import soul.fortunate.wall.chainsaw.R;
import soul.fortunate.wall.chainsaw.luckymoney.callback.BannerAdsListener;
import soul.fortunate.wall.chainsaw.luckymoney.callback.PopupAdsListener;

public class AdmobMoney {

    public final String TAG = getClass().getSimpleName();

    private Context mContext;

    private InterstitialAd popupAd;
    private PopupAdsListener adPopupListener;

    /**
     * Allows one automatic retry after a failed load. It is reset only when a loaded ad is shown,
     * so once the retry also fails, new loads start only from showPopup.
     */
    private boolean isPopupReloaded = false;

    private String app_id = "";
    private String banner_id = "";
    private String popup_id = "";

    private void loadPopupAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(mContext, popup_id, adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                popupAd = null;
                if (!isPopupReloaded) {
                    isPopupReloaded = true;
                    loadPopupAd();
                }
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                popupAd = interstitialAd;

                popupAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // No new load starts here, so the first showPopup after a dismissal finds
                        // no ad, starts a load and reports OnShowFail.
                        popupAd = null;
                        if (adPopupListener != null)
                            adPopupListener.OnClose();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        popupAd = null;
                        if (adPopupListener != null)
                            adPopupListener.OnShowFail();
                    }
                });
            }
        });
    }

    public void init(Context context, boolean is_debug) {
        this.mContext = context;

        app_id = context.getString(R.string.admob_id);
        banner_id = context.getString(R.string.admob_banner);
        popup_id = context.getString(R.string.admob_popup);

        // The completion callback is empty, and the load below starts without waiting for it.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        loadPopupAd();
    }

    public void showBanner(ViewGroup viewGroup, BannerAdsListener listener) {
        // Clears the container so that repeated calls leave only the newest AdView in it.
        if (viewGroup != null) viewGroup.removeAllViews();

        BaseAdView adView = new AdView(mContext);
        adView.setAdUnitId(banner_id);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Only load failures reach the listener; a successful load has no callback, and
                // listener must be non-null when one fails.
                listener.OnLoadFail();
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The centering rule takes effect only when the container is a RelativeLayout.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        viewGroup.addView(adView, params);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public void showPopup(PopupAdsListener listener) {
        // Stored before either branch so that the full-screen callbacks report to the newest
        // caller; a later call replaces it.
        adPopupListener = listener;
        if (popupAd != null) {
            isPopupReloaded = false;
            // Needs the Context given to init to be an Activity. Otherwise the cast throws, and
            // LuckyMoney's catch reports OnShowFail.
            popupAd.show((Activity) mContext);
        } else {
            // Failure is reported right away while the load goes on in the background, so a
            // successful load only serves a later call.
            loadPopupAd();
            if (adPopupListener != null)
                adPopupListener.OnShowFail();
        }
    }
}
