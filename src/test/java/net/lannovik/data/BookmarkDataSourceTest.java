/*
 * Builds BookmarkDataSource directly on the Robolectric application in the "study" mode and checks
 * three of its results. These are the current word under either order flag, the wrong choices
 * offered for a word, and how marking a favourite changes the favourites category's count. The
 * last test changes shared database state and puts it back before returning.
 */
package net.lannovik.data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import alib.word.model.Category;
import lib.lannovik.database.BookmarkDb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The word screens' study list: the alphabetical order follows position_abc, a quiz's three
 * wrong choices are other words' meanings, and known words stay out of the favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkDataSourceTest {

    @Test
    public void abcOrderFollowsItsOwnPositions() {
        // The boolean picks the order: false starts the list at "cat" and true starts it at
        // "bird".
        assertEquals("cat", new BookmarkDataSource(RuntimeEnvironment.getApplication(), false, "study").current().item.key);
        assertEquals("bird", new BookmarkDataSource(RuntimeEnvironment.getApplication(), true, "study").current().item.key);
    }

    @Test
    public void choicesAreThreeOtherMeanings() {
        BookmarkDataSource words = new BookmarkDataSource(RuntimeEnvironment.getApplication(), false, "study");
        // The test asks for the choices for "apple" with 100. It expects exactly three, none of
        // them "яблоко", and all three different.
        List<String> choices = Arrays.asList(words.getChoices("apple", 100));
        assertEquals(choices.toString(), 3, choices.size());
        assertFalse(choices.contains("яблоко"));
        assertEquals(3, choices.stream().distinct().count());
    }

    @Test
    public void knownFavouritesAreLeftOutOfTheListAndItsCount() {
        BookmarkDb favorites = BookmarkDb.getInstance();
        // The favourite for item 5, type 1, is written before refresh, so the rebuilt lists
        // include it.
        favorites.createBookmark(favorites.getFavoriteFolderId(), "house", 5, 1);
        BookmarkDataSource words = new BookmarkDataSource(RuntimeEnvironment.getApplication(), false, "study").refresh();
        // The count is read after passing 1 for item 5. Passing 0 must lower both the category's
        // item_count and countItems by exactly one.
        words.setKnown(5, 1);
        int count = words.getCategory(BookmarkDataSource.BOOKMARK_CATEGORY_ID).item_count;
        words.setKnown(5, 0);
        Category favourites = words.getCategory(BookmarkDataSource.BOOKMARK_CATEGORY_ID);
        assertEquals(count - 1, favourites.item_count);
        assertEquals(count - 1, words.countItems(favourites));
        // Passes 1 again and deletes the favourite, so later tests in the process see the starting
        // state.
        words.setKnown(5, 1);
        favorites.deleteByItem(5);
    }
}
