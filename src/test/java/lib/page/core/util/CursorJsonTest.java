package lib.page.core.util;

import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Rows become JSON objects with text values; a NULL column is left out, and a query without rows
 * gives no object (the bookmark stores create their folder on that).
 */
@RunWith(RobolectricTestRunner.class)
public class CursorJsonTest {

    @Test
    public void rowsBecomeObjectsAndNoRowGivesNull() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t (id INTEGER, word TEXT)");
        db.execSQL("INSERT INTO t VALUES (?, ?), (?, ?)", new Object[]{1, "apple", 2, null});
        JSONArray rows = CursorJson.queryJsonArray(db, "SELECT * FROM t WHERE id >= ? ORDER BY id", new String[]{"1"});
        assertEquals(2, rows.length());
        assertEquals("apple", rows.getJSONObject(0).get("word"));
        assertEquals("1", rows.getJSONObject(0).get("id"));
        assertFalse(rows.getJSONObject(1).has("word"));
        assertNull(CursorJson.queryJsonObject(db, "SELECT * FROM t WHERE id = 3"));
    }
}
