package net.lannovik.listener;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mobeta.android.dslv.DragSortListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import lib.core.adapter.JsonArrayAdapter;
import lib.core.adapter.SortOrder;

/**
 * Moves a dragged row of a list shown from the highest position down, and stores the new order:
 * the rows' positions are rewritten from the top, one position step apart.
 */
public class ItemDropListener implements DragSortListView.DropListener {

	/**
	 * The kind of rows: BOOKMARK is a row of a bookmark database's item_bookmarks table.
	 */
	public enum Type {
		BOOKMARK
	}

	private static final int POSITION_STEP = 40000;

	private final JsonArrayAdapter adapter;
	private final SQLiteOpenHelper database;

	public ItemDropListener(JsonArrayAdapter adapter, SQLiteOpenHelper database, Type type) {
		this.adapter = adapter;
		this.database = database;
	}

	@Override
	public void drop(int from, int to) {
		if (from == to) {
			return;
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getItem(i));
		}
		rows.add(to, rows.remove(from));

		SQLiteDatabase db = database.getWritableDatabase();
		JSONArray ordered = new JSONArray();
		for (int i = 0; i < rows.size(); i++) {
			db.execSQL("UPDATE item_bookmarks SET position = ? WHERE id = ?", new Object[]{(rows.size() - i) * POSITION_STEP, rows.get(i).optInt("id")});
			ordered.put(rows.get(i));
		}
		adapter.clear();
		adapter.addAll(ordered, SortOrder.ASC);
		adapter.notifyDataSetChanged();
	}
}
