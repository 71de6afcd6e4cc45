/*
 * Configured by chained setters that each store one option and return this, then shown through
 * showAfter, which keeps a call count in the preferences. show inflates the layout and builds a
 * fresh AlertDialog each time, with three buttons that each end in a listener call. The positive
 * button reads the RatingBar and compares the whole stars with mUpperBound, routing to openStore
 * or sendEmail. Both of those swallow ActivityNotFoundException, so a missing handler app changes
 * nothing else.
 */
package soul.fortunate.wall.chainsaw.screens.fivestar;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import soul.fortunate.wall.chainsaw.R;
import soul.fortunate.wall.chainsaw.soulutilities.SPUtil;
import soul.fortunate.wall.chainsaw.soulutilities.SettingMrg;

/**
 * Rating dialog. OK with more stars than the upper bound counts as a review (and opens the store
 * page in force mode); OK with fewer, none included, opens an email to the support address.
 */
public class FiveStarsDialog {

    /**
     * Count of showAfter calls; nothing in this class lowers it, so once the threshold is reached
     * every later call shows the dialog.
     */
    private static final String KEY_SHOW_COUNT = "five_stars_count";

    private Context mContext;
    private String mSupportEmail;
    private String mTitle;
    private String mRateText;
    private boolean mForceMode = false;
    /**
     * 0 keeps the RatingBar's own tint, so a colour value of exactly 0 cannot be applied.
     */
    private int mStarColor = 0;
    /**
     * Stars strictly above this are positive: with the default 3, four stars or more take the
     * review path and zero to three go to email.
     */
    private int mUpperBound = 3;
    private ReviewListener mReviewListener;
    private NegativeReviewListener mNegativeReviewListener;
    private NeverRateAppListener mNeverRateAppListener;
    private NotNowListener mNotNowListener;

    public FiveStarsDialog(Context context, String supportEmail) {
        mContext = context;
        mSupportEmail = supportEmail;
    }

    public FiveStarsDialog setRateText(String rateText) {
        mRateText = rateText;
        return this;
    }

    public FiveStarsDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public FiveStarsDialog setForceMode(boolean forceMode) {
        mForceMode = forceMode;
        return this;
    }

    public FiveStarsDialog setStarColor(int color) {
        mStarColor = color;
        return this;
    }

    public FiveStarsDialog setReviewListener(ReviewListener listener) {
        mReviewListener = listener;
        return this;
    }

    public FiveStarsDialog setNegativeReviewListener(NegativeReviewListener listener) {
        mNegativeReviewListener = listener;
        return this;
    }

    public FiveStarsDialog setNeverRateAppListener(NeverRateAppListener listener) {
        mNeverRateAppListener = listener;
        return this;
    }

    public FiveStarsDialog setNotNowListener(NotNowListener listener) {
        mNotNowListener = listener;
        return this;
    }

    public FiveStarsDialog setUpperBound(int bound) {
        mUpperBound = bound;
        return this;
    }

    /**
     * Counts this call in the preferences and shows the dialog once the count reaches
     * numberOfAccess; 0 shows it at once.
     */
    public void showAfter(int numberOfAccess) {
        // Example with numberOfAccess 3: the first two calls store 1 and 2 and return, and the
        // third stores 3 and shows.
        int count = SPUtil.getInstance().getInt(KEY_SHOW_COUNT, 0) + 1;
        SPUtil.getInstance().putInt(KEY_SHOW_COUNT, count);
        if (count >= numberOfAccess) {
            show();
        }
    }

    private void show() {
        // Inflated without a parent, since AlertDialog attaches it through setView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_five_stars, null);
        TextView tvRateText = view.findViewById(R.id.tv_rate_text);
        tvRateText.setText(mRateText);
        final RatingBar ratingBar = view.findViewById(R.id.rating_bar);
        if (mStarColor != 0) {
            ratingBar.setProgressTintList(ColorStateList.valueOf(mStarColor));
        }

        new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setView(view)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The rating can hold half stars and the cast truncates, so 3.5 counts as
                        // 3 and, with the default bound, goes to email.
                        int stars = (int) ratingBar.getRating();
                        if (stars > mUpperBound) {
                            if (mReviewListener != null) {
                                mReviewListener.onReview(stars);
                            }
                            // Without force mode a positive rating only reaches the listener.
                            if (mForceMode) {
                                openStore();
                            }
                        } else {
                            // The email is attempted first, and the listener runs whether or not
                            // an email app opened.
                            sendEmail();
                            if (mNegativeReviewListener != null) {
                                mNegativeReviewListener.onNegativeReview(stars);
                            }
                        }
                    }
                })
                .setNeutralButton(R.string.rate_not_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Not now and Never only call their listeners; neither changes the stored
                        // count.
                        if (mNotNowListener != null) {
                            mNotNowListener.OnNotNowReview();
                        }
                    }
                })
                .setNegativeButton(R.string.rate_never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mNeverRateAppListener != null) {
                            mNeverRateAppListener.OnNeverRateApp();
                        }
                    }
                })
                .show();
    }

    private void openStore() {
        // SettingMrg.rate opens market://details?id=<package>, or the web page without a store.
        try {
            // getInstance also points the shared SettingMrg at this dialog's context for any later
            // callers.
            SettingMrg.getInstance(mContext).rate();
        } catch (ActivityNotFoundException e) {
        }
    }

    private void sendEmail() {
        // SENDTO with a mailto URI offers only email apps; the app name becomes the subject.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mSupportEmail));
        intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name));
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
