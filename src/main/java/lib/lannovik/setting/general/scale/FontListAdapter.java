/*
 * Feeds a RecyclerView with single-choice rows built from numeric strings, tagging rows equal to
 * the default with a localized suffix. setValues fills the rows, refreshes the list and returns
 * the index to scroll to. bindItem marks rows checked from currentValue or, failing that,
 * defaultValue. A row click stores its number in currentValue and rebinds every row so the check
 * moves there, and getCurrentValue hands that number back.
 */
package lib.lannovik.setting.general.scale;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.page.core.app.AppContext;
import lib.lannovik.AppResources;
import lib.lannovik.ThemeResolver;

/**
 * Font리스트 표시하는 ListAdapter
 *
 */
public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.FontItemHolder> {

    protected FontItemHolder dialog;

    /**
     * ListItem Data holder
     */
    public class FontItemHolder extends RecyclerView.ViewHolder{
        public LinearLayout itemLayout;
        public CheckedTextView checkedText;
        public View underline;

        public FontItemHolder(View v) {
            super(v);
            itemLayout = (LinearLayout) v.findViewById(AppResources.ViewIds.layout_item);
            checkedText = (CheckedTextView) v.findViewById(AppResources.ViewIds.checktext_item);
            underline = (View) v.findViewById(AppResources.ViewIds.underline);
        }

        /**
         * Reapplied on every bind, so recycled rows get their colors and radio check mark from
         * ThemeResolver again.
         */
        void applyStyle() {
            ThemeResolver.applyItemTheme(itemLayout, checkedText);
            checkedText.setCheckMarkDrawable(ThemeResolver.getRadioButtonId());
            underline.setBackgroundColor(ThemeResolver.getDividerListColor());
        }
    }


    /**
     * Font List Item들
     */
    private List<Map<String, String>> items = new ArrayList<Map<String,String>>();


    /**
     * Font List 및 Default, Current Value로 ListAdapter를 초기화한다.
     *
     * @param defaultValue
     * @param currentValue
     */
    public FontListAdapter(int defaultValue, int currentValue) {
        this.defaultValue = defaultValue;
        this.currentValue = currentValue;
    }

    private int defaultValue = -1;
    /**
     * Starts as the constructor's value and is overwritten by row clicks. Zero or less counts as
     * no choice, and then findPosition keeps the default row's index.
     */
    private int currentValue = -1;

    private final String titleKey = "title";
    private final String valueKey = "value";


    /**
     * Rebuilds all rows from values in order, so a second call replaces rather than appends. Each
     * string must parse as an int, or Integer.parseInt throws NumberFormatException. Example:
     * values 12, 14 and 16 with default 14 give titles 12, 14 plus the suffix, and 16.
     * selectedPosition becomes 1, and a current value of 16 makes the result 2.
     */
    int setValues(String[] values) {
        int selectedPosition = 0;
        items.clear();
        for(String value : values) {
            Map<String, String> item = new HashMap<String, String>();
            int intValue = Integer.parseInt(value);
            if (intValue == defaultValue) {
                // Taken before add, so it equals this row's index. If no value matches the default
                // it stays 0.
                selectedPosition = items.size();
                String defaultSuffix = AppContext.getContext().getResources().getString(AppResources.StringIds.font_defult);
                item.put(titleKey, value + " " + defaultSuffix);
            } else {
                item.put(titleKey, value);
            }
            item.put(valueKey, value);
            items.add(item);
        }

        // currentValue가 존재하면 해당위치로 스크롤한다         
        int position = findPosition(selectedPosition);

        notifyDataSetChanged();
        return position;
    }


    /**
     * Returns the index of the first row whose value equals a positive currentValue, otherwise the
     * passed-in index unchanged. With currentValue 0 and the default at row 1 it returns 1.
     */
    private int findPosition(int selectedPosition) {
        if (currentValue > 0) {
            for (Map<String, String> item : items) {
                int value = Integer.parseInt(item.get(valueKey));
                if (value == currentValue) {
                    selectedPosition = items.indexOf(item);
                    break;
                }
            }
        }
        return selectedPosition;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }



    @Override
    public FontItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(FontItemHolder holder, int position) {
        bindItem(holder, position);
    }


    /**
     * Create ItemHolder for RecyclerView
     *
     * @param parent
     * @return
     */
    public FontItemHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(AppResources.LayoutIds.item_font_list, parent, false);
        return new FontItemHolder(view);
    }


    /**
     * position에 해당하는 item을 가져온다.
     *
     * @param holder
     */
    public void bindItem(FontItemHolder holder, final int position) {
        this.dialog = holder;

        final FontItemHolder viewHolder = (FontItemHolder) holder;
        viewHolder.applyStyle();
        Map<String, String> item = items.get(position);
        String title = item.get(titleKey);
        String value = item.get(valueKey);
        viewHolder.checkedText.setText(title);
        // Example: with currentValue 0 and defaultValue 14, only the 14 row is checked. With
        // currentValue 16, the 14 row is unchecked even though it is the default.
        int intValue = Integer.parseInt(value);
        // Checked state: a positive currentValue checks only its own row. Zero or a negative one
        // falls back to a positive default.
        if (currentValue > 0 && intValue == currentValue) {
            holder.checkedText.setChecked(true);
        } else if (currentValue <= 0) {
            if (defaultValue > 0 && intValue == defaultValue) {
                holder.checkedText.setChecked(true);
            } else {
                holder.checkedText.setChecked(false);
            }
        } else {
            holder.checkedText.setChecked(false);
        }

        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, String> item = items.get(position);
                currentValue = Integer.parseInt(item.get(valueKey));
                // Rebinding every row lets the previously checked row lose its check on its next
                // bind.
                notifyDataSetChanged();
            }
        });
    }


    /**
     * Returns the last clicked value, or the constructor's value if no row was clicked.
     * FontListDialog reads it when OK is pressed.
     */
    public int getCurrentValue() {
        return currentValue;
    }
}
