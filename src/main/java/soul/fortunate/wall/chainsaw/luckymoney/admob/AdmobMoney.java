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

    public void init(Context mContext, boolean is_debug) {
        this.mContext = mContext;

        app_id = mContext.getString(R.string.admob_id);
        banner_id = mContext.getString(R.string.admob_banner);
        popup_id = mContext.getString(R.string.admob_popup);

        MobileAds.initialize(mContext, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        loadPopupAd();
    }

    public void showBanner(ViewGroup viewGroup, BannerAdsListener listener) {
        if (viewGroup != null) viewGroup.removeAllViews();

        BaseAdView mAdView = new AdView(mContext);
        mAdView.setAdUnitId(banner_id);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                listener.OnLoadFail();
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        viewGroup.addView(mAdView, params);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void showPopup(PopupAdsListener listener) {
        adPopupListener = listener;
        if (popupAd != null) {
            isPopupReloaded = false;
            popupAd.show((Activity) mContext);
        } else {
            loadPopupAd();
            if (adPopupListener != null)
                adPopupListener.OnShowFail();
        }
    }
}
