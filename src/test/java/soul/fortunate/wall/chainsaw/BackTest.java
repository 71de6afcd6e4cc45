/*
 * Exercises the back button on MainActivity through its rating dialog, checking what each answer
 * starts and which preferences it leaves behind. Each test reaches MainActivity once through
 * Flow.startMain and then builds fresh instances with reopen, so stored preferences carry over
 * while view state does not. answer drives one round of the dialog. assertBackJustExits ends all
 * three tests by showing that, once never_show_rate_app is set, back finishes with no dialog.
 */
package soul.fortunate.wall.chainsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import soul.fortunate.wall.chainsaw.screens.MainActivity;
import soul.fortunate.wall.chainsaw.soulutilities.SPUtil;

@RunWith(RobolectricTestRunner.class)
public class BackTest {

    // J13: first back sets first_time and exits; Not now exits and keeps asking; a low rating mails support and stops asking.
    @Test
    public void firstBackExitsThenNotNowThenLowRating() {
        // startMain passes the splash, the math gate and the ads notice, so this is the first back
        // press on the main screen in this test.
        MainActivity main = Flow.startMain();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(SPUtil.getInstance().getBoolean("first_time"));
        // If back had opened a rating dialog, it would be the latest dialog and still showing; a
        // false here means none is up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        main = reopen();
        // Five stars are set, yet with the neutral button the activity still just finishes and the
        // flag stays unset, so this button ignores the rating.
        answer(main, DialogInterface.BUTTON_NEUTRAL, 5);
        assertTrue(main.isFinishing());
        assertFalse(SPUtil.getInstance().getBoolean("never_show_rate_app"));
        main = reopen();
        // Four stars with the positive button takes the low-rating path: the next started activity
        // must be a SENDTO mailto intent for R.string.email.
        answer(main, DialogInterface.BUTTON_POSITIVE, 4);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + main.getString(R.string.email), mail.getDataString());
        assertTrue(SPUtil.getInstance().getBoolean("never_show_rate_app"));
        assertBackJustExits();
    }

    // J13: five stars opens the store page (force mode) and stops asking.
    @Test
    public void fiveStarsOpensStoreAndStopsAsking() {
        Flow.startMain().onBackPressed();
        MainActivity main = reopen();
        answer(main, DialogInterface.BUTTON_POSITIVE, 5);
        // The store page uses the market: scheme with the app's package id, and unlike Not now the
        // activity stays open.
        assertEquals("market://details?id=soul.fortunate.wall.chainsaw", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(main.isFinishing());
        assertTrue(SPUtil.getInstance().getBoolean("never_show_rate_app"));
        assertBackJustExits();
    }

    // J13: Never stops asking without starting anything.
    @Test
    public void neverStopsAsking() {
        Flow.startMain().onBackPressed();
        MainActivity main = reopen();
        // With zero stars, the outcome here cannot come from the rating path.
        answer(main, DialogInterface.BUTTON_NEGATIVE, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(SPUtil.getInstance().getBoolean("never_show_rate_app"));
        assertBackJustExits();
    }

    /**
     * Creates, starts and resumes a new MainActivity with no intent, as a fresh launch would; it
     * sees the preferences the earlier screens stored.
     */
    private static MainActivity reopen() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The dialog must be showing before the click and gone after it; the second idle lets the
     * click handler's posted work run.
     */
    private static void answer(MainActivity main, int button, int stars) {
        main.onBackPressed();
        Flow.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(stars);
        dialog.getButton(button).performClick();
        Flow.idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Once the flag is set, a back press on a new instance must finish it with no dialog left
     * showing.
     */
    private static void assertBackJustExits() {
        MainActivity main = reopen();
        main.onBackPressed();
        Flow.idle();
        assertTrue(main.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
