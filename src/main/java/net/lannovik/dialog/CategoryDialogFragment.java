/*
 * Shows a dialog pinned to the top of the screen that lists categories from a BookmarkDataSource
 * and lets the user tick them on or off. newInstance stores the data source. onCreateView builds
 * and colours the view, using a dark palette for five black theme names and a light one otherwise.
 * onActivityCreated then creates the adapter, which copies the source's current selection into its
 * own set. Row clicks edit that set, and getSelectedCategories returns it. In quiz study mode, a
 * click that would add a second category with id 2000 or more shows a warning instead. The dialog
 * dismisses itself whenever it pauses.
 */
package net.lannovik.dialog;

import alib.word.R;
import alib.word.model.Category;
import lib.lannovik.utils.DimenUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import lib.core.adapter.BaseListAdapter;
import lib.core.inject.InjectView;
import lib.core.inject.Injector;
import lib.core.fragment.BaseDialogFragment;
import lib.page.core.app.CoreLog;
import lib.page.core.util.LocaleUtil;
import lib.core.util.ViewQuery;

import net.lannovik.data.BookmarkDataSource;
import net.lannovik.enru.MainActivity;
import net.lannovik.theme.ThemeApplier;

public class CategoryDialogFragment extends BaseDialogFragment {

    /**
     * Set only by newInstance; the adapter reads it for its rows, group titles and starting
     * selection.
     */
    private BookmarkDataSource categorySource;
    /**
     * Created in onActivityCreated, so getSelectedCategories works only after that callback has
     * run.
     */
    private CategoryAdapter adapter;

    /**
     * Assigned in onCreateView, which runs before onActivityCreated attaches the adapter to it.
     */
    private ListView listView;


    public static CategoryDialogFragment newInstance(final BookmarkDataSource categorySource) {
        CategoryDialogFragment f = new CategoryDialogFragment();
        f.categorySource = categorySource;
        return f;
    }

    /**
     * Returns the adapter's own set rather than a copy, so later clicks also change what a caller
     * is holding.
     */
    public Set<Category> getSelectedCategories() {
        return adapter.selectedCategories;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setDialogTitle(R.string.dialog_title_select_category);
        adapter = new CategoryAdapter(getActivity());
        // The adapter is also the click listener, so toggling and the quiz check both happen in
        // onItemClick.
        listView.setOnItemClickListener(adapter);
        listView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Russian locale is set before any inflation so that string resources resolve in
        // Russian.
        LocaleUtil.setAppLocale(getActivity(), new Locale("ru", "RU"));
        getDialog().getWindow().setGravity(Gravity.TOP);
        View contentView = createDialogView(inflater, container, BaseDialogFragment.ButtonType.BUTTON2);
        ViewGroup contentContainer = (ViewGroup) contentView.findViewById(android.R.id.content);
        // The list layout goes into the content frame, and its ListView is the one that later
        // receives the adapter.
        inflater.inflate(R.layout.dialog_list_content, contentContainer, true);
        listView = (ListView) contentContainer.findViewById(android.R.id.list);
        contentView.findViewById(R.id.dialog_button_container2).setVisibility(View.GONE);
        
        // Light subtitle colours are applied first as the default; the dark-theme branch below
        // overwrites them.
        contentView.findViewById(R.id.subtitle).setBackgroundColor(Color.parseColor("#e6e6e6"));
        ((TextView)contentView.findViewById(R.id.subtitle_text)).setTextColor(Color.parseColor("#808080"));
            
            // Fallback used when looking up the MainActivity theme throws; the exception is
            // swallowed so the dialog still builds with the light palette.
            String themeName = "AppTheme.Main.blue";
            
            try {
            	themeName = MainActivity.getInstance().getThemeName();
            }
            catch (Exception e) {
            	
            }
            
            // Only these five names select the dark palette. Any other name, including the blue
            // fallback, takes the light branch. For example, "AppTheme.Main.blackmint" gives a
            // #646464 subtitle with #b6b6b6 text.
            if (themeName.equals("AppTheme.Main.blackgold") ||
            		themeName.equals("AppTheme.Main.blackpink") ||
            		themeName.equals("AppTheme.Main.blackblue") ||
            		themeName.equals("AppTheme.Main.blackmint") ||
                	themeName.equals("AppTheme.Main.blackgray")  
                	)
            {
            		contentView.findViewById(R.id.subtitle).setBackgroundColor(Color.parseColor("#646464"));
            		((TextView)contentView.findViewById(R.id.subtitle_text)).setTextColor(Color.parseColor("#b6b6b6"));        		
            		((TextView)contentView.findViewById(R.id.dialog_ok_button)).setTextColor(Color.parseColor("#ffffff"));
            		((TextView)contentView.findViewById(R.id.dialog_close_button_text)).setTextColor(Color.parseColor("#ffffff"));
            		contentView.findViewById(R.id.dialog_close_button_text).setBackgroundDrawable(
            				getResources().getDrawable(R.drawable.dialog_action_left_button_bk));        		
            		contentView.findViewById(R.id.dialog_ok_button).setBackgroundDrawable(
            				getResources().getDrawable(R.drawable.dialog_action_right_button_bk));
            		contentView.findViewById(R.id.bottom_buttons_divider).setBackgroundColor(Color.parseColor("#dbdbdb"));
            }
            else {
 	
            	((TextView)contentView.findViewById(R.id.dialog_ok_button)).setTextColor(Color.parseColor("#24234f"));
            	((TextView)contentView.findViewById(R.id.dialog_close_button_text)).setTextColor(Color.parseColor("#24234f"));
            	contentView.findViewById(R.id.dialog_close_button_text).setBackgroundDrawable(
            			getResources().getDrawable(R.drawable.dialog_action_left_button));        		
            	contentView.findViewById(R.id.dialog_ok_button).setBackgroundDrawable(
            			getResources().getDrawable(R.drawable.dialog_action_right_button));
            	contentView.findViewById(R.id.bottom_buttons_divider).setBackgroundColor(Color.parseColor("#808080"));
            }
        
        // The web view is found only to be hidden here and plays no part in the list.
        webView = (WebView) contentView.findViewById(R.id.categoryWebview);
        
        webView.setVisibility(View.GONE);
        
        FrameLayout fl = (FrameLayout) contentView.findViewById(android.R.id.content);
        // The cast assumes the content frame sits inside a LinearLayout; any other parent type
        // would throw a ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fl.getLayoutParams();
        
        // Fixes the frame at 270dp, converted to pixels for the current activity.
        lp.width = DimenUtils.dpToPx(this.getActivity(), 270);
        
        fl.setLayoutParams(lp);
        
        // Runs after the manual colouring, so it works on the view as already styled and receives
        // the same resolved theme name.
        ThemeApplier.applyDialogTheme(this.getActivity(),themeName,contentView);
        
        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on every pause means the dialog does not survive backgrounding, and the
        // selection held by the adapter is discarded with it.
        dismissAllowingStateLoss();
    }

    /**
     * listview adapter
     */
    class CategoryAdapter extends BaseListAdapter<Category> implements AdapterView.OnItemClickListener {
        private final LayoutInflater inflater;
        private final FragmentActivity context;
        /**
         * A HashSet copy of the source's selection, so clicks change only this set. Membership
         * relies on how Category defines equality and hashing.
         */
        private final Set<Category> selectedCategories;

		
		/**
		 * Closes the quiz-mode warning dialog; it is passed as the first listener.
		 */
		private View.OnClickListener dismissListener = new View.OnClickListener() {
			public void onClick(View v) {
				warningDialog.dismiss();
			}
		};
		
		private View.OnClickListener secondaryDismissListener = new View.OnClickListener() {
			public void onClick(View v) {
				warningDialog.dismiss();
			}
		};
        
        /**
         * Built afresh each time the quiz rule blocks a click.
         */
        private ChoiceDialog warningDialog;

        public CategoryAdapter(FragmentActivity context) {
            this.context = context;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Logs each category that starts out selected, with its title and item type.
            this.selectedCategories = new HashSet<Category>(categorySource.getSelectedCategories());
            for(Category k : selectedCategories) {
            	CoreLog.debug("current cateogry=>" + k.title + " , " + k.item_type);
            }            
        }

        @Override
        public List<Category> getItems() {
            // Fetched from the source on every call, and getItemId indexes into that list by
            // position.
            return categorySource.getCategories();
        }

        public long getItemId(int position) {
            return getItems().get(position).id;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, and the ViewHolder is stored under the R.id.holder tag key so it
            // is injected only once per row view.
            if (convertView == null) {
                convertView = inflater.inflate(net.lannovik.enru.R.layout.category_item, parent, false);
                convertView.setTag(R.id.holder, new ViewHolder(convertView));
            }
            ViewHolder holder = (ViewHolder) convertView.getTag(R.id.holder);
            Category c = (Category) getItem(position);
            
            // The theme is resolved again for each row. If the lookup fails, the activity theme is
            // set to the blue style and the row gets the light colours.
            String themeName = "AppTheme.Main.blue";
            
            try {
            	themeName = MainActivity.getInstance().getThemeName();
            }
            catch (Exception e) {
            	getActivity().setTheme(R.style.AppTheme_Main_blue);
            }
            
            if (themeName.equals("AppTheme.Main.blackgold") ||
            		themeName.equals("AppTheme.Main.blackpink") ||
            		themeName.equals("AppTheme.Main.blackblue") ||
            		themeName.equals("AppTheme.Main.blackmint") ||
                	themeName.equals("AppTheme.Main.blackgray")  )
            {
                convertView.findViewById(R.id.holder).setBackgroundColor(Color.parseColor("#353535"));
                ((TextView)convertView.findViewById(android.R.id.checkbox)).setTextColor(Color.parseColor("#ffffff"));
            }
            else 
            {
                convertView.findViewById(R.id.holder).setBackgroundColor(Color.parseColor("#ffffff"));
                ((TextView)convertView.findViewById(android.R.id.checkbox)).setTextColor(Color.parseColor("#4d4d4d"));
            }
            
            
            // The label combines title and item count. The checked state is always reset from the
            // set, so a recycled row never keeps a stale tick.
            holder.checkBox.text(R.string.category_title_format, c.title, c.item_count);
            holder.checkBox.checked(selectedCategories.contains(c));
            String groupTitle = categorySource.getGroupTitle(c);
            // The group header appears only when the group title is non-empty; a null or empty
            // title hides it.
            holder.groupContainer.visibleOrGone(!TextUtils.isEmpty(groupTitle));
            holder.groupText.text(groupTitle);
          

            return convertView;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ViewHolder holder = (ViewHolder) view.getTag(R.id.holder);
            // Reads the category through the fragment's adapter field, which is this same adapter
            // instance.
            Category c = (Category) adapter.getItem(position);
            
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CategoryDialogFragment.this.getActivity());
            // Defaults to "study" when the preference is unset, so the quiz rule applies only when
            // the value is exactly "quiz".
            String study_mode_value = prefs.getString("setting_study_mode", "study");
                     
            
            // Stays true only while no selected category has an id of 2000 or more.
            boolean ca_cnt = true;
            for(Category k : selectedCategories) {
            	if(k.id >= 2000) ca_cnt = false;
            }
            
            // in quiz mode only one category with id >= 2000 may be selected
            if("quiz".equals(study_mode_value)) {
            	CoreLog.debug("category.id => " + c.id + " , " + c.title);
            	// Blocks the click only when it would add a new high-id category. For example,
            	// with 2005 selected, clicking unticked 2010 shows the warning and returns with no
            	// change. Unticking 2005 or ticking id 150 passes through.
            	if(!ca_cnt && !holder.checkBox.isChecked() && c.id >= 2000) {
            		// Sets the field to null before building the dialog, so the second listener
            		// argument is null.
            		secondaryDismissListener = null;
            		
            		warningDialog = new ChoiceDialog(getActivity(), dismissListener, secondaryDismissListener, 1);
                	warningDialog.show();
                	
                	return;                  	
            	}
            }
            
            // Flips the tick first and then mirrors the new state into the set, keeping the view
            // and the set in step.
            holder.checkBox.checked(!holder.checkBox.isChecked());
            
            if (holder.checkBox.isChecked()) {
                selectedCategories.add(c);
            }
            else {
                selectedCategories.remove(c);
            }
        }
    }

    /**
     * list item view holder
     */
    static class ViewHolder {
        @InjectView(id = android.R.id.checkbox)
        public ViewQuery checkBox;

        @InjectView(id = net.lannovik.enru.R.id.group_container)
        public ViewQuery groupContainer;

        @InjectView(id = net.lannovik.enru.R.id.group_text)
        public ViewQuery groupText;

        ViewHolder(View convertView) {
            Injector.inject(convertView, this);
        }
    }

	/**
	 * Assigned and hidden in onCreateView; nothing else uses it.
	 */
	private WebView webView;

}
