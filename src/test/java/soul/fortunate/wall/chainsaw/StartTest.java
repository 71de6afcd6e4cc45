/*
 * Tests the launch path from SplashActivity: its 2 s delay, the bundled database, the math gate
 * dialog tagged antibot, and the ads notice tagged ads_notice that leads on to MainActivity. The
 * anti_bot preference decides whether the gate shows; the first test sets it false to go straight
 * through, and a right answer also stores false. Splash timing is driven with the main looper's
 * clock, so the tests advance time exactly instead of sleeping.
 */
package soul.fortunate.wall.chainsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import soul.fortunate.wall.chainsaw.data.DataHelper;
import soul.fortunate.wall.chainsaw.data.PhotoModel;
import soul.fortunate.wall.chainsaw.screens.MainActivity;
import soul.fortunate.wall.chainsaw.screens.MathDialog;
import soul.fortunate.wall.chainsaw.screens.SplashActivity;
import soul.fortunate.wall.chainsaw.soulutilities.SPUtil;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    // J1: launcher -> MainActivity after 2 s; bundled tables usable; a second start keeps the database.
    @Test
    public void startOpensMainAfterTwoSecondsOnBundledDatabase() {
        // With anti_bot false no gate shows, so only the timer stands between the splash and
        // MainActivity.
        SPUtil.getInstance().putBoolean("anti_bot", false);
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Flow.launch().get();
        // Flow.launch already idles while it waits, so the time left up to 1990 ms after the start
        // is computed from uptimeMillis; nothing may start yet, and afterSplash's 2 s then must
        // start MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 1990 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), Flow.afterSplash(splash).getComponent().getClassName());

        DataHelper db = DataHelper.getInstance();
        assertEquals(60, db.countPhotos());
        PhotoModel photo = new PhotoModel("http://localhost/p.jpg", "http://localhost/t.jpg", "2020-01-01", "t");
        db.insertFavourite(photo);
        assertTrue(db.isFavourite(photo.getThumbnail()));
        // Calling initDatabase again must keep the stored rows, which the favourite still being
        // found shows.
        db.initDatabase(RuntimeEnvironment.getApplication());
        assertTrue(db.isFavourite(photo.getThumbnail()));
        db.removeFavourite(photo);
        assertFalse(db.isFavourite(photo.getThumbnail()));
    }

    // J2: Cancel closes the app; the question and hint read on the dialog under the default (dark) theme; wrong or empty answers keep the gate; the right sum leads via SupportDialog to MainActivity.
    @Test
    public void mathGate() {
        SplashActivity cancelled = Flow.launch().get();
        Flow.dialog(cancelled.getSupportFragmentManager(), "antibot").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Flow.idle();
        assertTrue(cancelled.isFinishing());

        SplashActivity splash = Flow.launch().get();
        MathDialog math = (MathDialog) splash.getSupportFragmentManager().findFragmentByTag("antibot");
        // Fill colour of the dialog background; the question needs 4.5:1 contrast against it and
        // the hint 3:1, the WCAG minimums for normal text and for large text or UI parts.
        int fill = ((GradientDrawable) ContextCompat.getDrawable(splash, R.drawable.bg_dialog_round)).getColor().getDefaultColor();
        assertTrue(ColorUtils.calculateContrast(math.tvQuestion.getCurrentTextColor(), fill) >= 4.5);
        assertTrue(ColorUtils.calculateContrast(math.edtAnswer.getCurrentHintTextColor(), fill) >= 3);
        String[] q = math.tvQuestion.getText().toString().split(" ");
        // One more than the sum is always wrong; for the tokens "3", "+", "4", q[0] is 3 and q[2]
        // is 4, so 8 is entered.
        String wrong = String.valueOf(Integer.parseInt(q[0]) + Integer.parseInt(q[2]) + 1);
        for (String answer : new String[] {wrong, ""}) {
            // Reset so the toast checked belongs to this click.
            ShadowToast.reset();
            math.edtAnswer.setText(answer);
            AlertDialog gate = Flow.dialog(splash.getSupportFragmentManager(), "antibot");
            gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Flow.idle();
            assertTrue(gate.isShowing());
            assertEquals(splash.getString(R.string.wrong_answer), ShadowToast.getTextOfLatestToast());
            assertEquals("", math.edtAnswer.getText().toString());
        }

        Flow.answerGate(splash);
        // A right answer stores anti_bot false, so later launches skip the gate.
        assertFalse(SPUtil.getInstance().getBoolean("anti_bot", true));
        AlertDialog notice = Flow.dialog(splash.getSupportFragmentManager(), "ads_notice");
        assertTrue(notice.isShowing());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), Flow.afterSplash(splash).getComponent().getClassName());
    }

    // Issue 15: rotated while the gate shows, one working gate is left; rotated at the notice, MainActivity still follows.
    @Test
    public void gateOutlivesRotation() {
        ActivityController<SplashActivity> controller = Flow.launch();
        // Recreating while the gate shows must leave exactly one fragment, and answerGate then
        // shows that this gate still works.
        controller.recreate();
        Flow.idle();
        SplashActivity splash = controller.get();
        assertEquals(1, splash.getSupportFragmentManager().getFragments().size());
        Flow.answerGate(splash);
        Flow.idle();
        // Answering dismissed the gate, so the recreated splash holds no fragment, yet its timer
        // still starts MainActivity.
        controller.recreate();
        Flow.idle();
        splash = controller.get();
        assertTrue(splash.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals(MainActivity.class.getName(), Flow.afterSplash(splash).getComponent().getClassName());
    }
}
