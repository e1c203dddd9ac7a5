/*
 * Keeps every user setting in memory, backed by a key/value settings table reached through
 * UserDbHelper's queueDao. Loading the object runs init, which reads each key once through
 * getString or getBoolean; after that the getters return the cached fields without touching the
 * database. Each setter writes the table first and then updates its field, so the cache and the
 * table stay in step. Font sizes are stored as text and converted with toInt, and their getters
 * re-query whenever the cached value is 0.
 */
package lib.lannovik.data.user

import lib.page.core.app.Prefs

object SettingDataManager {

    /**
     * Set first in init because getString and getBoolean use it; every later read and write goes
     * through its queueDao.
     */
    private val dbHelper: UserDbHelper

    /**  DB에서 읽기를 최소화 하기위한 캐쉬 */
    private var studyMode: String
    private var usePin: Boolean
    private var buttonSwap: Boolean
    private var choiceTts: String
    /**
     * The six Int font fields use 0 to mean "not loaded", which makes their getters re-read the
     * table.
     */
    private var phraseSentence: Int
    private var phraseMean: Int
    private var phraseDetail: Int
    private var pinCode: String
    private var stressMark: String
    private var vocbWord: Int
    private var vocbPronunce: Int
    private var vocbDefine: Int
    private var vocbExample: Int
    private var displayOrder: String
    private var autoTts: Boolean
    private var userMarks: Boolean
    private var voiceType: String
    private var offForAlarmTimeInterval: String
    private var offForAlarm: Boolean
    private var offApp: String
    private var okButtonNext: Boolean
    private var themeType: String

    /**
     * Runs once, on first access to the object, and issues one query per key on the calling
     * thread.
     */
    init {
        dbHelper = UserDbHelper.getInstance()

        studyMode = getString("key_study_mode")
        themeType = getString("key_theme_type")
        userMarks = getBoolean("key_user_marks")
        displayOrder = getString("key_display_order")
        okButtonNext = getBoolean("key_ok_button_next")
        buttonSwap = getBoolean("key_button_swap")
        voiceType = getString("key_voice_type")
        choiceTts = getString("key_choice_tts")
        autoTts = getBoolean("key_auto_tts")
        stressMark = getString("key_stress_mark")
        offApp = getString("key_off_app")
        offForAlarm = getBoolean("key_off_for_alarm")
        offForAlarmTimeInterval = getString("key_off_for_alarm_time_interval")
        usePin = getBoolean("key_use_pin")
        // The key is spelled with a capital K, and setPinCode writes the same spelling, so both
        // places must change together.
        pinCode = getString("Key_pincode")
        // A missing row comes back from getString as "", and toInt then throws, so the object
        // can't load unless every numeric key holds integer text.
        vocbWord = getString("key_vocb_word").toInt()
        vocbPronunce = getString("key_vocb_pronunce").toInt()
        vocbDefine = getString("key_vocb_define").toInt()
        vocbExample = getString("key_vocb_example").toInt()
        phraseSentence = getString("key_phrase_sentence").toInt()
        phraseMean = getString("key_phrase_mean").toInt()
        phraseDetail = getString("key_phrase_detail").toInt()
    }

    /**
     * Reads the VAULE column of the first matching row and returns "" when there is no row. The
     * cursor is closed on both paths.
     */
    private fun getString(key: String): String {
        val c = dbHelper.queueDao.queryValue(key)
        if (c.count > 0) {
            c.moveToFirst()
            val value = c.getString(c.getColumnIndex(Setting.SettingColumns.VAULE))
            c.close()
            return value
        }
        c.close()
        return ""
    }

    /**
     * Any stored integer above 0 counts as true, so 0, negative values and a missing row all give
     * false.
     */
    private fun getBoolean(key: String): Boolean {
        val c = dbHelper.queueDao.queryBooleanValue(key)
        if (c.count > 0) {
            c.moveToFirst()
            val value = c.getInt(c.getColumnIndex(Setting.SettingColumns.BOOLEAN_VALUE))
            c.close()
            return value > 0
        }
        c.close()
        return false
    }

    fun getStudyMode(): String {
        return studyMode
    }

    /**
     * Writes the table before the field, so if updateValue throws, the cache keeps its old value.
     */
    fun setVocbFontWord(value: Int) {
        dbHelper.queueDao.updateValue("key_vocb_word", value.toString())
        SettingDataManager.vocbWord = value
    }

    /**
     * The timeout is stored as decimal text, which getOffAppTimeout parses back with toLong.
     */
    fun setOffAppTimeout(dueTime: Long) {
        dbHelper.queueDao.updateValue("key_off_app", dueTime.toString())
        SettingDataManager.offApp = dueTime.toString()
    }

    fun setStudyMode(value: String) {
        dbHelper.queueDao.updateValue("key_study_mode", value)
        SettingDataManager.studyMode = value
    }

    /**
     * Joins both ends into one stored string, for example start "22:00" and end "07:00" become
     * "22:00~07:00". The getter returns this joined form, so callers must split on "~" themselves.
     */
    fun setOffForAlarmTimeInterval(start: String, end: String) {
        val sb = StringBuffer()
        sb.append(start)
        sb.append("~")
        sb.append(end)
        dbHelper.queueDao.updateValue("key_off_for_alarm_time_interval", sb.toString())
        SettingDataManager.offForAlarmTimeInterval = sb.toString()
    }

    fun setUseMarks(b: Boolean) {
        dbHelper.queueDao.updateBooleanValue("key_user_marks", b)
        SettingDataManager.userMarks = b
    }

    fun getThemeType(): String {
        return themeType
    }

    fun setVocbFontPronunce(value: Int) {
        dbHelper.queueDao.updateValue("key_vocb_pronunce", value.toString())
        SettingDataManager.vocbPronunce = value
    }

    fun setThemeType(value: String) {
        dbHelper.queueDao.updateValue("key_theme_type", value)
        SettingDataManager.themeType = value
    }

    fun setOkbuttonNext(b: Boolean) {
        dbHelper.queueDao.updateBooleanValue("key_ok_button_next", b)
        SettingDataManager.okButtonNext = b
    }

    fun setVocbFontDefine(value: Int) {
        dbHelper.queueDao.updateValue("key_vocb_define", value.toString())
        SettingDataManager.vocbDefine = value
    }

    fun setDisplayOrder(value: String) {
        dbHelper.queueDao.updateValue("key_display_order", value)
        SettingDataManager.displayOrder = value
    }

    fun setButtonSwap(b: Boolean) {
        dbHelper.queueDao.updateBooleanValue("key_button_swap", b)
        SettingDataManager.buttonSwap = b
    }

    fun isUseMarks(): Boolean {
        return userMarks
    }

    fun setVocbFontExample(value: Int) {
        dbHelper.queueDao.updateValue("key_vocb_example", value.toString())
        SettingDataManager.vocbExample = value
    }

    fun setVoicetype(value: String) {
        dbHelper.queueDao.updateValue("key_voice_type", value)
        SettingDataManager.voiceType = value
    }

    fun setAutoTTS(b: Boolean) {
        dbHelper.queueDao.updateBooleanValue("key_auto_tts", b)
        SettingDataManager.autoTts = b
    }

    /**
     * Runs a one-time switch kept in Prefs. If the flag is set, the flag is cleared first and
     * "alphabet" is then written through setDisplayOrder, so the change happens at most once even
     * if the write fails. The cached order is then compared.
     */
    fun isAbcOrder(): Boolean {
        if (Prefs.getBoolean2("setting_is_word_position_abc", false)) {
            Prefs.putBoolean("setting_is_word_position_abc", false)
            setDisplayOrder("alphabet")
        }

        // Matches only the exact lower-case string.
        return displayOrder == "alphabet"
    }

    fun setPhraseFontSentence(value: Int) {
        dbHelper.queueDao.updateValue("key_phrase_sentence", value.toString())
        SettingDataManager.phraseSentence = value
    }

    fun setChoiceTTS(value: String) {
        dbHelper.queueDao.updateValue("key_choice_tts", value)
        SettingDataManager.choiceTts = value
    }

    fun setOffForAlarm(b: Boolean) {
        dbHelper.queueDao.updateBooleanValue("key_off_for_alarm", b)
        SettingDataManager.offForAlarm = b
    }

    /**
     * Reads the cached order without the Prefs check done in isAbcOrder. Any value other than
     * "alphabet" or "random" makes both methods return false.
     */
    fun isRandomMode(): Boolean {
        return displayOrder == "random"
    }

    fun getDisplayOrder(): String {
        return displayOrder
    }

    fun setStressMark(value: String) {
        dbHelper.queueDao.updateValue("key_stress_mark", value)
        SettingDataManager.stressMark = value
    }

    fun setUsePin(b: Boolean) {
        dbHelper.queueDao.updateBooleanValue("key_use_pin", b)
        SettingDataManager.usePin = b
    }

    fun setPhraseFontMean(value: Int) {
        dbHelper.queueDao.updateValue("key_phrase_mean", value.toString())
        SettingDataManager.phraseMean = value
    }

    fun isOkbuttonNext(): Boolean {
        return okButtonNext
    }

    fun setPinCode(value: String) {
        dbHelper.queueDao.updateValue("Key_pincode", value)
        SettingDataManager.pinCode = value
    }

    fun setPhraseFontDetail(value: Int) {
        dbHelper.queueDao.updateValue("key_phrase_detail", value.toString())
        SettingDataManager.phraseDetail = value
    }

    fun isButtonSwap(): Boolean {
        return buttonSwap
    }

    fun getVoiceType(): String {
        return voiceType
    }

    /**
     * Only the exact value "web" gives true. An empty or other value, including one that differs
     * only in case, gives false.
     */
    fun isWebTTS(): Boolean {
        return choiceTts == "web"
    }

    fun getChoiceTTS(): String {
        return choiceTts
    }

    fun isAutoTTS(): Boolean {
        return autoTts
    }

    fun getStressMark(): String {
        return stressMark
    }

    /**
     * Parses on every call. toLong throws if offApp is "" (the key was absent at load and never
     * set) or isn't numeric.
     */
    fun getOffAppTimeout(): Long {
        return offApp.toLong()
    }

    fun isOffForAlarm(): Boolean {
        return offForAlarm
    }

    fun getOffForAlarmTimeInterval(): String {
        return offForAlarmTimeInterval
    }

    fun isUsePin(): Boolean {
        return usePin
    }

    fun getPinCode(): String {
        return pinCode
    }

    /**
     * Re-reads the table only while the cache is 0. For example, after setVocbFontWord(0) each
     * call queries again, parses "0" and still returns 0. Unlike getString, it doesn't check the
     * row count before moveToFirst, so it relies on the row existing.
     */
    fun getVocbFontWord(): Int {
        if (vocbWord == 0) {
            val c = dbHelper.queueDao.queryValue("key_vocb_word")
            c.moveToFirst()
            val value = c.getString(c.getColumnIndex(Setting.SettingColumns.VAULE))
            vocbWord = value.toInt()
            c.close()
        }

        return vocbWord
    }

    /**
     * Same lazy re-read as getVocbFontWord, for key_vocb_pronunce.
     */
    fun getVocbFontPronunce(): Int {
        if (vocbPronunce == 0) {
            val c = dbHelper.queueDao.queryValue("key_vocb_pronunce")
            c.moveToFirst()
            val value = c.getString(c.getColumnIndex(Setting.SettingColumns.VAULE))
            vocbPronunce = value.toInt()
            c.close()
        }

        return vocbPronunce
    }

    /**
     * Same lazy re-read, for key_vocb_define. A stored non-numeric value makes toInt throw here.
     */
    fun getVocbFontDefine(): Int {
        if (vocbDefine == 0) {
            val c = dbHelper.queueDao.queryValue("key_vocb_define")
            c.moveToFirst()
            val value = c.getString(c.getColumnIndex(Setting.SettingColumns.VAULE))
            vocbDefine = value.toInt()
            c.close()
        }

        return vocbDefine
    }

    /**
     * Same lazy re-read, for key_vocb_example.
     */
    fun getVocbFontExample(): Int {
        if (vocbExample == 0) {
            val c = dbHelper.queueDao.queryValue("key_vocb_example")
            c.moveToFirst()
            val value = c.getString(c.getColumnIndex(Setting.SettingColumns.VAULE))
            vocbExample = value.toInt()
            c.close()
        }

        return vocbExample
    }

    /**
     * Same lazy re-read, for key_phrase_sentence, which setPhraseFontSentence writes.
     */
    fun getPhraseFontSentence(): Int {
        if (phraseSentence == 0) {
            val c = dbHelper.queueDao.queryValue("key_phrase_sentence")
            c.moveToFirst()
            val value = c.getString(c.getColumnIndex(Setting.SettingColumns.VAULE))
            phraseSentence = value.toInt()
            c.close()
        }

        return phraseSentence
    }

    /**
     * Same lazy re-read, for key_phrase_mean.
     */
    fun getPhraseFontMean(): Int {
        if (phraseMean == 0) {
            val c = dbHelper.queueDao.queryValue("key_phrase_mean")
            c.moveToFirst()
            val value = c.getString(c.getColumnIndex(Setting.SettingColumns.VAULE))
            phraseMean = value.toInt()
            c.close()
        }

        return phraseMean
    }

    /**
     * Same lazy re-read, for key_phrase_detail. Like the others, it returns the cached value
     * without a query once the value is non-zero.
     */
    fun getPhraseFontDetail(): Int {
        if (phraseDetail == 0) {
            val c = dbHelper.queueDao.queryValue("key_phrase_detail")
            c.moveToFirst()
            val value = c.getString(c.getColumnIndex(Setting.SettingColumns.VAULE))
            phraseDetail = value.toInt()
            c.close()
        }

        return phraseDetail
    }
}
