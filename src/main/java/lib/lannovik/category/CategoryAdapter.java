/*
 * Backs the category list in CategoryDialog: reload or reloadAll copies the repository's
 * categories into items, sets which ids start selected, then asks the RecyclerView to rebind every
 * row. Each bind stores the row's holder in the shared holder field before the update helpers run,
 * because they all draw into that field rather than taking a holder argument. Tapping a row flips
 * its checkbox, edits selectedIds in place and hands that same list to the listener, and
 * getSelectedIds exposes the same live list for the dialog's OK button.
 */
package lib.lannovik.category;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lib.page.core.app.AppContext;
import lib.lannovik.AppResources;
import lib.wordbit.Navigator;
import lib.lannovik.ThemeResolver;
import lib.lannovik.data.ItemRepository;
import lib.lannovik.database2.Category;

/**
 * Lists the categories from ItemRepository with one checkbox each. selectedIds holds
 * the chosen category ids and is passed to the listener after every toggle.
 */
public class CategoryAdapter extends RecyclerView.Adapter {

    /**
     * Rows in display order, refilled from ItemRepository by reload and reloadAll; positions
     * passed to bindItem index into this list.
     */
    private List<Category> items = new ArrayList<>();
    /**
     * Ids of ticked categories; this one list object is passed to the listener and returned by
     * getSelectedIds, so holders of it see later toggles.
     */
    private List<Integer> selectedIds = new ArrayList<>();
    private CategoryDialog.OnCategoryChangedListener listener;
    protected CategoryViewHolder holder;

    public CategoryAdapter(CategoryDialog.OnCategoryChangedListener listener) {
        this.listener = listener;
    }

    // ----------------------------
    // internal helpers
    // ----------------------------

    private void updateSelectedIds(List<Category> categories) {
        // Replaces rather than merges: the ids of the given categories become the whole selection,
        // in their list order.
        selectedIds.clear();
        for (Category c : categories) {
            selectedIds.add(c.getId());
        }
    }

    private void updateIcon(Category category) {
        Context ctx = AppContext.getContext();

        // Hidden first so a recycled row that last showed a favorite or wrong-answer icon does not
        // keep it; only those two titles turn it back on.
        holder.icon.setVisibility(View.GONE);

        // Matching is by exact title text against the localized favorite and wrong strings, not by
        // id, so any category whose title equals one of them gets that icon.
        if (category.getTitle().contentEquals(
            ctx.getString(AppResources.StringIds.favorite_text)
        )) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(
                AppResources.Drawable2.category_bookmark_icon
            );
        } else if (category.getTitle().contentEquals(
            ctx.getString(AppResources.StringIds.wrong_text)
        )) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(
                AppResources.Drawable2.category_wronganswers_icon
            );
        }
    }

    private void updateTitle(Category category) {
        // Builds text such as "Verbs (12)": the title span uses the normal text colour, the
        // bracketed count uses the sub-text colour, joined by a plain space.
        SpannableString title = new SpannableString(category.getTitle());
        SpannableString count = new SpannableString(
            "(" + category.getItemCount() + ")"
        );

        title.setSpan(
            new ForegroundColorSpan(ThemeResolver.getTextNormalColor()),
            0,
            title.length(),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );

        count.setSpan(
            new ForegroundColorSpan(ThemeResolver.getSubTextColor()),
            0,
            count.length(),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );

        holder.title.setText(TextUtils.concat(title, " ", count));
    }

    private void updateDescription(Category category) {
        // The header line above the row shows only when labelFor returns a non-empty string; null
        // or empty hides it, so a recycled row does not keep an old header.
        String description =
            Navigator.getApp().labelFor(category);

        if (!TextUtils.isEmpty(description)) {
            holder.header.setVisibility(View.VISIBLE);
            holder.header.setText(description);
        } else {
            holder.header.setVisibility(View.GONE);
        }
    }

    private void updateCheckState(Category category) {
        // Reset to unchecked first so a recycled row never keeps another category's tick; a linear
        // scan of selectedIds then checks it if this id is present.
        holder.check.setChecked(false);
        for (int id : selectedIds) {
            if (id == category.getId()) {
                holder.check.setChecked(true);
                break;
            }
        }
    }

    // ----------------------------
    // adapter methods
    // ----------------------------

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * keepSelection true marks every loaded category as selected; false empties the selection.
     * Always returns 0.
     */
    int reload(boolean keepSelection) {
        items.clear();

        List<Category> list =
            ItemRepository.INSTANCE.getCategories();

        items.addAll(list);

        if (keepSelection) {
            updateSelectedIds(items);
        } else {
            selectedIds.clear();
        }

        notifyDataSetChanged();
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder vh = (CategoryViewHolder) holder;
        bindItem(vh, position);
    }

    public void bindItem(final CategoryViewHolder holder, final int position) {
        this.holder = holder;
        this.holder.applyTheme();

        final Category category = items.get(position);

        updateIcon(category);
        updateTitle(category);
        updateDescription(category);
        updateCheckState(category);

        this.holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox's current state decides the toggle. Unchecking removes by position:
                // indexOf returns an int, so the remove(int index) overload is chosen, not
                // remove(Object).
                if (holder.check.isChecked()) {
                    holder.check.setChecked(false);
                    selectedIds.remove(
                        selectedIds.indexOf(items.get(position).getId())
                    );
                } else {
                    holder.check.setChecked(true);
                    selectedIds.add(items.get(position).getId());
                }

                // The listener receives the live selectedIds list, not a copy; CategoryDialog uses
                // its size to set the header checkbox.
                if (listener != null) {
                    listener.onCategoryChanged(selectedIds);
                }
            }
        });
    }

    public CategoryViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(
                AppResources.LayoutIds.item_category,
                parent,
                false
            );
        return new CategoryViewHolder(view);
    }

    public List<Integer> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Loads the same rows as reload but takes the starting selection from the repository's saved
     * selected categories; if those are ids 3 and 7, only the rows with ids 3 and 7 render
     * checked. Always returns 0.
     */
    int reloadAll() {
        items.clear();

        List<Category> list =
            ItemRepository.INSTANCE.getCategories();

        items.addAll(list);

        updateSelectedIds(
            ItemRepository.INSTANCE.getSelectedCategories()
        );

        notifyDataSetChanged();
        return 0;
    }

    // ----------------------------
    // ViewHolder
    // ----------------------------

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView header;
        ImageView icon;
        TextView title;
        CheckBox check;
        public View underline;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(AppResources.ViewIds.layout_item);
            header = (TextView) itemView.findViewById(AppResources.ViewIds.text_header);
            icon = (ImageView) itemView.findViewById(AppResources.ViewIds.image_icon);
            title = (TextView) itemView.findViewById(AppResources.ViewIds.text_item);
            check = (CheckBox) itemView.findViewById(AppResources.ViewIds.check);
            underline = itemView.findViewById(AppResources.ViewIds.underline);
        }

        /**
         * Called from bindItem on every bind: row background and title styling, themed checkbox
         * drawable, header style and divider colour.
         */
        void applyTheme() {
            ThemeResolver.applyItemTheme(layout, title);
            check.setButtonDrawable(ThemeResolver.getCheckboxId());
            ThemeResolver.applyHeaderTheme(header);
            underline.setBackgroundColor(ThemeResolver.getDividerListColor());
        }
    }
}
