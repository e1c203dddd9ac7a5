/*
 * Robolectric tests that drive real screens through the Ui rule and check that events cross from
 * one screen to another. A favourite's voice button, pressed in a dialog above a stopped main
 * screen, ends in the on-device TextToSpeech saying the word. An edit tap reaches the list
 * fragment after the bookmark screen has been stopped and restarted, then paused and resumed. The
 * state they use sits in default preferences and the BookmarkDb singleton, so each test writes
 * what it reads.
 */
package alib.word.event;

import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import lib.lannovik.database.BookmarkDb;

import net.lannovik.Ui;
import net.lannovik.enru.BookmarkActivity;
import net.lannovik.enru.MainActivity;
import net.lannovik.enru.R;
import net.lannovik.fragment.BookmarkFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The one bus: a favourite's speak event, posted while the study host is behind the list, reaches
 * the host's speech; the favourites' edit event reaches the list after the screen has been left
 * and come back to.
 */
@RunWith(RobolectricTestRunner.class)
public class BusProviderTest {

    @Rule
    public final Ui ui = new Ui();

    @Test
    public void speakEventFromAScreenAboveTheStudyCardIsSpoken() throws Exception {
        // Written before any screen is created, so web speech is off and the "usa" voice is set
        // when the voice button is pressed; the spoken word is then read from the TextToSpeech
        // shadow rather than from web audio.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("setting_default_web_tts", false).putString("setting_voice_type", "usa").commit();
        // Creates the main screen and takes it to stopped, so it sits behind the favourites screen
        // started next.
        ui.control(MainActivity.class, null).pause().stop();
        BookmarkDb db = BookmarkDb.getInstance();
        // Seeds one favourite, "apple", in the favourite folder, so the list has a row to tap.
        db.createBookmark(db.getFavoriteFolderId(), "apple", 3, 1);
        BookmarkActivity favorites = ui.start(BookmarkActivity.class);
        ListView list = favorites.findViewById(R.id.list);
        // Waits until the list shows the row, since its rows may arrive after the screen starts.
        Ui.until("row", () -> Ui.rowTexts(list, R.id.word).contains("apple"));
        // Clicks the first row; the dialog check below confirms that this row is "apple".
        list.performItemClick(list.getChildAt(0), 0, 0);
        Ui.settle();
        View shown = favorites.getSupportFragmentManager().findFragmentByTag("BookmarkShowDialogFragment").getView();
        Ui.until("shown word", () -> "apple".equals(((TextView) shown.findViewById(R.id.wd_word_text)).getText().toString()));
        shown.findViewById(R.id.voice_button).performClick();

        // The voice tap came before initialisation finished; registering US English and then
        // completing init by hand lets the queued word be spoken, which the shadow records as the
        // last spoken text.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("apple", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void editEventReachesListAfterComingBack() throws Exception {
        ActivityController<BookmarkActivity> controller = ui.control(BookmarkActivity.class, null);
        // Leaves and re-enters the screen twice, first with a full stop and start, then with a
        // pause and resume, so the edit tap comes only after the list has come back from both.
        controller.pause().stop().start().resume();
        controller.pause().resume();
        BookmarkActivity activity = controller.get();
        BookmarkFragment list = (BookmarkFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The tap goes to the activity's button, and the assertion reads the fragment, so it
        // passes only if the event reached the list.
        Ui.click(activity, R.id.wd_edit_button);
        assertTrue(list.isEditMode());
    }
}
