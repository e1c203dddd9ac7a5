/*
 * Robolectric tests of QuizResultActivity, each started by start() with a ResultData for item 3 of
 * the shipped database, which the assertions expect to be "apple". They check what the screen
 * shows for a right and a wrong answer, the result codes of next and replay, the day's count in
 * StudyLog, the combo streak kept in SettingPrefs, autosound playback, and the bookmark and
 * learned toggles. The study count is compared with a value read just before the tap, and the
 * streak is set before it is read.
 */
package alib.wordcommon.quiz;

import alib.word.model.CategoryItem;
import alib.wordcommon.R;
import alib.wordcommon.learning.LearnService;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;

import alib.wordcommon.AppConfig;
import lib.lannovik.database.StudyLog;
import lib.lannovik.setting.SettingPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The result screen of one quiz answer, started by the host with a ResultData of a word from the
 * shipped database.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizResultActivityTest {

    /**
     * In these tests correct is 1 for a right answer and 0 for a wrong one, and myAnswer is the
     * user's wrong answer or null; the screen gets the ResultData as the "options" parcelable
     * inside the "bundle" extra.
     */
    private QuizResultActivity start(int correct, String myAnswer) {
        CategoryItem apple = AppConfig.getDatabase().findItem(3);
        Bundle bundle = new Bundle();
        bundle.putParcelable("options", new ResultData(correct, apple, myAnswer, null, "[ˈæpəl]"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizResultActivity.class).putExtra("bundle", bundle);
        return Robolectric.buildActivity(QuizResultActivity.class, intent).setup().get();
    }

    private static String text(QuizResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Today's date as yyyy-MM-dd in the default locale and time zone, the form passed to
     * getStudyCount.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    @Test
    public void correctAnswerShowsTheWordAndNextCountsTheQuiz() {
        QuizResultActivity activity = start(1, null);
        assertEquals("apple", text(activity, R.id.textview_word));
        assertTrue(text(activity, R.id.textview_concise).contains("яблоко"));
        assertEquals("1", text(activity, R.id.textview_combo));
        // With no user answer, the my-answer block is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_my_answer_container).getVisibility());

        // Read just before the tap, so the +1 check holds whatever was logged today before this
        // test.
        int before = StudyLog.getInstance().getStudyCount(today());
        activity.findViewById(R.id.button_next).performClick();
        // Next finishes with 1002; replay, in a later test, gives 1001.
        assertEquals(1002, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(before + 1, StudyLog.getInstance().getStudyCount(today()));
    }

    @Test
    public void autosoundSpeaksTheWordOfACorrectAnswer() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("setting_is_autosound", true).commit();
        MediaPlayer[] player = {null};
        // Keeps the last MediaPlayer created, so a non-null value after start shows that playback
        // was begun without waiting for it to finish.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        start(1, null);
        // The word's web audio starts playing.
        assertNotNull(player[0]);
    }

    @Test
    public void wrongAnswerHidesTheWordUntilAnswerAndReplayResetsTheStreak() {
        // A streak of 4 lets the test tell a kept streak from a reset one.
        SettingPrefs.putInt("combo_count", 4);
        QuizResultActivity activity = start(0, "груша");
        // A wrong answer shows "?" in place of the word until the answer is viewed.
        assertEquals("?", text(activity, R.id.textview_word));
        assertEquals("груша", text(activity, R.id.textview_myanswer));
        // No replay before: a wrong answer keeps the streak.
        assertEquals("4", text(activity, R.id.textview_combo));

        // Viewing the answer shows the word and sets the streak shown to 0.
        activity.findViewById(R.id.button_view_result).performClick();
        assertEquals("apple", text(activity, R.id.textview_word));
        assertEquals("0", text(activity, R.id.textview_combo));

        // Set to 3 again so the reset after replay is visible: the next wrong-answer screen,
        // opened after a replay, leaves getComboCount at 0.
        SettingPrefs.putInt("combo_count", 3);
        activity.findViewById(R.id.button_replay).performClick();
        assertEquals(1001, shadowOf(activity).getResultCode());
        start(0, "груша");
        assertEquals(0, SettingPrefs.getComboCount());
    }

    @Test
    public void bookmarkAndLearnedButtonsToggleTheirStores() {
        QuizResultActivity activity = start(1, null);
        View bookmark = activity.findViewById(R.id.button_bookmark_clip);
        // Each tap flips the bookmark, and both AppConfig.isBookmarked and the clip image's
        // selected state follow it.
        bookmark.performClick();
        assertTrue(AppConfig.isBookmarked(activity, 3));
        assertTrue(activity.findViewById(R.id.imageview_button_bookmark_clip).isSelected());
        bookmark.performClick();
        assertFalse(AppConfig.isBookmarked(activity, 3));

        View learned = activity.findViewById(R.id.button_learnlevel_learned);
        learned.performClick();
        // Learned is stored as level "3" in the LearnService record; a second tap removes the
        // record, so getRecord returns null.
        assertEquals("3", LearnService.getInstance().getRecord(3).optString("level"));
        assertTrue(learned.isSelected());
        learned.performClick();
        assertEquals(null, LearnService.getInstance().getRecord(3));
        assertFalse(learned.isSelected());
    }
}
