/*
 * Shows the stored words of one learn level as a list, lets the user delete one item or every item
 * of that level, and toggles an edit mode that reveals per-row drag and remove handles. Nothing is
 * built until setup runs: it inflates the content, creates a StudyData adapter whose callbacks
 * read the shared items list, finds the page views through ListHolder, loads the data, binds the
 * buttons and applies the theme. The items list is shared by loadItems, the adapter callbacks and
 * onRemove, and every change to it is followed by notifyDataSetChanged. Edit mode lives in the
 * adapter and only bottomButton2's click handler flips it.
 */
package alib.wordcommon.learnlevel;

import alib.wordcommon.R;
import alib.wordcommon.Theme;
import alib.wordcommon.data.LearnService;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.ngcommon.base.StudyData;

import java.util.ArrayList;

import lib.core.util.font.FontUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WLLayoutVocabListLearnLevelList extends LinearLayout {
	
	/**
	 * Host callbacks: onItemSelected receives the LearnService id of a tapped row, and
	 * onResetRequested fires from bottomButton1.
	 */
	public interface LearnLevelListener {
		void onItemSelected(int id);
		void onResetRequested();
	}
	
	/**
	 * Set in setup and used for the reset dialog, the header title strings and noItemsView.
	 */
	private Activity activity;
	private View layout;
	
	/**
	 * Null until setup creates it, so loadItems, updateEmptyState and the click handlers can only
	 * run after that point.
	 */
	private ListHolder holder;
	private DragSortListView listView;
	private StudyData adapter;
	
	/**
	 * Replaced as a whole by loadItems and shrunk by onRemove; the adapter callbacks read it by
	 * position.
	 */
	private ArrayList<JSONObject> items;
	/**
	 * A LearnLevel constant from setup; getLearnLevelType turns it into the service and database
	 * value.
	 */
	private int learnLevelType;
	
	/**
	 * May be null; each use checks it first.
	 */
	public LearnLevelListener listener;

	
	public WLLayoutVocabListLearnLevelList(Context context) {
		this(context, null);
	}

	public WLLayoutVocabListLearnLevelList(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The constructors only pass through to LinearLayout; the content is created later, in setup.
	 */
	public WLLayoutVocabListLearnLevelList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Fetches the JSON array for the mapped type and copies its elements into a new list; if get
	 * throws JSONException, the stack trace is printed and that element is skipped. For example,
	 * three fetched objects give a list of three, and updateEmptyState(false) shows the list.
	 */
	private void loadItems() {
		JSONArray jsonArray = LearnService.getInstance().getItems(getLearnLevelType());
		
		ArrayList<JSONObject> dataList = new ArrayList<JSONObject>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				dataList.add( (JSONObject) jsonArray.get(i) );
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// The list is swapped in before the notify so that the adapter's getCount and getView
		// already see the new data.
		items = dataList;
		adapter.notifyDataSetChanged();
		
		updateEmptyState(items.size() == 0);
	}
	
	/**
	 * Runs for each cell that getView builds, so the cell colours follow the current Theme values.
	 */
	private void styleCell(final CellHolder cell) {
		cell.containerCell.setBackgroundResource(Theme.getCellBackground());
		cell.contentText.setTextColor(Theme.getTextColor());
	}
	
	/**
	 * In the empty state noItemsView replaces the list and bottomButton2 is removed from the
	 * layout; deleteAllButton becomes INVISIBLE rather than GONE, so it still takes up its space.
	 */
	private void updateEmptyState(boolean isEmpty) {
		holder.noItemsView.setVisibility(isEmpty? View.VISIBLE : View.GONE);
		listView.setVisibility(isEmpty? View.GONE : View.VISIBLE);
		holder.deleteAllButton.setVisibility(isEmpty? View.INVISIBLE : View.VISIBLE);
		holder.bottomButton2.setVisibility(isEmpty? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Maps the view's type to the value LearnService and the database take: UNKNOWN gives 1,
	 * UNCERTAIN gives 2, and every other type, LEARNED included, gives 3.
	 */
	private int getLearnLevelType() {
		return (learnLevelType == LearnLevel.UNKNOWN)? 1 :
			(learnLevelType == LearnLevel.UNCERTAIN)?
					2 :
					3;
	}
	
	/**
	 * Called once from setup after holder and adapter exist, because every handler uses both.
	 */
	private void bindClickListeners() {
		holder.deleteAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(activity)
		            .setTitle(R.string.setting_reset_all_dialog_title)
		            .setMessage(R.string.setting_reset_all_dialog_description)
		            .setPositiveButton(R.string.common_text_ok, (dialog, which) -> {
		            	// OK deletes every item of this type and reloads the list when any was
		            	// deleted. With nothing deleted, the list on screen is left as it is.
		            	if( LearnService.getInstance().getDatabase().deleteByLevel(getLearnLevelType()) > 0 ) {
		            		// performClick runs bottomButton2's handler, which turns edit mode off
		            		// and restores bottomButton1 and the label, before the list is
		            		// reloaded.
		            		if(adapter.isEditMode())
		            			holder.bottomButton2.performClick();
		            		loadItems();
		            	}
		            })
		            .setNegativeButton(R.string.cancel_string, (dialog, which) -> {
		            })
		            .setIcon(R.drawable.setting_refresh_icon)
		            .show();
			}
		});
		
		// bottomButton1 only forwards to the listener; while edit mode is on it is hidden.
		holder.bottomButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.onResetRequested();
				}
			}
		});
		
		// Toggles edit mode. Turning it on hides bottomButton1 and labels this button with the
		// save string; turning it off shows bottomButton1 again and restores the modify label.
		holder.bottomButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(adapter.isEditMode()) {
					adapter.setEditMode(false);
					holder.bottomButton1.setVisibility(View.VISIBLE);
					holder.bottomText2.setText( getResources().getString(R.string.modify_string) );
				} else {
					adapter.setEditMode(true);
					holder.bottomButton1.setVisibility(View.GONE);
					holder.bottomText2.setText( getResources().getString(R.string.save_string) );
				}
			}
		});
	}
	
	/**
	 * Sets the bottom fonts, then the dark or light colours and button selectors chosen by
	 * Theme.isDark, and last the text colours; it needs holder, so setup calls it at the end.
	 */
	private void applyTheme() {
		FontUtil.applyFont(holder.bottomText1, "font/Quicksand-Bold.ttf");
		FontUtil.applyFont(holder.bottomText2, "font/Quicksand-Bold.ttf");
		
		if(Theme.isDark()) {
			holder.containerView.setBackgroundColor( getResources().getColor(R.color.ntheme_background_main_content_dark) );
			holder.dividerTopArea.setBackgroundColor( getResources().getColor(R.color.dialog_divider_bottom_between_button_black) );
			holder.dividerBetweenButton.setBackgroundColor( getResources().getColor(R.color.dialog_divider_bottom_between_button_black) );
			
			holder.bottomButton1.setBackgroundResource( R.drawable.selector_button_dialog_action_rectangle_black );
			holder.bottomButton2.setBackgroundResource( R.drawable.selector_button_dialog_action_rectangle_black );
		} else {
			holder.containerView.setBackgroundColor( getResources().getColor(R.color.ntheme_background_main_content_light) );
			holder.dividerTopArea.setBackgroundColor( getResources().getColor(R.color.dialog_divider_bottom_between_button_light) );
			holder.dividerBetweenButton.setBackgroundColor( getResources().getColor(R.color.dialog_divider_bottom_between_button_light) );
			
			holder.bottomButton1.setBackgroundResource( R.drawable.selector_button_dialog_action_rectangle_light );
			holder.bottomButton2.setBackgroundResource( R.drawable.selector_button_dialog_action_rectangle_light );
		}
		
		holder.bottomText1.setTextColor( Theme.getTextColor() );
		holder.bottomText2.setTextColor( Theme.getTextColor() );
	}
	
	/**
	 * The order of steps matters: the layout must be added before holder looks up views inside it,
	 * and the adapter and holder must exist before loadItems, which notifies the adapter and calls
	 * updateEmptyState.
	 */
	public void setup(Activity activity, final int learnLevelType,
			final LearnLevelListener listener) {
		this.activity = activity;
		this.learnLevelType = learnLevelType;
		this.listener = listener;
		
		// This inflater is reused by the adapter's getView to create each cell.
		LayoutInflater layoutInflater = LayoutInflater.from( this.activity.getApplicationContext() );
		LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_learnlevellist_content, null, false);
		layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.layout = layout;
		addView(layout);
		
		listView = (DragSortListView) this.layout.findViewById(R.id.list_view_dragsort);
		
		/* Prepare data */
		items = new ArrayList<JSONObject>();
		
		/* Setup adapter */
		adapter = new StudyData(this.activity, listView, R.id.dslv_drag_handle, R.id.dslv_click_remove, new StudyData.Callbacks() {
			@Override
			public int getCount() {
				return items.size();
			}
			
			@Override
			public Object getItem(int position) {
				return items.get(position);
			}
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each call inflates a new cell and fills it from the item at that position.
				View view = layoutInflater.inflate(R.layout.cell_learnlevellist, parent, false);
				final CellHolder cell = new CellHolder(view);
				
				final JSONObject o = items.get(position);
				
				// The display value is used when LearnService returns it as non-null; otherwise
				// the row shows word.
				String display = LearnService.getString("display", o);
				if(display != null) {
					cell.contentText.setText(display);
				} else {
					String word = LearnService.getString("word", o);
					cell.contentText.setText(word);
				}
				
				styleCell(cell);
				
				// Drag and remove handles are visible only while edit mode is on.
				final boolean isEditMode = adapter.isEditMode();
				cell.dragHandle.setVisibility(isEditMode? View.VISIBLE : View.GONE);
				cell.clickRemove.setVisibility(isEditMode? View.VISIBLE : View.GONE);
				
				return view;
			}

			@Override
			public void onRemove(int which) {
				JSONObject data = items.get(which);
				
				int dataId = LearnService.getId(data);
				int level = LearnService.getInt("level", data);
				
				/* Remove from the database */
				int removedCount = LearnService.getInstance().getDatabase().deleteItem(level, dataId);
				
				if(removedCount > 0) {
					items.remove(which);
					adapter.notifyDataSetChanged();
					
					/* Automatically move to view mode when all items are deleted. */
					if(items.size() == 0)
						holder.bottomButton2.performClick();
					
					// The remove handle appears only in edit mode, so when the last row goes the
					// click above turns edit mode off; the empty state then hides the list and
					// bottomButton2.
					updateEmptyState(items.size() == 0);
				}
			}

			@Override
			public void onMove(int from, int to) {
				// Finds the neighbours of the drop position: with to 0, toData_2 is item 0 and
				// toData_1 stays null; otherwise toData_1 is items[to] and toData_2 is items[to+1]
				// when it exists. For example, with 5 items and to 4, toData_2 stays null.
				JSONObject fromData = items.get(from);
				
				JSONObject toData_1 = null;
				JSONObject toData_2 = null;
					if(to != 0)
							toData_1 = items.get( to );
					if(to == 0)
						toData_2 = items.get( to );
					else if( ++to < items.size() )
						toData_2 = items.get( to );
				
				// Moving items is not supported.
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject data = items.get(position);
				String word = LearnService.getString("word", data);
				int dataId = LearnService.getId(data);
				
				if(WLLayoutVocabListLearnLevelList.this.listener != null) {
					WLLayoutVocabListLearnLevelList.this.listener.onItemSelected(dataId);
				}
			}
		});
		
		/* Holder for all page views and buttons */
		holder = new ListHolder( findViewById(R.id.container_activity_view) );
		holder.navigationContainer.setBackgroundColor( Theme.getBackgroundColor() );
		
		// Chooses the header icon and title for the three LearnLevel values; any other value
		// leaves them unset.
		if(this.learnLevelType == LearnLevel.UNKNOWN) {
			holder.navigationIcon.setImageResource(R.drawable.menu_unknown_icon);
			holder.navigationTitle.setText( this.activity.getString(R.string.dialog_category_toplevel_unknown_title) );
			
		} else if(this.learnLevelType == LearnLevel.UNCERTAIN) {
			holder.navigationIcon.setImageResource(R.drawable.menu_uncertain_icon);
			holder.navigationTitle.setText( this.activity.getString(R.string.dialog_category_toplevel_uncertain_title) );
			
		} else if(this.learnLevelType == LearnLevel.LEARNED) {
			holder.navigationIcon.setImageResource(R.drawable.menu_learned_icon);
			holder.navigationTitle.setText( this.activity.getString(R.string.dialog_category_toplevel_learned_title) );
			
		}
		
		holder.noItemsView.setActivity(this.activity);
		
		// Called after adapter and holder exist because loadItems notifies the adapter and
		// updateEmptyState reads holder.
		loadItems();
		
		/* Bind all click listeners */
		bindClickListeners();
		
		/* Apply theme */
		applyTheme();
	}
	
	/**
	 * Holds the views of one cell_learnlevellist row; a new one is made for each getView call.
	 */
	class CellHolder {
		
		public LinearLayout containerCell;
		
		public LinearLayout dragHandle;
		public ImageView dragHandleImage;
		public CheckedTextView contentText;
		
		public LinearLayout clickRemove;
		public ImageView clickRemoveImage;
		
		public FrameLayout underline;
		
		
		CellHolder(View view) {
			containerCell = (LinearLayout) view.findViewById(R.id.container_cell);
			
			dragHandle = (LinearLayout) view.findViewById(R.id.dslv_drag_handle);
			dragHandleImage = (ImageView) view.findViewById(R.id.imageview_dslv_drag_handle);
			
			contentText = (CheckedTextView) view.findViewById(R.id.textview_checked_content);
			
			clickRemove = (LinearLayout) view.findViewById(R.id.dslv_click_remove);
			clickRemoveImage = (ImageView) view.findViewById(R.id.imageview_dslv_click_remove);
			
			underline = (FrameLayout) view.findViewById(R.id.underline);
		}
	}
	
	/**
	 * Holds the page-level views: the header, the delete-all button, the empty view, the dividers
	 * and the two bottom buttons.
	 */
	class ListHolder {
		public LinearLayout containerView;
		
		public RelativeLayout navigationContainer;
		public ImageView navigationIcon;
		public TextView navigationTitle;
		
		public LinearLayout deleteAllButton;
		public ImageView deleteAllImage;
		
		public WLLayoutLearnLevelListNoItems noItemsView;
		
		public FrameLayout dividerTopArea;
		public FrameLayout dividerBetweenButton;
		
		public LinearLayout bottomButton1;
		public LinearLayout bottomButton2;
		
		public TextView bottomText1;
		public TextView bottomText2;
		
		/**
		 * Every lookup is relative to the given view; containerView uses the view's own id, and
		 * View.findViewById returns the view itself when its id matches.
		 */
		public ListHolder(View view) {
			containerView = (LinearLayout) view.findViewById(R.id.container_activity_view);
			
			navigationContainer = (RelativeLayout) view.findViewById(R.id.container_navigation);
			navigationIcon = (ImageView) view.findViewById(R.id.imageview_navigation_icon);
			navigationTitle = (TextView) view.findViewById(R.id.textview_navigation_title);
			
			deleteAllButton = (LinearLayout) view.findViewById(R.id.button_delete_all);
			deleteAllImage = (ImageView) view.findViewById(R.id.imageview_button_delete_all);
			
			noItemsView = (WLLayoutLearnLevelListNoItems) view.findViewById(R.id.layout_learnlevellist_noitems);
			
			dividerTopArea = (FrameLayout) view.findViewById(R.id.divider_bottom_area_top);
			dividerBetweenButton = (FrameLayout) view.findViewById(R.id.divider_bottom_between_button);
			
			bottomButton1 = (LinearLayout) view.findViewById(R.id.button_bottom1);
			bottomButton2 = (LinearLayout) view.findViewById(R.id.button_bottom2);
			
			bottomText1 = (TextView) view.findViewById(R.id.textview_button_bottom1);
			bottomText2 = (TextView) view.findViewById(R.id.textview_button_bottom2);
		}
	}
}
