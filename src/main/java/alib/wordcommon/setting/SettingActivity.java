package alib.wordcommon.setting;

import alib.wordcommon.R;

import android.preference.PreferenceActivity;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * The settings screen of this version: the study header (WLLayoutSettingTopArea) over the rows
 * of preference_setting_common. SettingActivity_ binds the views, then runs initViews.
 */
public class SettingActivity extends PreferenceActivity {
    RelativeLayout rootView;
    Button closeButton;
    WLLayoutSettingTopArea topArea;
    SettingHelper helper;

    /**
     * Runs after every content view. PreferenceActivity sets its own list layout first, which
     * holds no header; the rows are added once activity_setting is in place.
     */
    void initViews() {
        if (topArea == null) return;
        topArea.init(this);
        addPreferencesFromResource(R.xml.preference_setting_common);
    }

    /** The header's counts change on the word lists, so they are read each time it shows. */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    /** SettingActivity_ runs this in the background; the counts are shown on the UI thread. */
    void loadData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                topArea.refreshStats();
            }
        });
    }

    void close() {
        finish();
    }
}
