/*
 * Shows the app settings: a light-theme switch, the version name, and buttons for share, rate,
 * privacy policy and more apps, which are handed to SettingMrg. The theme is the boolean
 * "theme_light" in SPUtil. The theme button flips it, the switch writes its checked state, and
 * while the view exists the fragment listens for changes to that key. On such a change it syncs
 * the switch without firing its own listener, notifies ThemeChangeSoulObservable and recreates the
 * activity.
 */
package soul.fortunate.wall.chainsaw.screens;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import soul.fortunate.wall.chainsaw.R;
import soul.fortunate.wall.chainsaw.listener.ThemeChangeSoulObservable;
import soul.fortunate.wall.chainsaw.soulutilities.SPUtil;
import soul.fortunate.wall.chainsaw.soulutilities.SettingMrg;

public class SettingsFragment extends BaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener, CompoundButton.OnCheckedChangeListener {
    private final String TAG = getClass().getSimpleName();

    public SettingsFragment() {
        // Required empty public constructor
    }

    @BindView(R.id.swt_theme)
    public Switch swtTheme;
    @BindView(R.id.tv_version)
    public TextView tvVersion;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @OnClick(R.id.btn_share)
    public void share() {
        SettingMrg.getInstance(getContext()).share();
    }

    @OnClick(R.id.btn_more_app)
    public void moreapp() {
        SettingMrg.getInstance(getContext()).moreapp();
    }

    @OnClick(R.id.btn_rate)
    public void rate() {
        SettingMrg.getInstance(getContext()).rate();
    }

    @OnClick(R.id.btn_theme)
    public void darkMode() {
        // Inverting the stored flag makes each tap toggle between the two themes; observers are
        // notified before the activity is recreated.
        boolean b = SPUtil.getInstance().getBoolean("theme_light");
        SPUtil.getInstance().putBoolean("theme_light", !b);
        ThemeChangeSoulObservable.getInstance().notifyChanged();
        getActivity().recreate();
    }

    @OnClick(R.id.btn_policy)
    public void privacyPolicy() {
        SettingMrg.getInstance(getContext()).privacyPolicy();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the theme switch is handled, and it only writes the flag; the switch sync, the
        // notification and the recreate follow from onSharedPreferenceChanged.
        switch (buttonView.getId()) {
            case R.id.swt_theme:
                SPUtil.getInstance().putBoolean("theme_light", isChecked);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so preference changes only touch
        // swtTheme while it is bound.
        SPUtil.getInstance().registerOnSharedPreferenceChangeListener(this);
        tvVersion.setText(SettingMrg.getInstance(getContext()).getVersionName());
        if (SPUtil.getInstance().getBoolean("theme_light")) {
            // The listener is detached around setChecked, so syncing the switch to the stored
            // value does not reach onCheckedChanged and write the value back.
            swtTheme.setOnCheckedChangeListener(null);
            swtTheme.setChecked(true);
            swtTheme.setOnCheckedChangeListener(this);
        } else {
            swtTheme.setOnCheckedChangeListener(null);
            swtTheme.setChecked(false);
            swtTheme.setOnCheckedChangeListener(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SPUtil.getInstance().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Changes to any other key are ignored.
        if ("theme_light".equals(key)) {
            if (SPUtil.getInstance().getBoolean("theme_light")) {
                // The same detach-set-reattach pattern as in onCreateView keeps this sync from
                // writing the preference again.
                swtTheme.setOnCheckedChangeListener(null);
                swtTheme.setChecked(true);
                swtTheme.setOnCheckedChangeListener(this);
            } else {
                swtTheme.setOnCheckedChangeListener(null);
                swtTheme.setChecked(false);
                swtTheme.setOnCheckedChangeListener(this);
            }
            ThemeChangeSoulObservable.getInstance().notifyChanged();
            getActivity().recreate();
        }
    }
}
