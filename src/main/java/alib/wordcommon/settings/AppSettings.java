package alib.wordcommon.settings;

import lib.lannovik.data.user.SettingDataManager;
import lib.lannovik.prefs.Preferences;
import lib.page.core.app.Prefs;

/**
 * The app's settings as the alib.wordcommon screens read them. The PIN lock is the one the
 * settings screen keeps (SettingDataManager); the quiz count is the total that the settings
 * header shows ("total_study_count").
 */
public class AppSettings {

    public static boolean isPinLockEnabled() {
        return SettingDataManager.INSTANCE.isUsePin();
    }

    public static void setPinLockEnabled(boolean enabled) {
        SettingDataManager.INSTANCE.setUsePin(enabled);
    }

    public static String getPin() {
        return SettingDataManager.INSTANCE.getPinCode();
    }

    /** A null PIN clears it. */
    public static void setPin(String pin) {
        SettingDataManager.INSTANCE.setPinCode(pin == null ? "" : pin);
    }

    /** The guide beside a wrong answer's buttons follows the help setting. */
    public static boolean isXGuideEnabled() {
        return Preferences.showPreferenceHelp();
    }

    public static int getQuizCount() {
        return Prefs.getInt2("total_study_count", 0);
    }

    public static void setQuizCount(int count) {
        Prefs.putInt("total_study_count", count);
    }
}
