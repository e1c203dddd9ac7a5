/*
 * Backs the single-choice learn-level list in CategoryDialog. refresh must run before the list is
 * shown: it reads the current level from QuizSettings, turns it into a row index, queries
 * EditedDataManager for per-level counts and then builds six fixed rows held in string-keyed maps.
 * Binding stores each holder in the shared viewHolder field before bindTitle draws into it, and a
 * tap records that row's index and level and rebinds every row so only one shows checked. The
 * dialog reads the choice back through getSelectedIndex, getSelectedLevel and getCountAt.
 */
package lib.lannovik.category;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alib.wordcommon.learnlevel.LearnLevel;
import lib.page.core.app.AppContext;
import lib.lannovik.AppResources;
import lib.lannovik.ThemeResolver;
import lib.lannovik.data.user.EditedDataManager;
import lib.lannovik.data.user.EditedItems;
import lib.lannovik.data.user.QuizSettings;

public class LearnLevelAdapter extends RecyclerView.Adapter {

    /**
     * One map per row, keyed by keyIndex, keyLevel, keyTitle (string resource id), keyIcon
     * (drawable resource id) and keyCount; values are boxed ints, unboxed by cast when read.
     */
    private List<Map<String, Object>> items = new ArrayList<>();

    private int unknownCount = 0;
    private int uncertainCount = 0;
    private int learnedCount = 0;
    private int favoriteCount = 0;
    private int wrongCount = 0;

    /**
     * Row index of the current choice, compared with each row's keyIndex to set the check mark;
     * set by refresh and by taps.
     */
    private int selectedIndex;
    private int selectedLevel;

    /**
     * Fixed row positions; buildItems puts row i at position i, so each index also equals that
     * row's keyIndex.
     */
    private final int itemAll = 0;
    private final int itemUnknown = 1;
    private final int itemUncertain = 2;
    private final int itemLearned = 3;
    private final int itemFavorite = 4;
    private final int itemWrong = 5;
    private final int itemCount = 6;

    private final String keyIndex = "index";
    private final String keyLevel = "level";
    private final String keyTitle = "title";
    private final String keyIcon = "icon";
    private final String keyCount = "count";

    protected LearnLevelViewHolder viewHolder;

    public LearnLevelAdapter() { }

    private void bindTitle(Map<String, Object> item) {
        // Draws into viewHolder, so bindItem must set that field first. A row with count 7 renders
        // as "Title (7)", title in the normal text colour and the bracketed count in the sub-text
        // colour.
        String title = AppContext.getContext()
            .getString((int) item.get(keyTitle));
        int count = (int) item.get(keyCount);

        SpannableString titleText = new SpannableString(title);
        SpannableString countText = new SpannableString("(" + count + ")");

        titleText.setSpan(
            new ForegroundColorSpan(ThemeResolver.getTextNormalColor()),
            0,
            titleText.length(),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );

        countText.setSpan(
            new ForegroundColorSpan(ThemeResolver.getSubTextColor()),
            0,
            countText.length(),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );

        viewHolder.checkText.setText(
            TextUtils.concat(titleText, " ", countText)
        );
    }

    /**
     * Maps a level to its row index: unknown to 1, uncertain to 2, learned to 3, the favorite
     * level to 4, the wrong level to 5; any other value selects row 0, the combined
     * unknown-and-uncertain row.
     */
    private int levelToViewType(int level) {
        if (level == LearnLevel.UNKNOWN) {
            return 1;
        } else if (level == LearnLevel.UNCERTAIN) {
            return 2;
        } else if (level == LearnLevel.LEARNED) {
            return 3;
        } else if (level == EditedItems.Level.Companion.getFavoriteLevel()) {
            return 4;
        } else if (level == EditedItems.Level.Companion.getWrongLevel()) {
            return 5;
        } else {
            return 0;
        }
    }

    private void loadCounts() {
        // One count query per level; the combined row needs no query of its own because buildItems
        // sums the unknown and uncertain counts.
        unknownCount = EditedDataManager.INSTANCE
            .queryEditedItemCount(LearnLevel.UNKNOWN);

        uncertainCount = EditedDataManager.INSTANCE
            .queryEditedItemCount(LearnLevel.UNCERTAIN);

        learnedCount = EditedDataManager.INSTANCE
            .queryEditedItemCount(LearnLevel.LEARNED);

        favoriteCount = EditedDataManager.INSTANCE
            .queryEditedItemCount(EditedItems.Level.Companion.getFavoriteLevel());

        wrongCount = EditedDataManager.INSTANCE
            .queryEditedItemCount(EditedItems.Level.Companion.getWrongLevel());
    }

    private void buildItems() {
        // Must run after loadCounts, since each map copies the count fields at build time; later
        // count changes need another refresh.
        items.clear();

        for (int i = 0; i < itemCount; i++) {
            Map<String, Object> map = new HashMap<>();

            if (i == itemAll) {
                map.put(keyIndex, itemAll);
                // The combined row stores the literal level 4 and shows the sum of the unknown and
                // uncertain counts, so 5 unknown and 3 uncertain give 8.
                map.put(keyLevel, 4);
                map.put(
                    keyTitle,
                    AppResources.StringIds.dialog_category_toplevel_unknown_uncertain_title
                );
                map.put(
                    keyIcon,
                    AppResources.Drawable2.category_both_icon
                );
                map.put(
                    keyCount,
                    unknownCount + uncertainCount
                );
            }

            if (i == itemUnknown) {
                map.put(keyIndex, itemUnknown);
                map.put(keyLevel, LearnLevel.UNKNOWN);
                map.put(
                    keyTitle,
                    AppResources.StringIds.dialog_category_toplevel_unknown_title
                );
                map.put(
                    keyIcon,
                    AppResources.Drawable2.category_dontknow_icon
                );
                map.put(keyCount, unknownCount);
            }

            if (i == itemUncertain) {
                map.put(keyIndex, itemUncertain);
                map.put(keyLevel, LearnLevel.UNCERTAIN);
                map.put(
                    keyTitle,
                    AppResources.StringIds.dialog_category_toplevel_uncertain_title
                );
                map.put(
                    keyIcon,
                    AppResources.Drawable2.category_confused_icon
                );
                map.put(keyCount, uncertainCount);
            }

            if (i == itemLearned) {
                map.put(keyIndex, itemLearned);
                map.put(keyLevel, LearnLevel.LEARNED);
                map.put(
                    keyTitle,
                    AppResources.StringIds.dialog_category_toplevel_learned_title
                );
                map.put(
                    keyIcon,
                    AppResources.Drawable2.category_learned_icon
                );
                map.put(keyCount, learnedCount);
            }

            if (i == itemFavorite) {
                map.put(keyIndex, itemFavorite);
                map.put(keyLevel, EditedItems.Level.Companion.getFavoriteLevel());
                map.put(
                    keyTitle,
                    AppResources.StringIds.favorite_text
                );
                map.put(
                    keyIcon,
                    AppResources.Drawable2.category_bookmark_icon
                );
                map.put(keyCount, favoriteCount);
            }

            if (i == itemWrong) {
                map.put(keyIndex, itemWrong);
                map.put(keyLevel, EditedItems.Level.Companion.getWrongLevel());
                map.put(
                    keyTitle,
                    AppResources.StringIds.wrong_text
                );
                map.put(
                    keyIcon,
                    AppResources.Drawable2.category_wronganswers_icon
                );
                map.put(keyCount, wrongCount);
            }

            // The list was just cleared and i rises from 0, so add(i, map) appends at position i.
            items.add(i, map);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LearnLevelViewHolder vh = (LearnLevelViewHolder) holder;
        bindItem(vh, position);
    }

    public void bindItem(final LearnLevelViewHolder holder, final int position) {
        this.viewHolder = holder;
        this.viewHolder.applyTheme();

        final Map<String, Object> item = items.get(position);

        this.viewHolder.icon.setImageResource(
            (int) item.get(keyIcon)
        );

        bindTitle(item);

        // keyIndex equals the row's position, so only the row at selectedIndex gets the check.
        if (selectedIndex == (int) item.get(keyIndex)) {
            this.viewHolder.checkText.setChecked(true);
        } else {
            this.viewHolder.checkText.setChecked(false);
        }

        this.viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the tapped row and its level, then notifyDataSetChanged rebinds all rows
                // so the old check clears and only this row is checked; nothing is stored until
                // the dialog's OK reads these values.
                selectedIndex = position;
                selectedLevel = (int) item.get(keyLevel);
                notifyDataSetChanged();
            }
        });
    }

    public LearnLevelViewHolder newViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(
            AppResources.LayoutIds.item_cateogry_learnlevel,
            parent,
            false
        );
        return new LearnLevelViewHolder(itemView);
    }

    int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Count for a row after refresh; an index outside 0 to 5 throws IndexOutOfBoundsException, as
     * does any call while items is empty.
     */
    int getCountAt(int index) {
        return (int) items.get(index).get(keyCount);
    }

    int getSelectedLevel() {
        return selectedLevel;
    }

    void refresh() {
        items.clear();
        // The book name is parsed as the level number, so it must be a decimal integer string or
        // parseInt throws NumberFormatException. A stored learned level then maps through
        // levelToViewType to row 3, which renders pre-checked.
        selectedLevel = Integer.parseInt(
            QuizSettings.getInstance().getBookName()
        );
        selectedIndex = levelToViewType(selectedLevel);

        loadCounts();
        buildItems();
        notifyDataSetChanged();
    }

    // ----------------------------
    // ViewHolder
    // ----------------------------
    public class LearnLevelViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public ImageView icon;
        public CheckedTextView checkText;
        public View underline;

        public LearnLevelViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(AppResources.ViewIds.layout_item);
            icon = (ImageView) itemView.findViewById(AppResources.ViewIds.image_icon);
            checkText = (CheckedTextView) itemView.findViewById(AppResources.ViewIds.checktext_item);
            underline = itemView.findViewById(AppResources.ViewIds.underline);
        }

        /**
         * Called on every bind; the check mark drawable is the themed radio button, matching the
         * single-choice behaviour.
         */
        void applyTheme() {
            ThemeResolver.applyItemTheme(layout, checkText);
            checkText.setCheckMarkDrawable(
                ThemeResolver.getRadioButtonId()
            );
            underline.setBackgroundColor(
                ThemeResolver.getDividerListColor()
            );
        }
    }
}
