/*
 * Keeps app settings as rows of a SQLite table named setting, where each row has a key, a text
 * value column and an integer boolean column. createSettingTable builds the table and seeds one
 * row per known key, first fixed defaults and then size values read from Navigator.getApp(). Later
 * reads and writes find rows by key through queryValue, queryBooleanValue, updateValue and
 * updateBooleanValue. upgradeVer5 overwrites the seeded rows with values from SettingPrefs, and
 * upgradeVer7 inserts the key_button_swap row. Every public method is @Synchronized on the Setting
 * instance, so calls through one instance run one at a time.
 */
package lib.lannovik.data.user

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import java.util.Locale
import lib.wordbit.Navigator
import lib.lannovik.setting.SettingPrefs
import lib.lannovik.tts.TtsLanguage

class Setting(helper: UserDbHelper) {
    /**
     * The reads and the four update and query methods get their database from this helper, while
     * createSettingTable and the upgrade methods work on the database passed to them.
     */
    private val mHelper = helper

    /**
     * The schema string in createSettingTable is built from these names, so renaming one changes
     * the SQL for newly created tables while tables that already exist keep their old column name.
     */
    interface SettingColumns {
        companion object {
            val _ID = "_id"
            val KEY = "key"
            val VAULE = "value"
            /**
             * Holds 0 or 1 as an INTEGER that defaults to 0, so a row inserted with only VAULE
             * reads 0 here.
             */
            val BOOLEAN_VALUE = "boolean_value"
        }
    }

    /**
     * Each key gets one row, with text settings in VAULE and on/off settings in BOOLEAN_VALUE,
     * leaving the other column at its default. queryValue reads only VAULE and queryBooleanValue
     * only BOOLEAN_VALUE, so each key must be read with the method that matches the column it was
     * seeded in. Insert results are ignored, so a key whose insert fails has no row, and later
     * updates for it change nothing.
     */
    private fun initValue(database: SQLiteDatabase) {
        var value = ContentValues()
        value.put(SettingColumns.KEY, "key_study_mode")
        value.put(SettingColumns.VAULE, "study")
        database.insert("setting", null, value)
        value = ContentValues()
        value.put(SettingColumns.KEY, "key_theme_type")
        value.put(SettingColumns.VAULE, "theme2")
        database.insert("setting", null, value)
        value = ContentValues()
        value.put(SettingColumns.KEY, "key_user_marks")
        value.put(SettingColumns.BOOLEAN_VALUE, 1)
        database.insert("setting", null, value)
        value = ContentValues()
        value.put(SettingColumns.KEY, "key_display_order")
        value.put(SettingColumns.VAULE, "planned")
        database.insert("setting", null, value)
        value = ContentValues()
        value.put(SettingColumns.KEY, "key_ok_button_next")
        value.put(SettingColumns.BOOLEAN_VALUE, 1)
        database.insert("setting", null, value)
        value = ContentValues()
        value.put(SettingColumns.KEY, "key_button_swap")
        value.put(SettingColumns.BOOLEAN_VALUE, 0)
        database.insert("setting", null, value)
        // Only TtsLanguage.Region.UK gives "uk"; every other region gets "us".
        val voiceType = when(Navigator.getApp()!!.region) {
            TtsLanguage.Region.UK -> "uk"
            else -> "us"
        }
        value = ContentValues()
        value.put(SettingColumns.KEY, "key_voice_type")
        value.put(SettingColumns.VAULE, voiceType)
        database.insert("setting", null, value)
        value = ContentValues()
        value.put(SettingColumns.KEY, "key_choice_tts")
        value.put(SettingColumns.VAULE, "web")
        database.insert("setting", null, value)
        value = ContentValues()
        value.put(SettingColumns.KEY, "key_auto_tts")
        value.put(SettingColumns.BOOLEAN_VALUE, 0)
        database.insert("setting", null, value)
        value = ContentValues()
        value.put(SettingColumns.KEY, "key_stress_mark")
        value.put(SettingColumns.VAULE, "only_press")
        database.insert("setting", null, value)
        value = ContentValues()
        value.put(SettingColumns.KEY, "key_off_app")
        // The integer 0 goes into a TEXT column, where SQLite's text affinity stores it as the
        // text "0".
        value.put(SettingColumns.VAULE, 0)
        database.insert("setting", null, value)
        value = ContentValues()
        value.put(SettingColumns.KEY, "key_off_for_alarm")
        value.put(SettingColumns.BOOLEAN_VALUE, 0)
        database.insert("setting", null, value)
        value = ContentValues()
        value.put(SettingColumns.KEY, "key_off_for_alarm_time_interval")
        // The interval is start~end in HH:mm, and upgradeVer5 passes the same string as its
        // fallback.
        value.put(SettingColumns.VAULE, "07:00~08:00")
        database.insert("setting", null, value)
        value = ContentValues()
        value.put(SettingColumns.KEY, "key_use_pin")
        value.put(SettingColumns.BOOLEAN_VALUE, 0)
        database.insert("setting", null, value)
        value = ContentValues()
        value.put(SettingColumns.KEY, "Key_pincode")
        value.put(SettingColumns.VAULE, "")
        database.insert("setting", null, value)

    }

    /**
     * These defaults are read from Navigator.getApp() once, at table creation, and are not refreshed
     * later.
     */
    private fun initScaleValue(database: SQLiteDatabase) {
        // Each size key is filled from its own field of Navigator.getApp(), which is called again
        // for every row, so a null result throws at that row after the rows before it are already
        // inserted.
        var value = ContentValues()
        value.put(SettingColumns.KEY, "key_vocb_word")
        value.put(SettingColumns.VAULE, Navigator.getApp()!!.height)
        database.insert("setting", null, value)
        value = ContentValues()
        value.put(SettingColumns.KEY, "key_vocb_pronunce")
        value.put(SettingColumns.VAULE, Navigator.getApp()!!.padding)
        database.insert("setting", null, value)
        value = ContentValues()
        value.put(SettingColumns.KEY, "key_vocb_define")
        value.put(SettingColumns.VAULE, Navigator.getApp()!!.margin)
        database.insert("setting", null, value)
        value = ContentValues()
        value.put(SettingColumns.KEY, "key_vocb_example")
        value.put(SettingColumns.VAULE, Navigator.getApp()!!.spacing)
        database.insert("setting", null, value)
        value = ContentValues()
        value.put(SettingColumns.KEY, "key_phrase_sentence")
        value.put(SettingColumns.VAULE, Navigator.getApp()!!.offset)
        database.insert("setting", null, value)
        value = ContentValues()
        value.put(SettingColumns.KEY, "key_phrase_mean")
        value.put(SettingColumns.VAULE, Navigator.getApp()!!.top)
        database.insert("setting", null, value)
        value = ContentValues()
        value.put(SettingColumns.KEY, "key_phrase_detail")
        value.put(SettingColumns.VAULE, Navigator.getApp()!!.bottom)
        database.insert("setting", null, value)
    }


    /**
     * The lock covers only building the cursor, and the caller reads it after the lock is
     * released. The cursor holds the key and value columns of every matching row and is empty when
     * no row matches.
     */
    @Synchronized
    fun queryValue(key: String): Cursor {
        val db: SQLiteDatabase = mHelper.readableDatabase
        // The key is bound to the ? rather than spliced into the SQL, so any characters in it
        // match literally. The = comparison is case-sensitive, so "Key_pincode" must be asked for
        // with its capital K.
        val query = String.format(Locale.US, "SELECT " + SettingColumns.KEY + ", " + SettingColumns.VAULE + " FROM setting" + " WHERE " + SettingColumns.KEY + " = ? ")
        return db.rawQuery(query, arrayOf(key))
    }

    @Synchronized
    fun createSettingTable(db: SQLiteDatabase) {
        // key has no UNIQUE constraint, so inserting the same key twice gives two rows, and the
        // update methods then change both while the query methods return both.
        db.execSQL("CREATE TABLE setting ( " + SettingColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + SettingColumns.KEY + " TEXT, "
                + SettingColumns.VAULE + " TEXT, " + SettingColumns.BOOLEAN_VALUE + " INTEGER DEFAULT 0 );")
        // The table has to exist before the seeding inserts run. Seeding initValue before
        // initScaleValue only decides which _id values the rows get.
        initValue(db)
        initScaleValue(db)
    }

    @Synchronized
    fun updateValue(key: String, value: String) {
        val db: SQLiteDatabase = mHelper.readableDatabase
        val content = ContentValues()
        content.put(SettingColumns.VAULE, value)
        val updateQuery = SettingColumns.KEY + " = ?"
        db.update("setting", content, updateQuery, arrayOf(key))
    }

    @Synchronized
    fun updateBooleanValue(key: String, b: Boolean) {
        val db: SQLiteDatabase = mHelper.readableDatabase
        val content = ContentValues()
        // Android binds the Boolean as an integer, so true is written as 1 and false as 0.
        content.put(SettingColumns.BOOLEAN_VALUE, b)
        val updateQuery = SettingColumns.KEY + " = ?"
        db.update("setting", content, updateQuery, arrayOf(key))
    }

    @Synchronized
    fun queryBooleanValue(key: String): Cursor {
        val db: SQLiteDatabase = mHelper.readableDatabase
        val query = String.format(Locale.US, "SELECT " + SettingColumns.KEY + ", " + SettingColumns.BOOLEAN_VALUE + " FROM setting" + " WHERE " + SettingColumns.KEY + " = ? ")
        return db.rawQuery(query, arrayOf(key))
    }

    // Copies the legacy preference values into the setting table.
    @Synchronized
    fun upgradeVer5(db: SQLiteDatabase) {
        var content = ContentValues()
        val studyType = SettingPrefs.getStudyMode()
        // Only the exact value "board" becomes "cover", and any other mode such as "study" is
        // copied unchanged.
        content.put(SettingColumns.VAULE,
                if (studyType.contentEquals("board")) "cover"
                else studyType)
        val updateQuery = SettingColumns.KEY + " = 'key_study_mode'"
        db.update("setting", content, updateQuery, null)

        content = ContentValues()
        val theme = SettingPrefs.getMainTheme()
        // The order of the replacements matters: "ntheme_random" becomes "random" first, while
        // "ntheme_3" becomes "theme3". With the order reversed, "ntheme_random" would turn into
        // "themerandom".
        content.put(SettingColumns.VAULE,
                theme.replace("ntheme_random", "random")
                    .replace("ntheme_", "theme")
        )
        db.update("setting", content, SettingColumns.KEY + " = 'key_theme_type'", null)

        content = ContentValues()
        // The Boolean from SettingPrefs lands in BOOLEAN_VALUE as 1 or 0, matching what
        // updateBooleanValue writes.
        content.put(SettingColumns.BOOLEAN_VALUE, SettingPrefs.isShowLearnLevelButtonOnScreen())
        db.update("setting", content, SettingColumns.KEY + " = 'key_user_marks'", null)

        content = ContentValues()
        content.put(SettingColumns.VAULE, SettingPrefs.getOnscreenShowOrder())
        db.update("setting", content, SettingColumns.KEY + " = 'key_display_order'", null)

        content = ContentValues()
        content.put(SettingColumns.BOOLEAN_VALUE, SettingPrefs.isUseOkButtonNext())
        db.update("setting", content, SettingColumns.KEY + " = 'key_ok_button_next'", null)

        content = ContentValues()
        content.put(SettingColumns.VAULE, SettingPrefs.getVoiceType())
        db.update("setting", content, SettingColumns.KEY + " = 'key_voice_type'", null)

        content = ContentValues()
        val defTtsKey = SettingPrefs.getDefaultTtsKey()
        // Only the exact key "setting_default_web_tts" maps to "web". Every other value, including
        // an unexpected one, maps to "sys".
        content.put(SettingColumns.VAULE,
                if (defTtsKey.contentEquals("setting_default_web_tts")) "web" else "sys")
        db.update("setting", content, SettingColumns.KEY + " = 'key_choice_tts'", null)

        content = ContentValues()
        content.put(SettingColumns.BOOLEAN_VALUE, SettingPrefs.isAutoSound())
        db.update("setting", content, SettingColumns.KEY + " = 'key_auto_tts'", null)

        content = ContentValues()
        content.put(SettingColumns.VAULE, SettingPrefs.getStressMarkMode())
        db.update("setting", content, SettingColumns.KEY + " = 'key_stress_mark'", null)

        content = ContentValues()
        // The timestamp is stored in the TEXT column VAULE, so queryValue returns it as text.
        content.put(SettingColumns.VAULE, SettingPrefs.getOnscreenExpireTimeStamp())
        db.update("setting", content, SettingColumns.KEY + " = 'key_off_app'", null)

        content = ContentValues()
        content.put(SettingColumns.BOOLEAN_VALUE, SettingPrefs.isAvoidAlarmOn())
        db.update("setting", content, SettingColumns.KEY + " = 'key_off_for_alarm'", null)

        content = ContentValues()
        // The argument is the same interval initValue seeds, so a missing preference leaves the
        // row as it was.
        content.put(SettingColumns.VAULE, SettingPrefs.getAvoidTimeInterval("07:00~08:00"))
        db.update("setting", content, SettingColumns.KEY + " = 'key_off_for_alarm_time_interval'", null)

        content = ContentValues()
        content.put(SettingColumns.BOOLEAN_VALUE, SettingPrefs.isMoveToPinSetting())
        db.update("setting", content, SettingColumns.KEY + " = 'key_use_pin'", null)

        content = ContentValues()
        content.put(SettingColumns.VAULE, SettingPrefs.getPinCode())
        // The capital K in 'Key_pincode' matches the key initValue seeds, since the = comparison
        // is case-sensitive.
        db.update("setting", content, SettingColumns.KEY + " = 'Key_pincode'", null)

        content = ContentValues()
        // These font sizes replace the values initScaleValue took from Navigator.getApp() when the
        // table was created.
        content.put(SettingColumns.VAULE, SettingPrefs.getWordFontSize())
        db.update("setting", content, SettingColumns.KEY + " = 'key_vocb_word'", null)

        content = ContentValues()
        content.put(SettingColumns.VAULE, SettingPrefs.getWordVoiceFontSize())
        db.update("setting", content, SettingColumns.KEY + " = 'key_vocb_pronunce'", null)

        content = ContentValues()
        content.put(SettingColumns.VAULE, SettingPrefs.getWordConciseFontSize())
        db.update("setting", content, SettingColumns.KEY + " = 'key_vocb_define'", null)

        content = ContentValues()
        content.put(SettingColumns.VAULE, SettingPrefs.getWordExampleFontSize())
        db.update("setting", content, SettingColumns.KEY + " = 'key_vocb_example'", null)

        content = ContentValues()
        content.put(SettingColumns.VAULE, SettingPrefs.getTalkExampleFontSize())
        db.update("setting", content, SettingColumns.KEY + " = 'key_phrase_sentence'", null)

        content = ContentValues()
        content.put(SettingColumns.VAULE, SettingPrefs.getTalkExplanationFontSize())
        db.update("setting", content, SettingColumns.KEY + " = 'key_phrase_mean'", null)

        content = ContentValues()
        content.put(SettingColumns.VAULE, SettingPrefs.getTalkWordsFontSize())
        db.update("setting", content, SettingColumns.KEY + " = 'key_phrase_detail'", null)
    }

    @Synchronized
    fun upgradeVer7(db: SQLiteDatabase) {
        val value = ContentValues()
        value.put(SettingColumns.KEY, "key_button_swap")
        value.put(SettingColumns.BOOLEAN_VALUE, 0)
        db.insert("setting", null, value)

    }
}
