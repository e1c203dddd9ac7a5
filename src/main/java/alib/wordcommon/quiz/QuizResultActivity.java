/*
 * Shows a quiz result screen: it reads a ResultData from the launching intent, applies locale,
 * lock-screen window flags and theme, and hands the data to a result layout. Views are bound only
 * after setContentView and after the data is read, since the layout's show call receives that
 * data.
 */
package alib.wordcommon.quiz;

import alib.wordcommon.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import lib.lannovik.ThemeResolver;
import lib.page.core.util.LocaleUtil;
import lib.wordbit.BaseActivity;
import lib.wordbit.Navigator;
import net.lannovik.theme.ThemePrefs;

public class QuizResultActivity extends BaseActivity {
    ResultData result;

    private ConstraintLayout background;
    private WLLayoutQuizResult resultLayout;

    private void readIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // Expects an extra named "bundle" holding a parcelable under "options"; a missing bundle
        // throws here.
        result = bundle.getParcelable("options");
    }

    private void bindViews() {
        background = findViewById(R.id.bg_quiz_result);

        // The theme is applied after the background view is found because it paints that view with
        // the dark or light color.
        applyTheme();

        resultLayout = findViewById(R.id.container_quiz_result);
        resultLayout.show(this, getApplicationContext(), result);
    }
    private void applyTheme() {
        ThemeResolver.applyActivityTheme(this);

        if(ThemeResolver.isDarkTheme()) {
            background.setBackgroundColor(getResources().getColor(R.color.ntheme_background_main_content_dark));
        } else {
            background.setBackgroundColor(getResources().getColor(R.color.ntheme_background_main_content_light));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocaleUtil.setAppLocale(this, Navigator.getApp().getLocale());
        // Lets the screen appear over the lock screen and dismiss the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        );

        // The style must be set before setContentView to reach the inflated views.
        setTheme(ThemePrefs.getThemeResId(getBaseContext(), ThemePrefs.getThemeName(getBaseContext())));
        setContentView(R.layout.activity_quiz_result);

        readIntentData();
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
