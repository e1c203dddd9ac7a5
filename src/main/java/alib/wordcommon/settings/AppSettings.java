package alib.wordcommon.settings;

import lib.lannovik.data.user.SettingDataManager;

/**
 * The app's settings as the alib.wordcommon screens read them. The PIN lock is the one the
 * settings screen keeps (SettingDataManager).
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
}
