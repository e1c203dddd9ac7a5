/*
 * Lists saved search keywords from the QuizSettings history in a RecyclerView. The list stays
 * empty until reloadHistory reads the history cursor into KeywordItem entries. Tapping a row runs
 * a search on the host fragment with that keyword, and tapping the row's icon removes that
 * keyword's record and reloads the whole list.
 */
package lib.lannovik.search.history;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lib.lannovik.AppResources;
import lib.lannovik.data.user.QuizSettings;
import lib.lannovik.search.SearchFragment;

public class SearchHistoryAdapter extends RecyclerView.Adapter {

	private List<KeywordItem> items = new ArrayList<>();

	SearchFragment host;

	public SearchHistoryAdapter(androidx.fragment.app.Fragment fragment) {
		if ( fragment instanceof SearchFragment) host = (SearchFragment) fragment; 
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return inflateHolder(viewGroup, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((HistoryViewHolder) holder, position);
	}

	/**
	 * The row most recently bound; nothing in this class reads it back.
	 */
	HistoryViewHolder holder;

	public void bindHolder(final HistoryViewHolder holder, int position) {

		this.holder = holder;
		
		holder.item = items.get(position);

		String keyword = holder.item.getKeyWord();
		
		holder.textItem.setText(keyword);
	}
	
	public HistoryViewHolder inflateHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.item_search_history, parent, false);
		HistoryViewHolder holder = new HistoryViewHolder(view);
		return holder;
	}
	
	
	/**
	 * Clears first so a reload replaces rather than duplicates entries, reads the _id and key_word
	 * columns of each cursor row in cursor order, and closes the cursor before redrawing.
	 */
	public void reloadHistory() {
		items.clear();
		Cursor result = QuizSettings.getInstance().getHistory();
		
		while (result.moveToNext()) {
			int id = result.getInt(result.getColumnIndex("_id"));
			String keyword = result.getString(result.getColumnIndex("key_word"));
			items.add(new KeywordItem(id, keyword));
		}
		
		result.close();
		
		notifyDataSetChanged();
	}
	
	public class HistoryViewHolder extends RecyclerView.ViewHolder {

		KeywordItem item;

		LinearLayout layoutItem;
		TextView textItem;
		ImageView iconItem;
		
		public HistoryViewHolder(View itemView) {
			super(itemView);
			
			layoutItem = itemView.findViewById(AppResources.ViewIds.layout_item);
			textItem = itemView.findViewById(AppResources.ViewIds.text_item);
			iconItem = itemView.findViewById(AppResources.ViewIds.icon_item);
			
			// The listeners read item when clicked, so a reused holder acts on the keyword it was
			// last bound to.
			layoutItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					host.search(item.getKeyWord(), false, 1);
				}
			});
			
			iconItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					QuizSettings.getInstance().removeRecord(item.getKeyWord());
					// Reloads from the store after removal so the list shows the current history
					// rather than patching one row.
					reloadHistory();
				}
			});
		}
	}
	
	/**
	 * Pairs a history row's id with its keyword; only the keyword is read by this adapter.
	 */
	class KeywordItem {
		private int id;
		private String keyWord;
		
		public KeywordItem(int id, String keyWord) {
			this.id = id;
			this.keyWord = keyWord;
		}
		
		public String getKeyWord() {
			return keyWord;
		}
		
	}
}
