/*
 * Checks the settings screen, built directly as SettingActivity2_ and once reached from the main
 * screen's mode button, by clicking its rows and reading back SettingDataManager and the intents
 * the activity starts. The settings outlive a test, so remember copies ten of them before each
 * test. restore first waits in settle for the AndroidAnnotations background executor to drain,
 * then writes those ten back and turns off the off-app timeout and the alarm switch. List rows
 * open a dialog that pickInLatestDialog drives: it walks the dialog's views for layout_item rows,
 * clicks the matching title and presses Done. Counts load in the background, so poll retries a
 * condition while idling the looper.
 */
package lib.lannovik.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import lib.lannovik.R;
import lib.lannovik.data.ItemRepository;
import lib.lannovik.data.user.EditedDataManager;
import lib.lannovik.data.user.QuizSettings;
import lib.lannovik.data.user.SettingDataManager;
import lib.lannovik.editedlist.EditedListActivity_;
import lib.lannovik.setting.general.scale.phrase.PhraseSizeActivity_;
import lib.lannovik.setting.general.scale.vocab.VocabSizeActivity_;
import lib.wordbit.MainActivity2_;

import static lib.lannovik.TestViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen as the main screen opens it, and each of its sections through its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {

    /**
     * An alias for the singleton, used by remember and restore.
     */
    private final SettingDataManager settings = SettingDataManager.INSTANCE;
    /**
     * Values captured before each test and written back after it.
     */
    private String mode, theme, order, voice, tts, stress;
    private boolean marks, next, swap, auto;

    /** The user database outlives each test: the settings changed here are put back after it. */
    @Before
    public void remember() {
        mode = settings.getStudyMode();
        theme = settings.getThemeType();
        order = settings.getDisplayOrder();
        voice = settings.getVoiceType();
        tts = settings.getChoiceTTS();
        stress = settings.getStressMark();
        marks = settings.isUseMarks();
        next = settings.isOkbuttonNext();
        swap = settings.isButtonSwap();
        auto = settings.isAutoTTS();
    }

    @After
    public void restore() {
        // The wait comes first so that a load started by the test's screens cannot post after the
        // values are put back.
        settle();
        settings.setStudyMode(mode);
        settings.setThemeType(theme);
        settings.setDisplayOrder(order);
        settings.setVoicetype(voice);
        settings.setChoiceTTS(tts);
        settings.setStressMark(stress);
        settings.setUseMarks(marks);
        settings.setOkbuttonNext(next);
        settings.setButtonSwap(swap);
        settings.setAutoTTS(auto);
        // These two are not captured; they are simply set to off, a 0 timeout and no alarm.
        settings.setOffAppTimeout(0L);
        settings.setOffForAlarm(false);
    }

    @Test
    public void mainScreenOpensSettingsAndCloseReturnsToIt() throws Exception {
        ActivityController<MainActivity2_> controller = Robolectric.buildActivity(MainActivity2_.class).setup();
        MainActivity2_ main = controller.get();
        // The mode button may not exist right after setup, so this polls up to 50 × 100 ms. If it
        // never appears, button stays null and the click throws.
        View button = null;
        for (int i = 0; i < 50 && button == null; i++) {
            Thread.sleep(100);
            idle();
            button = main.findViewById(R.id.button_change_mode);
        }
        // Drops intents queued during start-up, so getNextStartedActivity returns the one started
        // by the click.
        shadowOf(main).clearNextStartedActivities();
        button.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity2_.class.getName(), next.getComponent().getClassName());

        // Builds the settings screen from the captured intent. Close finishes it and starts
        // MainActivity2_.
        SettingActivity2_ setting = Robolectric.buildActivity(SettingActivity2_.class, next).setup().get();
        setting.findViewById(R.id.button_close).performClick();
        assertTrue(setting.isFinishing());
        assertEquals(MainActivity2_.class.getName(), startedClass(setting));
        controller.pause().stop().destroy();
    }

    @Test
    public void learnCountsShowStoredLevelsAndOpenTheLevelList() {
        // Puts apple at level 2 and resets progress, then polls until the confuse count is no
        // longer "0".
        EditedDataManager.INSTANCE.addLearnLevelItem(2, ItemRepository.findItem("apple"));
        QuizSettings.getInstance().resetProgress();
        SettingActivity2_ setting = open();
        poll(() -> !"0".equals(text(setting, R.id.text_confuse)));

        // The total shows the value of QuizSettings' last category, and the confuse count matches
        // the stored level-2 count.
        assertEquals(QuizSettings.getInstance().getLastCategory(), text(setting, R.id.text_total));
        assertNotEquals("0", text(setting, R.id.text_total));
        assertEquals(String.valueOf(EditedDataManager.INSTANCE.queryEditedItemCount(2)), text(setting, R.id.text_confuse));
        assertNotEquals("0", text(setting, R.id.text_confuse));

        // The confuse row opens EditedListActivity_ for level 2. The item is deleted afterwards so
        // the count does not carry into other tests.
        setting.findViewById(R.id.layout_confuse).performClick();
        Intent list = shadowOf(setting).getNextStartedActivity();
        assertEquals(EditedListActivity_.class.getName(), list.getComponent().getClassName());
        assertEquals(2, list.getIntExtra("edit_level", -1));
        EditedDataManager.INSTANCE.deleteLearnLevelItem(2, ItemRepository.findItem("apple").getItemId());
    }

    @Test
    public void studyModeRadioStoresTheMode() {
        SettingActivity2_ setting = open();
        // Each radio stores its mode name, and a freshly built screen checks the stored one.
        setting.findViewById(R.id.radio_cover).performClick();
        assertEquals("cover", SettingDataManager.INSTANCE.getStudyMode());
        setting.findViewById(R.id.radio_quiz).performClick();
        assertEquals("quiz", SettingDataManager.INSTANCE.getStudyMode());
        SettingActivity2_ reopened = open();
        assertTrue(((android.widget.RadioButton) reopened.findViewById(R.id.radio_quiz)).isChecked());
        assertTrue(!((android.widget.RadioButton) reopened.findViewById(R.id.radio_cover)).isChecked());
    }

    @Test
    public void generalRowsStoreTheirChoicesAndOpenTheFontScreens() {
        SettingActivity2_ setting = open();
        // These locals shadow the fields of the same names, so restore still uses the values
        // captured in remember. Each click flips the boolean read just before it.
        boolean marks = SettingDataManager.INSTANCE.isUseMarks();
        setting.findViewById(R.id.item_use_marks).performClick();
        assertEquals(!marks, SettingDataManager.INSTANCE.isUseMarks());
        boolean next = SettingDataManager.INSTANCE.isOkbuttonNext();
        setting.findViewById(R.id.item_ok_button_next).performClick();
        assertEquals(!next, SettingDataManager.INSTANCE.isOkbuttonNext());
        boolean swap = SettingDataManager.INSTANCE.isButtonSwap();
        setting.findViewById(R.id.item_button_swap).performClick();
        assertEquals(!swap, SettingDataManager.INSTANCE.isButtonSwap());

        // The sort dialog stores "alphabet", and the row then shows the chosen label.
        setting.findViewById(R.id.item_sort_words).performClick();
        pickInLatestDialog("По алфавиту");
        assertEquals("alphabet", SettingDataManager.INSTANCE.getDisplayOrder());
        assertTrue(texts(setting.findViewById(R.id.item_sort_words)).toString(),
                texts(setting.findViewById(R.id.item_sort_words)).contains("По алфавиту"));

        // Choosing a theme starts SettingActivity2_ again, which startedClass reads from the
        // queue.
        setting.findViewById(R.id.item_theme).performClick();
        pickInLatestDialog("Зелёная");
        assertEquals("theme4", SettingDataManager.INSTANCE.getThemeType());
        assertEquals(SettingActivity2_.class.getName(), startedClass(setting));

        // Each font row starts its own size screen.
        setting.findViewById(R.id.item_font_vocb).performClick();
        assertEquals(VocabSizeActivity_.class.getName(), startedClass(setting));
        setting.findViewById(R.id.item_font_phrase).performClick();
        assertEquals(PhraseSizeActivity_.class.getName(), startedClass(setting));
    }

    @Test
    public void pronunciationRowsStoreVoiceEngineAndStressMark() {
        SettingActivity2_ setting = open();
        // The system engine row stores "sys", and the web row makes isWebTTS true.
        setting.findViewById(R.id.item_tts_system).performClick();
        assertEquals("sys", SettingDataManager.INSTANCE.getChoiceTTS());
        setting.findViewById(R.id.item_tts_web).performClick();
        assertTrue(SettingDataManager.INSTANCE.isWebTTS());

        // The voice dialog stores "uk" and the stress dialog stores "never".
        setting.findViewById(R.id.item_choice_voice).performClick();
        pickInLatestDialog("Британский");
        assertEquals("uk", SettingDataManager.INSTANCE.getVoiceType());

        setting.findViewById(R.id.item_stress_mark).performClick();
        pickInLatestDialog("Никогда");
        assertEquals("never", SettingDataManager.INSTANCE.getStressMark());

        boolean auto = SettingDataManager.INSTANCE.isAutoTTS();
        setting.findViewById(R.id.item_auto_tts).performClick();
        assertEquals(!auto, SettingDataManager.INSTANCE.isAutoTTS());
        // The settings row starts the TTS settings action, and the install row opens the store
        // page of the TTS package.
        setting.findViewById(R.id.item_tts_setting).performClick();
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(setting).getNextStartedActivity().getAction());
        setting.findViewById(R.id.item_install_tts).performClick();
        assertEquals("market://details?id=com.google.android.tts", shadowOf(setting).getNextStartedActivity().getDataString());
    }

    @Test
    public void othersRowsOpenTheListsAndSetTheOffTimes() {
        SettingActivity2_ setting = open();
        // Favourites open the edited list at level 5, wrong answers at level 6.
        setting.findViewById(R.id.item_favorite).performClick();
        assertEquals(5, shadowOf(setting).getNextStartedActivity().getIntExtra("edit_level", -1));
        setting.findViewById(R.id.item_wrong_answers).performClick();
        assertEquals(6, shadowOf(setting).getNextStartedActivity().getIntExtra("edit_level", -1));

        // Time is taken before the pick, so the stored timeout must lie between before + 10 min
        // and now + 10 min.
        long before = System.currentTimeMillis();
        setting.findViewById(R.id.item_off_app).performClick();
        pickInLatestDialog("Выключить на 10 минут");
        long off = SettingDataManager.INSTANCE.getOffAppTimeout();
        assertTrue(off >= before + 10 * 60000L && off <= System.currentTimeMillis() + 10 * 60000L);

        setting.findViewById(R.id.item_off_for_alarm).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText start = dialog.findViewById(R.id.edit_start_time);
        // The start time is typed in steps, "" then "23" then "23:30". With only the start given,
        // the stored interval ends at 00:30, an hour later across midnight.
        start.setText("");
        start.setText("23");
        start.setText("23:30");
        ((android.widget.CheckBox) dialog.findViewById(R.id.check_alarm)).setChecked(true);
        dialog.findViewById(R.id.button_ok).performClick();
        assertEquals("23:30~00:30", SettingDataManager.INSTANCE.getOffForAlarmTimeInterval());
        assertTrue(SettingDataManager.INSTANCE.isOffForAlarm());
        assertTrue(texts(setting.findViewById(R.id.item_off_for_alarm)).contains("23:30~00:30"));
    }

    @Test
    public void offForAlarmTakesAHalfHourAfterMidnight() {
        SettingActivity2_ setting = open();
        setting.findViewById(R.id.item_off_for_alarm).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With both ends typed, the interval is stored exactly as entered, 00:30 to 01:00.
        EditText start = dialog.findViewById(R.id.edit_start_time);
        EditText end = dialog.findViewById(R.id.edit_end_time);
        start.setText("");
        start.setText("00");
        start.setText("00:30");
        end.setText("");
        end.setText("01");
        end.setText("01:00");
        dialog.findViewById(R.id.button_ok).performClick();
        assertEquals("00:30~01:00", SettingDataManager.INSTANCE.getOffForAlarmTimeInterval());
    }

    @Test
    public void offAppUntilMidnightStoresTheNextMidnightAndAlwaysOnClearsIt() {
        SettingActivity2_ setting = open();
        setting.findViewById(R.id.item_off_app).performClick();
        pickInLatestDialog("Выключить до полуночи");
        // The expected value is today at 00:00:00.000 local time plus one day, which is the next
        // midnight.
        java.util.Calendar midnight = java.util.Calendar.getInstance();
        midnight.set(java.util.Calendar.HOUR_OF_DAY, 0);
        midnight.set(java.util.Calendar.MINUTE, 0);
        midnight.set(java.util.Calendar.SECOND, 0);
        midnight.set(java.util.Calendar.MILLISECOND, 0);
        midnight.add(java.util.Calendar.DATE, 1);
        assertEquals(midnight.getTimeInMillis(), SettingDataManager.INSTANCE.getOffAppTimeout());

        // Always on stores a 0 timeout and shows its label on the row.
        setting.findViewById(R.id.item_off_app).performClick();
        pickInLatestDialog("Всегда включён");
        assertEquals(0L, SettingDataManager.INSTANCE.getOffAppTimeout());
        assertTrue(texts(setting.findViewById(R.id.item_off_app)).contains("Всегда включён"));
    }

    @Test
    public void othersRowsDeleteTheHistoryAndOpenTheBackupSettings() {
        // Puts apple at level 1 and polls until the unknown count is no longer "0".
        EditedDataManager.INSTANCE.addLearnLevelItem(1, ItemRepository.findItem("apple"));
        QuizSettings.getInstance().resetProgress();
        SettingActivity2_ setting = open();
        poll(() -> !"0".equals(text(setting, R.id.text_unknown)));
        // Confirming history deletion brings both the unknown and total counts to "0" and empties
        // level 1.
        setting.findViewById(R.id.item_delete_history).performClick();
        clickButtonInLatestDialog();
        poll(() -> "0".equals(text(setting, R.id.text_unknown)) && "0".equals(text(setting, R.id.text_total)));
        assertEquals(0, EditedDataManager.INSTANCE.queryEditedItemCount(1));
        assertEquals("0", text(setting, R.id.text_total));

        // The backup dialog's button opens the system privacy settings.
        setting.findViewById(R.id.item_google_backup).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_go_backup_setting).performClick();
        assertEquals(android.provider.Settings.ACTION_PRIVACY_SETTINGS, shadowOf(setting).getNextStartedActivity().getAction());
    }

    @Test
    public void supportRowsShareAndShowTheGuide() {
        SettingActivity2_ setting = open();
        // Share starts a chooser wrapping an ACTION_SEND intent; the tutorial starts a class whose
        // name contains Guide.
        setting.findViewById(R.id.item_share).performClick();
        Intent chooser = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());

        setting.findViewById(R.id.item_tutorial).performClick();
        assertTrue(startedClass(setting).contains("Guide"));
    }

    @Test
    public void appInfoShowsTheVersionAndOpensTheStorePage() {
        SettingActivity2_ setting = open();
        View row = setting.findViewById(R.id.item_app_info);
        // The row's text ends with " v1.0]". The click's ACTION_VIEW intent with the
        // url_google_play address is read from the application's shadow, not the activity's.
        assertTrue(texts(row).toString(), texts(row).toString().endsWith(" v1.0]"));
        row.performClick();
        Intent store = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(setting.getString(R.string.url_google_play), store.getDataString());
    }

    private static SettingActivity2_ open() {
        // Builds a fresh settings screen with no intent and runs what setup posted.
        SettingActivity2_ setting = Robolectric.buildActivity(SettingActivity2_.class).setup().get();
        idle();
        return setting;
    }

    /** Waits for the background loads the screens started, so none posts into the next test. */
    public static void settle() {
        // The cast gives access to the active count and queue. It waits up to 50 × 100 ms while
        // any task runs or waits, then idles once to run what those tasks posted.
        java.util.concurrent.ThreadPoolExecutor background = (java.util.concurrent.ThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR;
        for (int i = 0; i < 50 && (background.getActiveCount() > 0 || !background.getQueue().isEmpty()); i++) {
            try { Thread.sleep(100); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits a bounded time for the counts that the sections load in the background. */
    private static void poll(java.util.function.BooleanSupplier done) {
        // The condition is checked before each sleep, and the wait stops on success or after 50
        // tries. It never fails by itself; the caller's asserts do.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            try { Thread.sleep(100); } catch (InterruptedException e) { throw new AssertionError(e); }
            idle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String startedClass(android.app.Activity activity) {
        // Consumes the next queued intent, so successive calls return started activities in order.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the row with the given title in the open dialog's list, then its Done button. */
    private static void pickInLatestDialog(String title) {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> rows = new ArrayList<>();
        find(dialog.getWindow().getDecorView(), R.id.layout_item, rows);
        // Every row whose texts contain the title is clicked, not just the first.
        for (View row : rows) if (texts(row).contains(title)) row.performClick();
        idle();
        dialog.findViewById(R.id.button_done).performClick();
        idle();
    }

    private static void clickButtonInLatestDialog() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_ok).performClick();
        idle();
    }

    /**
     * Depth-first walk that collects every view with the id, the root included.
     */
    private static void find(View view, int id, List<View> found) {
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), id, found);
        }
    }
}
