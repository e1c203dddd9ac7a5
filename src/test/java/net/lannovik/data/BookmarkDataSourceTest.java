package net.lannovik.data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The word screens' study list: the alphabetical order follows position_abc, and a quiz's three
 * wrong choices are other words' meanings.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkDataSourceTest {

    @Test
    public void abcOrderFollowsItsOwnPositions() {
        assertEquals("cat", new BookmarkDataSource(RuntimeEnvironment.getApplication(), false, "study").current().item.key);
        assertEquals("bird", new BookmarkDataSource(RuntimeEnvironment.getApplication(), true, "study").current().item.key);
    }

    @Test
    public void choicesAreThreeOtherMeanings() {
        BookmarkDataSource words = new BookmarkDataSource(RuntimeEnvironment.getApplication(), false, "study");
        List<String> choices = Arrays.asList(words.getChoices("apple", 100));
        assertEquals(choices.toString(), 3, choices.size());
        assertFalse(choices.contains("яблоко"));
        assertEquals(3, choices.stream().distinct().count());
    }
}
