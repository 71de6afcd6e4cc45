/*
 * Hosts the three-page main screen: after binding its views it fills a ViewPager with a photo,
 * favorite and settings page, links the tab strip to it and routes search text to the photo page.
 * Changing page shows the search box only on the photo page and asks LuckyMoney for a popup each
 * time, and the settings button jumps to the third page. Back presses read flags kept by SPUtil to
 * decide between exiting and showing a rating dialog.
 */
package soul.fortunate.wall.chainsaw.screens;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.onesignal.OneSignal;

import java.util.ArrayList;

import soul.fortunate.wall.chainsaw.R;
import soul.fortunate.wall.chainsaw.luckymoney.LuckyMoney;
import soul.fortunate.wall.chainsaw.luckymoney.callback.PopupAdsListener;
import soul.fortunate.wall.chainsaw.screens.fivestar.FiveStarsDialog;
import soul.fortunate.wall.chainsaw.screens.fivestar.NegativeReviewListener;
import soul.fortunate.wall.chainsaw.screens.fivestar.NeverRateAppListener;
import soul.fortunate.wall.chainsaw.screens.fivestar.NotNowListener;
import soul.fortunate.wall.chainsaw.screens.fivestar.ReviewListener;
import soul.fortunate.wall.chainsaw.soulutilities.SPUtil;

public class MainActivity extends BaseSoulActivity {
    private final String TAG = this.getClass().getSimpleName();

    public TabLayout tabLayout;

    @BindView(R.id.view_pager)
    public ViewPager viewPager;

    @BindView(R.id.search_view)
    public SearchView searchView;

    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @OnClick(R.id.btn_settings)
    public void settings() {
        // Index 2 is the SettingsFragment, the third entry added to mFragments in onCreate.
        viewPager.setCurrentItem(2);
    }

    @Override
    public void onBackPressed() {
        // Set by the review, negative review or never-rate callbacks below; once it is stored,
        // back exits at once.
        if (SPUtil.getInstance().getBoolean("never_show_rate_app", false)) {
            finish();
        } else if (SPUtil.getInstance().getBoolean("first_time", false)) {
            new FiveStarsDialog(this, getResources().getString(R.string.email))
                    .setRateText(getResources().getString(R.string.rate_dialog_content))
                    .setTitle(getResources().getString(R.string.rate_dialog_title))
                    .setForceMode(true)
                    .setStarColor(Color.parseColor("#FFD600"))
                    .setReviewListener(new ReviewListener(){
                        @Override
                        public void onReview(int ratingScore) {
                            SPUtil.getInstance().putBoolean("never_show_rate_app", true);
                        }
                    })
                    .setNegativeReviewListener(new NegativeReviewListener(){
                        @Override
                        public void onNegativeReview(int ratingScore) {
                            SPUtil.getInstance().putBoolean("never_show_rate_app", true);
                        }
                    })
                    .setNeverRateAppListener(new NeverRateAppListener() {
                        @Override
                        public void OnNeverRateApp() {
                            SPUtil.getInstance().putBoolean("never_show_rate_app", true);
                        }
                    })
                    .setNotNowListener(new NotNowListener() {
                        @Override
                        public void OnNotNowReview() {
                            finish();
                        }
                    })
                    .setUpperBound(4)
                    .showAfter(0);
        } else {
            SPUtil.getInstance().putBoolean("first_time", true);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView so the annotated viewPager and searchView can be found; both
        // are used below.
        ButterKnife.bind(this);

        OneSignal.promptForPushNotifications();
        LuckyMoney.getInstance().showBanner(findViewById(R.id.banner));

        tabLayout = findViewById(R.id.tab_layout);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                ((PhotoFragment) mFragments.get(0)).search(s);
                return false;
            }
        });

        mFragments = new ArrayList<>();
        mFragments.add(PhotoFragment.newInstance());
        mFragments.add(FavoriteFragment.newInstance());
        mFragments.add(SettingsFragment.newInstance());
        viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager(), mFragments));
        // A limit of 4 exceeds the two neighbours any of the three pages can have, so all pages
        // stay created.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only the photo page, index 0, handles search, so the box is hidden on the
                // others.
                if (i == 0) {
                    searchView.setVisibility(View.VISIBLE);
                } else {
                    searchView.setVisibility(View.GONE);
                }

                // Requested on every page change, with no action on failure or close.
                LuckyMoney.getInstance().showPopup(new PopupAdsListener() {
                    @Override
                    public void OnShowFail() {

                    }

                    @Override
                    public void OnClose() {

                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Runs after setAdapter so the tabs are created from the pager's pages.
        tabLayout.setupWithViewPager(viewPager);

    }

}
