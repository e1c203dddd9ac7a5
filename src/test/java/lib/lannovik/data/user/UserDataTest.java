/*
 * Checks the user database helper in three tests. The first writes preference keys in an old
 * format and builds a version-1 user.db that holds only the learn level tables. Opening
 * UserDbHelper must then upgrade it to version 7 and carry each old setting into a key/value row,
 * moving the PIN out of Preferences. The second works through EditedDataManager on apple: learn
 * levels and the delete flag they set, the favourite toggle, and wrong answers. The third adds a
 * stale today-count row and checks that resetProgress raises both counts and drops that row.
 */
package lib.lannovik.data.user;

import android.app.Application;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import lib.page.core.app.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lib.lannovik.data.ItemRepository;
import lib.lannovik.database2.CategoryItem;
import lib.lannovik.prefs.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The user data: the first user.db, which kept only the learn levels, is upgraded to the current
 * schema with the settings of the old preferences; levels, favourites and wrong answers; the study
 * counts.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDataTest {

    @Test
    public void firstVersionDatabaseIsUpgradedWithTheOldPreferences() {
        Application app = RuntimeEnvironment.getApplication();
        // Settings as an older version stored them; the assertions below check the key and value
        // each becomes.
        Prefs.getPreferences().edit()
                .putString("setting_study_mode", "board")
                .putString("setting_main_theme", "ntheme_random")
                .putBoolean("setting_default_web_tts", false)
                .putBoolean("setting_default_system_tts", true)
                .putString("setting_talk_words_font_size", "19")
                .putInt("total_study_count", 7)
                .commit();
        // The PIN sits in the other preferences store; after the upgrade it is in the database and
        // that store returns an empty string.
        Preferences.getPreferences(app).edit().putString("pin_code", "2580").commit();
        // A bare helper at version 1 creates user.db with only the learn level tables, using
        // UserDbHelper's DAO; it never upgrades, so onUpgrade is empty.
        new SQLiteOpenHelper(app, "user.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                new UserDbHelper(app).learnLevelDao.createTables(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase().close();

        UserDbHelper helper = new UserDbHelper(app);
        // Opening the real helper on the version-1 file runs its upgrade up to version 7.
        assertEquals(7, helper.getReadableDatabase().getVersion());
        // board becomes cover, ntheme_random becomes random, system TTS on becomes sys, and the
        // font size string passes through as 19.
        assertEquals("cover", value(helper, "key_study_mode"));
        assertEquals("random", value(helper, "key_theme_type"));
        assertEquals("sys", value(helper, "key_choice_tts"));
        assertEquals("19", value(helper, "key_phrase_detail"));
        assertEquals("2580", value(helper, "Key_pincode"));
        assertEquals("", Preferences.getPinCode());
        // The old total study count of 7 comes back as column 0 of the progress row.
        assertEquals("7", value(helper.progressDao.getTotalCount(), 0));
        // Only checks that the favourites query runs on the upgraded schema; the cursor is closed
        // unread.
        helper.infoDao.queryEditedItems(EditedItems.Level.Companion.getFavoriteLevel()).close();
        helper.close();
    }

    @Test
    public void levelsFavouritesAndWrongAnswersAreKeptPerItem() {
        CategoryItem apple = ItemRepository.findItem("apple");
        EditedDataManager.INSTANCE.addLearnLevelItem(3, apple);
        assertEquals(3, EditedDataManager.INSTANCE.queryLearnLevelByItemId(apple.getItemId()));
        // Level 3 leaves apple's delete flag at 0, while the move to level 1 below sets it to 1.
        assertEquals(0, ItemRepository.findItem("apple").getItem().getDeleteFlag());
        EditedDataManager.INSTANCE.addLearnLevelItem(1, apple);
        assertTrue(EditedDataManager.INSTANCE.queryLearnLevelItemIds(1).contains(apple.getItemId()));
        assertEquals(1, ItemRepository.findItem("apple").getItem().getDeleteFlag());
        // Takes apple out of level 1 again so that the tests that follow find it undeleted.
        EditedDataManager.INSTANCE.deleteLearnLevelItem(1, apple.getItemId());

        // The call toggles and returns whether apple is now a favourite; the starting state is not
        // fixed, so both checks are relative to this first result.
        boolean added = EditedDataManager.INSTANCE.updateFavoriteItem(apple);
        assertEquals(added, EditedDataManager.INSTANCE.queryEditedItemIds(EditedItems.Level.Companion.getFavoriteLevel()).contains(apple.getItemId()));
        assertEquals(!added, EditedDataManager.INSTANCE.updateFavoriteItem(apple));

        EditedDataManager.INSTANCE.addWrongAnswerItem(apple);
        // Adding a wrong answer that is already there still returns true.
        assertTrue(EditedDataManager.INSTANCE.addWrongAnswerItem(apple));
        assertTrue(EditedDataManager.INSTANCE.queryEditedItemIds(EditedItems.Level.Companion.getWrongLevel()).contains(apple.getItemId()));
        EditedDataManager.INSTANCE.deleteEditedItem(EditedItems.Level.Companion.getWrongLevel(), apple.getItemId());
        assertFalse(EditedDataManager.INSTANCE.isExistItem(EditedItems.Level.Companion.getWrongLevel(), apple.getItemId()));
    }

    @Test
    public void aStudiedWordCountsInTotalAndTodayAndOlderDaysAreDropped() {
        QuizSettings settings = QuizSettings.getInstance();
        SQLiteDatabase db = UserDbHelper.getInstance().getWritableDatabase();
        // A today-count row with a past date, which resetProgress must delete.
        db.execSQL("INSERT INTO info (mime_type, data1, data2) VALUES ('mime_today_count', '5', '2020-01-01')");
        // By the assertions below, getLastCategory and getLastBook hold the total and today's
        // counts as strings.
        int total = Integer.parseInt(settings.getLastCategory());
        int today = Integer.parseInt(settings.getLastBook());
        settings.resetProgress();
        // One studied word adds one to each count: a total of 12 becomes 13 and today's 0 becomes
        // 1.
        assertEquals(total + 1, Integer.parseInt(settings.getLastCategory()));
        assertEquals(today + 1, Integer.parseInt(settings.getLastBook()));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "info", "data2 = '2020-01-01'"));
    }

    private static String value(UserDbHelper helper, String key) {
        // Column 1 of the row for the key holds its value.
        return value(helper.queueDao.queryValue(key), 1);
    }

    private static String value(Cursor cursor, int column) {
        // Fails the test, rather than reading nothing, when the key has no row.
        assertTrue(cursor.moveToFirst());
        String value = cursor.getString(column);
        cursor.close();
        return value;
    }
}
