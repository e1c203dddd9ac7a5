/*
 * Opens the main screen on several categories and checks the study card for each kind of item in
 * the shipped database: word, word with picture, talk and pattern. Each test waits for a known
 * text and then checks the other texts, the details that open on a button, and for the word card
 * the spoken text. The TTS choice and auto-next are process-wide, so they are restored after each
 * test.
 */
package lib.lannovik.learning;

import android.speech.tts.TextToSpeech;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

import lib.lannovik.R;
import lib.lannovik.data.user.QuizSettings;
import lib.lannovik.data.user.SettingDataManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Study mode: the card for the current item of the shipped word database, by kind. */
@RunWith(RobolectricTestRunner.class)
public class StudyCardsTest {
    private MainScreen screen;

    /**
     * Captured per test instance so the "sys" choice set in the first test is undone.
     */
    private final String tts = SettingDataManager.INSTANCE.getChoiceTTS();

    @After
    public void closeScreen() {
        screen.close();
        SettingDataManager.INSTANCE.setChoiceTTS(tts);
        QuizSettings.getInstance().setAutoNext(false); // the open detail is kept under auto-next
    }

    @Test
    public void wordCardShowsWordAndOpensExamplesAndSpeaks() throws Exception {
        screen = MainScreen.open(100);
        List<String> texts = screen.waitFor("apple");
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("[ˈæpəl]", "noun", "яблоко")));
        // Example sentences stay hidden until the more button is pressed.
        assertFalse(texts.toString(), texts.contains("I eat an apple every day."));

        screen.click(R.id.button_more_word);
        assertTrue(screen.waitFor("I eat an apple every day.").toString().contains("Я ем яблоко каждый день."));

        SettingDataManager.INSTANCE.setChoiceTTS("sys");
        // Makes the shadow engine report US English as available.
        ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.US);
        screen.click(R.id.layout_main_word);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Completes the engine start-up by hand with SUCCESS; after that the last spoken text is
        // the word.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("apple", shadowOf(tts).getLastSpokenText());
        // A help dialog for TTS also opens.
        assertTrue(MainScreen.dialogTexts().contains(screen.activity.getString(R.string.tts_help_title)));
    }

    @Test
    public void wordImageCardOpensAndClosesPicture() throws Exception {
        screen = MainScreen.open(50);
        assertTrue(screen.waitFor("кошка, кот").contains("cat"));
        // The beginner guide shows and the picture stays hidden until it is opened.
        assertEquals(View.VISIBLE, screen.view(R.id.layout_beginnner_guide).getVisibility());
        assertEquals(View.GONE, screen.view(R.id.layout_detail_word_image).getVisibility());
        screen.click(R.id.layout_beginner_image_open);
        assertEquals(View.VISIBLE, screen.view(R.id.layout_detail_word_image).getVisibility());
        assertEquals(View.VISIBLE, screen.view(R.id.layout_beginner_image_close).getVisibility());
        // Opening the picture hides the guide and shows the close control.
        assertEquals(View.GONE, screen.view(R.id.layout_beginnner_guide).getVisibility());
        screen.click(R.id.layout_beginner_image_close);
        assertEquals(View.GONE, screen.view(R.id.layout_detail_word_image).getVisibility());
    }

    @Test
    public void talkCardShowsSentenceExplanationAndWords() throws Exception {
        screen = MainScreen.open(10000);
        List<String> texts = screen.waitFor("How are you?");
        assertTrue(texts.toString(), texts.contains("Как дела?"));
        assertTrue(texts.toString(), texts.toString().contains("how — как"));
    }

    @Test
    public void patternCardShowsFormMeaningAndDetail() throws Exception {
        screen = MainScreen.open(4000);
        List<String> texts = screen.waitFor("Could you ~ ?");
        assertTrue(texts.toString(), texts.contains("Не могли бы вы ~ ?"));
        screen.click(R.id.button_more_pattern);
        texts = screen.waitFor("Would you ~ ?");
        assertTrue(texts.toString(), texts.contains("Could you"));
        // The detail is a single text: one line per word with "* ", three spaces and the meaning,
        // joined by newlines.
        assertTrue(texts.toString(), texts.contains("* could   мог бы\n* you   вы\n* help   помочь"));
    }
}
