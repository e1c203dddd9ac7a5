/*
 * Writes debug, error and info messages to the Android log under the LibCore tag, but only while
 * level equals "debug"; with level as set, nothing is written.
 */
package lib.page.core.util;

import android.text.TextUtils;
import android.util.Log;

public class LibLog {
    private static String level  ="release";

    public static void logDebug(String str){
        if(TextUtils.equals(level, "debug")) {
            Log.d("LibCore", str);
        }
    }
    public static void logError(String str){
        if(TextUtils.equals(level, "debug")) {
            Log.e("LibCore", str);
        }
    }
    public static void logInfo(String str){
        if(TextUtils.equals(level, "debug")) {
            Log.i("LibCore", str);
        }
    }

}
