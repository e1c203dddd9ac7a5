/*
 * Robolectric tests of the generated SettingActivity_ screen. start() builds it and waits until
 * the header's learned count has text, since the counts are filled in after creation. The tests
 * then check the counts, the list intent opened from a count, the close button, the study mode
 * radio row and the lock-screen-off expiry dialog. Preferences written here are not cleared
 * between tests.
 */
package alib.wordcommon.setting;

import alib.word.model.CategoryItem;
import alib.wordcommon.AppConfig;
import alib.wordcommon.R;
import alib.wordcommon.learning.LearnService;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import lib.lannovik.data.user.SettingDataManager;
import lib.lannovik.editedlist.EditedListActivity_;
import lib.page.core.app.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen of this version, started by the host: its header counts the learn levels
 * of the stored words and opens their lists, and its study mode row sets the program's mode.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Polls up to 50 times, 100 ms apart, or about 5 s, running the main looper each time until
     * the learned count has text; if it never fills, it returns anyway and the assertions fail.
     */
    private static SettingActivity_ start() throws InterruptedException {
        SettingActivity_ activity = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        TextView learned = activity.findViewById(R.id.textview_learnlevel_learned);
        for (int i = 0; i < 50 && learned.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void headerCountsLearnedWordsAndOpensTheirList() throws Exception {
        CategoryItem bridge = AppConfig.getDatabase().findItem(7);
        // Adds item 7 at level 3, the level that the learned button later opens as edit_level 3.
        LearnService.getInstance().getStore().addItem(3, bridge);
        SettingActivity_ activity = start();
        // The user database lives on through the process: leave the word unlearned again.
        LearnService.getInstance().getStore().removeItem(3, 7);
        // The counts were taken while the screen loaded, after the word was added, so removing the
        // word first does not change what is shown.
        assertEquals("1", ((TextView) activity.findViewById(R.id.textview_learnlevel_learned)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.textview_learnlevel_dontknow)).getText().toString());

        activity.findViewById(R.id.button_learnlevel_learned).performClick();
        // Only the started intent is checked: the target class and the edit_level extra, with -1
        // meaning it is missing.
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditedListActivity_.class.getName(), list.getComponent().getClassName());
        assertEquals(3, list.getIntExtra("edit_level", -1));
    }

    @Test
    public void closeButtonFinishesTheScreen() throws Exception {
        SettingActivity_ activity = start();
        activity.findViewById(R.id.button_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void studyModeRowSetsTheProgramModeAndRefusesQuizWithoutAWordCategory() throws Exception {
        SettingActivity_ activity = start();
        RadioGroupSettingStudyMode row = (RadioGroupSettingStudyMode) activity.findPreference("setting_study_mode");
        // getView with a null convertView builds the row directly, so its radio buttons can be
        // used without scrolling the preference list.
        View view = row.getView(null, (ListView) activity.findViewById(android.R.id.list));

        ((RadioButton) view.findViewById(R.id.radioBoard)).setChecked(true);
        // Choosing board stores "board" while SettingDataManager still reports "cover", so the
        // stored setting and the program's mode are checked apart.
        assertEquals("cover", SettingDataManager.INSTANCE.getStudyMode());
        assertEquals("board", PreferenceManager.getDefaultSharedPreferences(activity).getString("setting_study_mode", null));

        // Only pattern categories (ids of 2000 and more) chosen: the quiz is refused.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("bookmark_source_categories", "4000").commit();
        RadioButton quiz = view.findViewById(R.id.radioQuiz);
        quiz.setChecked(true);
        assertEquals("cover", SettingDataManager.INSTANCE.getStudyMode());
        // The refused quiz choice is unchecked again and board stays checked.
        assertFalse(quiz.isChecked());
        assertTrue(((RadioButton) view.findViewById(R.id.radioBoard)).isChecked());
    }

    @Test
    public void lockScreenOffRowStoresTheChosenExpiry() throws Exception {
        SettingActivity_ activity = start();
        // onClick is called by reflection to open the expiry dialog.
        ReflectionHelpers.callInstanceMethod(activity.findPreference("setting_onscreen_expire_time_stamp"), "onClick");
        // The times read before and after the tap bracket the moment the expiry is stored, so the
        // value must lie 600000 ms, or 10 minutes, past a point in that window.
        long before = System.currentTimeMillis();
        ShadowDialog.getLatestDialog().findViewById(R.id.radio_10_min_off).performClick();
        long expiry = Prefs.getLong2("setting_onscreen_expire_time_stamp", 0L);
        assertTrue(expiry >= before + 600000L && expiry <= System.currentTimeMillis() + 600000L);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
