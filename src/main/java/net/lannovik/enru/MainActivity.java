package net.lannovik.enru;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Pair;

import java.util.Random;

import com.squareup.otto.Subscribe;

import alib.word.activity.BaseWordActivity;
import alib.word.event.BusProvider;
import alib.word.event.FavoriteListEvent;
import alib.word.event.KnownListEvent;
import alib.word.event.SpeakEvent;
import alib.word.event.WrongListEvent;

import lib.lannovik.tts.AmericanTtsEngine;
import lib.lannovik.tts.BritishTtsEngine;
import lib.lannovik.tts.TtsEngine;

import net.lannovik.fragment.QuizFragment;
import net.lannovik.fragment.WordFragment;
import net.lannovik.theme.ThemePrefs;

/**
 * Study screen: WordFragment, or QuizFragment when the stored study mode is "quiz". It keeps the
 * study mode and the theme (name and style) that the other screens read, and answers the
 * speak and list events that its fragments post.
 */
public class MainActivity extends BaseWordActivity {

	private static MainActivity instance = null;

	/**
	 * The stored "setting_study_mode": "study", "board", "quiz" or "random".
	 */
	public static String studyMode = "study";

	/**
	 * The theme's name ("AppTheme.Main.<colour>") and its style id.
	 */
	public static Pair<String, Integer> themeInfo = null;

	private String shownMode = null;
	private final TtsEngine usEngine = new AmericanTtsEngine();
	private final TtsEngine ukEngine = new BritishTtsEngine();

	public static MainActivity getInstance() {
		return instance;
	}

	public String getThemeName() {
		return themeInfo.first;
	}

	/**
	 * Screens and views styled from now on use this theme; "AppTheme.Main.shuffle", the first
	 * entry of the theme list, draws one of the others.
	 */
	public void applyTheme(String themeName) {
		if (themeName.equals("AppTheme.Main.shuffle")) {
			String[] names = getResources().getStringArray(R.array.setting_main_theme_values);
			themeName = names[1 + new Random().nextInt(names.length - 1)];
		}
		themeInfo = new Pair<>(themeName, ThemePrefs.getThemeResId(this, themeName));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		applyTheme(prefs.getString("setting_main_theme", "AppTheme.Main.blue"));
		setTheme(themeInfo.second);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_host);
		showStudyFragment(prefs.getString("setting_study_mode", "study"));
		// On the bus while it lives: the list screens and popups opened over it speak through it.
		BusProvider.getInstance().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The settings screen may have changed the study mode.
		String mode = PreferenceManager.getDefaultSharedPreferences(this).getString("setting_study_mode", "study");
		if (!mode.equals(shownMode)) {
			showStudyFragment(mode);
		}
	}

	@Override
	protected void onDestroy() {
		BusProvider.getInstance().unregister(this);
		super.onDestroy();
	}

	private void showStudyFragment(String mode) {
		studyMode = mode;
		shownMode = mode;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, "quiz".equals(mode) ? new QuizFragment() : new WordFragment())
				.commit();
	}

	@Subscribe
	public void onSpeak(SpeakEvent event) {
		if (event.accent == SpeakEvent.Accent.US) {
			usEngine.speakText(event.text, TextToSpeech.QUEUE_FLUSH, null);
		} else {
			ukEngine.speakText(event.text, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	@Subscribe
	public void onFavoriteList(FavoriteListEvent event) {
		startActivity(new Intent(this, BookmarkActivity.class));
	}

	@Subscribe
	public void onKnownList(KnownListEvent event) {
		startActivity(new Intent(this, KnowActivity.class));
	}

	@Subscribe
	public void onWrongList(WrongListEvent event) {
		startActivity(new Intent(this, WrongActivity.class));
	}
}
