package soul.fortunate.wall.chainsaw;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.time.Duration;
import java.util.Observer;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import feedstub.FeedServer;
import soul.fortunate.wall.chainsaw.listener.DataFetchSoulObservable;
import soul.fortunate.wall.chainsaw.screens.MainActivity;
import soul.fortunate.wall.chainsaw.screens.MathDialog;
import soul.fortunate.wall.chainsaw.screens.SplashActivity;

/**
 * Drives the app as a user does, from SplashActivity on, with the feed stand-in running.
 */
public final class Flow {

    /** The port that the pinterest_server setting names. */
    public static final int FEED_PORT = 18765;

    private Flow() {
    }

    /** Runs the main looper until the condition holds, while background work (AsyncTask, Glide, OkHttp) goes on. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches SplashActivity and waits until its feed update has notified DataFetchSoulObservable. */
    public static ActivityController<SplashActivity> launch() {
        FeedServer.start(FEED_PORT);
        boolean[] fetched = {false};
        Observer observer = (o, arg) -> fetched[0] = true;
        DataFetchSoulObservable.getInstance().addObserver(observer);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil(() -> fetched[0]);
        DataFetchSoulObservable.getInstance().deleteObserver(observer);
        return splash;
    }

    public static AlertDialog dialog(FragmentManager fm, String tag) {
        idle();
        return (AlertDialog) ((DialogFragment) fm.findFragmentByTag(tag)).getDialog();
    }

    /** Answers the math gate right. */
    public static void answerGate(SplashActivity splash) {
        MathDialog math = (MathDialog) splash.getSupportFragmentManager().findFragmentByTag("antibot");
        String[] q = math.tvQuestion.getText().toString().split(" ");
        math.edtAnswer.setText(String.valueOf(Integer.parseInt(q[0]) + Integer.parseInt(q[2])));
        dialog(splash.getSupportFragmentManager(), "antibot").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The intent SplashActivity starts once its 2 s have passed, or null. */
    public static Intent afterSplash(SplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity();
    }

    /** From the launcher through the gate and Continue to MainActivity. */
    public static MainActivity startMain() {
        SplashActivity splash = launch().get();
        answerGate(splash);
        dialog(splash.getSupportFragmentManager(), "ads_notice").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent intent = afterSplash(splash);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }
}
