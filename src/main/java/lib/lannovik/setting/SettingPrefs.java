/*
 * Static getters over settings stored through the Prefs base, each naming its key and default.
 * Font sizes are stored as strings and parsed to int, with defaults taken from the app object.
 * getPinCode also moves a pin kept in the older Preferences store into this one before reading it.
 */
package lib.lannovik.setting;

import lib.page.core.app.Prefs;
import lib.lannovik.prefs.Preferences;
import lib.lannovik.tts.TtsLanguage;
import lib.wordbit.Navigator;

@Deprecated
public class SettingPrefs extends Prefs {
	
	static public String getStudyMode() {
		return getString2("setting_study_mode", "study");
	}

	static public String getAvoidTimeInterval(String common) {
		return getString2("setting_avoid_time_interval", common);
	}
	
	static public String getMainTheme() {
		return getString2("setting_main_theme", "ntheme_2");
	}

	
	static public boolean isShowLearnLevelButtonOnScreen() {
		return getBoolean2("setting_is_show_learnlevel_button_on_screen", true);
		
	}
	
	
	static public String getOnscreenShowOrder() {
		return getString2("setting_onscreen_show_order", "planned");
	}
	
	static public boolean isUseOkButtonNext() {
		return getBoolean2("use_ok_button_next", true);
	}

	
	
	/**
	 * Returns an empty string while the app is not showing; otherwise, with nothing stored, the
	 * default is "uk" for the UK region and "us" for any other.
	 */
	static public String getVoiceType() {
		if ( Navigator.getApp().isShowing() )
			return getString2("setting_voice_type", Navigator.getApp().getRegion() == TtsLanguage.Region.UK? "uk": "us");
		else 
			return "";
	}
	
	/**
	 * Returns a key name, not a flag value: the web key whenever the web flag is true, which is
	 * its default, otherwise the system key.
	 */
	static public String getDefaultTtsKey() {
		boolean isWebTTS = getBoolean2("setting_default_web_tts", true);
		boolean isSystemTTS = getBoolean2("setting_default_system_tts", false);
		return isWebTTS ? "setting_default_web_tts" : "setting_default_system_tts";
	}
	
	static public boolean isAutoSound() {
		return getBoolean2("setting_is_autosound", false);
	}
	
	
	static public String getStressMarkMode() {
		return getString2("use_stress_mark", "only_press");
	}
	
	
	/**
	 * 0 when no timestamp has been stored.
	 */
	static public long getOnscreenExpireTimeStamp() {
		return getLong2("setting_onscreen_expire_time_stamp", 0);
	}
	
	static public boolean isAvoidAlarmOn() {
		return getBoolean2("setting_avoid_alarm_on", false);
	}

	static public boolean isMoveToPinSetting() {
		return getBoolean2("setting_move_to_pin_setting", false);
	}
	
	// Moves a pin code kept in the older preferences into these settings.
	static public String getPinCode() {
		String pin = Preferences.getPinCode();
		// The old store is emptied after copying, so the move happens once; later calls find it
		// empty and read only pin_code.
		if ( !pin.isEmpty() ) {
			Preferences.savePinCode("");
			putString("pin_code", pin);
		}
		
		return getString2("pin_code", "");
	}
	
	/**
	 * parseInt throws NumberFormatException when the stored string is not a whole number; with
	 * nothing stored, the app height is turned into a string and parsed back.
	 */
	static public int getWordFontSize() {
		return Integer.parseInt(getString2("setting_word_word_font_size", 
				String.valueOf(Navigator.getApp().getHeight())));
	}
	
	static public int getWordVoiceFontSize() {
		return Integer.parseInt(getString2("setting_word_voice_font_size", 
				String.valueOf(Navigator.getApp().getPadding())));
	}
	
	static public int getWordConciseFontSize() {
		return Integer.parseInt(getString2("setting_word_concise_font_size", 
				String.valueOf(Navigator.getApp().getMargin())));
	}
	
	static public int getWordExampleFontSize() {
		return Integer.parseInt(getString2("setting_word_example_font_size", 
				String.valueOf(Navigator.getApp().getSpacing())));
	}
	
	static public int getTalkExampleFontSize() {
		return Integer.parseInt(getString2("setting_talk_example_font_size", 
				String.valueOf(Navigator.getApp().getOffset())));
	}
	
	
	static public int getTalkExplanationFontSize() {
		return Integer.parseInt(getString2("setting_talk_explanation_font_size", 
				String.valueOf(Navigator.getApp().getTop())));
	}
	
	static public int getTalkWordsFontSize() {
		return Integer.parseInt(getString2("setting_talk_words_font_size", 
				String.valueOf(Navigator.getApp().getBottom())));
	}
	
	
	@Deprecated
	static public int getTotalStudyCount() {
		// Defaults to 1 rather than 0 when nothing is stored.
		return getInt2("total_study_count", 1);
	}
	
	@Deprecated
	static public int getMaxComboCount() {
		return getInt2("max_combo_count", 0);
	}
	
	@Deprecated
	static public int getComboCount() {
		return getInt2("combo_count", 0);
	}
	
}
