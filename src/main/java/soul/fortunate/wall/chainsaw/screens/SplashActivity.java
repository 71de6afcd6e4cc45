/*
 * Startup screen. It starts the push alarm, initialises LuckyMoney and runs UpdateWorker in the
 * background, then opens MainActivity after a delay. When the "anti_bot" flag is still set and the
 * app_cat string equals "sensitive", a MathDialog gates the way first. Cancelling it closes the
 * app. A correct answer clears the flag for later launches and shows a SupportDialog whose
 * continue button opens MainActivity.
 */
package soul.fortunate.wall.chainsaw.screens;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import butterknife.ButterKnife;

import java.util.Objects;

import soul.fortunate.wall.chainsaw.R;
import soul.fortunate.wall.chainsaw.donotcare.Nothing;
import soul.fortunate.wall.chainsaw.luckymoney.LuckyMoney;
import soul.fortunate.wall.chainsaw.pushnoti.PushMgr;
import soul.fortunate.wall.chainsaw.soulutilities.SPUtil;
import soul.fortunate.wall.chainsaw.worker.UpdateWorker;

public class SplashActivity extends BaseSoulActivity {

    private final String TAG = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // Startup fails with a NullPointerException if Nothing.getInstance() returns null.
        Objects.requireNonNull(Nothing.getInstance());
        PushMgr.getInstance().startAlarm(this);
        LuckyMoney.getInstance().init(this, false);
        // The fetch runs on the thread pool. Its success callback does nothing, so startup does
        // not wait for it.
        new UpdateWorker(getApplicationContext(), new UpdateWorker.Listener() {
            @Override
            public void OnFetchDataSuccess() {

            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        String appCat = getString(R.string.app_cat);
        // The flag defaults to true, so the first launch in a "sensitive" build is gated.
        if (SPUtil.getInstance().getBoolean("anti_bot", true) && "sensitive".equals(appCat)) {
            MathDialog mathDialog = new MathDialog(new MathDialog.Listener() {
                @Override
                public void OnCancel() {
                    finish();
                }

                @Override
                public void OnCorrectAnswer() {
                    // The flag is stored as false before the next dialog appears, so later
                    // launches skip the gate.
                    SPUtil.getInstance().putBoolean("anti_bot", false);
                    SupportDialog supportDialog = new SupportDialog(new SupportDialog.Listener() {
                        @Override
                        public void OnContinue() {
                            startMainActivity();
                        }
                    });
                    supportDialog.show(getSupportFragmentManager(), "ads_notice");
                }
            });
            mathDialog.show(getSupportFragmentManager(), "antibot");

        } else {
            startMainActivity();
        }
    }

    private void startMainActivity() {
        // MainActivity opens two seconds after this call. The splash then finishes, so going back
        // does not return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        }, 2000);
    }

}
