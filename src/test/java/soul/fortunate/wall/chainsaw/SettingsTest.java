/*
 * Tests the settings tab of MainActivity: the buttons that leave the app through intents, and the
 * two theme controls that recreate the activity. settingsTab reaches the tab via Flow.startMain
 * and the settings button. click presses a view and returns the intent it started. resumedMain
 * finds the MainActivity that replaced the old one after recreation, and background reads the
 * theme's background colour so the theme change can be checked on screen, not only in the
 * preference.
 */
package soul.fortunate.wall.chainsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.Switch;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soul.fortunate.wall.chainsaw.screens.MainActivity;
import soul.fortunate.wall.chainsaw.soulutilities.SPUtil;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Web store page for this package: the share text ends with it, and the rate button uses it
     * once a browser resolves it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=soul.fortunate.wall.chainsaw";

    // J12: the settings tab shows the version, and share, rate, more apps and policy start their intents.
    @Test
    public void settingsButtonsStartTheirIntents() {
        MainActivity main = settingsTab();
        assertEquals("1.0", ((TextView) main.findViewById(R.id.tv_version)).getText().toString());
        Intent chooser = click(main, R.id.btn_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + STORE));
        // With nothing registered for the web URL, rate uses the market: scheme.
        assertView(click(main, R.id.btn_rate), "market://details?id=soul.fortunate.wall.chainsaw");
        assertView(click(main, R.id.btn_more_app), main.getString(R.string.more_apps_link));
        assertView(click(main, R.id.btn_policy), main.getString(R.string.privacy_policy_url));
        // Registers a browser for the web store URL only; checkActivities(true) makes starting an
        // unresolved intent fail as on a device, and rate's next started intent is then STORE.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), browser);
        shadowOf(main.getApplication()).checkActivities(true);
        assertView(click(main, R.id.btn_rate), STORE);
    }

    // J12 + SPUtil: the switch and the button each flip theme_light; the recreated activity reads it back.
    @Test
    public void themeControlsRecreateWithOtherTheme() {
        MainActivity dark = settingsTab();
        // Dark is the default, so theme_light starts false.
        assertFalse(SPUtil.getInstance().getBoolean("theme_light"));
        ((Switch) dark.findViewById(R.id.swt_theme)).setChecked(true);
        Flow.idle();
        // Checking the switch recreates the activity, so the new instance is looked up among
        // resumed activities.
        MainActivity light = resumedMain();
        assertNotEquals(dark, light);
        assertTrue(SPUtil.getInstance().getBoolean("theme_light"));
        assertTrue(((Switch) light.findViewById(R.id.swt_theme)).isChecked());
        // The colours resolved from each theme differ, so the visible theme changed along with the
        // flag.
        assertNotEquals(background(dark), background(light));
        light.findViewById(R.id.btn_theme).performClick();
        Flow.idle();
        MainActivity again = resumedMain();
        assertNotEquals(light, again);
        assertFalse(SPUtil.getInstance().getBoolean("theme_light"));
        assertFalse(((Switch) again.findViewById(R.id.swt_theme)).isChecked());
        // Flipping back restores the first background colour.
        assertEquals(background(dark), background(again));
    }

    private static MainActivity settingsTab() {
        MainActivity main = Flow.startMain();
        main.findViewById(R.id.btn_settings).performClick();
        Flow.idle();
        // Settings is page index 2 of the view pager.
        assertEquals(2, main.viewPager.getCurrentItem());
        return main;
    }

    /**
     * Idles so posted click work runs, then takes the next started intent, or null.
     */
    private static Intent click(Activity activity, int button) {
        activity.findViewById(button).performClick();
        Flow.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertView(Intent intent, String uri) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    /**
     * Resolves android:colorBackground in the activity's theme, following references; data holds
     * the colour.
     */
    private static int background(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
        return value.data;
    }

    /**
     * Returns the first resumed MainActivity, or null if there is none.
     */
    private static MainActivity resumedMain() {
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (a instanceof MainActivity) return (MainActivity) a;
        }
        return null;
    }
}
