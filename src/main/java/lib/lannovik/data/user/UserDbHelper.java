/*
 * Opens user.db through SQLiteOpenHelper at schema version 7 and holds one DAO per table, each
 * built with this helper so all of them get their databases from it. A new database gets every
 * table directly from onCreate, while an existing one is brought up by the upgradeToN steps, run
 * in ascending order.
 */
package lib.lannovik.data.user;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lib.page.core.app.AppContext;
import lib.lannovik.utils.Logger;

import java.util.Locale;

public class UserDbHelper extends SQLiteOpenHelper {
    /**
     * Set once by getInstance, which is synchronized on the class so that concurrent first calls
     * build a single helper.
     */
    private static UserDbHelper instance;
    EditedItems infoDao;
    LearnLevelDao learnLevelDao;
    StudyInfo progressDao;
    SearchDao searchDao;
    Setting queueDao;

    public UserDbHelper(Context context) {
        // The 7 given here is the version that onUpgrade must reach exactly.
        super(context, "user.db", null, 7);

        infoDao = new EditedItems(this);
        learnLevelDao = new LearnLevelDao(this);
        progressDao = new StudyInfo(this);
        searchDao = new SearchDao(this);
        queueDao = new Setting(this);
    }


    public static synchronized UserDbHelper getInstance() {
        if (instance == null) {
            Context app = AppContext.getContext();
            instance = new UserDbHelper(app);
        }

        return instance;
    }


    private synchronized void upgradeTo2(SQLiteDatabase db) {
        progressDao.createTable(db);
        progressDao.upgradeFromVer2(db);
    }


    private synchronized void upgradeTo3(SQLiteDatabase db) {
        progressDao.addLastUpdateColumn(db);
    }

    private synchronized void upgradeTo4(SQLiteDatabase db) {
        searchDao.createTable(db);
    }

    private synchronized void upgradeTo5(SQLiteDatabase db) {
        queueDao.createSettingTable(db);
        queueDao.upgradeVer5(db);
    }


    private synchronized void upgradeTo6(SQLiteDatabase db) {
        infoDao.createEditedTable(db);
        progressDao.upgradeFromVer6(db);
    }

    private synchronized void upgradeTo7(SQLiteDatabase db) {
        queueDao.upgradeVer7(db);
    }

    public Cursor getInfoItems() {
        SQLiteDatabase db = getReadableDatabase();

        return db.rawQuery(String.format(Locale.US, "SELECT * FROM %s ORDER BY _id ASC",
                "info"), null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are created in their final form here, so the data migrations inside the upgrade
        // steps do not run on a new install.
        Logger.log("UserDBHelper onCreate()");
        infoDao.createEditedTable(db);
        learnLevelDao.createTables(db);

        progressDao.createTable(db);
        searchDao.createTable(db);
        queueDao.createSettingTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log("UserDBHelper onUpgrade()");

        // The steps add up: from oldVersion 4, upgradeTo5, upgradeTo6 and upgradeTo7 run in turn,
        // and each one moves version forward so that the next check sees it.
        int version = oldVersion;

        if (version < 2) {
            upgradeTo2(db);
            version = 2;
        }

        if (version < 3) {
            upgradeTo3(db);
            version = 3;
        }

        if (version < 4) {
            upgradeTo4(db);
            version = 4;
        }

        if (version < 5) {
            upgradeTo5(db);
            version = 5;
        }

        if (version < 6) {
            upgradeTo6(db);
            version = 6;
        }

        if (version < 7) {
            upgradeTo7(db);
            version = 7;
        }

        // If the version passed to super were raised without a matching step, version would stop
        // short of newVersion, and this throws, which stops the upgrade.
        if (version != newVersion) {
            throw new IllegalStateException(
                    "error upgrading the database to version " + newVersion);
        }
    }
}
