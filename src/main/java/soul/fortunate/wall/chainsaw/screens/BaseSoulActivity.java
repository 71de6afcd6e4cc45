package soul.fortunate.wall.chainsaw.screens;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import soul.fortunate.wall.chainsaw.R;
import soul.fortunate.wall.chainsaw.soulutilities.SPUtil;

/**
 * Wears the light theme when "theme_light" is true, the dark one otherwise (also when unset).
 */
public class BaseSoulActivity extends AppCompatActivity {

    private CustomProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, so recreate() picks up a changed flag.
        if (SPUtil.getInstance().getBoolean("theme_light")) {
            setTheme(R.style.AppTheme_Light);
        } else {
            setTheme(R.style.AppTheme_Dark);
        }
        super.onCreate(savedInstanceState);
    }

    public void showProgressDialog() {
        hideProgressDialog();
        mProgressDialog = new CustomProgressDialog();
        mProgressDialog.show(getSupportFragmentManager(), "progress");
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
            }
            mProgressDialog = null;
        }
    }
}
