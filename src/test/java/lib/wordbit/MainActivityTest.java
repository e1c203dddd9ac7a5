/*
 * Opens the main screen through MainScreen and checks which fragment it shows, whether it starts
 * the guide activity, whether it asks the lock-screen question, and what it does to the word
 * database when the stored db_init number is older than the app's version code. The tests change
 * shared settings and the app object's muted field. The fields capture two QuizSettings values
 * when JUnit builds the test instance, and closeScreen puts them back and clears muted after every
 * test.
 */
package lib.wordbit;

import android.app.Dialog;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import lib.lannovik.R;
import lib.lannovik.data.ItemRepository;
import lib.lannovik.data.user.EditedDataManager;
import lib.lannovik.data.user.QuizSettings;
import lib.lannovik.data.user.SettingDataManager;
import lib.lannovik.guide.GuideActivity_;
import lib.lannovik.learning.LearningFragment;
import lib.lannovik.learning.MainScreen;
import lib.lannovik.learning.cover.CoverLearningFragment;
import lib.page.core.app.Prefs;
import lib.wordbit.quiz.QuizFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: mode by the stored study mode, lock-screen popup, guide, word database reset. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainScreen screen;
    private final QuizSettings settings = QuizSettings.getInstance();
    /**
     * Read when JUnit builds the instance, which happens once per test, so closeScreen restores
     * the values each test found.
     */
    private final boolean guideSeen = settings.isVibrateOn(), useLockScreen = settings.isSoundOn();

    @After
    public void closeScreen() {
        // screen stays null if a test failed before opening one.
        if (screen != null) screen.close();
        settings.setVibrateOn(guideSeen);
        settings.setSoundOn(useLockScreen);
        // muted is set by reflection in the popup test and cleared here so later tests do not see
        // it.
        ReflectionHelpers.setField(Navigator.getApp(), "muted", false);
    }

    @Test
    public void fragmentFollowsTheStoredStudyModeOnEveryResume() throws Exception {
        screen = MainScreen.open(100);
        screen.waitFor("apple");
        assertFalse(screen.fragment() instanceof CoverLearningFragment);
        assertTrue(screen.fragment() instanceof LearningFragment);
        // The mode is changed while the screen is open, so resume() alone has to swap the
        // fragment.
        SettingDataManager.INSTANCE.setStudyMode("cover");
        screen.resume();
        assertTrue(screen.fragment() instanceof CoverLearningFragment);
        SettingDataManager.INSTANCE.setStudyMode("quiz");
        screen.resume();
        assertTrue(screen.fragment() instanceof QuizFragment);
    }

    @Test
    public void guideOpensUntilItHasBeenSeen() throws Exception {
        // With isVibrateOn false the guide activity is the next one started; with it true, no
        // activity is started.
        settings.setVibrateOn(false);
        screen = MainScreen.open(100);
        screen.waitFor("apple");
        Intent guide = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(GuideActivity_.class.getName(), guide.getComponent().getClassName());
        screen.close();

        settings.setVibrateOn(true);
        screen = MainScreen.open(100);
        screen.waitFor("apple");
        assertEquals(null, shadowOf(screen.activity).getNextStartedActivity());
    }

    @Test
    public void lockScreenPopupIsAskedUntilAccepted() throws Exception {
        // isVibrateOn true keeps the guide from starting, and with isSoundOn false and muted true
        // the question is asked.
        settings.setVibrateOn(true);
        settings.setSoundOn(false);
        ReflectionHelpers.setField(Navigator.getApp(), "muted", true); // a configuration that asks
        screen = MainScreen.open(100);
        screen.waitFor("apple");
        assertTrue(MainScreen.dialogTexts().contains(screen.activity.getString(R.string.dialog_ask_use_app)));
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.button_ok).performClick();
        // The setting may not be stored at once after OK, so waitUntil polls for it.
        MainScreen.waitUntil(settings::isSoundOn);
        assertTrue(settings.isSoundOn());
        screen.close();

        screen = MainScreen.open(100);
        screen.waitFor("apple");
        // On reopening, no new dialog is shown: the latest dialog is either none or the popup from
        // before.
        assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog() == popup);
    }

    @Test
    public void newVersionCodeHidesTheLearnedWordsAgain() throws Exception {
        EditedDataManager.INSTANCE.addLearnLevelItem(3, ItemRepository.getItemById(3));
        ItemRepository.setItemStatus(1, 3); // the new version's word database shows every word
        // Storing one below the version code makes the opening screen run its database step again;
        // the test waits until db_init is stored as the current version code.
        Prefs.putInt("db_init", Navigator.getVersionCode() - 1);
        try {
            screen = MainScreen.open(100);
            MainScreen.waitUntil(() -> Prefs.getInt2("db_init", 0) == Navigator.getVersionCode());
            assertEquals(Navigator.getVersionCode(), Prefs.getInt2("db_init", 0));
            // Item 3 was first added to a learn level, and its deleteFlag is expected to be 0
            // after the step.
            assertEquals(0, ItemRepository.getItemById(3).getItem().deleteFlag);
        } finally {
            // Undoes the level entry and the item status so the shared database is left as other
            // tests expect.
            EditedDataManager.INSTANCE.deleteLearnLevelItem(3, 3);
            ItemRepository.setItemStatus(1, 3);
        }
    }
}
