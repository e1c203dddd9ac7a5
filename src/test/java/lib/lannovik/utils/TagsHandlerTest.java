/*
 * Feeds tagged strings to TagsHandler.applyTags and checks the plain text left behind and the span
 * on each word. The tests cover bold, italic, underline, strike, background, foreground and
 * relative-size tags, plus the flag that bolds a whole card word, repeated tags of one kind, and
 * tags that are never closed. The span helper finds a word by whole-word search and requires
 * exactly one span of the asked type that covers exactly that word.
 */
package lib.lannovik.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The text tags that cards, examples and conjugation rows carry, turned into spans. */
@RunWith(RobolectricTestRunner.class)
public class TagsHandlerTest {

    @Test
    public void tagsBecomeSpansOverTheirText() {
        SpannableStringBuilder text = TagsHandler.INSTANCE.applyTags(
                "<b>I</b> <i>go</i> <u>to</u> <d>the</d> <bg:#ff0000>big</bg> <fg:#00ff00>red</fg> <fs:1.5>house</fs>");
        assertEquals("I go to the big red house", text.toString());
        assertEquals(Typeface.BOLD, span(text, "I", StyleSpan.class).getStyle());
        assertEquals(Typeface.ITALIC, span(text, "go", StyleSpan.class).getStyle());
        // Underline and strike spans carry no value to compare; span() itself checks that exactly
        // one covers the word.
        span(text, "to", UnderlineSpan.class);
        span(text, "the", StrikethroughSpan.class);
        // Colors are parsed from the hex in the tag, so #ff0000 is Color.RED and #00ff00 is
        // Color.GREEN.
        assertEquals(Color.RED, span(text, "big", BackgroundColorSpan.class).getBackgroundColor());
        assertEquals(Color.GREEN, span(text, "red", ForegroundColorSpan.class).getForegroundColor());
        assertEquals(1.5f, span(text, "house", RelativeSizeSpan.class).getSizeChange(), 0f);

        // a card's word is bold as a whole
        text = TagsHandler.INSTANCE.applyTags("apple", true);
        assertEquals("apple", text.toString());
        assertEquals(Typeface.BOLD, span(text, "apple", StyleSpan.class).getStyle());
    }

    @Test
    public void eachRepeatedTagSpansOnlyItsOwnWord() {
        SpannableStringBuilder text = TagsHandler.INSTANCE.applyTags(
                "<u>one</u> two <u>three</u> <fg:#ff0000>four</fg> <fg:#0000ff>five</fg>");
        assertEquals("one two three four five", text.toString());
        span(text, "one", UnderlineSpan.class);
        span(text, "three", UnderlineSpan.class);
        // Range 4-7 is "two"; finding no underline there shows the two underline tags stayed two
        // spans and did not join from "one" to "three".
        assertEquals(0, text.getSpans(4, 7, UnderlineSpan.class).length);
        assertEquals(Color.RED, span(text, "four", ForegroundColorSpan.class).getForegroundColor());
        assertEquals(Color.BLUE, span(text, "five", ForegroundColorSpan.class).getForegroundColor());
    }

    @Test
    public void anUnclosedTagNearTheStartIsOnlyStripped() {
        // The tag markup is dropped and its text is kept.
        assertEquals("open", TagsHandler.INSTANCE.applyTags("<b>open").toString());
        assertEquals("open", TagsHandler.INSTANCE.applyTags("<u>open").toString());
    }

    /** The one span of the type that covers exactly the word. */
    private static <T> T span(SpannableStringBuilder text, String word, Class<T> type) {
        int start = (" " + text + " ").indexOf(" " + word + " ");
        T[] spans = text.getSpans(start, start + word.length(), type);
        // The word is the assertion message, so a failure names the word.
        assertEquals(word, 1, spans.length);
        assertEquals(word, start, text.getSpanStart(spans[0]));
        assertEquals(word, start + word.length(), text.getSpanEnd(spans[0]));
        return spans[0];
    }
}
