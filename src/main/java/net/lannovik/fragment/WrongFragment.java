/*
 * Shows the saved items of one WrongDb folder in a drag-sortable list, with an edit mode that
 * reveals drag handles and remove buttons. onCreate picks the folder id from the arguments, and
 * onActivityCreated wires the views, adapter, drag controller, click handlers and theme colors.
 * Each onResume registers the bus receiver and calls refresh, which loads the folder's items on
 * the io scheduler and hands them to reloadList. Edit and done clicks post a
 * ClickActionbarBtnEvent, and the receiver turns it into setEditMode. Removing a row updates the
 * adapter at once and deletes from WrongDb in the background.
 */
package net.lannovik.fragment;

import alib.word.event.BookmarkEmptyEvent;
import alib.word.event.BusProvider;
import alib.word.event.ClickActionbarBtnEvent;
import alib.word.model.CategoryItem;
import alib.word.model.Item;
import alib.word.model.content.TalkContent;
import alib.word.model.content.ToeicContent;
import alib.word.model.content.WordContent;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.squareup.otto.Subscribe;

import lib.core.adapter.JsonArrayAdapter;
import lib.core.adapter.SortOrder;
import lib.core.fragment.BaseFragment;
import lib.core.inject.InjectView;
import lib.core.inject.Injector;
import lib.page.core.app.CoreLog;
import lib.core.util.ViewQuery;

import net.lannovik.data.BookmarkDataSource;
import net.lannovik.dialog.BookmarkShowDialogFragment;
import net.lannovik.enru.MainActivity;
import net.lannovik.enru.R;
import net.lannovik.listener.ItemDropListener;

import org.json.JSONArray;
import org.json.JSONObject;
import rx.android.app.AppObservable;
import rx.schedulers.Schedulers;
import rx.util.async.Async;
import lib.lannovik.database.WrongDb;


public class WrongFragment extends BaseFragment {

	/**
	 * Injected bindings, created in onActivityCreated; updateVisibility, updateEmptyState and
	 * refresh use them, so they must not run before that.
	 */
	private ViewBinding views;
	private DragSortListView listView;
	/**
	 * The base fragment's query over this fragment's view, under this fragment's name.
	 */
	private ViewQuery root;

	/**
	 * Null until onActivityCreated, which is why isEmpty checks for null.
	 */
	private WrongFragment.BookmarkAdapter adapter;

	private DragSortController dragController;

	/**
	 * Taken from WrongDb.getInstance() in onCreate and released in onDestroy.
	 */
	private WrongDb bookmarkManager;
	/**
	 * Stays null unless the arguments carry a non-empty "id" or a folder_name of "recent" or
	 * "favorite".
	 */
	Integer folderId;
	/**
	 * Bus subscriber that maps clicks on layout_x and wd_edit_button to leaving and entering edit
	 * mode.
	 */
	WrongFragment.ActionBarEventReceiver eventReceiver = new WrongFragment.ActionBarEventReceiver();

	/**
	 * Created lazily by getCategoryStore on the first row render.
	 */
	private BookmarkDataSource categoryStore;

	/**
	 * Read by the adapter for row enabling and handle visibility, and by updateVisibility.
	 */
	private boolean editMode = false;

	public WrongFragment() {
		eventReceiver = new WrongFragment.ActionBarEventReceiver();
	}

	/**
	 * Wraps the single bookmark in a JSONArray because deleteItems takes an array; returning null
	 * gives Async.start a value to emit.
	 */
	private Object resolveBookmark(JSONObject data) {
		bookmarkManager.deleteItems(new JSONArray().put(data));
		return null;
	}

	/**
	 * Only "folder_name" is stored here; onCreate also reads an "id" argument, which this factory
	 * never sets.
	 */
	public static WrongFragment newInstance(String folderName) {
		WrongFragment fragment = new WrongFragment();
		Bundle args = new Bundle();
		args.putString("folder_name", folderName);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The item is read before remove, since afterwards the position points at the next row.
	 */
	private void removeItem(final int position) {
		JSONObject item = adapter.getItem(position);
		adapter.remove(position);
		// the stored bookmark is deleted in the background
		Async.start(() -> resolveBookmark(item), Schedulers.io());

		// BookmarkEmptyEvent goes out only when the last row is removed.
		if (adapter.getCount() == 0) {
			BusProvider.getInstance().post(new BookmarkEmptyEvent());
		}
		// Hides the empty view or shows it once the last row is gone.
		updateEmptyState();
	}

	private void onHomeClicked(View v) {
		CoreLog.debug("this.holder.home_button.clicked");
		// Closing the host activity is the home button's only action.
		getActivity().finish();
	}

	/**
	 * Rows are replaced in descending order, and BookmarkEmptyEvent is posted whenever the loaded folder
	 * has no bookmarks.
	 */
	private void reloadList(final JSONArray bookmarks) {
		adapter.clear();
		adapter.addAll(bookmarks, SortOrder.DESC);
		// Hides the loading view that refresh showed, then shows either the list or the empty
		// view.
		updateEmptyState();
		adapter.notifyDataSetChanged();
		if (adapter.getCount() == 0) {
			BusProvider.getInstance().post(new BookmarkEmptyEvent());
		}

	}

	private void onEditClicked(View v) {
		CoreLog.debug("this.holder.edit_button.clicked");
		onClickEditOrDoneButton(v);
	}

	/**
	 * Before onActivityCreated there is no list, so nothing is done; onActivityCreated applies the
	 * state itself at its end. invalidateViews makes getView run again, so each row's handle and
	 * remove button follow the new mode.
	 */
	private void updateEditMode(boolean val) {
		if (listView == null) {
			return;
		}
		listView.setDragEnabled(val);
		dragController.setRemoveEnabled(val);
		listView.invalidateViews();
	}

	/**
	 * Paints the button on ACTION_DOWN and clears it to transparent on up, cancel or hover exit.
	 * It returns false, so the touch is not consumed and click listeners still fire.
	 */
	static boolean onTouchHighlight(View button, final String color, View view, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:{
				button.setBackgroundColor(Color.parseColor(color));

				break;
			}
			case MotionEvent.ACTION_HOVER_EXIT:{
				button.setBackgroundColor(0x0);

				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:{
				button.setBackgroundColor(0x0);

				break;
			}

		}
		return false;
	}

	/**
	 * Each ViewQuery field is filled by Injector from the view with the id named in its
	 * annotation.
	 */
	class ViewBinding {

		@InjectView(id = R.id.layout_o)
		public ViewQuery layoutO;
		@InjectView(id = R.id.layout_x)
		public ViewQuery layoutX;
		@InjectView(id = R.id.correct_s)
		public ViewQuery correctView;
		@InjectView(id = R.id.wrong_s)
		public ViewQuery wrongView;
		@InjectView(id = R.id.wd_home_button)
		public ViewQuery homeButton;
		@InjectView(id = R.id.wd_edit_button)
		public ViewQuery editButton;
		@InjectView(id = R.id.list)
		ViewQuery listContainer;
		@InjectView(id = R.id.bookmark_empty)
		ViewQuery emptyView;
		@InjectView(id = R.id.bookmark_loading)
		ViewQuery loadingView;


		public ViewBinding(ViewQuery root) {
			Injector.inject(root, this);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		root = query;
		views = new ViewBinding(this.root);

		// The list layout must be a DragSortListView, or this cast fails.
		listView = (DragSortListView) root.find(R.id.list).getView();
		adapter = new WrongFragment.BookmarkAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		listView.setScrollbarFadingEnabled(false);

		dragController = createDragController(listView);
		// The same controller draws the floating row and reads the touches that start drags and
		// removals.
		listView.setFloatViewManager(dragController);
		listView.setOnTouchListener(dragController);

		listView.setDragEnabled(isEditMode());
		// Drops are handed to ItemDropListener together with the adapter and WrongDb.
		listView.setDropListener(new ItemDropListener(adapter, bookmarkManager, ItemDropListener.Type.BOOKMARK));

		// 삭제 콜백 등록
		listView.setRemoveListener(which -> removeItem(which));

		// The edit button and layout_x both end in onClickEditOrDoneButton; the receiver tells
		// them apart by view id.
		views.editButton
				.clicked(v -> onEditClicked(v));
		views.layoutX
				.clicked(v -> onEditButtonClick(v));
		views.homeButton
				.clicked(v -> onHomeClicked(v));

		//홈 클릭시 배경처리

		setTouchHighlight(root.id(R.id.layout_x).getView(), "#b3b3b3");
		// Each setTouchHighlight call replaces the view's touch listener, so the dark-theme calls
		// below override these colors.
		setTouchHighlight(root.id(R.id.wd_home_button).getView(), "#b3b3b3");
		setTouchHighlight(root.id(R.id.wd_edit_button).getView(), "#b3b3b3");

		//배경색 설정

	    String theme = "AppTheme.Main.blue";
        // If MainActivity.getInstance() or getThemeName throws, the default blue name is kept,
        // which takes the light branch.
        try {
            theme =  MainActivity.getInstance().getThemeName();
        } catch (Exception e) {
        }

        // Only these five theme names get the dark palette; every other name gets the light one.
        if(theme.equals("AppTheme.Main.blackgold") ||
                theme.equals("AppTheme.Main.blackpink") ||
                theme.equals("AppTheme.Main.blackblue") ||
                theme.equals("AppTheme.Main.blackmint") ||
                theme.equals("AppTheme.Main.blackgray")
                ) {

		/*검은색일떄*/
			root.id(R.id.bookmark_bg).backgroundColor(Color.parseColor("#000000"));
			root.id(R.id.layout_o).backgroundColor(Color.parseColor("#808080"));
			root.id(R.id.layout_x).backgroundColor(Color.parseColor("#808080"));
			root.id(R.id.o_line).backgroundColor(Color.parseColor("#FFFFFF"));
			root.id(R.id.bookmark_empty).backgroundColor(Color.parseColor("#808080"));
			root.id(R.id.bookmark_empty_text).textColor(Color.parseColor("#FFFFFF"));



			// layout_x is not reset here, so it keeps its #b3b3b3 press color in both themes.
			setTouchHighlight(root.id(R.id.done_button).getView(), "#E6E6E6");
			setTouchHighlight(root.id(R.id.wd_home_button).getView(), "#E6E6E6");
			setTouchHighlight(root.id(R.id.wd_edit_button).getView(), "#E6E6E6");
			root.id(R.id.done_button_text).textColor(Color.parseColor("#FFFFFF"));
			root.id(R.id.wd_home_button_text).textColor(Color.parseColor("#FFFFFF"));
			root.id(R.id.wd_edit_button_text).textColor(Color.parseColor("#FFFFFF"));

		}else{

		/*검은색이 아닐떄*/
			root.id(R.id.bookmark_bg).backgroundColor(Color.parseColor("#ffffff"));
			root.id(R.id.layout_o).backgroundColor(Color.parseColor("#E6E6E6"));
			root.id(R.id.layout_x).backgroundColor(Color.parseColor("#E6E6E6"));
			root.id(R.id.o_line).backgroundColor(Color.parseColor("#808080"));
			root.id(R.id.bookmark_empty).backgroundColor(Color.parseColor("#f9f9f9"));
			root.id(R.id.bookmark_empty_text).textColor(Color.parseColor("#555152"));

			setTouchHighlight(root.id(R.id.done_button).getView(), "#E6E6E6");
			root.id(R.id.done_button_text).textColor(Color.parseColor("#4d4d4d"));
			root.id(R.id.wd_home_button_text).textColor(Color.parseColor("#4d4d4d"));
			root.id(R.id.wd_edit_button_text).textColor(Color.parseColor("#4d4d4d"));




		}
		// Applies the current mode now that listView and dragController exist.
		updateEditMode(isEditMode());

	}

	protected DragSortController createDragController(DragSortListView listView) {
		// Rows drag by the view with id dslv_drag_handle and are removed by the one with id
		// dslv_click_remove, the same ids that ItemHolder binds.
		DragSortController controller = new DragSortController(listView, R.id.dslv_drag_handle, 0, 0, R.id.dslv_click_remove);
		controller.setBackgroundColor(Color.parseColor("#909090"));

		return controller;
	}

	public BookmarkDataSource getCategoryStore() {

		// Built once; the sort flag comes from the "setting_is_word_position_abc" preference,
		// default false, and the study mode from MainActivity.
		if (categoryStore == null) {
			boolean desc = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("setting_is_word_position_abc", false);
			int mode = BookmarkDataSource.mode;
			categoryStore = new BookmarkDataSource(getActivity(), desc, MainActivity.getInstance().studyMode);
		}
		return categoryStore;
	}

	class BookmarkAdapter extends JsonArrayAdapter implements AdapterView.OnItemClickListener {

		public BookmarkAdapter() {
			// Passes "id" to the base adapter as the key name for its rows.
			super("id");
		}

		@Override
		public boolean isEnabled(int position) {
			// Every row is disabled in edit mode, so taps on it do nothing.
			return !isEditMode();
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CoreLog.debug("onItemClick");
			// Header rows shift list positions; subtracting them gives the index into the
			// adapter's data.
			int dataIndex = position - listView.getHeaderViewsCount();
			JSONObject item = (JSONObject) getItem(dataIndex);
			if (item != null) {
				if (!isEditMode()) {
					// The dialog gets the adapter and data index instead of a copy of the item.
					BookmarkShowDialogFragment.newInstance(this, dataIndex).show(getFragmentManager());
				}
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse their holder, stored under the holder tag id.
			if (convertView == null) {
				convertView = getLayoutInflater(null).inflate(R.layout.bookmark_item, null);
				ItemHolder holder = new ItemHolder(convertView);
				convertView.setTag(alib.word.R.id.holder, holder);
			}
			ItemHolder holder = (ItemHolder) convertView.getTag(alib.word.R.id.holder);
			JSONObject bookmark = (JSONObject) getItem(position);

			CoreLog.debug("BOOKARM JSON => " + bookmark.toString());
			int itemId = bookmark.optInt("item_id");
			int itemType = bookmark.optInt("item_type");
			// The display text comes from the category store's item with this item_id; for an item
			// type other than WORD, TOEIC or TALK, both texts stay null.
			CategoryItem item = getCategoryStore().findItem(itemId);
			String word = null;
			String concise = null;
			if (item.item.itemType() == Item.ItemType.WORD) {
				WordContent content = (WordContent) item.item.getContent();
				word = content.word;
				concise = content.concise;
			} else if (item.item.itemType() == Item.ItemType.TOEIC) {
				ToeicContent content = (ToeicContent) item.item.getContent();
				word = content.question;
				concise = content.answer;
			} else if (item.item.itemType() == Item.ItemType.TALK) {
				TalkContent content = (TalkContent) item.item.getContent();
				word = content.example;
				concise = content.korean_display;
			}
			holder.wordView.text(word);
			holder.conciseView.text(concise);

			// A row with id 0, or with no id, never shows a drag handle or remove button, even in
			// edit mode.
			if (bookmark.optInt("id") == 0) {
				holder.dragHandle.visibleOrGone(false);
				holder.removeButton.visibleOrGone(false).tag(bookmark);
			} else {
				holder.dragHandle.visibleOrGone(isEditMode());
				holder.removeButton.visibleOrGone(isEditMode()).tag(bookmark);
			}

			// The theme is read again for every rendered row, with the same fallback and dark-name
			// test as onActivityCreated.
			String theme = "AppTheme.Main.blue";
			try {
				theme =  MainActivity.getInstance().getThemeName();
			} catch (Exception e) {
			}

			if(theme.equals("AppTheme.Main.blackgold") ||
					theme.equals("AppTheme.Main.blackpink") ||
					theme.equals("AppTheme.Main.blackblue") ||
					theme.equals("AppTheme.Main.blackmint") ||
					theme.equals("AppTheme.Main.blackgray")
					) {


				convertView.findViewById(R.id.bookmark_holder).setBackgroundDrawable(getResources().getDrawable(alib.word.R.drawable.dialog_item_button_bk));

				TextView wordFont = (TextView) convertView.findViewById(R.id.word);
				wordFont.setTextColor(Color.parseColor("#ffffff"));

				TextView conciseFont = (TextView) convertView.findViewById(R.id.concise);
				conciseFont.setTextColor(Color.parseColor("#ffffff"));


			}else{

				convertView.findViewById(R.id.bookmark_holder).setBackgroundDrawable(getResources().getDrawable(alib.word.R.drawable.dialog_item_button));


				TextView wordFont = (TextView) convertView.findViewById(R.id.word);
				wordFont.setTextColor(Color.parseColor("#4d4d4d"));

				TextView conciseFont = (TextView) convertView.findViewById(R.id.concise);
				conciseFont.setTextColor(Color.parseColor("#4d4d4d"));

			}



			return convertView;
		}

		class ItemHolder {

			@InjectView(id = R.id.dslv_drag_handle)
			public ViewQuery dragHandle;
			@InjectView(id = R.id.dslv_click_remove)
			public ViewQuery removeButton;
			@InjectView(id = R.id.word)
			public ViewQuery wordView;
			@InjectView(id = R.id.concise)
			public ViewQuery conciseView;

			public JSONObject bookmarkItem = null;

			public ItemHolder(View view) {
				Injector.inject(view, this);
			}

		}
	}



	void setTouchHighlight(View button, final String color) {
		// A one-slot array, so the lambda can change the captured color. On ACTION_DOWN it stores
		// the button's ColorDrawable color; after onTouchHighlight clears the button on up, cancel
		// or hover exit, that color is put back. For example, layout_x in the light theme is
		// #E6E6E6, turns #b3b3b3 while pressed, and returns to #E6E6E6 on release.
		final int[] restColor = {Color.TRANSPARENT};
		button.setOnTouchListener((v, event) -> {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN && button.getBackground() instanceof ColorDrawable)
				restColor[0] = ((ColorDrawable) button.getBackground()).getColor();
			boolean handled = onTouchHighlight(button, color, v, event);
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
					|| action == MotionEvent.ACTION_HOVER_EXIT)
				button.setBackgroundColor(restColor[0]);
			return handled;
		});
	}

	public void setEditMode(boolean editMode) {
		// Rows are redrawn only when the mode actually changes.
		boolean changed = this.editMode != editMode;
		this.editMode = editMode;
		if (changed) {
			updateEditMode(this.editMode);
		}
	}

	public void refresh() {

		// The list stays hidden behind the loading view until reloadList calls updateEmptyState.
		views.listContainer.gone();
		views.loadingView.visible();

		// The subscription is bound to the host activity's lifecycle.
		AppObservable.bindActivity(getActivity(), Async.start(() -> loadBookmarks(), Schedulers.io()))
				.subscribe(bookmarks -> reloadList(bookmarks));

	}

	/**
	 * True while no bookmark row is shown.
	 */
	public boolean isEmpty() {
		return adapter == null || adapter.getCount() == 0;
	}

	public boolean isEditMode() {
		return editMode;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_bookmark, container, false);
	}

	public void onClickEditOrDoneButton(View v) {


		String theme = "AppTheme.Main.blue";
		try {
			theme =  MainActivity.getInstance().getThemeName();
		} catch (Exception e) {
		}

		// done_button's resting color follows the theme: #808080 for dark themes, #E6E6E6
		// otherwise.
		if(theme.equals("AppTheme.Main.blackgold") ||
				theme.equals("AppTheme.Main.blackpink") ||
				theme.equals("AppTheme.Main.blackblue") ||
				theme.equals("AppTheme.Main.blackmint") ||
				theme.equals("AppTheme.Main.blackgray")
				) {


			root.id(R.id.done_button).backgroundColor(Color.parseColor("#808080"));

		}else{

			root.id(R.id.done_button).backgroundColor(Color.parseColor("#E6E6E6"));

		}


		// Otto delivers to the registered receiver during this post, so setEditMode has already
		// run when updateVisibility reads the mode.
		BusProvider.getInstance().post(new ClickActionbarBtnEvent(v));
		updateVisibility();
	}

	private void updateVisibility() {
		boolean isEdit = this != null && isEditMode();

		// The O views show outside edit mode and the X views inside it, so only one set is visible
		// at a time.
		views.layoutO.visibleOrGone(!isEdit);
		views.correctView.visibleOrGone(!isEdit);
		views.layoutX.visibleOrGone(isEdit);
		views.wrongView.visibleOrGone(isEdit);
	}

	private void updateEmptyState() {
		// Exactly one of the empty view and the list is visible afterwards.
		views.loadingView.gone();
		views.emptyView.visibleOrGone(adapter.getCount() == 0);
		views.listContainer.visibleOrGone(adapter.getCount() > 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bookmarkManager = WrongDb.getInstance();

		Bundle args = getArguments();
		String id = args.getString("id");
		// A non-empty id is parsed as an int, and a non-numeric value throws here.
		if (!TextUtils.isEmpty(id)) {
			folderId = Integer.parseInt(id);
		}

		String folderName = args.getString("folder_name");
		// A folder_name of "recent" or "favorite" replaces any id with the last folder's id or the
		// favorite folder id.
		if (TextUtils.equals(folderName, "recent")) {
			folderId = bookmarkManager.getLastFolder().optInt("id");
		} else if (TextUtils.equals(folderName, "favorite")) {
			folderId = bookmarkManager.getFavoriteFolderId();
		}
	}

	final void onEditButtonClick(View v) {
		CoreLog.debug("this.holder.edit_button.clicked");
		onClickEditOrDoneButton(v);
	}

	final JSONArray loadBookmarks() {
		// Items come back ordered by their "position" field; this runs on the io scheduler through
		// refresh.
		return bookmarkManager.getItems(this.folderId, "position");
	}

	class ActionBarEventReceiver {
		@Subscribe
		public void onSubscribeClickActionbarBtnEvent(ClickActionbarBtnEvent event) {
			int id = event.view.getId();

			// Any other view id leaves the mode unchanged.
			if (id == R.id.layout_x) {
				setEditMode(false);
			} else if (id == R.id.wd_edit_button) {
				setEditMode(true);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with WrongDb.getInstance() in onCreate.
		WrongDb.release();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The receiver is registered on each resume and unregistered in onPause; any failure to
		// unregister is only logged.
		BusProvider.getInstance().register(eventReceiver);
		// The folder is reloaded on every resume, so changes made elsewhere show up on return.
		refresh();
	}

	@Override
	public void onPause() {
		try {
			BusProvider.getInstance().unregister(eventReceiver);
		} catch (Exception e) {
			CoreLog.debug(e.getLocalizedMessage());
		}
		super.onPause();
	}


}
