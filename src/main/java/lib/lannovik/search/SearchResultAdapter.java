/*
 * Shows search results in a RecyclerView, one row per ProductData with its word, its category and
 * its concise text flattened into one numbered line, and colors the first match of the current
 * keyword. setItems replaces the list and stores the keyword, while addItems appends and keeps the
 * keyword; both redraw every row. bindHolder fills a row and then calls highlightKeyword, which
 * reads that row through the shared holder field, so the two must run in that order. The host's
 * search mode picks whether the word or the concise text is highlighted, and tapping a row opens a
 * content popup for the item's id.
 */
package lib.lannovik.search;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import alib.wordcommon.model.ProductData;

import lib.lannovik.AppResources;
import lib.wordbit.Navigator;
import lib.lannovik.ThemeResolver;
import lib.lannovik.utils.TagsHandler;

public class SearchResultAdapter extends RecyclerView.Adapter {
	
	/**
	 * Owned by the adapter: setItems and addItems copy the given elements in, so the caller's list
	 * object is never kept.
	 */
	private List<ProductData> items = new ArrayList<ProductData>();
	
	SearchFragment host;
	
	/**
	 * Term to highlight, set only by setItems; when null or empty, highlightKeyword leaves rows as
	 * bindHolder set them.
	 */
	String keyword;
	
	public SearchResultAdapter(androidx.fragment.app.Fragment fragment) {
		if ( fragment instanceof SearchFragment) host = (SearchFragment) fragment; 
	}
	
	// Prefixes each line with a circled number and joins the lines with spaces.
	private String numberLines(String concise) {
		String sep = "\n";

		// split drops trailing empty strings, so "x\ny\n" gives two lines and becomes the first
		// number, a space, x, a space, the second number, a space, y.
		String[] lines = concise.split(sep);
		
		int NUMBER_LENGTH = 9;
		String[] numbers = new String[NUMBER_LENGTH];
		numbers[0] = "\u2460";
		numbers[1] = "\u2461";
		numbers[2] = "\u2462";
		numbers[3] = "\u2463";
		numbers[4] = "\u2464";
		numbers[5] = "\u2465";
		numbers[6] = "\u2466";
		numbers[7] = "\u2467";
		numbers[8] = "\u2468";

		String result = null;

		// Only the first nine lines get a number, since the numbers table stops at the ninth;
		// later lines are joined without one. Input ending in newlines alone yields no lines
		// and returns null.
		for ( int i = 0; i < lines.length; i++ ) {
			// Index 9 and later get an empty prefix, so a tenth line is joined as plain text.
			String number = i < NUMBER_LENGTH ? numbers[i] + " " : "";
			if ( result == null ) {
				result =  number + lines[i];
			} else {
				String line = lines[i];
				result += " " + (number + line);
			}
		}
		
		return result;
	}
	
	/**
	 * The row most recently bound; highlightKeyword works only on this holder.
	 */
	ResultViewHolder holder;
	
	/**
	 * Finds the first case-insensitive match of the keyword and overwrites the bound row's title
	 * or concise text with a colored copy; when nothing matches, the row keeps the text bindHolder
	 * set.
	 */
	private void highlightKeyword() {
		int color = ThemeResolver.getNormalColor();
		
		String titleOri, conciseOri = "";
		String title = holder.item.getWord();

		// Lowercased copies are used only for searching, so the displayed text keeps its case.
		if (!TextUtils.isEmpty(title))
			titleOri = title.toLowerCase();
		else 
			titleOri = "";
		
		String conciseNumbered = numberLines(holder.item.getConcise());
		
		if ( !TextUtils.isEmpty(conciseNumbered ) )
			conciseOri = conciseNumbered.toLowerCase();
		
		if ( !TextUtils.isEmpty(keyword) ) {
			String key = keyword.toLowerCase();
			
			// WORD mode searches the title only, and every other mode searches the numbered
			// concise text only.
			if ( host.getMode() == SearchFragment.SearchMode.WORD ) {
				if ( titleOri.contains(key) ) {
					// Only the first occurrence is colored: title "Bookbook" with keyword "book"
					// gives start 0 and end 4, coloring the first four characters.
					int start = titleOri.indexOf(key);
					int end = keyword.length() + start;
					
					// Positions found in the plain title are applied to the text built from the
					// tagged word.
					String html = holder.item.getTaggedWord();
					
					if (! TextUtils.isEmpty(html)) {
						SpannableStringBuilder span = TagsHandler.INSTANCE.applyTags(html);

						// a \u205e mark inside the match widens the highlight by one character
						int endTo = end;
						CharSequence chold = span.subSequence(start, end);
						if (chold.toString().contains("\u205e")) endTo ++; 
						
						span.setSpan(new ForegroundColorSpan(color), start, endTo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						
						holder.titleView.setText(span);
					}
					else {
						// With no tagged word, the plain title gets the span directly.
						Spannable span = new SpannableString(title);
						span.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						
						holder.titleView.setText(span);						
					}
					
				}
			} else {
				// key and conciseOri are both lowercased, so matches are found regardless of case.
				if ( conciseOri.contains(key) ) {
					// Example: concise "Run\nJog" becomes "① Run ② Jog"; keyword "jog" matches at
					// 8, so characters 8 to 11 are colored.
					int start = conciseOri.indexOf(key);

					// Built on the numbered string whose lowercased copy was searched, so start
					// and the keyword length index the right characters.
					Spannable span = new SpannableString( conciseNumbered );
					span.setSpan(new ForegroundColorSpan(color), start, keyword.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					holder.conciseView.setText(span);
				}
			}
		}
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
		bindHolder((ResultViewHolder) holder, position);
	}
	
	/**
	 * Appends to the current results without changing the keyword, so new rows are highlighted
	 * with the term from the last setItems.
	 */
	public void addItems(List<ProductData> newItems) {

		this.items.addAll(newItems);

		notifyDataSetChanged();
	}

	/**
	 * Clears before copying, so calling it twice with the same list does not duplicate rows.
	 */
	public void setItems(List<ProductData> items, String keyword) {
		this.keyword = keyword;
		
		this.items.clear();
		this.items.addAll(items);

		notifyDataSetChanged();
	}
	
	/**
	 * Sets the shared holder before highlightKeyword reads it. Title and category are set as plain
	 * text first, so a reused row loses spans left by its previous item.
	 */
	public void bindHolder(ResultViewHolder holder, int position) {

		this.holder = holder;
		
		holder.item = items.get(position);
		
		String title = holder.item.getWord();
		String concise = holder.item.getConcise();
		String category = holder.item.getCategory();
		
		holder.titleView.setText(title);
		holder.categoryView.setText(category);
		
		if ( !TextUtils.isEmpty(concise)) {
			String html = numberLines(concise);
		
			// numberLines gives null when the concise text holds only newlines, and the concise
			// view is then hidden.
			if ( html != null ) {
				holder.conciseView.setVisibility(View.VISIBLE);
				holder.conciseView.setText(html);
			} else {
				holder.conciseView.setVisibility(View.GONE);
			}
		} else {
			holder.conciseView.setVisibility(View.GONE);
		}
		
		highlightKeyword();
	}
	
	public ResultViewHolder inflateHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.item_searh_result, parent, false);
		ResultViewHolder holder = new ResultViewHolder(view);
		return holder;
	}

	public class ResultViewHolder extends RecyclerView.ViewHolder {
		
		ProductData item;

		TextView titleView;
		TextView conciseView;
		TextView categoryView;
		
		LinearLayout wrapLayout;
		
		public ResultViewHolder(View itemView) {
			super(itemView);
			
			titleView = (TextView) itemView.findViewById(AppResources.ViewIds.search_auto_complete_txt);
			conciseView = (TextView) itemView.findViewById(AppResources.ViewIds.search_concise);
			categoryView = (TextView) itemView.findViewById(AppResources.ViewIds.search_category);
			
			wrapLayout = ((LinearLayout)itemView.findViewById(AppResources.ViewIds.search_auto_complete_wrap));
			
			// The listener reads item at click time, so a reused holder opens the item it was last
			// bound to.
			wrapLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("item_id", item.getItem_id());
					bundle.putInt("icon", AppResources.Drawable2.search_white);
					bundle.putInt("title", AppResources.StringIds.search_result_popup_title);
					
					Navigator.startContentPopup(host.getActivity(), bundle);
				}
			});
		}
	}

}
