/*
 * A custom LinearLayout that shows one study list (learned, favorite or wrong items) as a
 * drag-sortable list where the user can open, reorder, remove or reset entries. setup must be
 * called before anything else: it inflates the content layout, picks a backing store by
 * learnLevelType, builds a StudyData adapter whose callback reads the shared items list, binds the
 * header and buttons, then loads items. Every list operation goes through LearnLevel.dispatch, so
 * the learned list uses LearnService's data store with level 3, favorites use StudyStore and wrong
 * answers use ItemStore. Edit mode lives on the adapter, is toggled by bottomButton2 and decides
 * whether cells show their drag handle and remove button.
 */
package alib.wordcommon.learnlevel;

import alib.wordcommon.R;
import alib.wordcommon.Theme;
import alib.wordcommon.AppConfig;
import alib.wordcommon.data.ItemStore;
import alib.wordcommon.data.Settings2;
import alib.wordcommon.data.StudyStore;
import alib.wordcommon.service.LearnService;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.Item;
import alib.wordcommon.model.content.TalkContent;
import alib.wordcommon.model.content.ToeicContent;
import alib.wordcommon.model.content.WordContent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lib.core.util.font.FontUtil;
import async.task.core.TaskRunner;

public class WLLayoutVocabListLegacy extends LinearLayout {
    /**
     * Callbacks to the host: onClear is fired by bottomButton1, and onItemSelected receives the
     * "item_id" of a tapped row.
     */
    public interface OnVocabListActionListener {
        void onClear();

        void onItemSelected(int itemId);
    }

    /**
     * View lookups for the inflated content; null until setup runs, so any method touching it
     * needs setup first.
     */
    private LayoutHolder holder;
    /**
     * Set by setup only when learnLevelType selects the wrong-answer branch; read by the
     * wrong-answer branches of load, move and remove.
     */
    ItemStore itemStore;
    /**
     * Set by setup only for the favorite branch; the favorite move and remove branches call into
     * it.
     */
    StudyStore learnStore;
    private int learnLevelType;
    private Activity activity;
    /**
     * List adapter that owns edit mode; it reads rows through the CellCallback built in setup,
     * which serves them from items.
     */
    private StudyData adapter;
    private DragSortListView dragListView;
    /**
     * Rows shown by the list, each a JSONObject carrying at least "item_id" (and "id" for
     * reordering); loadItems swaps in a fresh list every time, so code holding the old reference
     * can tell its data is stale.
     */
    private ArrayList<JSONObject> items;
    /**
     * May be null; both call sites check before using it.
     */
    public OnVocabListActionListener listener;
    private View listRootView;
    /**
     * Lazily filled by get_word_db; read through that method, not directly.
     */
    Settings2 wordDb;

    /**
     * Called for every cell from getView so rows follow the current Theme colors.
     */
    private void applyCellTheme(CellViewHolder holder) {
        holder.container.setBackgroundResource(Theme.cellBackgroundRes());
        holder.contentText.setTextColor(Theme.textColor());
    }

    /**
     * Shows the no-items layout instead of the list when empty, hides the delete-all button
     * (INVISIBLE keeps its space in the header) and hides bottomButton2 so edit mode can't be
     * toggled on an empty list.
     */
    private void updateEmptyState(boolean isEmpty) {
        // 0 is View.VISIBLE and 8 is View.GONE, so bottomButton2 follows the same rule as the list
        // view.
        int visibility = 0;
        holder.noItemsLayout.setVisibility(isEmpty ? VISIBLE : GONE);
        dragListView.setVisibility(isEmpty ? GONE : VISIBLE);
        holder.deleteAllButton.setVisibility(isEmpty ? INVISIBLE : VISIBLE);
        LinearLayout linearLayout = holder.bottomButton2;
        if (isEmpty) {
            visibility = 8;
        }
        linearLayout.setVisibility(visibility);
    }

    /**
     * Rebuilds items from the store matching learnLevelType, then refreshes the adapter and the
     * empty state; entries that fail to read from the JSON array are logged and skipped, so the
     * list may be shorter than the source.
     */
    private void loadItems() {
        // Replacing the list rather than clearing it lets the asynchronous favorite branch detect
        // that a newer load has started.
        this.items = new ArrayList<>();
        LearnLevel.dispatch(this.learnLevelType, new LearnLevel.LearnLevelCallback() {

            @Override
            public void onLearned() {
                // Level 3 is the same level used by deleteByLevel and deleteItem in this class for
                // the learned list.
                JSONArray items = LearnService.getInstance().getItems(3);
                for (int i = 0; i < items.length(); i++) {
                    try {
                        WLLayoutVocabListLegacy.this.items.add((JSONObject) items.get(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                WLLayoutVocabListLegacy.this.adapter.notifyDataSetChanged();
                WLLayoutVocabListLegacy.this.updateEmptyState(WLLayoutVocabListLegacy.this.items.size() == 0);
            }

            @Override
            public void onFavorite() {
                // Captures the list as it was when the fetch started.
                final ArrayList<JSONObject> target = WLLayoutVocabListLegacy.this.items;
                AppConfig.fetchItems(WLLayoutVocabListLegacy.this.activity, new AppConfig.ArrayCallback() {
                    @Override
                    public void onLoaded(JSONArray output) {
                        // If loadItems ran again before this result arrived, items is a newer
                        // list; the stale result is dropped so two fetches never append into the
                        // same list.
                        if (target != WLLayoutVocabListLegacy.this.items) {
                            return;
                        }
                        for (int i = 0; i < output.length(); i++) {
                            try {
                                WLLayoutVocabListLegacy.this.items.add((JSONObject) output.get(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        WLLayoutVocabListLegacy.this.adapter.notifyDataSetChanged();
                        WLLayoutVocabListLegacy.this.updateEmptyState(WLLayoutVocabListLegacy.this.items.size() == 0);
                    }
                });
            }

            @Override
            public void onWrong() {
                // Wrong answers are read from the ItemStore entry for its current id; this needs
                // itemStore, which setup only assigns for this branch.
                int id = WLLayoutVocabListLegacy.this.itemStore.currentId().intValue();
                JSONArray ids = WLLayoutVocabListLegacy.this.itemStore.loadArray(id, false);
                for (int i = 0; i < ids.length(); i++) {
                    try {
                        WLLayoutVocabListLegacy.this.items.add((JSONObject) ids.get(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                WLLayoutVocabListLegacy.this.adapter.notifyDataSetChanged();
                WLLayoutVocabListLegacy.this.updateEmptyState(WLLayoutVocabListLegacy.this.items.size() == 0);
            }
        });
    }

    /**
     * Wires the header delete-all button and the two bottom buttons; called once from setup after
     * holder exists.
     */
    private void bindClickListeners() {
        this.holder.deleteAllButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // One builder is shared; only the branch chosen for learnLevelType fills and shows
                // it.
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(WLLayoutVocabListLegacy.this.activity);
                LearnLevel.dispatch(WLLayoutVocabListLegacy.this.learnLevelType, new LearnLevel.LearnLevelCallback() {
                    @Override
                    public void onLearned() {
                        alertDialog.setTitle(R.string.setting_reset_all_dialog_title).setMessage(R.string.setting_reset_all_dialog_description).setPositiveButton(R.string.common_text_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes every level-3 record; the list is reloaded only when at
                                // least one row was removed, otherwise nothing on screen changes.
                                if (LearnService.getInstance().getDataStore().deleteByLevel(3) > 0) {
                                    // Leaving edit mode first, through the same toggle the user
                                    // clicks, keeps the button label and bottomButton1 in step
                                    // with the adapter before the list reloads.
                                    if (WLLayoutVocabListLegacy.this.adapter.isEditMode())
                                        WLLayoutVocabListLegacy.this.holder.bottomButton2.performClick();
                                    WLLayoutVocabListLegacy.this.loadItems();
                                }
                            }
                        }).setNegativeButton(R.string.cancel_string, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setIcon(R.drawable.setting_refresh_icon).show();
                    }

                    @Override
                    public void onWrong() {
                        alertDialog.setTitle(R.string.setting_reset_all_wrong_dialog_title).setMessage(R.string.setting_reset_all_wrong_dialog_description).setPositiveButton(R.string.common_text_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ItemStore store = ItemStore.getInstance();
                                // Resets the store's current entry, then reloads so the now-empty
                                // list shows the no-items layout.
                                store.resetTo(store.currentId());
                                WLLayoutVocabListLegacy.this.loadItems();
                            }
                        }).setNegativeButton(R.string.cancel_string, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setIcon(R.drawable.setting_refresh_icon).show();
                    }

                    @Override
                    public void onFavorite() {
                        alertDialog.setTitle(R.string.setting_reset_all_favorite_dialog_title).setMessage(R.string.setting_reset_all_favorite_dialog_description).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                StudyStore learnStore = StudyStore.getInstance();
                                // Same reset pattern as the wrong-answer branch, applied to the
                                // favorites store.
                                learnStore.resetTo(learnStore.currentId());
                                WLLayoutVocabListLegacy.this.loadItems();
                            }
                        }).setNegativeButton(R.string.send_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setIcon(R.drawable.setting_refresh_icon).show();
                    }
                });
            }
        });
        this.holder.bottomButton1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear action is handed to the host; this class does nothing else with it.
                if (WLLayoutVocabListLegacy.this.listener != null) {
                    WLLayoutVocabListLegacy.this.listener.onClear();
                }
            }
        });
        // Toggles edit mode. Leaving it shows bottomButton1 again and labels this button "modify";
        // entering it hides bottomButton1 and labels it "save". Other code calls performClick on
        // this button to leave edit mode programmatically, which only has that effect while edit
        // mode is on.
        this.holder.bottomButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WLLayoutVocabListLegacy.this.adapter.isEditMode()) {
                    WLLayoutVocabListLegacy.this.adapter.setEditMode(false);
                    WLLayoutVocabListLegacy.this.holder.bottomButton1.setVisibility(VISIBLE);
                    WLLayoutVocabListLegacy.this.holder.bottomText2.setText(WLLayoutVocabListLegacy.this.getResources().getString(R.string.modify_string));
                    return;
                }
                WLLayoutVocabListLegacy.this.adapter.setEditMode(true);
                WLLayoutVocabListLegacy.this.holder.bottomButton1.setVisibility(GONE);
                WLLayoutVocabListLegacy.this.holder.bottomText2.setText(WLLayoutVocabListLegacy.this.getResources().getString(R.string.save_string));
            }
        });
    }

    /**
     * Sets fonts and picks dark or light backgrounds for the container, dividers and bottom
     * buttons; bottom text color comes from Theme in both cases.
     */
    private void applyTheme() {
        FontUtil.setFont(this.holder.bottomText1, "font/Quicksand-Bold.ttf");
        FontUtil.setFont(this.holder.bottomText2, "font/Quicksand-Bold.ttf");
        if (Theme.isDark()) {
            this.holder.containerView.setBackgroundColor(getResources().getColor(R.color.ntheme_background_main_content_dark));
            this.holder.dividerTopArea.setBackgroundColor(getResources().getColor(R.color.dialog_divider_bottom_between_button_black));
            this.holder.dividerBetweenButtons.setBackgroundColor(getResources().getColor(R.color.dialog_divider_bottom_between_button_black));
            this.holder.bottomButton1.setBackgroundResource(R.drawable.selector_button_dialog_action_rectangle_black);
            this.holder.bottomButton2.setBackgroundResource(R.drawable.selector_button_dialog_action_rectangle_black);
        } else {
            this.holder.containerView.setBackgroundColor(getResources().getColor(R.color.ntheme_background_main_content_light));
            this.holder.dividerTopArea.setBackgroundColor(getResources().getColor(R.color.dialog_divider_bottom_between_button_light));
            this.holder.dividerBetweenButtons.setBackgroundColor(getResources().getColor(R.color.dialog_divider_bottom_between_button_light));
            this.holder.bottomButton1.setBackgroundResource(R.drawable.selector_button_dialog_action_rectangle_light);
            this.holder.bottomButton2.setBackgroundResource(R.drawable.selector_button_dialog_action_rectangle_light);
        }
        this.holder.bottomText1.setTextColor(Theme.textColor());
        this.holder.bottomText2.setTextColor(Theme.textColor());
    }

    /**
     * The constructors only build the empty LinearLayout; no content exists until setup is called.
     */
    public WLLayoutVocabListLegacy(Context context) {
        this(context, null);
    }

    public WLLayoutVocabListLegacy(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WLLayoutVocabListLegacy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fetches the word database from AppConfig on first use and caches it in wordDb for later
     * cells.
     */
    private Settings2 get_word_db() {
        if (this.wordDb == null) {
            this.wordDb = AppConfig.getWordDb();
        }
        return this.wordDb;
    }

    /**
     * Drops this view's references to both stores; setup is the only place that assigns them
     * again.
     */
    public void clearStores() {
        if (this.learnStore != null) {
            this.learnStore = null;
        }
        if (this.itemStore != null) {
            this.itemStore = null;
        }
    }

    /**
     * Order matters here: the content must be added before holder lookups, the store fields and
     * adapter must exist before loadItems, and holder must be built before loadItems because
     * updateEmptyState reads it.
     */
    public void setup(Activity activity, int learnLevelType, OnVocabListActionListener listener) {
        this.activity = activity;
        this.learnLevelType = learnLevelType;
        this.listener = listener;
        // Kept final so the adapter's getView can inflate cells with it.
        final LayoutInflater layoutInflater = LayoutInflater.from(this.activity.getApplicationContext());
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.layout_learnlevellist_content, null, false);
        // -1 is LayoutParams.MATCH_PARENT, so the inflated content fills this view in both
        // directions.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        this.listRootView = linearLayout;
        addView(this.listRootView);
        // Only the favorite and wrong branches need a store handle here; the learned branch goes
        // through LearnService each time.
        LearnLevel.dispatch(this.learnLevelType, new LearnLevel.LearnLevelCallback() {
            @Override
            public void onLearned() {
            }

            @Override
            public void onFavorite() {
                WLLayoutVocabListLegacy.this.learnStore = StudyStore.getInstance();
            }

            @Override
            public void onWrong() {
                WLLayoutVocabListLegacy.this.itemStore = ItemStore.getInstance();
            }
        });
        this.dragListView = (DragSortListView) this.listRootView.findViewById(R.id.list_view_dragsort);
        this.items = new ArrayList<>();
        // The two ids name the drag handle and remove button inside each cell, matching the views
        // CellViewHolder looks up.
        this.adapter = new StudyData(this.activity, this.dragListView, R.id.dslv_drag_handle, R.id.dslv_click_remove, new StudyData.CellCallback() {

            @Override
            public int getCount() {
                return WLLayoutVocabListLegacy.this.items.size();
            }

            @Override
            public Object getItem(int i) {
                return WLLayoutVocabListLegacy.this.items.get(i);
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            // Inflates a fresh cell on each call, looks the row's "item_id" up in the word
            // database and shows a text chosen by item type: the word for WORD, the question for
            // TOEIC, the example for TALK; any other type leaves the text null.
            @Override
            public View getView(final int i, View view, ViewGroup viewGroup) {
                View cellView = layoutInflater.inflate(R.layout.cell_learnlevellist, viewGroup, false);
                final CellViewHolder holder = new CellViewHolder(cellView);
                // optInt yields 0 when "item_id" is missing, which is then looked up like any
                // other id.
                final int optInt = ((JSONObject) WLLayoutVocabListLegacy.this.items.get(i)).optInt("item_id");
                CategoryItem categoryItem = WLLayoutVocabListLegacy.this.get_word_db().getCategoryItem(optInt);
                try {
                    String mainText = null;
                    if (categoryItem.item.itemType() == Item.ItemType.WORD) {
                        WordContent wordValue = (WordContent) categoryItem.item.getContent();
                        mainText = wordValue.word;
                        String str = wordValue.concise;
                    } else if (categoryItem.item.itemType() == Item.ItemType.TOEIC) {
                        ToeicContent content = (ToeicContent) categoryItem.item.getContent();
                        mainText = content.question;
                        String str2 = content.answer;
                    } else if (categoryItem.item.itemType() == Item.ItemType.TALK) {
                        TalkContent content2 = (TalkContent) categoryItem.item.getContent();
                        mainText = content2.example;
                        String str3 = content2.korean_display;
                    }
                    holder.contentText.setText(mainText);
                    int i2 = 8;
                    // Both edit controls follow edit mode: shown (0, VISIBLE) while editing,
                    // otherwise gone (8, GONE).
                    holder.removeButton.setVisibility(WLLayoutVocabListLegacy.this.adapter.isEditMode() ? VISIBLE : View.GONE);
                    LinearLayout linearLayout = holder.dragHandle;
                    if (WLLayoutVocabListLegacy.this.adapter.isEditMode()) {
                        i2 = 0;
                    }
                    linearLayout.setVisibility(i2);
                    WLLayoutVocabListLegacy.this.applyCellTheme(holder);
                } catch (Exception e) {
                    // The item could not be shown: drop it from its list and reload
                    LearnLevel.dispatch(WLLayoutVocabListLegacy.this.learnLevelType, new LearnLevel.LearnLevelCallback() {
                        @Override
                        public void onLearned() {
                            LearnService.getInstance().getDataStore().deleteItem(3, optInt);
                        }

                        @Override
                        public void onFavorite() {
                            WLLayoutVocabListLegacy.this.learnStore.remove(optInt);
                        }

                        @Override
                        public void onWrong() {
                            WLLayoutVocabListLegacy.this.itemStore.remove(optInt);
                        }
                    });
                    // Reloading builds a new items list without the dropped entry and notifies the
                    // adapter.
                    WLLayoutVocabListLegacy.this.loadItems();
                }
                return cellView;
            }

            // Uses getInt, so a row without "item_id" throws, is logged, and the listener is not
            // called.
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, final int position, long id) {
                JSONObject obj = (JSONObject) WLLayoutVocabListLegacy.this.items.get(position);
                try {
                    final int itemId = obj.getInt("item_id");
                    if (WLLayoutVocabListLegacy.this.listener != null) {
                        WLLayoutVocabListLegacy.this.listener.onItemSelected(itemId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Moves the row in memory, refreshes the list, then finds the rows now directly above
            // and below it. Example: items [A,B,C,D], from 0 to 2: removing A gives [B,C,D],
            // inserting at 2 gives [B,C,A,D], so prev is C and next is D; at either end the
            // missing neighbour is null.
            @Override
            public void onMove(int from, int to) {
                final int i = from;
                final int i2 = to;
                LearnLevel.dispatch(WLLayoutVocabListLegacy.this.learnLevelType, new LearnLevel.LearnLevelCallback() {
                    @Override
                    public void onFavorite() {
                        JSONObject curr = (JSONObject) WLLayoutVocabListLegacy.this.items.get(i);
                        WLLayoutVocabListLegacy.this.items.remove(i);
                        WLLayoutVocabListLegacy.this.items.add(i2, curr);
                        WLLayoutVocabListLegacy.this.adapter.notifyDataSetChanged();
                        JSONObject prev = i2 - 1 < 0 ? null : (JSONObject) WLLayoutVocabListLegacy.this.items.get(i2 - 1);
                        JSONObject next = i2 + 1 < WLLayoutVocabListLegacy.this.items.size() ? (JSONObject) WLLayoutVocabListLegacy.this.items.get(i2 + 1) : null;
                        // Store ordering uses the row's "id", not its "item_id".
                        final Integer currentId = curr.optInt("id");
                        final Integer prevId = prev == null ? null : Integer.valueOf(prev.optInt("id"));
                        final Integer nextId = next == null ? null : Integer.valueOf(next.optInt("id"));
                        // Persist the new order in the background
                        TaskRunner.submit(() -> {
                            WLLayoutVocabListLegacy.this.learnStore.reorderAbove(currentId, prevId, nextId);
                            return Boolean.valueOf(true);
                        }).start();
                    }

                    @Override
                    public void onWrong() {
                        JSONObject curr = (JSONObject) WLLayoutVocabListLegacy.this.items.get(i);
                        WLLayoutVocabListLegacy.this.items.remove(i);
                        WLLayoutVocabListLegacy.this.items.add(i2, curr);
                        WLLayoutVocabListLegacy.this.adapter.notifyDataSetChanged();
                        JSONObject prev = i2 - 1 < 0 ? null : (JSONObject) WLLayoutVocabListLegacy.this.items.get(i2 - 1);
                        JSONObject next = i2 + 1 < WLLayoutVocabListLegacy.this.items.size() ? (JSONObject) WLLayoutVocabListLegacy.this.items.get(i2 + 1) : null;
                        Integer prevId = prev == null ? null : Integer.valueOf(prev.optInt("id"));
                        Integer nextId = next == null ? null : Integer.valueOf(next.optInt("id"));
                        // The wrong-answer order is written straight away in this callback.
                        WLLayoutVocabListLegacy.this.itemStore.updateOrder(Integer.valueOf(curr.optInt("id")), prevId, nextId);
                    }

                    @Override
                    public void onLearned() {
                        JSONObject curr = (JSONObject) WLLayoutVocabListLegacy.this.items.get(i);
                        WLLayoutVocabListLegacy.this.items.remove(i);
                        WLLayoutVocabListLegacy.this.items.add(i2, curr);
                        WLLayoutVocabListLegacy.this.adapter.notifyDataSetChanged();
                        JSONObject prev = i2 - 1 < 0 ? null : (JSONObject) WLLayoutVocabListLegacy.this.items.get(i2 - 1);
                        JSONObject next = i2 + 1 < WLLayoutVocabListLegacy.this.items.size() ? (JSONObject) WLLayoutVocabListLegacy.this.items.get(i2 + 1) : null;
                    }
                });
            }

            @Override
            public void onRemove(final int position) {
                JSONObject obj = (JSONObject) WLLayoutVocabListLegacy.this.items.get(position);
                try {
                    final int itemId = obj.getInt("item_id");
                    final JSONObject jSONObject = obj;
                    LearnLevel.dispatch(WLLayoutVocabListLegacy.this.learnLevelType, new LearnLevel.LearnLevelCallback() {
                        @Override
                        public void onLearned() {
                            LearnService.getInstance().getDataStore().deleteItem(3, jSONObject.optInt("item_id"));
                            WLLayoutVocabListLegacy.this.items.remove(position);
                            WLLayoutVocabListLegacy.this.adapter.notifyDataSetChanged();
                            // The remove button only shows in edit mode, so this click leaves edit
                            // mode once the last row is gone.
                            if (WLLayoutVocabListLegacy.this.items.size() == 0) {
                                WLLayoutVocabListLegacy.this.holder.bottomButton2.performClick();
                            }
                            WLLayoutVocabListLegacy.this.updateEmptyState(WLLayoutVocabListLegacy.this.items.size() == 0);
                        }

                        @Override
                        public void onFavorite() {
                            WLLayoutVocabListLegacy.this.learnStore.remove(itemId);
                            WLLayoutVocabListLegacy.this.items.remove(position);
                            WLLayoutVocabListLegacy.this.adapter.notifyDataSetChanged();
                            if (WLLayoutVocabListLegacy.this.items.size() == 0) {
                                WLLayoutVocabListLegacy.this.holder.bottomButton2.performClick();
                            }
                            WLLayoutVocabListLegacy.this.updateEmptyState(WLLayoutVocabListLegacy.this.items.size() == 0);
                        }

                        @Override
                        public void onWrong() {
                            WLLayoutVocabListLegacy.this.itemStore.remove(itemId);
                            WLLayoutVocabListLegacy.this.items.remove(position);
                            WLLayoutVocabListLegacy.this.adapter.notifyDataSetChanged();
                            if (WLLayoutVocabListLegacy.this.items.size() == 0) {
                                WLLayoutVocabListLegacy.this.holder.bottomButton2.performClick();
                            }
                            WLLayoutVocabListLegacy.this.updateEmptyState(WLLayoutVocabListLegacy.this.items.size() == 0);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The id is looked up within the content added above; View.findViewById returns the view
        // itself when its own id matches, so containerView in the holder is this same view.
        this.holder = new LayoutHolder(findViewById(R.id.container_activity_view));
        this.holder.navigationContainer.setBackgroundColor(Theme.navigationBackgroundColor());
        // Sets header icon and title for the three known types; any other value leaves the
        // layout's defaults.
        if (this.learnLevelType == LearnLevel.FAVORITE) {
            this.holder.navigationIcon.setImageResource(R.drawable.menu_bookmark_icon);
            this.holder.navigationTitle.setText(this.activity.getString(R.string.favorite_text));
        } else if (this.learnLevelType == LearnLevel.WRONG) {
            this.holder.navigationIcon.setImageResource(R.drawable.menu_wronganswers_icon_copy);
            this.holder.navigationTitle.setText(this.activity.getString(R.string.wrong_text));
        } else if (this.learnLevelType == LearnLevel.LEARNED) {
            this.holder.navigationIcon.setImageResource(R.drawable.menu_learned_icon);
            this.holder.navigationTitle.setText(this.activity.getString(R.string.dialog_category_toplevel_learned_title));
        }
        // Hands the activity to the no-items view before the first load can make it visible.
        this.holder.noItemsLayout.bind(this.activity);
        loadItems();
        bindClickListeners();
        applyTheme();
    }

    /**
     * View lookups for one list cell, built from each freshly inflated cell in getView.
     */
    class CellViewHolder {
        public LinearLayout container;
        public LinearLayout dragHandle;
        public ImageView dragHandleIcon;
        public CheckedTextView contentText;
        public LinearLayout removeButton;
        public ImageView removeIcon;
        public FrameLayout underline;

        CellViewHolder(View view) {
            container = (LinearLayout) view.findViewById(R.id.container_cell);
            dragHandle = (LinearLayout) view.findViewById(R.id.dslv_drag_handle);
            dragHandleIcon = (ImageView) view.findViewById(R.id.imageview_dslv_drag_handle);
            contentText = (CheckedTextView) view.findViewById(R.id.textview_checked_content);
            removeButton = (LinearLayout) view.findViewById(R.id.dslv_click_remove);
            removeIcon = (ImageView) view.findViewById(R.id.imageview_dslv_click_remove);
            underline = (FrameLayout) view.findViewById(R.id.underline);
        }
    }

    /**
     * View lookups for the screen content inflated in setup; all ids are resolved once, when setup
     * creates it.
     */
    class LayoutHolder {
        public LinearLayout containerView;
        public RelativeLayout navigationContainer;
        public ImageView navigationIcon;
        public TextView navigationTitle;
        public LinearLayout deleteAllButton;
        public ImageView deleteAllIcon;
        public WLLayoutLearnLevelListNoItems noItemsLayout;
        public FrameLayout dividerTopArea;
        public FrameLayout dividerBetweenButtons;
        public LinearLayout bottomButton1;
        public LinearLayout bottomButton2;
        public TextView bottomText1;
        public TextView bottomText2;

        public LayoutHolder(View view) {
            containerView = (LinearLayout) view.findViewById(R.id.container_activity_view);
            navigationContainer = (RelativeLayout) view.findViewById(R.id.container_navigation);
            navigationIcon = (ImageView) view.findViewById(R.id.imageview_navigation_icon);
            navigationTitle = (TextView) view.findViewById(R.id.textview_navigation_title);
            deleteAllButton = (LinearLayout) view.findViewById(R.id.button_delete_all);
            deleteAllIcon = (ImageView) view.findViewById(R.id.imageview_button_delete_all);
            noItemsLayout = (WLLayoutLearnLevelListNoItems) view.findViewById(R.id.layout_learnlevellist_noitems);
            dividerTopArea = (FrameLayout) view.findViewById(R.id.divider_bottom_area_top);
            dividerBetweenButtons = (FrameLayout) view.findViewById(R.id.divider_bottom_between_button);
            bottomButton1 = (LinearLayout) view.findViewById(R.id.button_bottom1);
            bottomButton2 = (LinearLayout) view.findViewById(R.id.button_bottom2);
            bottomText1 = (TextView) view.findViewById(R.id.textview_button_bottom1);
            bottomText2 = (TextView) view.findViewById(R.id.textview_button_bottom2);
        }
    }
}
