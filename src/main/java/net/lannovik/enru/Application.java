/*
 * Application start-up that installs the data provider, records the first-run time and, when the
 * stored version code differs from the current one, deletes database files whose path contains the
 * configured description prefix. installDataFactory must run before initContext, because
 * deleteOldDatabases reads the description through AppBootstrap.getApp.
 */
package net.lannovik.enru;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.io.File;

import lib.page.core.app.AppContext;
import lib.page.core.app.CoreLog;

public class Application extends AppContext {

    /**
     * Prints the file names in the folder only when CoreLog.isDebug is true; listFiles returns
     * null when the folder is missing or unreadable, and then nothing is printed.
     */
    private void printDatabaseFolder(String dataDir) {
        if(!CoreLog.isDebug() ) return;

        CoreLog.debug("database folder:");
        File dbDir = new File(dataDir);
        if (dbDir.listFiles() != null) {
            for (File list : dbDir.listFiles()) {
                CoreLog.debug("-    " + list.getName());
            }
        }
    }

    private void initContext() throws PackageManager.NameNotFoundException {
        SharedPreferences prefs = getSharedPreferences("VERSION", MODE_PRIVATE);
        if (prefs.getBoolean("first_time", true)) {
            prefs.edit().putBoolean("first_time", false).apply();
        }

        // Zero means no saved value, so the launch time is stored once and then kept.
        long firstRunAt = prefs.getLong("first_run_at", 0);
        if (firstRunAt == 0) {
            prefs.edit().putLong("first_run_at", System.currentTimeMillis()).apply();
        }

        int lastVersionCode = prefs.getInt("last_version_code", 0);
        int versionCode = AppBootstrap.getVersionCode();
        // On first launch the stored code is 0, so any non-zero version code also clears matching
        // databases; for example, stored 0 and current 12 triggers deletion and then saves 12.
        if (versionCode != lastVersionCode) {
            deleteOldDatabases();
            prefs.edit().putInt("last_version_code", versionCode).apply();
        }
    }

    private void deleteOldDatabases() {
        String dataDir = getApplicationInfo().dataDir + "/databases";
        printDatabaseFolder(dataDir);
        File dbDir = new File(dataDir);
        if (dbDir.listFiles() != null) {
            for (File list : dbDir.listFiles()) {
                // Matching is a substring test on the whole absolute path, so with the prefix
                // enru_ any file in the folder whose path contains that text is removed.
                if (list.getAbsolutePath().contains(AppBootstrap.getApp().getDescription())) {
                    CoreLog.error(" => " + list.delete());
                    CoreLog.error("-journal => " + list.delete());
                }
            }
        }

        printDatabaseFolder(dataDir);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppBootstrap.installDataFactory();
        try {
            initContext();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

}
