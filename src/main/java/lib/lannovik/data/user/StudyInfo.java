/*
 * Stores the learner's study counters, quiz streak, progress positions and user choices in one
 * SQLite table, one row per kind, with the kind's text in mime_type and its values in the generic
 * data columns. createTable builds the table and seeds the default rows; upgradeFromVer2 and
 * addLastUpdateColumn bring older tables forward, and upgradeFromVer6 inserts progress and
 * user-choice rows. The increment methods and the quiz setters read the row first and insert it if
 * it is missing, while the other setters update by mime_type and change nothing when the row is
 * absent. Getters return raw cursors that the caller closes. Update methods that change a progress
 * row's data1 type write the same value to the other progress row.
 */
package lib.lannovik.data.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import lib.wordbit.Navigator;
import lib.lannovik.database.Settings2;
import lib.lannovik.database.StudyLog;
import lib.lannovik.model.CategoryItem;
import lib.lannovik.prefs.Preferences;
import lib.wordbit.quiz.QuizUtil;
import lib.lannovik.setting.SettingPrefs;
import lib.lannovik.utils.DateFormatter;
import lib.lannovik.utils.Logger;

/**
 * Every method works through the one helper passed to the constructor and addresses rows only by
 * their mime_type value, never by _id.
 */
class StudyInfo {

    private static final String TABLE_NAME = "info";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_MIME_TYPE = "mime_type";
    /**
     * The ten data columns are untyped TEXT slots whose meaning depends on the row's mime_type.
     * Integers put into them are stored as text under TEXT affinity, which is why readers parse
     * them back with Integer.valueOf.
     */
    private static final String COLUMN_DATA1 = "data1";
    private static final String COLUMN_DATA2 = "data2";
    private static final String COLUMN_DATA3 = "data3";
    private static final String COLUMN_DATA4 = "data4";
    private static final String COLUMN_DATA5 = "data5";
    private static final String COLUMN_DATA6 = "data6";
    private static final String COLUMN_DATA7 = "data7";
    private static final String COLUMN_DATA8 = "data8";
    private static final String COLUMN_DATA9 = "data9";
    private static final String COLUMN_DATA10 = "data10";
    /**
     * Integer column, default 0. Within this class only incrementTodayCount writes it.
     */
    private static final String COLUMN_LAST_UPDATE = "last_update";

    /**
     * Values written to mime_type. Each kind is kept to one row, except the today count, which
     * gets one row per date.
     */
    private static final String MIME_TOTAL_COUNT = "mime_total_count";
    private static final String MIME_TODAY_COUNT = "mime_today_count";
    private static final String MIME_QUIZ = "mime_quiz";
    private static final String MIME_PROGRESS_CATEGORY = "mime_progress_category";
    private static final String MIME_PROGRESS_EDITED = "mime_progress_edited";
    private static final String MIME_USER_CHOICE = "mime_user_choice";

    /**
     * Supplies the readable and writable databases each method opens. The class never closes them.
     */
    private SQLiteOpenHelper helper;

    StudyInfo(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /////////////////////////////////////////////////////////////////////////////////
    // Low Level Methods
    /////////////////////////////////////////////////////////////////////////////////
    private Cursor queryMimeType(String mimeType) {
       // Shortcut for a lookup with no extra condition, which matches every row of the given kind.
       return queryByMimeType(mimeType, null);
    }

    /**
     * Builds the query by formatting the kind straight into the SQL text. The selection is
     * appended after "AND" exactly as given, so it may carry an ORDER BY clause as well, as
     * incrementTodayCount does. The caller closes the returned cursor.
     */
    private Cursor queryByMimeType(String mimeType, String selection) {
        SQLiteDatabase db = helper.getReadableDatabase();
        StringBuffer rawQuery = new StringBuffer("SELECT * FROM %s WHERE %s = '%s' ");
        if (selection != null ) {
            rawQuery.append("AND " + selection);
        }
        return db.rawQuery(
                String.format(Locale.US, rawQuery.toString(), TABLE_NAME, COLUMN_MIME_TYPE, mimeType), null
        );
    }

    /**
     * Seeds six rows, one for each kind: total, today, quiz, progress category, progress edited
     * and user choice. createTable calls it only after the table exists, so the inserts have
     * somewhere to go.
     */
    private synchronized void createDefaults(SQLiteDatabase db) {
        insertDefaultRows(db);
        insertProgressCategory(db);
        insertProgressEdited(db);
        insertUserChoice(db);
    }

    /**
     * Creates the table and fills in its defaults. A second call on a database that already has
     * the table fails at execSQL, because the statement has no IF NOT EXISTS.
     */
    synchronized void createTable(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ( "
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_MIME_TYPE + " TEXT, "
                + COLUMN_DATA1 + " TEXT, "
                + COLUMN_DATA2 + " TEXT, "
                + COLUMN_DATA3 + " TEXT, "
                + COLUMN_DATA4 + " TEXT, "
                + COLUMN_DATA5 + " TEXT, "
                + COLUMN_DATA6 + " TEXT, "
                + COLUMN_DATA7 + " TEXT, "
                + COLUMN_DATA8 + " TEXT, "
                + COLUMN_DATA9 + " TEXT, "
                + COLUMN_DATA10 + " TEXT, "
                + COLUMN_LAST_UPDATE + " Integer DEFAULT 0" + " );";
        db.execSQL(CREATE_TABLE);
        // Runs on the same db handle it received rather than reopening through the helper.
        createDefaults(db);
    }
    /////////////////////////////////////////////////////////////////////////////////
    // Total Count
    /////////////////////////////////////////////////////////////////////////////////
    public synchronized void incrementTotalCount() {
        // Opened before the lookup so that both the insert branch and the update branch can write.
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = queryMimeType(MIME_TOTAL_COUNT);
        // With no row yet, this first increment starts the count at "1" instead of inserting "0"
        // and then updating it.
        if (cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_MIME_TYPE, MIME_TOTAL_COUNT);
            values.put(COLUMN_DATA1, "1");
            db.insert(TABLE_NAME, null, values);
        } else {
            cursor.moveToFirst();
            // Reads the stored text and adds one, for example "41" becomes 42. A null or
            // non-numeric value throws NumberFormatException, and nothing is written.
            int curCount = Integer.valueOf(
                    cursor.getString(cursor.getColumnIndex(COLUMN_DATA1))
            );
            curCount += 1;
            ContentValues values = new ContentValues();
            values.put(COLUMN_DATA1, curCount);
            // Matches on mime_type alone, so if there were duplicate total rows, all of them would
            // get the same value.
            db.update(TABLE_NAME, values, COLUMN_MIME_TYPE + "= ? ", new String[]{MIME_TOTAL_COUNT});
        }
        // Closed on both branches. It is the only cursor this method opens.
        cursor.close();
    }

    /**
     * Seeds the counter and quiz rows with zeroes. The today row is stamped with the current
     * yyyy-MM-dd date, and the quiz row's difficulty and switch mode come from the NORMAL enum
     * names.
     */
    synchronized void insertDefaultRows(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_MIME_TYPE, MIME_TOTAL_COUNT);
        values.put(COLUMN_DATA1, "0");
        db.insert(TABLE_NAME, null, values);

        values = new ContentValues();
        values.put(COLUMN_MIME_TYPE, MIME_TODAY_COUNT);
        values.put(COLUMN_DATA1, "0");
        values.put(COLUMN_DATA2, DateFormatter.format("yyyy-MM-dd", new Date()));
        db.insert(TABLE_NAME, null, values);

        values = new ContentValues();
        values.put(COLUMN_MIME_TYPE, MIME_QUIZ);
        values.put(COLUMN_DATA1, "0"); // count
        values.put(COLUMN_DATA2, "0"); // best
        values.put(COLUMN_DATA3, QuizUtil.Difficulty.NORMAL.toString()); // difficulty
        values.put(COLUMN_DATA4, QuizUtil.SwitchMode.NORMAL.toString()); // switch mode
        db.insert(TABLE_NAME, null, values);
    }

    /**
     * Returns a one-column cursor holding data1 as text. It is empty if the total row was never
     * created, and the caller closes it.
     */
    public synchronized Cursor getTotalCount() {
        SQLiteDatabase db = helper.getReadableDatabase();
        return db.rawQuery(
                String.format(Locale.US, "SELECT data1 FROM %s WHERE %s = '%s' ", TABLE_NAME, COLUMN_MIME_TYPE, MIME_TOTAL_COUNT), null
        );
    }

    /////////////////////////////////////////////////////////////////////////////////
    // Today Count
    /////////////////////////////////////////////////////////////////////////////////
    private int deleteOldTodayCount() {
        // Called only from incrementTodayCount, after that method has written today's row.
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        // data2 holds the row's yyyy-MM-dd date, so the dates compare as text.
        final String STUDY_COUNT_PRINCIPLE =
                "mime_type= ? AND data2 < ?";
        // Deletes every today row whose date sorts before the cutoff. Rows dated today and the two
        // previous days stay, and anything older is removed.
        return sqLiteDatabase.delete(TABLE_NAME, STUDY_COUNT_PRINCIPLE, new String[]{MIME_TODAY_COUNT, getTwoDaysAgoDate()});
    }

    /**
     * Steps back 86400 × 2 × 1000 = 172,800,000 ms from now, then formats the result with the same
     * yyyy-MM-dd pattern used for data2, so the text comparison in deleteOldTodayCount lines up.
     */
    private String getTwoDaysAgoDate() {
        long twoDays = 86400L * 2L * 1000L;
        long twoDaysAgo = getCurrentTime() - twoDays;
        Date date = DateFormatter.toDate("yyyy-MM-dd", twoDaysAgo);
        return String.valueOf(DateFormatter.format("yyyy-MM-dd", date));
    }

    /**
     * Keeps one counter row per date, so a new day starts a fresh row instead of resetting an old
     * one, and older rows are pruned afterwards.
     */
    public synchronized void incrementTodayCount() {
        String today = getTodayDate();
        SQLiteDatabase db = helper.getWritableDatabase();
        // The date condition and the newest-first ordering both ride in the selection string. When
        // several rows carry today's date, the one with the highest _id supplies the count.
        Cursor cursor = queryByMimeType(MIME_TODAY_COUNT, COLUMN_DATA2 + " = '" + today + "' ORDER BY _id DESC");

        // The first study of the day inserts a row with count "1" and stamps last_update with the
        // current time in milliseconds.
        if (cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_MIME_TYPE, MIME_TODAY_COUNT);
            values.put(COLUMN_DATA1, "1");
            values.put(COLUMN_DATA2, today);
            values.put(COLUMN_LAST_UPDATE, getCurrentTime());
            db.insert(TABLE_NAME, null, values);
        } else {
            cursor.moveToFirst();
            // The count comes from the newest row for today, for example "5" becomes "6". A
            // non-numeric value throws before any write.
            int curCount = Integer.valueOf(
                    cursor.getString(cursor.getColumnIndex(COLUMN_DATA1))
            );
            curCount += 1;
            ContentValues values = new ContentValues();
            values.put(COLUMN_DATA1, String.valueOf(curCount));
            values.put(COLUMN_DATA2, today);
            values.put(COLUMN_LAST_UPDATE, getCurrentTime());
            // Matches by kind and date rather than by _id, so every row dated today receives the
            // new count and timestamp.
            db.update(TABLE_NAME, values, COLUMN_MIME_TYPE + "= ? AND " + COLUMN_DATA2 + " = ?", new String[]{MIME_TODAY_COUNT, today});
        }
        cursor.close();

        // Runs after the insert or update; the row just touched is dated today, so it stays.
        // Returns the number of rows deleted.
        deleteOldTodayCount();
    }

    /**
     * The one clock source for this class, used both for last_update stamps and for date strings.
     */
    private long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Formats the current time with the same yyyy-MM-dd pattern stored in data2, so it compares
     * equal to rows written earlier the same day.
     */
    private String getTodayDate() {
        long millis = getCurrentTime();
        return DateFormatter.format("yyyy-MM-dd", new Date(millis));
    }

    /**
     * Returns data1 only for the row dated today. A learner who has not studied today gets an
     * empty cursor rather than a zero.
     */
    public synchronized Cursor getTodayCount() {
        SQLiteDatabase db = helper.getReadableDatabase();
        return db.rawQuery(
                String.format(Locale.US,"SELECT data1 FROM %s WHERE %s = '%s' AND %s = '%s'", TABLE_NAME, COLUMN_MIME_TYPE, MIME_TODAY_COUNT, COLUMN_DATA2, getTodayDate()), null
        );
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // Edited & Category
    /////////////////////////////////////////////////////////////////////////////////////////////
    synchronized void insertProgressCategory(SQLiteDatabase db) {
        // data1 holds the category type value, the same value insertProgressEdited writes.
        ContentValues values = new ContentValues();
        values.put(COLUMN_MIME_TYPE, MIME_PROGRESS_CATEGORY);
        values.put(COLUMN_DATA1, EditedItems.Type.Companion.getCategory());
        // The size list is written twice. data2 gets its text form without brackets, for example
        // [1, 2, 3] becomes "1, 2, 3" with the spaces kept, and data3 gets its first entry. An
        // empty list makes get(0) throw before the insert.
        List<Integer> modes = Navigator.getApp().getSizes();
        String allModes = modes.toString().replace("[", "").replace("]", "");
        values.put(COLUMN_DATA2, allModes);
        values.put(COLUMN_DATA3, modes.get(0));
        values.put(COLUMN_DATA4, 1);
        db.insert(TABLE_NAME, null, values);
    }

    /**
     * Switches both progress rows to the category type. The title goes only into the category
     * row's data2, and the position columns are left as they were.
     */
    public synchronized void updateCategoryAndEdited(String categoryTitle) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_DATA1, EditedItems.Type.Companion.getCategory());
        values.put(COLUMN_DATA2, categoryTitle);
        db.update(TABLE_NAME, values,
                COLUMN_MIME_TYPE + "= ? ", new String[]{MIME_PROGRESS_CATEGORY});

        values = new ContentValues();
        values.put(COLUMN_DATA1, EditedItems.Type.Companion.getCategory());
        db.update(TABLE_NAME, values,
                COLUMN_MIME_TYPE + "= ? ", new String[]{MIME_PROGRESS_EDITED});
    }

    /**
     * Default edited row: the category type in data1, "4" in data2, and zero for both position
     * columns.
     */
    synchronized void insertProgressEdited(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_MIME_TYPE, MIME_PROGRESS_EDITED);
        values.put(COLUMN_DATA1, EditedItems.Type.Companion.getCategory());
        values.put(COLUMN_DATA2, "4");
        values.put(COLUMN_DATA3, 0);
        values.put(COLUMN_DATA4, 0);
        db.insert(TABLE_NAME, null, values);
    }

    /**
     * Mirror of updateCategoryAndEdited. Both rows get the edited type, and the title is written
     * only into the edited row's data2.
     */
    public synchronized void updateEditedAndCategory(String title) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_DATA1, EditedItems.Type.Companion.getEdited());
        values.put(COLUMN_DATA2, title);
        db.update(TABLE_NAME, values,
                COLUMN_MIME_TYPE + "= ? ", new String[]{MIME_PROGRESS_EDITED});

        values = new ContentValues();
        values.put(COLUMN_DATA1, EditedItems.Type.Companion.getEdited());
        db.update(TABLE_NAME, values,
                COLUMN_MIME_TYPE + "= ? ", new String[]{MIME_PROGRESS_CATEGORY});
    }

    /**
     * Negative type, null or empty title, and level or learnedCount of zero or less all count as
     * "leave unchanged". For example, (-1, null, 3, 0) writes only data3 = 3. At least one
     * argument must pass its check, because SQLiteDatabase.update rejects empty values.
     */
    public synchronized void updateProgressCategory(int type,
                                                    String title, int level, int learnedCount) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        if (type >=0 ) {
            values.put(COLUMN_DATA1, type);
        }
        if (title != null && !title.isEmpty()) {
            values.put(COLUMN_DATA2, title);
        }
        // Here a level of 0 is skipped. updateProgressEdited accepts 0 for the same column.
        if (level > 0) {
            values.put(COLUMN_DATA3, level);
        }
        if (learnedCount > 0) {
            values.put(COLUMN_DATA4, learnedCount);
        }
        db.update(TABLE_NAME, values,
                COLUMN_MIME_TYPE + "= ? ", new String[]{MIME_PROGRESS_CATEGORY});

        // A fresh ContentValues, so only the type reaches the edited row and its title and
        // positions stay untouched.
        values = new ContentValues();
        if (type >=0 ) {
            values.put(COLUMN_DATA1, type);
            db.update(TABLE_NAME, values,
                    COLUMN_MIME_TYPE + "= ? ", new String[]{MIME_PROGRESS_EDITED});
        }
    }

    /**
     * Same skip rules as updateProgressCategory, except that level 0 is written here, so (-1,
     * null, 0, 0) still updates data3 to 0.
     */
    public synchronized void updateProgressEdited(int type,
                                                    String title, int level, int learnedCount) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        if (type >= 0) {
            values.put(COLUMN_DATA1, type);
        }
        if (title != null && !title.isEmpty()) {
            values.put(COLUMN_DATA2, title);
        }
        if (level >= 0) {
            values.put(COLUMN_DATA3, level);
        }
        if (learnedCount > 0) {
            values.put(COLUMN_DATA4, learnedCount);
        }
        db.update(TABLE_NAME, values,
                COLUMN_MIME_TYPE + "= ? ", new String[]{MIME_PROGRESS_EDITED});

        // Copies only the type across to the category row, keeping data1 equal in both progress
        // rows.
        values = new ContentValues();
        if (type >= 0) {
            values.put(COLUMN_DATA1, type);
            db.update(TABLE_NAME, values,
                    COLUMN_MIME_TYPE + "= ? ", new String[]{MIME_PROGRESS_CATEGORY});
        }
    }

    /**
     * Returns type, title, position and count, in data1 to data4 order.
     */
    public synchronized Cursor getProgressCategory() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery(
                String.format(Locale.US,"SELECT data1, data2, data3, data4 FROM %s WHERE %s = '%s' ", TABLE_NAME, COLUMN_MIME_TYPE, MIME_PROGRESS_CATEGORY), null
        );
        // A missing row is recreated with defaults. The cursor was queried before that insert, so
        // on this call it stays empty, and the new row shows up from the next call onward.
        if (cursor.getCount() == 0) {
            insertProgressCategory(db);
        }
        return cursor;
    }

    /**
     * Same shape as getProgressCategory, for the edited row. A missing row is reinserted after the
     * query has already run.
     */
    public synchronized Cursor getProgressEdited() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery(
                String.format(Locale.US,"SELECT data1, data2, data3, data4 FROM %s WHERE %s = '%s' ", TABLE_NAME, COLUMN_MIME_TYPE, MIME_PROGRESS_EDITED), null
        );
        if (cursor.getCount() == 0) {
            insertProgressEdited(db);
        }
        return cursor;
    }

    /**
     * Overwrites both position columns of the category row without any checks, so zero and
     * negative values are stored too. Unlike updateProgressCategory, it leaves data1 and the
     * edited row alone.
     */
    public void setCategoryProgress(int position, int learnedCount) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_DATA3, position);
        values.put(COLUMN_DATA4, learnedCount);
        db.update(TABLE_NAME, values,
                COLUMN_MIME_TYPE + "= ? ", new String[]{MIME_PROGRESS_CATEGORY});
    }

    /**
     * Edited-row counterpart of setCategoryProgress. It writes data3 and data4 as given and
     * touches nothing else.
     */
    public void setEditedProgress(int position, int learnedCount) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_DATA3, position);
        values.put(COLUMN_DATA4, learnedCount);
        db.update(TABLE_NAME, values,
                COLUMN_MIME_TYPE + "= ? ", new String[]{MIME_PROGRESS_EDITED});
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // Quiz
    /////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized Cursor getQuizData() {
        // Returns the quiz count and best, both as text, from data1 and data2.
        SQLiteDatabase db = helper.getReadableDatabase();
        return db.rawQuery(
                String.format(Locale.US,"SELECT data1, data2 FROM %s WHERE %s = '%s' ", TABLE_NAME, COLUMN_MIME_TYPE, MIME_QUIZ), null
        );
    }

    /**
     * Returns the stored difficulty name. A quiz row created by incrementQuiz or setQuizData4 may
     * hold NULL here.
     */
    public synchronized Cursor getQuizData3() {
        SQLiteDatabase db = helper.getReadableDatabase();
        return db.rawQuery(
                String.format(Locale.US,"SELECT data3 FROM %s WHERE %s = '%s' ", TABLE_NAME, COLUMN_MIME_TYPE, MIME_QUIZ), null
        );
    }

    /**
     * Returns the stored switch-mode name from data4.
     */
    public synchronized Cursor getQuizData4() {
        SQLiteDatabase db = helper.getReadableDatabase();
        return db.rawQuery(
                String.format(Locale.US,"SELECT data4 FROM %s WHERE %s = '%s' ", TABLE_NAME, COLUMN_MIME_TYPE, MIME_QUIZ), null
        );
    }

    /**
     * Advances the current run and raises the best whenever the run passes it.
     */
    public synchronized void incrementQuiz() {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = queryMimeType(MIME_QUIZ);

        // A first increment creates the row at count and best "1". data3 and data4 are left NULL
        // rather than set to the NORMAL names.
        if (cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_MIME_TYPE, MIME_QUIZ);
            values.put(COLUMN_DATA1, "1"); // count
            values.put(COLUMN_DATA2, "1"); // best
            db.insert(TABLE_NAME, null, values);
        } else {
            cursor.moveToFirst();
            String count = cursor.getString(cursor.getColumnIndex(COLUMN_DATA1));
            String best = cursor.getString(cursor.getColumnIndex(COLUMN_DATA2));
            int newInt = Integer.valueOf(count);
            newInt += 1;
            // Keeps best as the running maximum. For example, count 4 and best 4 become 5 and 5,
            // while count 2 and best 7 become 3 and 7.
            int bestInt = Integer.valueOf(best);
            if (newInt > bestInt) {
                bestInt = newInt;
            }
            ContentValues values = new ContentValues();
            values.put(COLUMN_DATA1, String.valueOf(newInt));
            values.put(COLUMN_DATA2, String.valueOf(bestInt));
            db.update(TABLE_NAME, values,
                    COLUMN_MIME_TYPE + "= ? ",
                    new String[]{MIME_QUIZ});
        }
        cursor.close();
    }

    /**
     * Clears only the current count. The best in data2 survives the reset.
     */
    public synchronized void resetQuizData1() {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_DATA1, "0");
        db.update(TABLE_NAME, values,
                COLUMN_MIME_TYPE + "= ? ",
                new String[]{MIME_QUIZ});
    }

    /**
     * Upserts the difficulty text. If the quiz row is missing, the new row holds only data3, so
     * the count and best start as NULL and incrementQuiz would then fail parsing them.
     */
    public synchronized void setQuizData3(String text) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = queryMimeType(MIME_QUIZ);
        if (cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_MIME_TYPE, MIME_QUIZ);
            values.put(COLUMN_DATA3, text);
            db.insert(TABLE_NAME, null, values);
        } else {
            cursor.moveToFirst();
            ContentValues values = new ContentValues();
            values.put(COLUMN_DATA3, text);
            db.update(TABLE_NAME, values,
                    COLUMN_MIME_TYPE + "= ? ", new String[]{MIME_QUIZ});
        }
        cursor.close();
    }

    /**
     * Upserts the switch-mode text the same way. A freshly inserted row carries data4 alone.
     */
    public synchronized void setQuizData4(String text) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = queryMimeType(MIME_QUIZ);
        if (cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_MIME_TYPE, MIME_QUIZ);
            values.put(COLUMN_DATA4, text);
            db.insert(TABLE_NAME, null, values);
        } else {
            cursor.moveToFirst();
            ContentValues values = new ContentValues();
            values.put(COLUMN_DATA4, text);
            db.update(TABLE_NAME, values,
                    COLUMN_MIME_TYPE + "= ? ", new String[]{MIME_QUIZ});
        }
        cursor.close();
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // User Choice
    /////////////////////////////////////////////////////////////////////////////////////////////
    synchronized void insertUserChoice(SQLiteDatabase db) {
        // Seeds the user-choice row. data5 is written as the integer 300, which TEXT affinity
        // stores as "300".
        ContentValues values = new ContentValues();
        values.put(COLUMN_MIME_TYPE, MIME_USER_CHOICE);
        values.put(COLUMN_DATA1, "0");
        values.put(COLUMN_DATA2, "0");
        values.put(COLUMN_DATA3, "0"); // More layout shown.
        values.put(COLUMN_DATA4, "0"); // TTS help.
        values.put(COLUMN_DATA5, 300);
        db.insert(TABLE_NAME, null, values);
    }

    /**
     * Each of these five setters overwrites one column of the single user-choice row. If that row
     * is missing, the update matches nothing and the value is dropped.
     */
    public synchronized void setUserChoiceData1(int value) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_DATA1, value);
        db.update(TABLE_NAME, values,
                COLUMN_MIME_TYPE + "= ? ", new String[]{MIME_USER_CHOICE});
    }

    /**
     * Writes data2 of the user-choice row.
     */
    public synchronized void setUserChoiceData2(int value) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_DATA2, value);
        db.update(TABLE_NAME, values,
                COLUMN_MIME_TYPE + "= ? ", new String[]{MIME_USER_CHOICE});
    }

    /**
     * Writes data3, the "more layout shown" flag in the seeded row.
     */
    public synchronized void setUserChoiceData3(int value) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_DATA3, value);
        db.update(TABLE_NAME, values,
                COLUMN_MIME_TYPE + "= ? ", new String[]{MIME_USER_CHOICE});
    }

    /**
     * Writes data4, the TTS help flag in the seeded row.
     */
    public synchronized void setUserChoiceData4(int value) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_DATA4, value);
        db.update(TABLE_NAME, values,
                COLUMN_MIME_TYPE + "= ? ", new String[]{MIME_USER_CHOICE});
    }

    /**
     * Writes data5, which the seeded row starts at 300.
     */
    public synchronized void setUserChoiceData5(int value) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_DATA5, value);
        db.update(TABLE_NAME, values,
                COLUMN_MIME_TYPE + "= ? ", new String[]{MIME_USER_CHOICE});
    }

    /**
     * Returns data1 to data5 in that order, so cursor column 0 is data1.
     */
    public synchronized Cursor getUserChoice() {
        SQLiteDatabase db = helper.getReadableDatabase();
        return db.rawQuery(
                String.format(Locale.US,"SELECT data1, data2, data3, data4, data5 FROM %s WHERE %s = '%s' ", TABLE_NAME, COLUMN_MIME_TYPE, MIME_USER_CHOICE), null
        );
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // Delete
    /////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized void deleteByMimeType(String mimeType) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // A null argument empties the whole table, user-choice row included. After that,
        // update-only methods write nothing until rows are inserted again.
        if (mimeType == null) {
            db.execSQL("DELETE FROM " + TABLE_NAME);
        } else {
            String query = String.format("NOT %s = ?", COLUMN_MIME_TYPE);
            db.delete(TABLE_NAME, query, new String[] {MIME_USER_CHOICE});
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // Upgrades
    /////////////////////////////////////////////////////////////////////////////////////////////
    synchronized void upgradeFromVer2(SQLiteDatabase db) {
        // Moves values from older storage into rows that must already exist, since every write
        // here is an update. Nothing is inserted for a missing row.
        Logger.debug("StudyInfo upgradeVer2()");
        // Total count
        int totalCount = SettingPrefs.getTotalStudyCount();
        ContentValues values = new ContentValues();
        values.put(COLUMN_DATA1, totalCount);
        db.update(TABLE_NAME, values,
                COLUMN_MIME_TYPE + "= ? ", new String[]{MIME_TOTAL_COUNT});

        // Today count.
        int todayCount = StudyLog.getInstance().getStudyCount(DateFormatter.format("yyyy-MM-dd", new Date()));
        values = new ContentValues();
        values.put(COLUMN_DATA1, todayCount);
        values.put(COLUMN_DATA2, DateFormatter.format("yyyy-MM-dd", new Date())); // date
        db.update(TABLE_NAME, values,
                COLUMN_MIME_TYPE + "= ? ", new String[]{MIME_TODAY_COUNT});

        // The combo count and the maximum combo become the quiz count and best. Difficulty and
        // switch mode are reset to the NORMAL names.
        int count = SettingPrefs.getComboCount();
        int best = SettingPrefs.getMaxComboCount();
        values = new ContentValues();
        values.put(COLUMN_DATA1, count);
        values.put(COLUMN_DATA2, best);
        values.put(COLUMN_DATA3, QuizUtil.Difficulty.NORMAL.toString());
        values.put(COLUMN_DATA4, QuizUtil.SwitchMode.NORMAL.toString());
        db.update(TABLE_NAME, values,
                COLUMN_MIME_TYPE + "= ? ",
                new String[]{MIME_QUIZ});

    }

    /**
     * Adds last_update to tables created before it existed. If the column is already there, SQLite
     * raises SQLException, so a repeated call only logs a warning.
     */
    synchronized void addLastUpdateColumn(SQLiteDatabase db) {
        try {
            String query = String.format("ALTER TABLE %s ADD %s Integer DEFAULT 0", TABLE_NAME, COLUMN_LAST_UPDATE);
            db.execSQL(query);
        } catch (SQLException e) {
            Logger.warn("Already exist " + COLUMN_LAST_UPDATE  + " column in " + TABLE_NAME + " table");
        }
    }
    /**
     * Inserts the progress and user-choice rows from old settings rather than updating, so running
     * it on a table that already holds those rows leaves two of each kind.
     */
    synchronized void upgradeFromVer6(SQLiteDatabase db) {
        Logger.debug("StudyInfo upgradeVer6()");
        CategoryItem item = Preferences.getCurrentCategoryItem();
        List<Integer> modes = Preferences.getSelectedCategories();
        int type = Settings2.getLearnLevel();
        // With a current item, both progress rows get the same mapped type in data1, and the
        // item's ids and index fill the position columns. Without one, the plain defaults are
        // inserted.
        if (item != null) {
            int latestType = pickCategory(type, item);
            ContentValues values = new ContentValues();
            values.put(COLUMN_MIME_TYPE, MIME_PROGRESS_CATEGORY);
            values.put(COLUMN_DATA1, latestType);
            // The selected list is stored without brackets, for example [2, 5] becomes "2, 5".
            values.put(COLUMN_DATA2, modes.toString().replace("[", "").replace("]", ""));
            values.put(COLUMN_DATA3, item.categoryId);
            values.put(COLUMN_DATA4, item.itemId);
            db.insert(TABLE_NAME, null, values);

            int editedType = mapChoiceMode(type, item);
            // Cast from the value Settings2 returns down to int before storing.
            int itemIndex = (int) Settings2.getLearnLevelItemIndex();
            values = new ContentValues();
            values.put(COLUMN_MIME_TYPE, MIME_PROGRESS_EDITED);
            values.put(COLUMN_DATA1, latestType);
            values.put(COLUMN_DATA2, editedType);
            values.put(COLUMN_DATA3, itemIndex);
            values.put(COLUMN_DATA4, item.itemId);
            db.insert(TABLE_NAME, null, values);
        } else {
            insertProgressCategory(db);
            insertProgressEdited(db);
        }

        ContentValues values = new ContentValues();
        values.put(COLUMN_MIME_TYPE, MIME_USER_CHOICE);
        // Booleans go in through ContentValues as 1 or 0. data2 stores the inverse of
        // isFirstGuide.
        values.put(COLUMN_DATA1, Preferences.isLockEnabled());
        values.put(COLUMN_DATA2, !Preferences.isFirstGuide());
        values.put(COLUMN_DATA3, Preferences.isMoreButtonClicked());
        values.put(COLUMN_DATA4, Preferences.shouldShowTtsHelp());
        values.put(COLUMN_DATA5, 300);
        db.insert(TABLE_NAME, null, values);
    }

    // Maps the old learn level to the view type stored for the edited progress.
    private int mapChoiceMode(int type, CategoryItem item) {
        // Old levels 1 to 4 map to 4, 1, 2 and 3. Level 5 depends on the item's category, and
        // anything else stays 0. For example, level 3 gives 2.
        int editedType = 0;
        if (type == 1) {
            editedType = 4;
        }
        else if (type == 2) {
            editedType = 1;
        }
        else if (type == 3) {
            editedType = 2;
        }
        else if (type == 4) {
            editedType = 3;
        }

        // Only category ids 1 and 2 get a view type for level 5. Other ids keep 0, and item must
        // be non-null here.
        if (type == 5) {
            if (item.categoryId == 1) {
                editedType = EditedItems.ViewType.Companion.getGebsMid();
            } else if (item.categoryId == 2) {
                editedType = EditedItems.ViewType.Companion.getGebsHigh();
            }
        }
        return editedType;
    }

    // Maps the old learn level to the progress type (category or edited).
    private int pickCategory(int type, CategoryItem item) {
        // Starts at the category type and switches to edited in exactly the cases where
        // mapChoiceMode assigns a mapped view type: levels 1 to 4, or level 5 with category id 1
        // or 2.
        int latestType = EditedItems.Type.Companion.getCategory();
        if (type == 1 ||
                type == 2 ||
                type == 3 ||
                type == 4) {

            latestType = EditedItems.Type.Companion.getEdited();
        }
        if (type == 5 &&
                (item.categoryId == 1 || item.categoryId == 2)) {

            latestType = EditedItems.Type.Companion.getEdited();
        }
        return latestType;
    }
}
