package alib.wordcommon;

import alib.word.model.CategoryItem;
import alib.word.model.Item;
import alib.word.model.content.WordContent;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import lib.lannovik.database.BookmarkDb;
import lib.page.core.app.AppContext;
import lib.page.core.app.Prefs;
import lib.wordbit.Navigator;
import net.lannovik.data.BookmarkDataSource;

/**
 * The app as the alib.wordcommon screens reach it: each call hands on to the program's
 * Navigator, its word database (BookmarkDataSource) and its favourites (BookmarkDb).
 */
public class AppConfig {

    /** A row of the favourite folder. */
    public static class Bookmark {
        public final JSONObject row;

        Bookmark(JSONObject row) {
            this.row = row;
        }
    }

    public interface BookmarkCallback {
        void onResult(boolean enabled, Bookmark newItem);
    }

    /** The overlay may be drawn now, so the PIN is set next. */
    public static void onOverlayPermissionGranted(Activity activity) {
        Navigator.startPinActivity(activity);
    }

    /** The PIN lock is already off (PermissionActivity); the settings screen shows it so. */
    public static void onOverlayPermissionDenied(Activity activity) {
    }

    /** The word database, in the word order the settings choose. */
    public static BookmarkDataSource getDatabase() {
        return new BookmarkDataSource(AppContext.getContext(),
                Prefs.getBoolean2("setting_is_word_position_abc", false), Navigator.getMode());
    }

    public static boolean isBookmarked(Context context, int itemId) {
        return BookmarkDb.getInstance().findByItem(itemId) != null;
    }

    /**
     * Adds the item to the favourite folder, or removes it when it is there already, then tells
     * the callback the new state (with the new row when added).
     */
    public static void toggleBookmark(Context context, Item item, BookmarkCallback callback) {
        BookmarkDb db = BookmarkDb.getInstance();
        String title = item.key.trim().length() > 0 ? item.key : item.display;
        JSONObject row = db.createBookmark(db.getFavoriteFolderId(), title, item.id, item.item_type);
        if (row == null) {
            db.deleteByItem(item.id);
        }
        callback.onResult(row != null, row == null ? null : new Bookmark(row));
    }

    /** One line of text per line of the item's examples (sentence, then its translation). */
    public static void addExampleViews(LinearLayout container, CategoryItem item) {
        String example = ((WordContent) item.item.getContent()).example;
        for (String line : example.split("\n")) {
            TextView text = new TextView(container.getContext());
            text.setText(Html.fromHtml(line));
            container.addView(text);
        }
    }
}
