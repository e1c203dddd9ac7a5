package lib.core.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over the list that getItems returns. Subclasses make the row views.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	public abstract List<T> getItems();

	@Override
	public int getCount() {
		List<T> items = getItems();
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
