/*
 * Puts AdmobMoney and UnityMoney behind one singleton. It tries AdmobMoney first and turns to
 * UnityMoney when a banner fails to load or a popup fails to show, and it uses only UnityMoney
 * when the admob_id resource is empty. init must run before showBanner or showPopup, since both
 * use the managers it creates. Popups are paced: only every second request is eligible, and only
 * after the interval from SPUtil "ad_time" has passed since the last attempt. Skips and failures
 * reach the caller as OnShowFail.
 */
package soul.fortunate.wall.chainsaw.luckymoney;

import android.content.Context;
import android.view.ViewGroup;

import soul.fortunate.wall.chainsaw.R;
import soul.fortunate.wall.chainsaw.luckymoney.admob.AdmobMoney;
import soul.fortunate.wall.chainsaw.luckymoney.callback.BannerAdsListener;
import soul.fortunate.wall.chainsaw.luckymoney.callback.PopupAdsListener;
import soul.fortunate.wall.chainsaw.luckymoney.unityads.UnityMoney;
import soul.fortunate.wall.chainsaw.soulutilities.SPUtil;

public class LuckyMoney {

    private final String TAG = getClass().getSimpleName();

    private static LuckyMoney instance;

    private AdmobMoney admobAdsManager;
    private UnityMoney unityAdsManager;

    private boolean mEnableAd = true;

    private long mPreviousTime = 0;

    private boolean mShow = false;

    private boolean hasAdmob = true;

    private LuckyMoney() {

    }

    public static LuckyMoney getInstance() {
        if (instance == null) {
            instance = new LuckyMoney();
        }
        return instance;
    }

    private boolean canShowPopup() {

        // mShow flips on every call, even when the time check then fails, so calls 1, 3, 5 pass
        // this half and calls 2, 4, 6 never do. Because mPreviousTime starts at 0, the first odd
        // call also passes the interval.
        mShow = !mShow;

        long cur_time = System.currentTimeMillis();
        return mEnableAd && mShow && cur_time - mPreviousTime >= getLimitTime();
    }

    private long getLimitTime() {
        // The stored value is in seconds: the default 40 gives 40000 ms between popup attempts.
        return SPUtil.getInstance().getLong("ad_time", 40) * 1000;
    }

    public void init(Context context, boolean is_debug) {

        admobAdsManager = new AdmobMoney();
        unityAdsManager = new UnityMoney();

        admobAdsManager.init(context, is_debug);
        unityAdsManager.init(context, is_debug);

        String admob = context.getString(R.string.admob_id);
        // An empty admob_id sends every banner and popup straight to UnityMoney, though AdmobMoney
        // was still initialised above.
        if (admob == null || admob.length() == 0) {
            hasAdmob = false;
        }
    }

    public void showBanner(ViewGroup viewGroup) {
        try {
            if (hasAdmob) {
                // UnityMoney is asked for a banner only from AdmobMoney's load-failure callback. A
                // UnityMoney failure is ignored, so the caller gets no signal either way.
                admobAdsManager.showBanner(viewGroup, new BannerAdsListener() {
                    @Override
                    public void OnLoadFail() {
                        unityAdsManager.showBanner(viewGroup, new BannerAdsListener() {
                            @Override
                            public void OnLoadFail() {

                            }
                        });
                    }
                });
            } else {
                unityAdsManager.showBanner(viewGroup, new BannerAdsListener() {
                    @Override
                    public void OnLoadFail() {

                    }
                });
            }
        } catch (Exception e) {

        }
    }

    public void showPopup(PopupAdsListener listener) {
        try {
            if (canShowPopup()) {

                if (hasAdmob) {
                    admobAdsManager.showPopup(new PopupAdsListener() {
                        @Override
                        public void OnClose() {
                            listener.OnClose();
                        }

                        @Override
                        public void OnShowFail() {
                            // AdmobMoney also calls OnShowFail when no interstitial is loaded yet,
                            // so this fallback covers both "not ready" and "failed to show". The
                            // caller hears OnShowFail only if UnityMoney fails too.
                            unityAdsManager.showPopup(new PopupAdsListener() {
                                @Override
                                public void OnClose() {
                                    listener.OnClose();
                                }

                                @Override
                                public void OnShowFail() {
                                    listener.OnShowFail();
                                }
                            });
                        }
                    });
                } else {
                    unityAdsManager.showPopup(new PopupAdsListener() {
                        @Override
                        public void OnClose() {
                            listener.OnClose();
                        }

                        @Override
                        public void OnShowFail() {
                            listener.OnShowFail();
                        }
                    });
                }
                // The time is stamped when a show is attempted, not when an ad appears or closes,
                // so an attempt that falls back or fails still starts the next interval.
                mPreviousTime = System.currentTimeMillis();
            } else {
                // Skipped by the pacing, so no popup shows: the caller still hears of it.
                listener.OnShowFail();
            }
        } catch (Exception e) {
            // An exception thrown before the stamp above leaves mPreviousTime unchanged, so the
            // next eligible call is not held back by it.
            listener.OnShowFail();
        }
    }
}
