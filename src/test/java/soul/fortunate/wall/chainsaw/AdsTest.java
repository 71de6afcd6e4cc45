/*
 * Robolectric tests of the ad layer: the AdMob banner MainActivity shows, LuckyMoney's popup
 * pacing across the main pager and the photo viewer, UnityMoney used alone, and the fallback when
 * ad unit ids read empty. Popup results are read through shown(), which makes one request and
 * checks it was answered exactly once. Listener calls are counted in small int arrays, since
 * lambdas and anonymous classes can change array elements but not captured locals.
 */
package soul.fortunate.wall.chainsaw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.unity3d.services.banners.BannerView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import soul.fortunate.wall.chainsaw.luckymoney.LuckyMoney;
import soul.fortunate.wall.chainsaw.luckymoney.callback.PopupAdsListener;
import soul.fortunate.wall.chainsaw.luckymoney.unityads.UnityMoney;
import soul.fortunate.wall.chainsaw.screens.MainActivity;
import soul.fortunate.wall.chainsaw.screens.ShowcaseActivity;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    // J14: from the app's start, MainActivity's banner container holds the loaded AdMob banner.
    @Test
    public void mainShowsAdmobBanner() {
        MainActivity main = Flow.startMain();
        Flow.idle();
        // The cast fails the test if the first child is anything but an AdMob AdView.
        AdView ad = (AdView) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText().toString());
    }

    // J14: main and viewer page changes ask for popups; shown every other request, ad_time s (40 by default) apart.
    @Test
    public void popupsArePaced() throws InterruptedException {
        MainActivity main = Flow.startMain();
        SharedPreferences prefs = main.getSharedPreferences(main.getPackageName() + "_preferences", 0);
        // An ad_time of 0 removes the time gap, leaving only the every-other alternation.
        prefs.edit().putLong("ad_time", 0).commit();
        // The alternation's phase depends on earlier requests, so the test learns it rather than
        // assuming it.
        boolean first = shown();
        assertNotEquals(first, shown());
        // The page change makes its own request and flips the phase, so the next direct request
        // again gives the opposite of first.
        main.viewPager.setCurrentItem(1);
        Flow.idle();
        assertEquals(!first, shown());
        ((RecyclerView) main.findViewById(R.id.lv_photos)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Built from the intent MainActivity actually started, so the viewer gets the real extras.
        ShowcaseActivity viewer = Robolectric.buildActivity(ShowcaseActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        viewer.viewPager.setCurrentItem(1);
        Flow.idle();
        assertEquals(!first, shown());
        // Aligns the phase for both values of first: afterwards the next request falls on a
        // skipped turn.
        if (first) assertTrue(shown());

        prefs.edit().remove("ad_time").commit();
        // With the 40 s default back, the first request falls on a skipped turn and the second
        // inside the gap since the last shown popup.
        assertFalse(shown());
        assertFalse(shown());
        // With a 1 s gap nothing shows right away; after the sleep one popup shows, and the next
        // two are held back again.
        prefs.edit().putLong("ad_time", 1).commit();
        assertFalse(shown());
        Thread.sleep(1000);
        assertTrue(shown());
        assertFalse(shown());
        assertFalse(shown());
    }

    // J14: UnityMoney alone fails a popup not yet loaded, then shows its banner and its popup.
    @Test
    public void unityShowsBannerAndPopup() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UnityMoney unity = new UnityMoney();
        unity.init(host, false);
        // Slots: 0 for banner OnLoadFail, 1 for popup OnShowFail, 2 for popup OnClose.
        int[] calls = new int[3];
        FrameLayout box = new FrameLayout(host);
        unity.showBanner(box, () -> calls[0]++);
        unity.showPopup(listener(calls));
        // Checked before idling: nothing is loaded right after init, so this request fails at
        // once.
        assertEquals(1, calls[1]);
        Flow.idle();
        assertEquals("Ad", ((TextView) ((BannerView) box.getChildAt(0)).getChildAt(0)).getText().toString());
        unity.showPopup(listener(calls));
        Flow.idle();
        // The second request showed and closed, and the banner never failed.
        assertArrayEquals(new int[]{0, 1, 1}, calls);
    }

    // J14: an AdMob banner that fails to load gives way to Unity's; a Unity banner that fails reports OnLoadFail.
    @Test
    public void failedBannersFallBack() {
        // BLANK is static, so it is cleared first in case earlier tests left ids in it.
        BlankIdsActivity.BLANK.clear();
        BlankIdsActivity.BLANK.add(R.string.admob_banner);
        Activity host = Robolectric.buildActivity(BlankIdsActivity.class).setup().get();
        LuckyMoney.getInstance().init(host, false);
        FrameLayout box = new FrameLayout(host);
        LuckyMoney.getInstance().showBanner(box);
        Flow.idle();
        assertTrue(box.getChildAt(0) instanceof BannerView);

        // Blanked before the new UnityMoney is made, since init reads the ids when it runs.
        BlankIdsActivity.BLANK.add(R.string.unity_banner);
        UnityMoney unity = new UnityMoney();
        unity.init(host, false);
        int[] calls = new int[3];
        unity.showBanner(box, () -> calls[0]++);
        Flow.idle();
        assertEquals(1, calls[0]);
    }

    /** A host whose ad ids in BLANK read as empty, as for a network with no unit set. */
    public static class BlankIdsActivity extends Activity {
        static final Set<Integer> BLANK = new HashSet<>();

        @Override
        public Resources getResources() {
            // Context.getString goes through getResources, so this override reaches the ad
            // classes' id lookups.
            Resources res = super.getResources();
            return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                @Override
                public String getString(int id) {
                    return BLANK.contains(id) ? "" : super.getString(id);
                }
            };
        }
    }

    // Each request hears back once: OnClose when shown, OnShowFail when the pacing skips it.
    private boolean shown() {
        int[] calls = new int[3];
        LuckyMoney.getInstance().showPopup(listener(calls));
        Flow.idle();
        assertEquals(1, calls[1] + calls[2]);
        return calls[2] == 1;
    }

    /**
     * Counts OnShowFail in slot 1 and OnClose in slot 2, leaving slot 0 for banner callbacks.
     */
    private PopupAdsListener listener(int[] calls) {
        return new PopupAdsListener() {
            @Override
            public void OnShowFail() {
                calls[1]++;
            }

            @Override
            public void OnClose() {
                calls[2]++;
            }
        };
    }
}
