/*
 * Serves a fixed list of fragments to a ViewPager and titles each page from TITLES at the same
 * index.
 */
package soul.fortunate.wall.chainsaw.screens;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import soul.fortunate.wall.chainsaw.R;

/**
 * Pages in the order MainActivity adds them: photos, favourites, settings.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by page position, so the fragment list must not outgrow it or getPageTitle throws.
     */
    private static final int[] TITLES = {R.string.tab_photos, R.string.tab_favorites, R.string.tab_settings};

    private Context mContext;
    private ArrayList<Fragment> mFragments;

    public MainPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments) {
        // Pages other than the shown one stop at STARTED, so only the visible page gets onResume.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mContext = context;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(TITLES[position]);
    }
}
