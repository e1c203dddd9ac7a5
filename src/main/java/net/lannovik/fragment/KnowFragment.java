/*
 * Shows the entries of one category from DeleteDb as a list that can be reordered by dragging and
 * pruned while editing. onCreate picks the category from the arguments. onActivityCreated wires
 * the list, adapter, drag controller, drop and remove listeners, click handlers and theme colors.
 * onResume registers the bus handler and reloads rows off the main thread. Edit and done clicks
 * post a ClickActionbarBtnEvent; the registered handler flips editing, and that toggles dragging,
 * removal and row controls. Removing a row deletes it on an io thread and then marks its item_id
 * known in BookmarkDataSource; an empty list posts BookmarkEmptyEvent.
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
import rx.schedulers.Schedulers;
import rx.util.async.Async;
import rx.android.app.AppObservable;
import lib.lannovik.database.DeleteDb;

public class KnowFragment extends BaseFragment {
    /**
     * Set in onCreate from the "id" argument or from the "recent" or "favorite" folder name, and
     * stays null if neither applies; loadBookmarks passes it to getItems.
     */
    Integer categoryId;
    private DeleteDb wordRepository;
    /**
     * Changed only through setEditing; it decides drag handle and remove button visibility,
     * whether rows accept clicks, and which of the O/X layouts is shown.
     */
    private boolean editing = false;
    private BookmarkAdapter adapter;
    private DragSortController floatViewManager;
    private LayoutViews views;
    private DragSortListView listView;
    /**
     * The base fragment's query over this fragment's view, under this fragment's name.
     */
    private ViewQuery aq;
    private BookmarkDataSource itemProvider;

    /**
     * Returns Void so it can be the function given to Async.start; the single item is wrapped in a
     * one-element array for deleteItems.
     */
    private Void deleteBookmark(JSONObject item) {
        wordRepository.deleteItems(new JSONArray().put(item));
        return null;
    }

    /**
     * Only folder_name is stored, so the "id" argument read in onCreate stays unset and the folder
     * name alone picks the category.
     */
    public static KnowFragment newInstance(String folderName) {
        KnowFragment f = new KnowFragment();
        Bundle args = new Bundle();
        args.putString("folder_name", folderName);
        f.setArguments(args);
        return f;
    }

    /**
     * Called by the list's remove listener with an adapter position. The row is read before
     * removal so it can still be handed to the background delete. The delete runs on the io
     * scheduler and applyItem runs once it emits, while the empty check and updateEmptyState run
     * at once without waiting for the delete.
     */
    private void removeItemAt(int which) {
        final JSONObject item = adapter.getItem(which);
        adapter.remove(which);
        Async
                .start(() -> deleteBookmark(item), Schedulers.io())
                .subscribe(result -> applyItem(item, result));
        // Checked after removal, so removing the only row leaves a count of 0 and posts the event.
        if (adapter.getCount() == 0) {
            BusProvider.getInstance().post(new BookmarkEmptyEvent());
        }
        updateEmptyState();
    }

    private void onHomeClicked(View view) {
        CoreLog.debug("this.holder.home_button.clicked");
        getActivity().finish();
    }

    /**
     * Clearing first makes a reload replace the rows instead of appending to them;
     * updateEmptyState also hides the loading view that loadData showed.
     */
    private void setItems(JSONArray data) {
        adapter.clear();
        adapter.addAll(data, SortOrder.DESC);
        updateEmptyState();
        adapter.notifyDataSetChanged();

        if (adapter.getCount() == 0) {
            BusProvider.getInstance().post(new BookmarkEmptyEvent());
        }
    }

    /**
     * The Void result carries nothing and only marks that the delete finished; optInt yields 0
     * when item_id is absent.
     */
    private void applyItem(JSONObject item, Void aVoid) {
        getItemProvider().setKnown(item.optInt("item_id"), 1);
    }

    private void onEditClicked(View view) {
        CoreLog.debug("this.holder.edit_button.clicked");
        onClickEditOrDoneButton(view);
    }

    /**
     * The null check covers calls made before onActivityCreated assigns listView. invalidateViews
     * makes getView run again so drag handles and remove buttons match the new mode.
     */
    private void setDragMode(boolean enabled) {
        if (this.listView != null) {
            listView.setDragEnabled(enabled);
            this.floatViewManager.setRemoveEnabled(enabled);
            listView.invalidateViews();
        }
    }

    /**
     * Returns false so the touch is not consumed and click listeners on the view still fire. Down
     * paints the highlight color; up, cancel and hover exit clear it to transparent.
     */
    static boolean onTouchHighlight(View v, String CollorCode, View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundColor(Color.parseColor(CollorCode));
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_HOVER_EXIT:
                v.setBackgroundColor(0x00000000);
                break;
        }
        return false;
    }

    final void onDoneClicked(View view) {
        CoreLog.debug("this.holder.edit_button.clicked");
        onClickEditOrDoneButton(view);
    }

    /**
     * Installs a touch listener that highlights on press and then puts the previous background
     * back. The one-element array lets the lambda keep the color seen on ACTION_DOWN. Example:
     * layout_x painted #808080 turns #b3b3b3 on press, onTouchHighlight clears it to transparent
     * on release, and the saved #808080 is restored. A view holds only one touch listener, so a
     * second call on the same view replaces the first.
     */
    void setTouchHighlight(View targetView, final String CollorCode) {
        final int[] restColor = {0x00000000};
        targetView.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN && targetView.getBackground() instanceof ColorDrawable)
                restColor[0] = ((ColorDrawable) targetView.getBackground()).getColor();
            boolean handled = onTouchHighlight(targetView, CollorCode, v, event); //뒷배경색 바꿈
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_HOVER_EXIT)
                targetView.setBackgroundColor(restColor[0]);
            return handled;
        });
    }

    /**
     * setDragMode runs only when the value actually changes, so repeated calls with the same value
     * do not invalidate the list.
     */
    public void setEditing(boolean b) {
        boolean prev = this.editing;
        this.editing = b;

        if (prev != this.editing)
            setDragMode(editing);
    }

    /**
     * Runs on the io scheduler from loadData and returns the category's rows, with "position"
     * passed to getItems.
     */
    final JSONArray loadBookmarks() {
        JSONArray arr = wordRepository.getItems(categoryId, "position");

        return arr;
    }

    /**
     * The handle and remove ids match the row views injected into ItemHolder, so those views start
     * a drag or a removal; #909090 is the background of the row being dragged.
     */
    protected DragSortController createDragController(
            DragSortListView list) {
        DragSortController controller = new DragSortController(list,
                R.id.dslv_drag_handle, 0, 0, R.id.dslv_click_remove);
        controller.setBackgroundColor(Color.parseColor("#909090"));

        return controller;
    }

    /**
     * Built once per fragment and cached. It reads the "setting_is_word_position_abc" preference
     * (default false) and MainActivity.studyMode only at creation, so later changes to either are
     * not seen by this instance.
     */
    public BookmarkDataSource getItemProvider() {
        if (this.itemProvider == null) {
            boolean p = PreferenceManager.getDefaultSharedPreferences(this.getActivity()).
                    getBoolean("setting_is_word_position_abc", false);
            int flag = BookmarkDataSource.DEFAULT_FLAG;
            MainActivity.getInstance();
            this.itemProvider = new BookmarkDataSource(getActivity(), p, MainActivity.studyMode);
        }
        return this.itemProvider;
    }

    /**
     * Hides the list and shows the loading view, then loads on the io scheduler. bindActivity ties
     * delivery to the activity, and setItems later hides the loading view again.
     */
    public void loadData() {
        views.list.gone();
        views.loading.visible();
        AppObservable.bindActivity(getActivity(), Async.start(this::loadBookmarks, Schedulers.io()))
                .subscribe(this::setItems);
    }

    public boolean isEditing() {
        return this.editing;
    }


    /**
     * Runs after onCreate, so wordRepository is already set when it is passed to ItemDropListener.
     * listView and views must be assigned before anything below uses them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        aq = query;
        views = new LayoutViews(aq);
        this.listView = (DragSortListView) aq.find(R.id.list).getView();
        this.adapter = new BookmarkAdapter();
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(adapter);
        this.listView.setScrollbarFadingEnabled(false);
        this.floatViewManager = createDragController(listView);
        this.listView.setFloatViewManager(floatViewManager);
        // The drag controller also receives the list's touches; that is how presses on the drag
        // handle start a drag.
        this.listView.setOnTouchListener(floatViewManager);
        this.listView.setDragEnabled(isEditing());
        this.listView.setDropListener(new ItemDropListener(adapter, wordRepository,
                ItemDropListener.Type.BOOKMARK));
        this.listView.setRemoveListener(this::removeItemAt);

        views.editButton.clicked(this::onEditClicked);
        views.layoutX.clicked(this::onDoneClicked);
        views.homeButton.clicked(this::onHomeClicked);

        View v3 = aq.id(R.id.layout_x).getView();
        setTouchHighlight(v3, "#b3b3b3");
        v3 = aq.id(R.id.wd_home_button).getView();
        setTouchHighlight(v3, "#b3b3b3");
        v3 = aq.id(R.id.wd_edit_button).getView();
        setTouchHighlight(v3, "#b3b3b3");

        // If the activity or its theme name cannot be read, the exception is swallowed and the
        // blue name stays, which selects the light colors below.
        String themeName = "AppTheme.Main.blue";
        try {
            themeName = MainActivity.getInstance().getThemeName();
        } catch (Exception e) {
        }
        // Only these five theme names get the dark palette; any other name takes the else branch.
        if (themeName.equals("AppTheme.Main.blackgold") || themeName.equals("AppTheme.Main.blackpink") || themeName.equals("AppTheme.Main.blackblue")
                || themeName.equals("AppTheme.Main.blackmint") || themeName.equals("AppTheme.Main.blackgray")) {
            aq.id(R.id.bookmark_bg).backgroundColor(Color.parseColor("#000000"));
            aq.id(R.id.layout_o).backgroundColor(Color.parseColor("#808080"));
            aq.id(R.id.layout_x).backgroundColor(Color.parseColor("#808080"));
            aq.id(R.id.o_line).backgroundColor(Color.parseColor("#FFFFFF"));
            aq.id(R.id.bookmark_empty).backgroundColor(Color.parseColor("#808080"));
            aq.id(R.id.bookmark_empty_text).textColor(Color.parseColor("#FFFFFF"));

            // These calls replace the #b3b3b3 listeners set above on the home and edit buttons
            // with #E6E6E6 ones. done_button gets a listener in both branches.
            View wd_edit_bt = aq.id(R.id.done_button).getView();
            setTouchHighlight(wd_edit_bt, "#E6E6E6");
            View home_bt = aq.id(R.id.wd_home_button).getView();
            setTouchHighlight(home_bt, "#E6E6E6");
            View edit_bt = aq.id(R.id.wd_edit_button).getView();
            setTouchHighlight(edit_bt, "#E6E6E6");

            aq.id(R.id.done_button_text).textColor(Color.parseColor("#FFFFFF"));
            aq.id(R.id.wd_home_button_text).textColor(Color.parseColor("#FFFFFF"));
            aq.id(R.id.wd_edit_button_text).textColor(Color.parseColor("#FFFFFF"));
        } else {
            aq.id(R.id.bookmark_bg).backgroundColor(Color.parseColor("#ffffff"));
            aq.id(R.id.layout_o).backgroundColor(Color.parseColor("#E6E6E6"));
            aq.id(R.id.layout_x).backgroundColor(Color.parseColor("#E6E6E6"));
            aq.id(R.id.o_line).backgroundColor(Color.parseColor("#808080"));
            aq.id(R.id.bookmark_empty).backgroundColor(Color.parseColor("#f9f9f9"));
            aq.id(R.id.bookmark_empty_text).textColor(Color.parseColor("#555152"));

            View wd_edit_bt = aq.id(R.id.done_button).getView();
            setTouchHighlight(wd_edit_bt, "#E6E6E6");

            aq.id(R.id.done_button_text).textColor(Color.parseColor("#4d4d4d"));
            aq.id(R.id.wd_home_button_text).textColor(Color.parseColor("#4d4d4d"));
            aq.id(R.id.wd_edit_button_text).textColor(Color.parseColor("#4d4d4d"));
        }

        // Applies the editing state once the list, adapter and controller are all attached.
        setDragMode(isEditing());


    }

    /**
     * This method does not flip editing itself. The bus event does: ActionBarEventHandler maps
     * layout_x to false and wd_edit_button to true. That handler is registered only between
     * onResume and onPause.
     */
    public void onClickEditOrDoneButton(View v) {

        // Same theme fallback as in onActivityCreated; done_button's background is reset before
        // the event is posted.
        String themeName = "AppTheme.Main.blue";
        try {
            themeName = MainActivity.getInstance().getThemeName();
        } catch (Exception e) {
        }
        if (themeName.equals("AppTheme.Main.blackgold") || themeName.equals("AppTheme.Main.blackpink") || themeName.equals("AppTheme.Main.blackblue")
                || themeName.equals("AppTheme.Main.blackmint") || themeName.equals("AppTheme.Main.blackgray")) {
            aq.id(R.id.done_button).backgroundColor(Color.parseColor("#808080"));
        } else {
            aq.id(R.id.done_button).backgroundColor(Color.parseColor("#E6E6E6"));
        }
        // Otto delivers on the posting thread by default, so editing is already updated when
        // updateVisibility runs, provided the handler is registered.
        BusProvider.getInstance().post(new ClickActionbarBtnEvent(v));
        updateVisibility();
    }

    /**
     * While editing, layoutX and wrongView are shown and layoutO and correctView hidden; otherwise
     * the reverse.
     */
    private void updateVisibility() {
        boolean editing = this != null && this.isEditing();
        views.layoutO.visibleOrGone(!editing);
        views.correctView.visibleOrGone(!editing);
        views.layoutX.visibleOrGone(editing);
        views.wrongView.visibleOrGone(editing);
    }

    /**
     * The empty view and the list are mutually exclusive: a count of 0 shows only the empty view,
     * anything above shows only the list.
     */
    private void updateEmptyState() {
        views.loading.gone();
        views.empty.visibleOrGone(adapter.getCount() == 0);
        views.list.visibleOrGone(adapter.getCount() > 0);
    }

    /**
     * Expects arguments to be set, as newInstance does. A folder_name of "recent" or "favorite"
     * overrides any "id"; "recent" uses the last folder's id, which optInt turns into 0 when that
     * folder has no id.
     */
    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);

        wordRepository = DeleteDb.getInstance();

        Bundle args = this.getArguments();
        String id = args.getString("id");
        if (!TextUtils.isEmpty(id))
            categoryId = Integer.parseInt(id);

        String folder_name = args.getString("folder_name");
        if (TextUtils.equals(folder_name, "recent"))
            categoryId = wordRepository.getLastFolder().optInt("id");
        else if (TextUtils.equals(folder_name, "favorite"))
            categoryId = wordRepository.getFavoriteFolderId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bookmark, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the DeleteDb obtained through getInstance in onCreate.
        DeleteDb.release();
    }

    /**
     * Kept in a field so the same object is registered in onResume and unregistered in onPause.
     */
    ActionBarEventHandler eventHandler = new ActionBarEventHandler();

    /**
     * Reacts only to layout_x (leave editing) and wd_edit_button (enter editing); other view ids
     * are ignored.
     */
    class ActionBarEventHandler {
        @Subscribe
        public void onSubscribeClickActionbarBtnEvent(final ClickActionbarBtnEvent btn) {

            int resId = btn.view.getId();
            if (resId == R.id.layout_x) {
                setEditing(false);
            } else if (resId == R.id.wd_edit_button) {
                setEditing(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(eventHandler);
        // The handler is registered before loading, and rows are reloaded on every resume, not
        // only the first.
        loadData();
    }

    /**
     * Otto throws IllegalArgumentException when unregistering a handler that is not registered.
     * That exception is logged instead of breaking onPause.
     */
    @Override
    public void onPause() {
        try {
            BusProvider.getInstance().unregister(eventHandler);
        } catch (Exception e) {
            CoreLog.debug(e.getLocalizedMessage());
        }
        super.onPause();
    }

    /**
     * JSON-backed adapter keyed by "id" that also handles row clicks for the list.
     */
    class BookmarkAdapter extends JsonArrayAdapter
            implements AdapterView.OnItemClickListener {

        public BookmarkAdapter() {
            super("id");
        }

        @Override
        public View getView(int index, View itemView, ViewGroup parent) {
            // Rows are recycled: the holder is injected once when a row is inflated and later
            // fetched from the tag.
            if (itemView == null) {
                itemView = getLayoutInflater(null).inflate(
                        R.layout.bookmark_item, null);
                itemView.setTag(alib.word.R.id.holder, new ItemHolder(itemView));
            }

            ItemHolder holder = (ItemHolder) itemView
                    .getTag(alib.word.R.id.holder);

            JSONObject o = (JSONObject) getItem(index);

            int itemId = o.optInt("item_id");
            String word = null;
            String concise = null;
            // The text depends on item type: WORD shows word and concise, TOEIC shows question and
            // answer, TALK shows example and korean_display; any other type leaves both texts
            // null.
            CategoryItem item = getItemProvider().findItem(itemId);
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

            holder.wordText.text(word); //지금보는 아이템
            holder.conciseText.text(concise);
            holder.dragHandle.visibleOrGone(isEditing());

            // The remove button carries the row's JSON as its tag and, like the drag handle, shows
            // only while editing.
            holder.removeButton.visibleOrGone(isEditing()).tag(o);

            // The theme is read again for every row on each getView, so rows follow the current
            // theme.
            String themeName = "AppTheme.Main.blue";
            try {
                themeName = MainActivity.getInstance().getThemeName();
            } catch (Exception e) {
            }
            if (themeName.equals("AppTheme.Main.blackgold") || themeName.equals("AppTheme.Main.blackpink") || themeName.equals("AppTheme.Main.blackblue")
                    || themeName.equals("AppTheme.Main.blackmint") || themeName.equals("AppTheme.Main.blackgray")) {
                itemView.findViewById(R.id.bookmark_holder).setBackgroundDrawable(KnowFragment.this.getResources().getDrawable(alib.word.R.drawable.dialog_item_button_bk));
                ((TextView) itemView.findViewById(R.id.word)).setTextColor(Color.parseColor("#ffffff"));
                ((TextView) itemView.findViewById(R.id.concise)).setTextColor(Color.parseColor("#ffffff"));
            } else {
                itemView.findViewById(R.id.bookmark_holder).setBackgroundDrawable(KnowFragment.this.getResources().getDrawable(alib.word.R.drawable.dialog_item_button));
                ((TextView) itemView.findViewById(R.id.word)).setTextColor(Color.parseColor("#4d4d4d"));
                ((TextView) itemView.findViewById(R.id.concise)).setTextColor(Color.parseColor("#4d4d4d"));
            }
            return itemView;
        }

        @Override
        public boolean isEnabled(int index) {
            // Prevent item from clicking during editing mode
            return !isEditing();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int index,
                                long id) {
            CoreLog.debug("onItemClick");
            // Removes the header offset so the list position becomes an adapter index; with no
            // headers it is unchanged.
            index -= listView.getHeaderViewsCount();

            JSONObject item = (JSONObject) getItem(index);
            if (item == null)
                return; // invalid.

            if (isEditing()) {
                // NONE
            } else {
                // Opens the item's dialog with this adapter and the adapter index; clicks during
                // editing are already blocked by isEnabled.
                BookmarkShowDialogFragment dialog = BookmarkShowDialogFragment
                        .newInstance(this, index);
                dialog.show(getFragmentManager());
            }
        }

        /**
         * Each ViewQuery is bound by Injector from the row view's child with the given id.
         */
        class ItemHolder {
            @InjectView(id = R.id.word)
            public ViewQuery wordText;

            @InjectView(id = R.id.concise)
            public ViewQuery conciseText;

            @InjectView(id = R.id.dslv_drag_handle)
            public ViewQuery dragHandle;

            @InjectView(id = R.id.dslv_click_remove)
            public ViewQuery removeButton;

            public JSONObject item = null;

            public ItemHolder(View v) {
                Injector.inject(v, this);
            }

        }
    }

    /**
     * Bound once from the fragment's root query in onActivityCreated; every later visibility
     * change goes through these fields.
     */
    class LayoutViews {
        @InjectView(id = R.id.list)
        ViewQuery list;

        @InjectView(id = R.id.bookmark_empty)
        ViewQuery empty;

        @InjectView(id = R.id.bookmark_loading)
        ViewQuery loading;

        @InjectView(id = R.id.layout_x)
        public ViewQuery layoutX;
        @InjectView(id = R.id.layout_o)
        public ViewQuery layoutO;

        @InjectView(id = R.id.correct_s)
        public ViewQuery correctView;
        @InjectView(id = R.id.wrong_s)
        public ViewQuery wrongView;

        @InjectView(id = R.id.wd_edit_button)
        public ViewQuery editButton;
        @InjectView(id = R.id.wd_home_button)
        public ViewQuery homeButton;


        public LayoutViews(ViewQuery root) {
            Injector.inject(root, this);
        }
    }


}
