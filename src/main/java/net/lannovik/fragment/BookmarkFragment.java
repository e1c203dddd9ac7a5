/*
 * Shows the bookmarks of one folder in a drag-and-drop list, with an edit mode in which rows can
 * be reordered or removed. onCreate resolves the folder id and opens the shared BookmarkDb, and
 * onActivityCreated wires the views, adapter, drag controller, drop and remove listeners and theme
 * colours. Each onResume registers the bus listener and reloads the rows on an io thread into
 * refreshList, which toggles the loading, empty and list views and posts BookmarkEmptyEvent when
 * no rows are left. Edit and done clicks post a ClickActionbarBtnEvent, which this fragment's own
 * listener turns into setEditMode, enabling or disabling drag and remove on the list.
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

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.FragmentActivity;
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
import lib.lannovik.database.BookmarkDb;

public class BookmarkFragment extends BaseFragment {

    /**
     * Starts false, so the list opens in view mode. Only setEditMode changes it, while getView,
     * isEnabled, onItemClick and updateButtonVisibility read it.
     */
    private boolean editMode = false;
    /**
     * Null until onActivityCreated assigns it, which is why applyDragEnabled checks for null.
     */
    private DragSortListView listView;
    private DragSortController dragController;
    private FragmentViews views;
    /**
     * Built lazily by getItemAdapter and then kept; getView resolves each row's word and concise
     * text through it.
     */
    private BookmarkDataSource itemAdapter;

    /**
     * Shared instance taken in onCreate and released in onDestroy. loadItems, the drop listener
     * and row removal all go through it.
     */
    BookmarkDb dataStore;
    BookmarkAdapter bookmarkAdapter;
    /**
     * Stays null unless the arguments hold a non-empty "id" or the folder name is "recent" or
     * "favorite". loadItems passes it as it is.
     */
    Integer folderId;
    ActionbarEventListener eventListener = new ActionbarEventListener();

    /**
     * Stores only "folder_name", so onCreate finds no "id", and the folder then comes from the
     * "recent" or "favorite" lookup.
     */
    public static BookmarkFragment create(String folder_name) {
        BookmarkFragment fragment = new BookmarkFragment();
        Bundle args = new Bundle();
        args.putString("folder_name", folder_name);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Closes the whole hosting activity rather than just this fragment.
     */
    private void onHomeButtonClicked(View v) {
        CoreLog.debug("this.holder.home_button.clicked");
        getActivity().finish();
    }

    /**
     * Runs on the main thread with the rows from loadItems. The adapter is emptied first so that
     * repeated reloads do not append duplicates. updateEmptyView reads the new count, and an empty
     * result also posts BookmarkEmptyEvent.
     */
    private void refreshList(final JSONArray bookmarks) {
        bookmarkAdapter.clear();
        bookmarkAdapter.addAll(bookmarks, SortOrder.DESC);
        updateEmptyView();
        bookmarkAdapter.notifyDataSetChanged();
        if (bookmarkAdapter.getCount() == 0) {
            BusProvider.getInstance().post(new BookmarkEmptyEvent());
        }
    }

    /**
     * Edit and done share one handler. Which mode follows is decided by the clicked view's id in
     * ActionbarEventListener.
     */
    private void onEditButtonClicked(View v) {
        CoreLog.debug("this.holder.edit_button.clicked");

        onClickEditOrDoneButton(v);
    }

    final void onDoneButtonClicked(View v) {
        CoreLog.debug("this.holder.edit_button.clicked");
        onClickEditOrDoneButton(v);
    }

    /**
     * Registered in onResume and unregistered in onPause, so it only reacts while the fragment is
     * resumed. Ids other than layout_x and wd_edit_button are ignored.
     */
    class ActionbarEventListener {
        @Subscribe
        public void onSubscribeClickActionbarBtnEvent(ClickActionbarBtnEvent event) {
            // Example: a click on wd_edit_button arrives here carrying that view, so id equals
            // R.id.wd_edit_button and edit mode turns on.
            int id = event.view.getId();
            if (id == R.id.layout_x) {
                // 보기모드 설정
                setEditMode(false);
            } else if (id == R.id.wd_edit_button) {
                // 편집모드 설정
                setEditMode(true);
            }
        }
    }

    /**
     * Turns dragging and click-to-remove on or off together. invalidateViews makes getView run
     * again for the visible rows, so their drag handle and remove button follow the new mode.
     */
    private void applyDragEnabled(boolean editable) {
        if (listView != null) {
            listView.setDragEnabled(editable);
            dragController.setRemoveEnabled(editable);
            listView.invalidateViews();
        }
    }

    /**
     * Always returns false, so the touch is never consumed and click listeners on the same view
     * still fire. DOWN sets the highlight; UP, CANCEL and HOVER_EXIT clear it. Other actions leave the
     * colour as it is.
     */
    static boolean highlightOnTouch(View container, String hexColor, final View iv_target, MotionEvent event) {
        boolean b = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Color.parseColor throws IllegalArgumentException for a malformed string; the
                // callers in this class pass "#b3b3b3" or "#E6E6E6".
                container.setBackgroundColor(Color.parseColor(hexColor));
                break;
            case MotionEvent.ACTION_UP:
                container.setBackgroundColor(Color.TRANSPARENT);
                b = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_HOVER_EXIT:
                container.setBackgroundColor(Color.TRANSPARENT);
                break;
            default:
                break;
        }
        return b;
    }

    // ====================
    // classes
    class FragmentViews {
        @InjectView(id = R.id.bookmark_empty) ViewQuery emptyView;
        @InjectView(id = R.id.list) ViewQuery listView;
        @InjectView(id = R.id.bookmark_loading) ViewQuery loadingView;
        @InjectView(id = R.id.wd_edit_button) public ViewQuery editButton;
        @InjectView(id = R.id.wd_home_button) public ViewQuery homeButton;
        @InjectView(id = R.id.layout_x) public ViewQuery xLayout;
        @InjectView(id = R.id.layout_o) public ViewQuery oLayout;
        @InjectView(id = R.id.correct_s) public ViewQuery correctStatus;
        @InjectView(id = R.id.wrong_s) public ViewQuery wrongStatus;

        public FragmentViews(ViewQuery b) {
            Injector.inject(b, this);
        }
    }

    /**
     * Serves bookmark rows as JSONObjects and also handles row clicks, which open a dialog only
     * outside edit mode.
     */
    class BookmarkAdapter extends JsonArrayAdapter implements AdapterView.OnItemClickListener {

        public BookmarkAdapter() {
            super("id");
        }

        /**
         * Caches a row's child views so that a recycled row skips the id lookups.
         */
        class ItemHolder {
            @InjectView(id = R.id.dslv_drag_handle) public ViewQuery dragHandle;
            @InjectView(id = R.id.word) public ViewQuery wordText;
            @InjectView(id = R.id.concise) public ViewQuery conciseText;
            @InjectView(id = R.id.dslv_click_remove) public ViewQuery removeButton;
            public JSONObject item = null;

            public ItemHolder(View v) {
                Injector.inject(v, this);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Only freshly inflated rows get a new ItemHolder; recycled rows reuse the one stored
            // under the holder tag.
            if (view == null) {
                view = getLayoutInflater(null).inflate(R.layout.bookmark_item, null);
                view.setTag(alib.word.R.id.holder, new ItemHolder(view));
            }
            ItemHolder holder = (ItemHolder)view.getTag(alib.word.R.id.holder);

            String word = null;
            String concise = null;
            JSONObject item = (JSONObject)getItem(position);
            CoreLog.debug("BookmarkHolder =>"+item.toString());
            // The bookmark row holds only "item_id". Its text comes from the BookmarkDataSource item. For
            // an item type other than WORD, TOEIC or TALK, both texts are set to null.
            int itemId = item.optInt("item_id");
            CategoryItem itemAlias = getItemAdapter().findItem(itemId);
            if (itemAlias.item.itemType() == Item.ItemType.WORD) {
                WordContent wordContent = (WordContent)itemAlias.item.getContent();
                word = wordContent.word;
                concise = wordContent.concise;
            } else if (itemAlias.item.itemType() == Item.ItemType.TOEIC){
                ToeicContent toeicContent = (ToeicContent)itemAlias.item.getContent();
                word = toeicContent.question;
                concise = toeicContent.answer;
            } else if (itemAlias.item.itemType() == Item.ItemType.TALK) {
                TalkContent talkContent = (TalkContent)itemAlias.item.getContent();
                word = talkContent.example;
                concise = talkContent.korean_display;
            }
            holder.wordText.text(word);
            holder.conciseText.text(concise);
            // A row whose "id" is 0, or missing, since optInt then returns 0, never shows the drag
            // handle or remove button, even in edit mode. Other rows show them only in edit mode.
            // The remove button carries the row JSON as its tag either way.
            if (item.optInt("id") == 0) {
                holder.dragHandle.visibleOrGone(false);
                holder.removeButton.visibleOrGone(false).tag(item);
            } else {
                holder.dragHandle.visibleOrGone(isEditMode());
                holder.removeButton.visibleOrGone(isEditMode()).tag(item);
            }

            String currentTheme;
            // If looking up MainActivity's instance or theme name throws, the light default
            // "AppTheme.Main.blue" is used.
            try {
                MainActivity MA = MainActivity.getInstance();
                currentTheme = MA.getThemeName();
            } catch (Exception e) {
                currentTheme = "AppTheme.Main.blue";
            }
            // Five dark theme names get the dark row drawable and white text. Every other name,
            // including the fallback, gets the light drawable and #4d4d4d text.
            if (currentTheme.equals("AppTheme.Main.blackgold") || currentTheme.equals("AppTheme.Main.blackpink") || currentTheme.equals("AppTheme.Main.blackblue") || currentTheme.equals("AppTheme.Main.blackmint") || currentTheme.equals("AppTheme.Main.blackgray")) {
                view.findViewById(R.id.bookmark_holder).setBackgroundDrawable(BookmarkFragment.this.getResources().getDrawable(alib.word.R.drawable.dialog_item_button_bk));
                ((TextView)view.findViewById(R.id.word)).setTextColor(Color.parseColor("#ffffff"));
                ((TextView)view.findViewById(R.id.concise)).setTextColor(Color.parseColor("#ffffff"));
            } else {
                view.findViewById(R.id.bookmark_holder).setBackgroundDrawable(BookmarkFragment.this.getResources().getDrawable(alib.word.R.drawable.dialog_item_button));
                ((TextView)view.findViewById(R.id.word)).setTextColor(Color.parseColor("#4d4d4d"));
                ((TextView)view.findViewById(R.id.concise)).setTextColor(Color.parseColor("#4d4d4d"));
            }
            return view;
        }

        @Override
        public boolean isEnabled(int position) {
            // disable list item clicking when in edit mode
            return !isEditMode();
        }

        @Override
        public void onItemClick(AdapterView<?> av, View view, int position, long id) {
            // Positions from the list include header views, so the header count is subtracted to
            // index the adapter: with one header, list position 3 becomes adapter row 2.
            position -= listView.getHeaderViewsCount();

            JSONObject item = (JSONObject)getItem(position);
            if (item != null) {
                // isEnabled already disables rows in edit mode; this check also keeps the dialog
                // from opening there.
                if (!isEditMode()) {
                    BookmarkShowDialogFragment dialog = BookmarkShowDialogFragment.newInstance(this, position);
                    dialog.show(getFragmentManager());
                }
            }
        }
    }

    // ====================
    // helpers
    void setTouchHighlight(final View v, final String highlightedColor) {
        // A one-element array lets the touch lambda remember the resting background colour between
        // the DOWN and UP events.
        final int[] restColor = {Color.TRANSPARENT};
        v.setOnTouchListener((target, event) -> {
            int action = event.getAction();
            // The resting colour is captured only on DOWN and only for plain colour backgrounds.
            // Any other background keeps the last value, which starts as TRANSPARENT.
            if (action == MotionEvent.ACTION_DOWN && v.getBackground() instanceof ColorDrawable)
                restColor[0] = ((ColorDrawable) v.getBackground()).getColor();
            boolean handled = highlightOnTouch(v, highlightedColor, target, event);
            // highlightOnTouch paints TRANSPARENT on these actions, so the saved colour has to be
            // reapplied after it. Example: layout_x with an #E6E6E6 background saves that colour
            // on DOWN, turns #b3b3b3, then returns to #E6E6E6 on UP.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_HOVER_EXIT)
                v.setBackgroundColor(restColor[0]);
            // The helper always returns false, so the view's click listener still fires.
            return handled;
        });
    }

    /**
     * Called on an io thread from reloadData; it returns the folder's bookmarks ordered by their
     * "position" column.
     */
    final JSONArray loadItems() {
        return dataStore.getItems(folderId, "position");
    }

    /**
     * The drag state is applied only on a real change: two setEditMode(true) calls in a row update
     * the list once.
     */
    public void setEditMode(boolean edit) {
        final boolean changed = (this.editMode != edit);
        this.editMode = edit;
        if (changed) {
            applyDragEnabled(this.editMode);
        }
    }

    /**
     * Shows the loading view while the database read runs on Schedulers.io. bindActivity delivers
     * the result on the main thread, tied to the activity, so refreshList can update views.
     */
    public void reloadData() {
        views.listView.gone();
        views.loadingView.visible();

        AppObservable.bindActivity(getActivity(), Async.start(() -> loadItems(), Schedulers.io()))
                .subscribe(array -> refreshList(array));
    }

    public boolean isEditMode() {
        return editMode;
    }

    // ====================
    // lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bookmark, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // FragmentViews binds its fields through query before anything below reads views.
        views = new FragmentViews(query);
        listView = (DragSortListView)query.find(R.id.list).getView();
        bookmarkAdapter = new BookmarkAdapter();
        listView.setAdapter(bookmarkAdapter);
        listView.setOnItemClickListener(bookmarkAdapter);
        listView.setScrollbarFadingEnabled(false);

        // The controller is both the float view manager and the touch listener, so it sees the row
        // touches that start drags and removals.
        dragController = createDragController(listView);
        listView.setFloatViewManager(dragController);
        listView.setOnTouchListener(dragController);
        // Starts from the current mode; applyDragEnabled at the end also sets the remove state to
        // match.
        listView.setDragEnabled(isEditMode());

        // Reordering is handled by ItemDropListener, using the same adapter and database.
        listView.setDropListener(new ItemDropListener(bookmarkAdapter, dataStore, ItemDropListener.Type.BOOKMARK));

        listView.setRemoveListener(new DragSortListView.RemoveListener() {
            @Override
            public void remove(final int index) {
                // 선택된 단어 삭제
                final JSONObject item = (JSONObject) bookmarkAdapter.getItem(index);
                // The row leaves the adapter at once on the main thread, while the database delete
                // runs separately on an io thread.
                bookmarkAdapter.remove(index);

                Async.start(() -> lookupItem(item), Schedulers.io());

                // 리스트가 전부 삭제되었다면 이벤트를 보냄
                if(bookmarkAdapter.getCount() == 0){
                    BusProvider.getInstance().post(new BookmarkEmptyEvent());
                }

                // 북마크가 비어있으면 empty view 표시
                updateEmptyView();
            }

            // Deletes the bookmark with the row's "id".
            private Object lookupItem(JSONObject item) {
                dataStore.deleteItems(new JSONArray().put(item));
                return null;
            }
        });

        // 버튼에 클릭 이벤트 설정
        views.editButton.clicked(v -> onEditButtonClicked(v));
        // layout_x acts as the done button: its click posts an event that leaves edit mode.
        views.xLayout.clicked(v -> onDoneButtonClicked(v));
        views.homeButton.clicked(v -> onHomeButtonClicked(v));

        // 터치 하이라이트 리스너 등록
        setTouchHighlight(query.id(R.id.layout_x).getView(), "#b3b3b3");
        // setOnTouchListener replaces any earlier listener, so on dark themes the later calls
        // below switch the home and edit buttons' highlight to #E6E6E6.
        setTouchHighlight(query.id(R.id.wd_home_button).getView(), "#b3b3b3");
        setTouchHighlight(query.id(R.id.wd_edit_button).getView(), "#b3b3b3");

        // Uses the same theme fallback as getView: the light default applies when the lookup
        // throws.
        String currentTheme;
        try {
            MainActivity MA = MainActivity.getInstance();
            currentTheme = MA.getThemeName();
        } catch (Exception e) {
            currentTheme = "AppTheme.Main.blue";
        }
        if (currentTheme.equals("AppTheme.Main.blackgold") || currentTheme.equals("AppTheme.Main.blackpink") || currentTheme.equals("AppTheme.Main.blackblue") || currentTheme.equals("AppTheme.Main.blackmint") || currentTheme.equals("AppTheme.Main.blackgray")) {
            (query.id(R.id.bookmark_bg)).backgroundColor(Color.parseColor("#000000"));
            (query.id(R.id.layout_o)).backgroundColor(Color.parseColor("#808080"));
            (query.id(R.id.layout_x)).backgroundColor(Color.parseColor("#808080"));
            (query.id(R.id.o_line)).backgroundColor(Color.parseColor("#FFFFFF"));
            (query.id(R.id.bookmark_empty)).backgroundColor(Color.parseColor("#808080"));
            (query.id(R.id.bookmark_empty_text)).textColor(Color.parseColor("#FFFFFF"));
            // done_button gets its highlight in both branches. Its resting colour is set later by
            // onClickEditOrDoneButton.
            setTouchHighlight(query.id(R.id.done_button).getView(),"#E6E6E6");
            setTouchHighlight(query.id(R.id.wd_home_button).getView(),"#E6E6E6");
            setTouchHighlight(query.id(R.id.wd_edit_button).getView(),"#E6E6E6");
            (query.id(R.id.done_button_text)).textColor(Color.parseColor("#FFFFFF"));
            (query.id(R.id.wd_home_button_text)).textColor(Color.parseColor("#FFFFFF"));
            (query.id(R.id.wd_edit_button_text)).textColor(Color.parseColor("#FFFFFF"));
        } else {
            (query.id(R.id.bookmark_bg)).backgroundColor(Color.parseColor("#ffffff"));
            (query.id(R.id.layout_o)).backgroundColor(Color.parseColor("#E6E6E6"));
            (query.id(R.id.layout_x)).backgroundColor(Color.parseColor("#E6E6E6"));
            (query.id(R.id.o_line)).backgroundColor(Color.parseColor("#808080"));
            (query.id(R.id.bookmark_empty)).backgroundColor(Color.parseColor("#f9f9f9"));
            (query.id(R.id.bookmark_empty_text)).textColor(Color.parseColor("#555152"));
            setTouchHighlight(query.id(R.id.done_button).getView(),"#E6E6E6");
            (query.id(R.id.done_button_text)).textColor(Color.parseColor("#4d4d4d"));
            (query.id(R.id.wd_home_button_text)).textColor(Color.parseColor("#4d4d4d"));
            (query.id(R.id.wd_edit_button_text)).textColor(Color.parseColor("#4d4d4d"));
        }

        // Runs last so that the remove state and the visible rows match the starting edit mode.
        applyDragEnabled(isEditMode());
    }

    /**
     * Dragging starts from dslv_drag_handle and removal from dslv_click_remove, the same ids
     * ItemHolder binds in every row. The floating row is drawn on #909090.
     */
    protected DragSortController createDragController(DragSortListView listView) {
        DragSortController controller = new DragSortController(listView,
                R.id.dslv_drag_handle, 0, 0, R.id.dslv_click_remove);
        controller.setBackgroundColor(Color.parseColor("#909090"));
        return controller;
    }

    /**
     * Built on first use and then cached. It reads the "setting_is_word_position_abc" preference,
     * false by default, and the static MainActivity.studyMode at that moment, so later changes to
     * either do not reach the cached instance.
     */
    public BookmarkDataSource getItemAdapter() {
        if (itemAdapter == null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
            boolean wordIndexBased = sp.getBoolean("setting_is_word_position_abc", false);
            int categoryId = BookmarkDataSource.DEFAULT_CATEGORY_ID;
            String studyMode;
            FragmentActivity activity = getActivity();
            MainActivity ma = MainActivity.getInstance();
            studyMode = MainActivity.studyMode;

            itemAdapter = new BookmarkDataSource(activity, wordIndexBased, studyMode);
        }
        return itemAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with BookmarkDb.release in onDestroy.
        dataStore = BookmarkDb.getInstance();

     // 폴더 아이디를 가져옴
        Bundle args = getArguments();
        // A non-empty "id" must be numeric, or Integer.parseInt throws NumberFormatException.
        String fid = args.getString("id");
        if(!TextUtils.isEmpty(fid)){
            folderId = Integer.parseInt(fid);
        }

        String folderName = args.getString("folder_name");

        // A folder name of "recent" or "favorite" overrides any parsed id. "recent" takes the last
        // folder's "id", which optInt turns into 0 when it is missing.
        if (TextUtils.equals(folderName, "recent")) {
            folderId = dataStore.getLastFolder().optInt("id");
        } else if (TextUtils.equals(folderName, "favorite")) {
            folderId = dataStore.getFavoriteFolderId();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the instance taken in onCreate.
        BookmarkDb.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the listener active only while the
        // fragment is resumed.
        BusProvider.getInstance().register(eventListener);
        // Rows are read again on every resume, not only the first time.
        reloadData();
    }

    /**
     * Loading is always hidden here, and exactly one of the empty and list views stays visible.
     * With 0 rows the empty view shows and the list is gone; with 3 rows it is the reverse.
     */
    void updateEmptyView() {
        views.loadingView.gone();
        views.emptyView.visibleOrGone(bookmarkAdapter.getCount() == 0);
        views.listView.visibleOrGone(bookmarkAdapter.getCount() > 0);
    }

    @Override
    public void onPause() {
        // Otto's unregister throws IllegalArgumentException for a listener that is not registered.
        // It is caught and logged so that onPause still reaches super.
        try {
            BusProvider.getInstance().unregister(eventListener);
        } catch (Exception e) {
            CoreLog.debug(e.getLocalizedMessage());
        }
        super.onPause();
    }

    /**
     * The done button's colour follows the theme: #808080 on the five dark themes, #E6E6E6
     * otherwise. The posted event reaches this fragment's ActionbarEventListener, which sets the
     * mode, and updateButtonVisibility then reads isEditMode to swap the layouts.
     */
    public void onClickEditOrDoneButton(View view) {
        String currentTheme;
        try {
            MainActivity MA = MainActivity.getInstance();
            currentTheme = MA.getThemeName();
        } catch (Exception e) {
            currentTheme = "AppTheme.Main.blue";
        }
        if (currentTheme.equals("AppTheme.Main.blackgold") || currentTheme.equals("AppTheme.Main.blackpink") || currentTheme.equals("AppTheme.Main.blackblue") || currentTheme.equals("AppTheme.Main.blackmint") || currentTheme.equals("AppTheme.Main.blackgray")) {
            (query.id(R.id.done_button)).backgroundColor(Color.parseColor("#808080"));
        } else {
            (query.id(R.id.done_button)).backgroundColor(Color.parseColor("#E6E6E6"));
        }

        // clicked된 view를 bus에 낸다.
        BusProvider.getInstance().post(new ClickActionbarBtnEvent(view));
        updateButtonVisibility();
    }

    /**
     * Edit mode shows xLayout and wrongStatus and hides oLayout and correctStatus; view mode does
     * the opposite.
     */
    private void updateButtonVisibility() {
        boolean hasFocus = (this != null && isEditMode());
        views.oLayout.visibleOrGone(!hasFocus);
        views.correctStatus.visibleOrGone(!hasFocus);
        views.xLayout.visibleOrGone(hasFocus);
        views.wrongStatus.visibleOrGone(hasFocus);
    }
}
