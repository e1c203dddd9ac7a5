/*
 * Installs a data provider whose getApp builds one EnruDatabaseConfig on the first call, stores it
 * in the static app field, and returns that same object afterwards.
 */
package net.lannovik.enru;

import lib.wordbit.Navigator;
import lib.lannovik.database2.BaseSettings;

public class AppBootstrap extends Navigator {

    static public void installDataFactory() {
        provider = new AppProvider() {
            @Override
            public BaseSettings getApp() {
                if (AppBootstrap.app == null) {
                    AppBootstrap.app = new EnruDatabaseConfig();
                }
                return AppBootstrap.app;
            }
        };
    }
}
