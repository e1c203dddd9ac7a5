/*
 * Hosts RecentFragment in the shared fragment-host layout, with the app locale and the theme taken
 * from MainActivity.
 */
package net.lannovik.enru;

import android.os.Bundle;

import java.util.Locale;

import lib.page.core.util.LocaleUtil;
import lib.wordbit.BaseActivity;

import net.lannovik.fragment.RecentFragment;

/**
 * Shows the recently studied items (RecentFragment), which close this screen themselves.
 */
public class RecentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LocaleUtil.setAppLocale(this, new Locale("ru", "RU"));
		super.onCreate(savedInstanceState);
		try {
			// This throws while themeInfo is still null, for example before MainActivity has
			// applied a theme, so the catch picks the blue style.
			setTheme(MainActivity.getInstance().themeInfo.second);
		} catch (Exception e) {
			setTheme(R.style.AppTheme_Main_blue);
		}
		setContentView(R.layout.activity_fragment_host);
		// A saved state means the restored RecentFragment is already attached, so adding another
		// would duplicate it.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new RecentFragment()).commit();
		}
	}
}
