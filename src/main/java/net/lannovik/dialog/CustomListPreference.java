/*
 * Shows a ListPreference's choices as a custom theme-picker dialog: each row pairs an entry with a
 * color indicator and a radio button, and the OK button applies the picked theme.
 * onPrepareDialogBuilder copies the entries and entry values into static arrays and checks that
 * their lengths match. It then inflates the framed dialog layout, styles its title and button bars
 * from MainActivity's current theme name and installs a ThemeListAdapter. The adapter seeds
 * selectedIndex from the stored theme value and updates it when a radio button is checked;
 * applyTheme reads that shared index to save the theme, apply it on MainActivity and reopen
 * SettingActivity. showDialog then centers and sizes the window once the dialog exists.
 */
package net.lannovik.dialog;

import alib.word.R;
import alib.word.data.StudyPrefs;
import lib.lannovik.utils.DimenUtils;

import lib.core.inject.InjectView;
import lib.core.inject.Injector;
import lib.page.core.app.CoreLog;
import lib.core.util.ViewQuery;
import net.lannovik.theme.ThemePrefs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import net.lannovik.enru.MainActivity;
import net.lannovik.enru.SettingActivity;

public class CustomListPreference extends ListPreference {

    /**
     * Used for inflating, reading preferences, loading drawables and setting the dialog theme.
     */
    private Context context;
    /**
     * Default shared preferences; each ThemeListAdapter reads the stored theme value under
     * "setting_main_theme" from here.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private ThemeListAdapter initialAdapter;
    private ThemeListAdapter listAdapter = null;
    /**
     * Stays -1 until an adapter finds the stored value among entryValues. It is written by the
     * adapter constructor and onRadioChecked, and read by getView and applyTheme.
     */
    private int selectedIndex = -1;
    private CharSequence dialogTitle;
    private LayoutInflater inflater;
    /**
     * Emptied each time a dialog is prepared and iterated by onItemClick to uncheck every listed
     * button.
     */
    private ArrayList<RadioButton> radioButtons;
    /**
     * Static, so every instance shares these arrays. They are reassigned from getEntries and
     * getEntryValues each time a dialog is prepared, and the adapter and applyTheme index them
     * directly by row position.
     */
    private static CharSequence[] entries;
    private static CharSequence[] entryValues;
    private WebView webView;

    /**
     * Caches the inflater and the default preferences once; nothing here depends on entries, which
     * are only known when a dialog is prepared.
     */
    public CustomListPreference(Context context, AttributeSet attributes) {
        super(context, attributes);

        this.context = context;
        inflater = LayoutInflater.from(context);

        radioButtons = new ArrayList<RadioButton>();

        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        prefsEditor = prefs.edit();
    }

    /**
     * OK-button handler. It persists and applies the entry value at selectedIndex, closes the
     * dialog, then has MainActivity start SettingActivity with request code 10. For example, if
     * the third row was checked, selectedIndex is 2 and entryValues[2] is both saved by ThemePrefs
     * and passed to MainActivity.applyTheme. It needs selectedIndex to be a valid row, which holds
     * once the stored value matched an entry or a radio button was checked.
     */
    final void applyTheme(@SuppressWarnings("unused") View unused) {

        CoreLog.debug("SettingThemeName=>1 " + selectedIndex);

        ThemePrefs.save(context, entryValues[selectedIndex].toString());

        MainActivity.getInstance().applyTheme(entryValues[selectedIndex].toString());

        getDialog().dismiss();


        final Intent intent = new Intent(context, SettingActivity.class);
        // CLEAR_TOP closes the activities above an existing SettingActivity in the task instead of
        // stacking another copy on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity.getInstance().startActivityForResult(intent, 10);
    }

    /**
     * Cancel handler: closes the dialog without saving. A pick made by a radio button stays in
     * selectedIndex, and the theme-changed flag stays set in StudyPrefs.
     */
    final void dismissDialog(@SuppressWarnings("unused") View unused) {
        getDialog().dismiss();
    }


    /**
     * Colors the summary text with the value resolved from MainActivity's theme attribute. With
     * resolveRefs true, a reference to a color resource is followed, so typeValue.data holds the
     * color itself.
     */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView summaryText = (TextView) view.findViewById(android.R.id.summary);
        TypedValue typeValue = new TypedValue();
        MainActivity.getInstance().getTheme().resolveAttribute(R.attr.ref_band_background_color4, typeValue, true);
        int themeBackgroundColor = typeValue.data;
        summaryText.setTextColor(themeBackgroundColor);

    }

    /**
     * Replaces the builder's stock title, buttons and list with one custom view. Passing null to
     * the title and both buttons keeps the default ones from appearing next to the custom title
     * bar and buttons.
     */
    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // These must be assigned before any ThemeListAdapter is built, because its constructor
        // loops over entryValues.
        entries = getEntries();
        entryValues = getEntryValues();

        builder.setNegativeButton(null, null);

        builder.setTitle(null);
        builder.setPositiveButton(null, null);

        // Emptied so buttons from an earlier opening of the dialog are not unchecked or kept alive
        // by onItemClick.
        radioButtons.clear();


        // getView and applyTheme index both arrays with the same position, so arrays of different
        // length would run past the end of the shorter one.
        if (entries == null || entryValues == null || entries.length != entryValues.length) {
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array which are both the same length");
        }

        // Building this adapter also runs the stored-value scan, setting selectedIndex before the
        // list adapter below exists.
        initialAdapter = new ThemeListAdapter(context);

        // The root gets a transparent background so only the rounded title-bar and button-bar
        // drawables are visible, not a rectangular backdrop.
        View view = View.inflate(getContext(), R.layout.dialog_frame_button2, null);
        view.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        ((ImageView) view.findViewById(android.R.id.icon)).setImageDrawable(context.getResources().getDrawable(R.drawable.menu_colortheme_icon));

        // This dialog uses neither the web view nor the second button container, so both are
        // hidden.
        webView = (WebView) view.findViewById(R.id.categoryWebview);
        webView.setVisibility(View.GONE);
        View one = view.findViewById(R.id.dialog_button_container2);
        one.setVisibility(View.GONE);
        // Falls back to the preference title when no separate dialog title is set.
        dialogTitle = getDialogTitle();
        if (dialogTitle == null) {
            dialogTitle = getTitle();
        }
        // The list layout is inflated into the content frame, and its ListView is found by the
        // standard list id.
        ViewGroup group = (ViewGroup) view.findViewById(android.R.id.content);
        inflater.inflate(R.layout.dialog_list_content, group, true);
        ListView mListView = (ListView) view.findViewById(android.R.id.list);

        // Clears any views and adapter left on the list before the fresh adapter is attached.
        mListView.removeAllViewsInLayout();
        mListView.setAdapter(null);

        // A new adapter per opening re-reads the stored theme. When that value matches an entry,
        // an unsaved pick from an earlier opening is replaced by the saved one.
        listAdapter = new ThemeListAdapter(context);

        view.findViewById(R.id.subtitle).setVisibility(View.GONE);


        mListView.setAdapter(listAdapter);
        // Single-choice mode lets the list itself track at most one checked row.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        RelativeLayout dialogTitlebar = ((RelativeLayout) view.findViewById(R.id.dialog_titlebar));
        dialogTitlebar.setBackgroundDrawable(MainActivity.getInstance().getResources().getDrawable(R.drawable.round_dialog_bg));

        // The title bar, the button bar and the content frame are each set to 270 dp, so they line
        // up as one column inside the 290 dp window set in showDialog.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialogTitlebar.getLayoutParams();
        params.width = DimenUtils.dpToPx(context, 270);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogTitlebar.setLayoutParams(params);
        ((TextView) view.findViewById(android.R.id.title)).setText(dialogTitle);

        LinearLayout ll = ((LinearLayout) view.findViewById(R.id.dialog_button_container));
        ll.setBackgroundDrawable(MainActivity.getInstance().getResources().getDrawable(R.drawable.round_bottom));
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ll
                .getLayoutParams();
        params1.width = DimenUtils.dpToPx(context, 270);
        ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_bottom));
        ll.setLayoutParams(params1);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        // If reading the theme resource from MainActivity throws, the context falls back to the
        // blue main style.
        try {
            context.setTheme(MainActivity.themeInfo.second);
        } catch (Exception e) {
            context.setTheme(R.style.AppTheme_Main_blue);
        }

        // Title bar and button bar backgrounds follow the current theme
        String SettingThemeName = MainActivity.getInstance().getThemeName();
        // A theme name not listed here keeps the blue round_dialog_bg and round_bottom drawables
        // set above.
        if (SettingThemeName.equals("AppTheme.Main.red")) {
            dialogTitlebar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_round_dialog_bg));
            ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_round_bottom));
        } else if (SettingThemeName.equals("AppTheme.Main.green")) {
            dialogTitlebar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_round_dialog_bg));
            ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_round_bottom));
        } else if (SettingThemeName.equals("AppTheme.Main.violet")) {
            dialogTitlebar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.violet_round_dialog_bg));
            ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.violet_round_bottom));
        } else if (SettingThemeName.equals("AppTheme.Main.mint")) {
            dialogTitlebar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mint_round_dialog_bg));
            ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mint_round_bottom));
        } else if (SettingThemeName.equals("AppTheme.Main.pink")) {
            dialogTitlebar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pink_round_dialog_bg));
            ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pink_round_bottom));
        } else if (SettingThemeName.equals("AppTheme.Main.gold")) {
            dialogTitlebar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gold_round_dialog_bg));
            ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gold_round_bottom));
        } else if (SettingThemeName.equals("AppTheme.Main.indigo")) {
            dialogTitlebar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.indigo_round_dialog_bg));
            ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.indigo_round_bottom));
        } else if (SettingThemeName.equals("AppTheme.Main.gray")) {
            dialogTitlebar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gray_round_dialog_bg));
            ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gray_round_bottom));
        } else if (SettingThemeName.equals("AppTheme.Main.blue")) {
            dialogTitlebar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_dialog_bg));
            ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_bottom));
        } else if (SettingThemeName.equals("AppTheme.Main.blackblue")) {
            dialogTitlebar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_dialog_bg_blackblue));
            ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_bottom_blackblue));
        } else if (SettingThemeName.equals("AppTheme.Main.blackpink")) {
            dialogTitlebar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_dialog_bg_blackpink));
            ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_bottom_blackpink));
        } else if (SettingThemeName.equals("AppTheme.Main.blackgold")) {
            dialogTitlebar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_dialog_bg_blackgold));
            ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_bottom_blackgold));
        } else if (SettingThemeName.equals("AppTheme.Main.blackgray")) {
            dialogTitlebar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_dialog_bg_blackgray));
            ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_bottom_blackgray));
        } else if (SettingThemeName.equals("AppTheme.Main.blackmint")) {
            dialogTitlebar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_dialog_bg_blackmint));
            ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_bottom_blackmint));
        }

        // Dark themes get light button text and dark button backgrounds
        if (SettingThemeName.equals("AppTheme.Main.blackgold") || SettingThemeName.equals("AppTheme.Main.blackpink") ||
                SettingThemeName.equals("AppTheme.Main.blackblue") || SettingThemeName.equals("AppTheme.Main.blackmint") ||
                SettingThemeName.equals("AppTheme.Main.blackgray")
                ) {

            ((TextView) view.findViewById(R.id.dialog_ok_button)).setTextColor(Color.parseColor("#ffffff"));
            ((TextView) view.findViewById(R.id.dialog_close_button_text)).setTextColor(Color.parseColor("#ffffff"));
            // Only the five black themes take this branch; every other name, including unknown
            // ones, takes the light styling below.
            view.findViewById(R.id.dialog_close_button_text).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_action_left_button_bk));
            view.findViewById(R.id.dialog_ok_button).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_action_right_button_bk));
            view.findViewById(R.id.bottom_buttons_divider).setBackgroundColor(Color.parseColor("#dbdbdb"));

        } else {
            ((TextView) view.findViewById(R.id.dialog_ok_button)).setTextColor(Color.parseColor("#24234f"));
            ((TextView) view.findViewById(R.id.dialog_close_button_text)).setTextColor(Color.parseColor("#24234f"));
            view.findViewById(R.id.dialog_close_button_text).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_action_left_button));
            view.findViewById(R.id.dialog_ok_button).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_action_right_button));
            view.findViewById(R.id.bottom_buttons_divider).setBackgroundColor(Color.parseColor("#808080"));
        }
        // The content frame gets the same 270 dp width as the two bars.
        FrameLayout fl = (FrameLayout) view.findViewById(android.R.id.content);
        LinearLayout.LayoutParams fllp = (LinearLayout.LayoutParams) fl
                .getLayoutParams();
        fllp.width = DimenUtils.dpToPx(context, 270);
        fl.setLayoutParams(fllp);
        // Close runs dismissDialog and OK runs applyTheme; both act on the dialog returned by
        // getDialog, which exists by the time a click can happen.
        view.findViewById(R.id.dialog_close_button_text).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissDialog(v);
            }
        });

        view.findViewById(R.id.dialog_ok_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                applyTheme(v);
            }
        });

        // The custom view replaces the whole dialog body, since the stock title and buttons were
        // cleared above.
        builder.setView(view);

        view.invalidate();
    }

    /**
     * Looks up a row's text, radio button and color circle once through Injector. It is stored as
     * the row's tag under R.id.holder so that recycled rows skip the lookup.
     */
    static class ViewHolder {
        @InjectView(id = net.lannovik.enru.R.id.list_view_row_text)
        public ViewQuery titleText;

        @InjectView(id = net.lannovik.enru.R.id.list_view_row_radio_btn)
        public ViewQuery radioButton;

        @InjectView(id = net.lannovik.enru.R.id.circle)
        public ViewQuery circleIcon;

        ViewHolder(View rowView) {
            Injector.inject(rowView, this);
        }
    }

    /**
     * Adapter over the static entries. Selection state lives in the enclosing preference's
     * selectedIndex and in this adapter's selectedValue, and getView derives every row's check
     * mark from them.
     */
    class ThemeListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private final LayoutInflater inflater;
        private String selectedValue;
        private String selectedTitle;

        public ThemeListAdapter(Context context) {
            super();
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Defaults to the blue main theme when nothing is stored. If several entry values were
            // equal, the loop would leave selectedIndex at the last match.
            selectedValue = String.valueOf(prefs.getString("setting_main_theme", "AppTheme.Main.blue"));
            CoreLog.debug("selectedCategorySet==>" + selectedValue);
            for (int i = 0; i < entryValues.length; i++) {
                CoreLog.debug("entryValues[i]==>" + String.valueOf(entryValues[i]));
                if (selectedValue.equals(entryValues[i].toString())) {
                    selectedIndex = i;
                }
            }
        }

        /**
         * Called from a row's radio click. If the button is now checked, it records the row's
         * index, title and value and sets the theme-changed flag in StudyPrefs.
         * notifyDataSetChanged then makes getView recompute every row's check state from the new
         * selection.
         */
        final void onRadioChecked(int index, View v) {
            boolean checked = ((RadioButton) v).isChecked();

            if (checked) {
                selectedIndex = index;
                selectedTitle = entries[index].toString();
                selectedValue = entryValues[index].toString();

                StudyPrefs.setThemeChanged(getContext(), true);

            }

            notifyDataSetChanged();
        }

        /**
         * Returns the row's entry value as a String; getItem uses it, so items are values rather
         * than titles.
         */
        public String getEntryValue(int which) {
            return entryValues[which].toString();
        }


        @Override
        public int getCount() {
            // One row per entry; the length check in onPrepareDialogBuilder keeps entryValues at
            // least this long.
            return entries.length;
        }

        @Override
        public Object getItem(int position) {
            return getEntryValue(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given; only new rows are inflated and get a
            // ViewHolder tag.
            View rowView = convertView;

            if (rowView == null) {
                rowView = inflater.inflate(net.lannovik.enru.R.layout.list_preference_row, parent, false);
                rowView.setTag(R.id.holder, new ViewHolder(rowView));
            }

            ViewHolder holder = (ViewHolder) rowView.getTag(R.id.holder);

            // First sets the check mark from selectedIndex, so the row at that position starts
            // checked.
            if (selectedIndex == position)
                holder.radioButton.checked(true);
            else
                holder.radioButton.checked(false);

            //Setting ThemeColor Indicator
            if (position == 0)
                holder.circleIcon.background(R.drawable.menu_colortheme_shuffle_icon);
            else if (position == 1)
                holder.circleIcon.background(net.lannovik.enru.R.drawable.circle);
            else if (position == 2)
                holder.circleIcon.background(net.lannovik.enru.R.drawable.circle_red);
            else if (position == 3)
                holder.circleIcon.background(net.lannovik.enru.R.drawable.circle_green);
            else if (position == 4)
                holder.circleIcon.background(net.lannovik.enru.R.drawable.circle_violet);
            else if (position == 5)
                holder.circleIcon.background(net.lannovik.enru.R.drawable.circle_mint);
            else if (position == 6)
                holder.circleIcon.background(net.lannovik.enru.R.drawable.circle_pink);
            else if (position == 7)
                holder.circleIcon.background(net.lannovik.enru.R.drawable.circle_gold);
            else if (position == 8)
                holder.circleIcon.background(net.lannovik.enru.R.drawable.circle_indigo);
            else if (position == 9)
                holder.circleIcon.background(net.lannovik.enru.R.drawable.circle_gray);
            else if (position == 10)
                holder.circleIcon.background(net.lannovik.enru.R.drawable.circle_blackblue);
            else if (position == 11)
                holder.circleIcon.background(net.lannovik.enru.R.drawable.circle_blackpink);
            else if (position == 12)
                holder.circleIcon.background(net.lannovik.enru.R.drawable.circle_blackmint);
            else if (position == 13)
                holder.circleIcon.background(net.lannovik.enru.R.drawable.circle_blackgray);
            else if (position == 14)
                holder.circleIcon.background(net.lannovik.enru.R.drawable.circle_blackgold);

            // The indicator mapping assumes the rows follow the order of the entries array, with
            // row 0 showing a shuffle icon and rows 1 to 14 showing color circles. A position
            // above 14 sets no background, so a recycled row keeps the circle it already had.
            holder.titleText.text(entries[position]);
            CoreLog.debug("SettingThemeName=> positin " + position + " , id =>" + String.valueOf(entryValues[position]));


            // This later call sets the row's final checked state by comparing selectedValue with
            // the row's entry value.
            holder.radioButton.checked(selectedValue.equals(entryValues[position]));
            // The listener is replaced on every bind so that a recycled row reports its current
            // position, not the one it was first created for.
            holder.radioButton.clicked(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onRadioChecked(position, v);
                }
            });
            // Starts from the blue name so the light styling is used if MainActivity cannot supply
            // a theme name.
            String SettingThemeName = "AppTheme.Main.blue";
            try {
                SettingThemeName = MainActivity.getInstance().getThemeName();
            } catch (Exception e) {
            }

            // Row colors and radio button drawable follow dark or light theme
            if (SettingThemeName.equals("AppTheme.Main.blackgold") || SettingThemeName.equals("AppTheme.Main.blackpink") ||
                    SettingThemeName.equals("AppTheme.Main.blackblue") || SettingThemeName.equals("AppTheme.Main.blackmint")
                    || SettingThemeName.equals("AppTheme.Main.blackgray")) {
                // Dark themes get a dark row with light text and the dark radio drawable; all
                // other themes get the light variants below.
                rowView.findViewById(R.id.holder).setBackgroundColor(Color.parseColor("#353535"));

                ((TextView) rowView.findViewById(net.lannovik.enru.R.id.list_view_row_text)).setTextColor(Color.parseColor("#ffffff"));
                ((RadioButton) rowView.findViewById(net.lannovik.enru.R.id.list_view_row_radio_btn)).setButtonDrawable(R.drawable.btn_radio_bk);
            } else {
                rowView.findViewById(R.id.holder).setBackgroundColor(Color.parseColor("#ffffff"));
                ((TextView) rowView.findViewById(net.lannovik.enru.R.id.list_view_row_text)).setTextColor(Color.parseColor("#000000"));
                ((RadioButton) rowView.findViewById(net.lannovik.enru.R.id.list_view_row_radio_btn)).setButtonDrawable(R.drawable.btn_radio_nor);
            }
            return rowView;

        }

        /**
         * Unchecks every button kept in radioButtons, checks the clicked row's button and sets the
         * theme-changed flag. It leaves selectedIndex and selectedValue as they are.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            ViewHolder viewHold = (ViewHolder) itemView.getTag(R.id.holder);

            CoreLog.debug("SettingThemeName=> positin " + position + " , id =>" + id);

            for (Iterator<RadioButton> iterator = radioButtons.iterator(); iterator.hasNext(); ) {
                RadioButton radioButton = (RadioButton) iterator.next();
                radioButton.setChecked(false);
            }

            viewHold.radioButton.checked(true);

            StudyPrefs.setThemeChanged(getContext(), true);

        }

    }

    /**
     * Window settings are applied after super.showDialog, because that call creates the dialog
     * that getDialog returns. The window is centered, transparent and fixed at 290 by 500 dp.
     */
    @Override
    protected void showDialog(Bundle state) {
        super.showDialog(state);

        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(DimenUtils.dpToPx(context, 290), DimenUtils.dpToPx(context, 500));

    }
}
