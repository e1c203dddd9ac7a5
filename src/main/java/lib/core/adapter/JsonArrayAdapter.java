/*
 * Rows arrive through addAll, which appends to those already held, and leave through remove or
 * clear; the adapter methods read counts, rows and ids from that list by position.
 */
package lib.core.adapter;

import android.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over JSON rows. The item id of a row is its value under idKey. Subclasses make
 * the row views.
 */
public abstract class JsonArrayAdapter extends BaseAdapter {
	private final String idKey;
	private final List<JSONObject> items = new ArrayList<JSONObject>();

	public JsonArrayAdapter(String idKey) {
		this.idKey = idKey;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public JSONObject getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A row with no numeric value under idKey gets id 0.
		return items.get(position).optLong(idKey);
	}

	public void clear() {
		items.clear();
	}

	public void addAll(JSONArray rows, SortOrder order) {
		if (rows == null) {
			return;
		}
		for (int i = 0; i < rows.length(); i++) {
			// With DESC and 3 rows, i = 0, 1, 2 reads indices 2, 1, 0; null entries are skipped.
			int index = order == SortOrder.DESC ? rows.length() - 1 - i : i;
			JSONObject row = rows.optJSONObject(index);
			if (row != null) {
				items.add(row);
			}
		}
	}

	public void remove(int position) {
		items.remove(position);
	}
}
