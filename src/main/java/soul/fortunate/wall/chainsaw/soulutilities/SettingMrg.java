/*
 * Each action builds a view or share intent and starts it from the context last given to
 * getInstance, adding NEW_TASK when that context is not an Activity. getVersionName reads the
 * installed package info. Because the context is read at call time, a later getInstance with
 * another context changes where actions started through an earlier reference run.
 */
package soul.fortunate.wall.chainsaw.soulutilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import soul.fortunate.wall.chainsaw.R;

/**
 * The settings actions. getInstance keeps one object and points it at the latest context.
 */
public class SettingMrg {

    private static SettingMrg instance;

    private Context mContext;

    private SettingMrg() {
    }

    public static SettingMrg getInstance(Context context) {
        if (instance == null) {
            instance = new SettingMrg();
        }
        instance.mContext = context;
        return instance;
    }

    private String getStoreWebLink() {
        return "https://play.google.com/store/apps/details?id=" + mContext.getPackageName();
    }

    private void startActivity(Intent intent) {
        // Starting an activity from a non-Activity context throws without NEW_TASK.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The message is the share_text string, a space, then the web store link.
        intent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.share_text) + " " + getStoreWebLink());
        startActivity(Intent.createChooser(intent, ""));
    }

    public void rate() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // No store app: the same page on the web.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getStoreWebLink())));
        }
    }

    public void moreapp() {
        // No fallback here: without an app for the link, ActivityNotFoundException reaches the
        // caller.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mContext.getString(R.string.more_apps_link))));
    }

    public void privacyPolicy() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mContext.getString(R.string.privacy_policy_url))));
    }

    public String getVersionName() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Reachable only through the checked exception, since the app asks for its own
            // package.
            return "";
        }
    }
}
