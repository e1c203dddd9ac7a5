/*
 * Exercises speech on the main screen and in SpeechPlayer directly, under Robolectric's media
 * player and TTS shadows. The first test taps the card word with a media source registered for its
 * web address and checks the player that was created. It then answers the help dialog that
 * appears, switches the stored TTS choice to "sys", and checks that the platform engine speaks the
 * word. The other tests check the address encoding, and check that failed playback on either path
 * shows the tts_no_us toast. Settings a test changes are put back in finally blocks because
 * SettingDataManager and QuizSettings are shared single instances.
 */
package lib.lannovik.tts;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Locale;

import lib.lannovik.R;
import lib.lannovik.data.user.QuizSettings;
import lib.lannovik.data.user.SettingDataManager;
import lib.lannovik.popup.DialogModeChange;
import lib.wordbit.MainActivity2_;

import static lib.lannovik.TestViews.closeMain;
import static lib.lannovik.TestViews.idle;
import static lib.lannovik.TestViews.startMain;
import static lib.lannovik.TestViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Speech: a tap on the card's word plays its web audio, or speaks it through the platform TTS when chosen; the TTS help dialog. */
@RunWith(RobolectricTestRunner.class)
public class SpeechPlayerTest {

    @After
    public void close() {
        closeMain();
    }

    @Test
    public void tappedWordIsSpokenAndHelpDialogLeadsToSettings() throws Exception {
        MainActivity2_ main = startMain();
        String url = TtsManager.getInstance().getEngine().getUrlFor("apple");
        // Registers the word's address with a 500 ms duration and no prepare delay, so the shadow
        // player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(500, 0));
        // A one-element array lets the lambda below keep the player that the speech code creates.
        final MediaPlayer[] player = {null};
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        tap(main.findViewById(R.id.fragment_container), "apple");
        idle();
        assertEquals(DataSource.toDataSource(url), shadowOf(player[0]).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player[0]).getState());

        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof HelpDialog);
        // Taps the dialog's check label, then its OK button; after that the showAnswer flag is
        // expected set and a DialogModeChange is expected as the latest dialog.
        tap(help.getWindow().getDecorView(), "Больше не показывать");
        tap(help.getWindow().getDecorView(), "OK");
        assertTrue(QuizSettings.getInstance().isShowAnswer());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogModeChange);

        String choice = SettingDataManager.INSTANCE.getChoiceTTS();
        SettingDataManager.INSTANCE.setChoiceTTS("sys");
        try {
            // Makes US English available to the shadow engine; the last test leaves this out and
            // gets the toast instead.
            ShadowTextToSpeech.addLanguageAvailability(Locale.US);
            tap(main.findViewById(R.id.fragment_container), "apple");
            ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
            // The test fires the engine's init callback with SUCCESS itself, and checks the spoken
            // text only after that.
            tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
            assertEquals("apple", tts.getLastSpokenText());
        } finally {
            SettingDataManager.INSTANCE.setChoiceTTS(choice);
            QuizSettings.getInstance().setShowAnswer(false);
        }
    }

    @Test
    public void aPhraseIsUrlEncodedInTheWebAddress() {
        // Form encoding turns spaces into + and ? into %3F.
        assertEquals("https://dict.youdao.com/dictvoice?audio=How+are+you%3F&type=1", new BritishTtsEngine().getUrlFor("How are you?"));
    }

    @Test
    public void speechThatCannotPlaySaysSo() throws Exception {
        String unavailable = RuntimeEnvironment.getApplication().getString(R.string.tts_no_us);
        boolean[] finished = {false};
        // No media info is registered for this word's address here, and the test expects the toast
        // at once and the completion callback once the looper is idled.
        SpeechPlayer.getInstance().speak("apple", () -> finished[0] = true, TextToSpeech.QUEUE_FLUSH);
        assertEquals(unavailable, ShadowToast.getTextOfLatestToast());
        idle();
        assertTrue(finished[0]);

        String choice = SettingDataManager.INSTANCE.getChoiceTTS();
        SettingDataManager.INSTANCE.setChoiceTTS("sys");
        try {
            // Clears the first toast so the assertion below sees only one raised by the sys path.
            ShadowToast.reset();
            SpeechPlayer.getInstance().speak("apple");
            ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
            tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
            assertEquals(unavailable, ShadowToast.getTextOfLatestToast());
            // No language availability is added in this test, so nothing is spoken after init.
            assertEquals(null, tts.getLastSpokenText());
        } finally {
            SettingDataManager.INSTANCE.setChoiceTTS(choice);
        }
    }
}
