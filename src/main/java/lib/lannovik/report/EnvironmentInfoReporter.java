/*
 * Collects the user's study settings and usage counters into one JSON object, then posts it with
 * app and date fields as a form request from a background worker. A static uploading flag stops
 * overlapping sends. A time stored in ReportPrefs holds off sends until it passes: an hour after
 * each attempt, or 01:00 the next day after a response. getGuid separately keeps one random id,
 * cached in a static field and persisted through ReportPrefs.
 */
package lib.lannovik.report;

import android.content.Context;
import android.database.Cursor;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import lib.page.core.app.AppContext;
import lib.page.core.ng.text.SpanUtil;
import lib.lannovik.AppResources;
import lib.wordbit.Navigator;
import lib.lannovik.data.user.QuizSettings;
import lib.lannovik.data.user.SettingDataManager;
import lib.lannovik.repeat.RepeatManager;
import lib.lannovik.utils.DateFormatter;

public class EnvironmentInfoReporter {

    /**
     * Set while a send is in progress, so overlapping calls return at once. It is cleared by the
     * request callbacks, by an exception, or when the send is held off.
     */
    private static boolean uploading;

    public static void sendEnvironmentInfo() {
        if (uploading)
            return;
        uploading = true;

        String categories = null;
        try {
            categories = QuizSettings.getInstance().getCategory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When QuizSettings throws or returns null, the flag is cleared and no worker runs, so a
        // later call can try again.
        if (categories == null) {
            uploading = false;
            return;
        }
        // Copied into a final local so the anonymous worker can capture it.
        final String categoryList = categories;

        SpanUtil.runInBackground(new SpanUtil.BackgroundWorker() {

            @Override
            public Object produce() {
                try {
                    Context context = AppContext.getContext();
                    long sentTime = ReportPrefs.getEnvInfoSentTime();
                    // Turns the stored time into a gate: while now is before it, the count is 3
                    // and the worker stops. Example: a value written at 10:00 as 11:00 blocks
                    // every call until 11:00, while the default 0 never blocks.
                    String sendingCount = System.currentTimeMillis() < sentTime ? "3" : null;
                    int count = sendingCount == null ? 0 : Integer.parseInt(sendingCount);
                    if (count >= 3) {
                        uploading = false;
                        return null;
                    }

                    String version = Navigator.getVersionName();
                    String appName = context.getResources().getString(AppResources.StringIds.app_name);
                    String packageName = context.getPackageName();

                    JSONObject content = new JSONObject();
                    try {
                        SettingDataManager settingDataManager = SettingDataManager.INSTANCE;
                        content.put("categories", categoryList);

                        content.put("setting_study_mode", settingDataManager.getStudyMode());
                        content.put("setting_main_theme", settingDataManager.getThemeType());
                        content.put("setting_onscreen_show_order", settingDataManager.getDisplayOrder());
                        content.put("setting_is_word_position_abc", settingDataManager.isAbcOrder());

                        content.put("setting_voice_type", settingDataManager.getVoiceType());
                        content.put("setting_onscreen_expire_time_stamp", settingDataManager.getOffAppTimeout());
                        content.put("setting_avoid_time_interval", settingDataManager.getOffForAlarmTimeInterval());
                        content.put("setting_avoid_alarm_on", settingDataManager.isOffForAlarm());
                        content.put("setting_default_web_tts", settingDataManager.isWebTTS());
                        content.put("setting_default_system_tts", !settingDataManager.isWebTTS());

                        content.put("setting_word_word_font_size", settingDataManager.getVocbFontWord());
                        content.put("setting_word_voice_font_size", settingDataManager.getVocbFontPronunce());
                        content.put("setting_word_concise_font_size", settingDataManager.getVocbFontDefine());
                        content.put("setting_word_example_font_size", settingDataManager.getVocbFontExample());

                        content.put("setting_talk_example_font_size", settingDataManager.getPhraseFontSentence());
                        content.put("setting_talk_explanation_font_size", settingDataManager.getPhraseFontMean());
                        content.put("setting_talk_words_font_size", settingDataManager.getPhraseFontDetail());

                        content.put("setting_move_to_pin_setting", settingDataManager.isUsePin());
                        content.put("setting_is_autosound", settingDataManager.isAutoTTS());

                        content.put("setting_is_show_learnlevel_button_on_screen", settingDataManager.isUseMarks());

                        content.put("is_more_button_clicked", QuizSettings.getInstance().isAutoNext());

                        content.put("DailyFeed.RepeatOn", RepeatManager.getInstance().isRepeatOn());
                        content.put("DailyFeed.RepeatCount", RepeatManager.getInstance().getRepeatCount());

                        content.put("current_category_item_id", QuizSettings.getInstance().getRangeEnd());
                        content.put("current_category_id", QuizSettings.getInstance().getRangeStart());

                        // Each row is told apart by the text in column 1. Column 2 holds a count,
                        // and column 3 holds either a date or, for quiz rows, the value reported
                        // as the max combo. A non-numeric value makes Integer.parseInt throw
                        // NumberFormatException, which reaches the outer catch: the flag is
                        // cleared and nothing is sent.
                        Cursor cursor = QuizSettings.getInstance().getBookCursor();
                        int rowCount = cursor.getCount();
                        if (rowCount > 0) {
                            while (cursor.moveToNext()) {
                                String mime_type = cursor.getString(1);
                                if (mime_type.contentEquals("mime_total_count")) {
                                    String value = cursor.getString(2);
                                    content.put("usage_total_study_count", Integer.parseInt(value));
                                } else if (mime_type.contentEquals("mime_today_count")) {
                                    String value = cursor.getString(2);
                                    String date = cursor.getString(3); // yyyy-MM-dd
                                    // The today count is reported only when its stored date equals
                                    // the date 24 hours before now, formatted the same yyyy-MM-dd
                                    // way; any other date leaves the key out.
                                    String yesterday = formatDate(System.currentTimeMillis() - 24 * 3600 * 1000);
                                    if (yesterday.contentEquals(date)) {
                                        content.put("usage_today_study_count", Integer.parseInt(value));
                                    }
                                } else if (mime_type.contentEquals("mime_quiz")) {
                                    String value = cursor.getString(3);
                                    content.put("usage_max_combo_count", Integer.parseInt(value));
                                }
                            }
                        }
                        cursor.close();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // hold off further sends for an hour
                    ReportPrefs.setEnvInfoSentTime(System.currentTimeMillis() + 60 * 60 * 1000);
                    String url = "https://www.info-service.example/aget/info.php";
                    // The hold-off just above is written before posting, so a failed request still
                    // blocks retries for an hour. The body carries a fixed api_level of 1, today's
                    // date as ds, and the JSON as a string.
                    AndroidNetworking.post(url).
                            addBodyParameter("package_name", packageName).
                            addBodyParameter("version", version).
                            addBodyParameter("api_level", "1").
                            addBodyParameter("action", "environinfo").
                            addBodyParameter("ui", "user_anon").
                            addBodyParameter("ds", todayDate()).
                            addBodyParameter("content", content.toString()).
                            setPriority(Priority.MEDIUM).
                            build().
                            getAsJSONObject(new JSONObjectRequestListener() {
                                @Override
                                public void onResponse(JSONObject j) {
                                    // After a response, the next send waits until 01:00 the
                                    // following day instead of an hour.
                                    ReportPrefs.setEnvInfoSentTime(nextDayStartMillis());
                                    uploading = false;
                                }

                                @Override
                                public void onError(ANError anError) {
                                    // An error only clears the flag; the one-hour hold-off written
                                    // before the post stays in place.
                                    uploading = false;
                                }
                            });

                } catch (Exception e) {
                    // Any other failure in the worker clears the flag, so later calls are not
                    // blocked for good.
                    e.printStackTrace();
                    uploading = false;
                }
                return null;
            }

            // Nothing is handed back to the caller; all the work happens in produce.
            @Override
            public void consume(Object result) {

            }
        });
    }

    private static String guid;

    /**
     * Loads the id into the static field once. If none is stored, it creates one from GUID_ plus a
     * random UUID and persists it, so later runs return the same value.
     */
    public static String getGuid() {

        if (guid == null) {
            guid = ReportPrefs.getGuid();
            if (guid == null) {
                guid = "GUID_" + UUID.randomUUID().toString();
                ReportPrefs.setGuid(guid);
            }
        }
        return guid;
    }

    private static String formatDate(long timeStamp) {
        return DateFormatter.format("yyyy-MM-dd", new Date(timeStamp));
    }

    private static String todayDate() {
        long timeStamp = System.currentTimeMillis();
        return DateFormatter.format("yyyy-MM-dd", new Date(timeStamp));
    }

    /**
     * Example: called at 15:30 on one day, it returns 01:00:00.000 local time on the next day;
     * Calendar.add carries over month and year ends.
     */
    private static long nextDayStartMillis() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.add(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 1);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
}
