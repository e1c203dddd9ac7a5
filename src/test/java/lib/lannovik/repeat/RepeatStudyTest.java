/*
 * Checks repeat study on the main screen under Robolectric. Setup resets the repeat manager, saves
 * the item that ItemRepository.nextItem returns, builds MainActivity2_ and keeps its
 * LearningFragment. Tests then click buttons or move the card container, run the main looper
 * through idle(), and read the newest dialog from ShadowDialog. RepeatManager's instance and
 * ItemRepository hold state beyond one test, so the activity is destroyed and both are cleared
 * after each test, along with the edited list.
 */
package lib.lannovik.repeat;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import lib.lannovik.R;
import lib.lannovik.category.CategoryDialog;
import lib.lannovik.data.ItemRepository;
import lib.lannovik.data.user.EditedDataManager;
import lib.lannovik.learning.LearningFragment;
import lib.wordbit.MainActivity2_;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Repeat study on the main screen, over the four words of the selected category (apple, book,
 * house, tree): the repeat dialog, the end of a set, all learned, the due restudy and the repeat-off
 * guard.
 */
@RunWith(RobolectricTestRunner.class)
public class RepeatStudyTest {

    /**
     * One process-wide manager shared by every test, which is why it is reset both before and
     * after each one.
     */
    private final RepeatManager repeat = RepeatManager.getInstance();
    private ActivityController<MainActivity2_> controller;
    private LearningFragment learning;

    /**
     * The reset runs before the activity is built, so the screen's setup sees no repeat state left
     * by an earlier test.
     */
    @Before
    public void startAtFirstWordWithRepeatOff() throws Exception {
        repeat.reset();
        ItemRepository.save(ItemRepository.nextItem());
        controller = Robolectric.buildActivity(MainActivity2_.class).setup();
        idle();
        // Keeps the last LearningFragment found; if there is none, learning stays null and next()
        // fails with a NullPointerException.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof LearningFragment) learning = (LearningFragment) f;
        }
    }

    @After
    public void forgetStudy() {
        // The activity is torn down before the shared stores are cleared.
        controller.pause().stop().destroy();
        repeat.reset();
        EditedDataManager.INSTANCE.resetEditedList();
        ItemRepository.clearItems();
    }

    /**
     * Four rounds of a 50 ms sleep followed by draining the main looper, about 200 ms in all, so
     * work posted from other threads has time to arrive and run.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 4; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String word() {
        return ItemRepository.getCurrentItem().getItem().getPlainWord();
    }

    /**
     * Returns the newest dialog after the click: a dialog the click opened, or the same one if
     * none opened. This is what lets calls chain, as in click(click(d, a), b).
     */
    private static Dialog click(Dialog dialog, int id) throws InterruptedException {
        dialog.findViewById(id).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private void next() throws InterruptedException {
        // Advances the learning container by one card.
        learning.container.moveNext();
        idle();
    }

    /**
     * With repeat off, the refresh time is hidden. Checking the on/off box shows the current
     * HH:mm. Seek progress 0 gives a set size of 5, and confirming turns repeat on with a due time
     * about one day ahead, allowing one minute of slack.
     */
    @Test
    public void repeatButtonSetsSetSizeAndRefreshTime() throws Exception {
        TextView button = controller.get().findViewById(R.id.button_repeat);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RepeatSettingDialog);
        View refresh = dialog.findViewById(R.id.text_refresh_time);
        assertEquals(View.INVISIBLE, refresh.getVisibility());
        click(dialog, R.id.check_on_off);
        String time = new SimpleDateFormat("HH:mm").format(new Date());
        assertTrue(((TextView) refresh).getText().toString().contains(time));
        ((SeekBar) dialog.findViewById(R.id.seek_repeat_count)).setProgress(0);
        assertEquals("5", ((TextView) dialog.findViewById(R.id.text_repeat_count)).getText().toString());
        click(dialog, R.id.button_confirm);

        assertTrue(repeat.isRepeatOn());
        assertEquals(5, repeat.getRepeatCount());
        // the category holds four words, so the set shrinks to them
        assertEquals(4, repeat.getCurrentCount());
        assertEquals("4", button.getText().toString());
        assertFalse(repeat.isDue());
        assertEquals(RepeatManager.getDayMillis(), repeat.getDueTime() - System.currentTimeMillis(), 60000);

        button.performClick();
        idle();
        // Reopens the dialog, unticks on/off and confirms in one chain; with repeat off, the
        // button label becomes empty.
        click(click(ShadowDialog.getLatestDialog(), R.id.check_on_off), R.id.button_confirm);
        assertFalse(repeat.isRepeatOn());
        assertEquals("", button.getText().toString());
    }

    /**
     * From apple, three moves reach tree. The fourth passes the end of the four-word set and opens
     * RepeatFinishDialog, whose confirm is disabled at first. Picking restart and then confirming
     * returns to apple.
     */
    @Test
    public void endOfSetOffersRestartWhileRepeatWrapsAround() throws Exception {
        next();
        next();
        next();
        assertEquals("tree", word());
        next();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RepeatFinishDialog);
        assertFalse(dialog.findViewById(R.id.button_confirm).isEnabled());
        click(click(dialog, R.id.button_restart), R.id.button_confirm);
        assertEquals("apple", word());

        // With repeat on and the position recorded, four moves wrap back to apple. assertSame
        // proves no new dialog opened along the way.
        repeat.setRepeatOn(true);
        repeat.checkPosition(ItemRepository.getCurrentItem());
        for (int i = 0; i < 4; i++) next();
        assertEquals("apple", word());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    /**
     * Marking each of the four words learned before moving on ends with AllLearnedDialog, whose
     * continue opens CategoryDialog.
     */
    @Test
    public void learningEveryWordShowsAllLearned() throws Exception {
        for (int i = 0; i < 4; i++) {
            learning.getView().findViewById(R.id.button_learned).performClick();
            next();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AllLearnedDialog);
        assertTrue(click(dialog, R.id.button_continue) instanceof CategoryDialog);
    }

    @Test
    public void dueSetAsksToStudyItAgainOrMoveOn() throws Exception {
        // Moves to book and records that position as the repeat set's place.
        repeat.setRepeatOn(true);
        next();
        repeat.checkPosition(ItemRepository.getCurrentItem());
        // Writes the private dueTime by reflection to one second in the past, so the set is due
        // without waiting a day.
        Field due = RepeatManager.class.getDeclaredField("dueTime");
        due.setAccessible(true);
        due.setLong(repeat, System.currentTimeMillis() - 1000);

        // Pausing and resuming makes the activity check the due time and show RepeatRestudyDialog.
        // Choosing the same set keeps book and clears the due state.
        controller.pause().resume();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RepeatRestudyDialog);
        click(dialog, R.id.button_same_set);
        assertEquals("book", word());
        assertFalse(repeat.isDue());

        due.setLong(repeat, System.currentTimeMillis() - 1000);
        controller.pause().resume();
        idle();
        // no set after this one: the category is finished
        assertTrue(click(ShadowDialog.getLatestDialog(), R.id.button_next_set) instanceof RepeatFinishDialog);
        assertFalse(repeat.isDue());
    }

    /**
     * While repeat is on, the category button first shows RepeatOffDialog. Cancel leaves repeat
     * on; continue turns it off and opens CategoryDialog.
     */
    @Test
    public void changingCategoryWhileRepeatingAsksFirst() throws Exception {
        repeat.setRepeatOn(true);
        View category = controller.get().findViewById(R.id.button_category);
        category.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RepeatOffDialog);
        click(dialog, R.id.button_cancel);
        assertTrue(repeat.isRepeatOn());

        category.performClick();
        idle();
        assertTrue(click(ShadowDialog.getLatestDialog(), R.id.button_continue) instanceof CategoryDialog);
        assertFalse(repeat.isRepeatOn());
    }
}
