package lib.lannovik.database2;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lib.lannovik.data.ItemRepository;
import lib.wordbit.Navigator;
import net.lannovik.enru.EnruDatabaseConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The configuration that getApp() serves once the program has started: the data file it opens, the category labels, the language. */
@RunWith(RobolectricTestRunner.class)
public class BaseSettingsTest {

    @Test
    public void startedAppServesTheEnruConfiguration() {
        ItemRepository.reset();
        BaseSettings app = Navigator.getApp();
        assertTrue(app instanceof EnruDatabaseConfig);

        // the item store opens the data file the config names, at its version
        assertEquals(7, ItemRepository.getCategories().size());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath(app.getTitle()).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(app.getOrder(), db.getVersion());
        db.close();

        // category headers come from the labels by category position; a category with no label has none
        assertEquals("Слова (для экзаменов)", app.labelFor(ItemRepository.getCategory(600)));
        assertNull(app.labelFor(ItemRepository.getCategory(101)));

        // Russian is no right-to-left locale, and English words take no German/Spanish/French/Italian tables
        assertFalse(app.isRtl());
        assertFalse(app.isGerman() || app.isSpanish() || app.isFrench() || app.isItalian());
    }
}
