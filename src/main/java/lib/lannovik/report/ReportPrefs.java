/*
 * Stores the reporter's persistent id and the time before which environment info sends are held
 * off, under fixed Prefs keys.
 */
package lib.lannovik.report;

import lib.page.core.app.Prefs;

public class ReportPrefs {

    public static String getGuid()
    {
        return Prefs.getString2("setter_guid", null);
    }

    public static void setEnvInfoSentTime(long time)
    {
        Prefs.putLong("key_environmentinfo_sent", time);
    }

    public static void setGuid(String guid)
    {
        Prefs.putString("setter_guid", guid);
    }

    public static long getEnvInfoSentTime()
    {
        // A default of 0 lies before any current time, so with no stored value sending is allowed.
        return Prefs.getLong2("key_environmentinfo_sent", 0L);
    }

}
