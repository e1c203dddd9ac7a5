package alib.wordcommon.setting;

import android.content.Context;

/**
 * AndroidAnnotations holder of SettingHelper: one instance per process.
 */
public final class SettingHelper_ extends SettingHelper {
    private static SettingHelper_ instance_;

    public static SettingHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new SettingHelper_();
        }
        return instance_;
    }
}
