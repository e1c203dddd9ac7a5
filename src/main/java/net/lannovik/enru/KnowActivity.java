/*
 * Hosts the known-words list as one fragment in the shared fragment-host layout, styled with the
 * theme that MainActivity holds.
 */
package net.lannovik.enru;

import android.os.Bundle;

import java.util.Locale;

import lib.page.core.util.LocaleUtil;
import lib.wordbit.BaseActivity;

import net.lannovik.fragment.KnowFragment;

/**
 * Lists the words marked as known (KnowFragment, which has its own home and edit buttons).
 */
public class KnowActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LocaleUtil.setAppLocale(this, new Locale("ru", "RU"));
		super.onCreate(savedInstanceState);
		try {
			// When MainActivity has not set themeInfo yet, reading its style throws, and the blue
			// style is used instead.
			setTheme(MainActivity.getInstance().themeInfo.second);
		} catch (Exception e) {
			setTheme(R.style.AppTheme_Main_blue);
		}
		setContentView(R.layout.activity_fragment_host);
		// After recreation the fragment manager restores KnowFragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, KnowFragment.newInstance("favorite")).commit();
		}
	}
}
