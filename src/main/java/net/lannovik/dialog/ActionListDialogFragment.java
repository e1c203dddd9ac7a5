/*
 * Shows a themed dialog with a list of strings, reports the clicked row's index to an
 * ActionListener, then dismisses itself. newInstance stores the items, title, icon resource,
 * button type and theme pair in fields. onCreateView builds the dialog frame and list container,
 * styles the title bar and bottom bar from the theme name read from MainActivity, and keeps the
 * ListView. onActivityCreated then sets the title and icon and attaches an adapter that colors
 * each row for dark or light themes. While dismissOnPause is true, a pause closes the dialog.
 */
package net.lannovik.dialog;

import alib.word.R;
import lib.lannovik.utils.DimenUtils;
import lib.page.core.app.CoreLog;
import lib.page.core.util.LocaleUtil;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import lib.core.fragment.BaseDialogFragment;

import net.lannovik.enru.MainActivity;

/**
 * Shows an array of strings and just tells which one was clicked.
 */
public class ActionListDialogFragment extends BaseDialogFragment {

	/**
	 * While true, onPause closes the dialog with dismissAllowingStateLoss, so it does not outlive
	 * a pause; code in the same package can clear it.
	 */
	boolean dismissOnPause = true;
	/**
	 * Row layout handed to the ArrayAdapter; it must contain android.R.id.text1 as a TextView,
	 * because getView looks that view up and casts it.
	 */
	int itemLayoutRes = R.layout.dialog_list_item_medium_text_1;
	/**
	 * Set only by newInstance; the adapter reads its length and entries directly, so it must be
	 * non-null before onActivityCreated attaches the adapter.
	 */
	private String[] items;
	private ListView listView;
	/**
	 * A null title means setDialogTitle is never called.
	 */
	private String title = null;
	/**
	 * Zero means no icon is set.
	 */
	private int titleResId = 0;
	/**
	 * Passed to createDialogView; BUTTON0 also hides the subtitle view.
	 */
	private ButtonType buttonType = ButtonType.BUTTON1;
	/**
	 * Dereferenced in newInstance for logging, so callers must pass a non-null pair.
	 */
	Pair<String,Integer> themeInfo;
	/**
	 * Looked up and hidden in onCreateView; nothing else here uses it.
	 */
	WebView categoryWebView;
	/**
	 * Use this factory instead of the constructor, since the fields it fills are not read from
	 * fragment arguments.
	 */
	public static ActionListDialogFragment newInstance(
			int titleStringResId, String title, String[] items, ButtonType  buttonType,  Pair<String,Integer> themeInfo) {
		ActionListDialogFragment f = new ActionListDialogFragment();
		f.items = items;
		f.title = title;
		f.titleResId = titleStringResId;
		f.buttonType = buttonType;
		f.themeInfo = themeInfo;
		CoreLog.log("ActionList themeName=>f " + themeInfo.first);
		return f;
	}

	/**
	 * May stay null; onItemClick then only dismisses.
	 */
	ActionListener listener;

	/**
	 * The listener runs before dismiss, so it sees the dialog still attached; clicking row 2 calls
	 * onClick(2), then closes.
	 */
	final void onItemClick(AdapterView<?> l, View v, int position, long id) {
		if (listener != null) {
			listener.onClick(position);
		}
		dismiss();
	}

	/**
	 * Returns this, so a caller can chain newInstance(...).setOnActionListener(l).
	 */
	public ActionListDialogFragment setOnActionListener(ActionListener l) {
		listener = l;
		return this;
	}

	/**
	 * Respond to list item clicks.
	 */
	public interface ActionListener {
		/**
		 * 
		 * @param position
		 *            from the list
		 */
		public void onClick(int position);
	}

	/**
	 * Runs after onCreateView in the fragment lifecycle, which is what makes listView non-null
	 * here.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (title != null) {
			setDialogTitle(title);
		}
		// Every caller passes an icon drawable as the resource id, shown beside the title.
		if (titleResId != 0) {
			setIcon(titleResId);
		}
		listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
		// Count, item and id are overridden to read items directly.
		listView.setAdapter(new ArrayAdapter(getActivity(), itemLayoutRes,
				items) {
			public String getItemText(int position) {
				return items[position];
			}

			@Override
			public int getCount() {
				return items.length;
			}

			@Override
			public Object getItem(int position) {
				return getItemText(position);
			}

			@Override
			public long getItemId(int position) {
				// The row id equals its position, so row 3 reports id 3.
				return position;
			}
			@Override  
	        public View getView (int position, View convertView, ViewGroup parent)  
	        {  
	            // The superclass inflates or reuses itemLayoutRes and writes getItem's string into
	            // text1.
	            View v = super.getView(position, convertView, parent);  
	            String themeName;
	            // The theme is looked up again for every row drawn.
	            try {
                     themeName = MainActivity.getInstance().getThemeName();
	            }catch( Exception e) {
 	                 // On failure the activity's theme is also switched to blue, not just the
 	                 // local name.
 	                 getActivity().setTheme(R.style.AppTheme_Main_blue); 
	                 themeName = "AppTheme.Main.blue";
	            }
	            
    			// The five black themes get a #4d4d4d background with white text, and every other
    			// name gets the reverse. Both branches set both colors, so a recycled convertView
    			// never keeps the previous row's colors.
    			if(themeName.equals("AppTheme.Main.blackgold") || themeName.equals("AppTheme.Main.blackpink") || themeName.equals("AppTheme.Main.blackblue") || themeName.equals("AppTheme.Main.blackmint") || themeName.equals("AppTheme.Main.blackgray") ){
		            TextView tv = (TextView) v.findViewById(android.R.id.text1 );
		            View bkView = v.findViewById(android.R.id.text1 ); 
    				bkView.setBackgroundColor(Color.parseColor("#4d4d4d")) ;
    				tv.setTextColor(Color.parseColor("#ffffff")) ;
    			} else {
     				v.findViewById(android.R.id.text1 ).setBackgroundColor(Color.parseColor("#ffffff")) ;
     				((TextView)v.findViewById(android.R.id.text1)).setTextColor(Color.parseColor("#4d4d4d")) ;  
    			}
	            return v;  
	        }  
 		});
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
     	// Called before the frame is built or any string is read, so the resources loaded below
     	// come after the locale change.
     	LocaleUtil.setAppLocale(getActivity(), new Locale("ru","RU"));
        // The base class builds the frame, title bar and buttons for this buttonType.
        View v = createDialogView(inflater, container, buttonType );
        RelativeLayout dialog_titlebar = (RelativeLayout)v.findViewById(R.id.dialog_titlebar );
		dialog_titlebar.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_dialog_bg));
	    // The cast requires the title bar's parent to be a LinearLayout, or it throws
	    // ClassCastException.
	    LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) dialog_titlebar.getLayoutParams();
		params.width = DimenUtils.dpToPx( getActivity(), 270 );
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		params.setMargins(0, DimenUtils.dpToPx( getActivity(), 50 ), 0, 0);
		dialog_titlebar.setLayoutParams(params);
		
        // The list content is attached into android.R.id.content with attachToRoot true, so the
        // list is found through cv right after.
        ViewGroup cv = (ViewGroup)v.findViewById(android.R.id.content );
        inflater.inflate(R.layout.dialog_list_content, cv, true);

        listView = (ListView)cv.findViewById(android.R.id.list);
        LinearLayout subtitle = (LinearLayout)v.findViewById(R.id.subtitle);

        if(subtitle != null && buttonType == ButtonType.BUTTON0 ) {
        	subtitle.setVisibility(View.GONE );
        }
        
        // Matching is by exact title text; a null title never matches. The match swaps the default
        // button row for container2, which gets a divider, rounded bottom and a click that
        // dismisses without calling the listener.
        String bookmarkTittle = getResources().getString(R.string.dialog_items_bookmark_menu_title);
		if(bookmarkTittle.equals(title)) {
			v.findViewById(R.id.dialog_button_container2).setVisibility(View.VISIBLE );
			v.findViewById(R.id.dialog_button_container).setVisibility(View.GONE );
			int width = DimenUtils.dpToPx( getActivity(), 270 );
			LinearLayout.LayoutParams btnLayout = (android.widget.LinearLayout.LayoutParams) v.findViewById(R.id.dialog_button_container2).getLayoutParams();
			btnLayout.width = width;
			btnLayout.setMargins(0, 0, 0, DimenUtils.dpToPx( getActivity(), 50 ));
			listView.setDivider(getResources().getDrawable(R.drawable.dialog_list_view_divider));
			listView.setDividerHeight(1) ;
			v.findViewById(R.id.dialog_button_container2).setBackgroundDrawable(getResources().getDrawable(R.drawable.round_bottom));
			v.findViewById(R.id.dialog_button_container2).setLayoutParams(btnLayout);
			v.findViewById(R.id.dialog_button_container2).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActionListDialogFragment.this.dismiss();
				}
			});
		}
		// The web view is hidden every time.
		categoryWebView = (WebView)v.findViewById(R.id.categoryWebview);
		categoryWebView.setVisibility(View.GONE);
		// Always container2, even when the bookmark branch did not show it, so its background is
		// still themed.
		LinearLayout dialog_buttonlayout = (LinearLayout)v.findViewById(R.id.dialog_button_container2);
		// Stays blue if getInstance or getThemeName throws; unlisted names reach the final else
		// and get the default drawables.
		String themeName = "AppTheme.Main.blue";
        try {
            themeName = MainActivity.getInstance().getThemeName();
       
        }catch( Exception e ) {
            // keep the default theme
        }
		CoreLog.log("ActionList themeName=>t " + themeName);
		// Each theme sets a matching title bar and bottom background, replacing the default title
		// bar background set earlier.
		if(themeName.equals("AppTheme.Main.red")) {
			dialog_titlebar.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_round_dialog_bg));
			dialog_buttonlayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_round_bottom));
		} else if(themeName.equals("AppTheme.Main.green")) {
			dialog_titlebar.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_round_dialog_bg));
			dialog_buttonlayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_round_bottom));
		} else if(themeName.equals("AppTheme.Main.violet")) {
			dialog_titlebar.setBackgroundDrawable(getResources().getDrawable(R.drawable.violet_round_dialog_bg));
			dialog_buttonlayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.violet_round_bottom));
		} else if(themeName.equals("AppTheme.Main.mint")) {
			dialog_titlebar.setBackgroundDrawable(getResources().getDrawable(R.drawable.mint_round_dialog_bg));
			dialog_buttonlayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.mint_round_bottom));
		} else if(themeName.equals("AppTheme.Main.pink")) {
			dialog_titlebar.setBackgroundDrawable(getResources().getDrawable(R.drawable.pink_round_dialog_bg));
			dialog_buttonlayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.pink_round_bottom));
		} else if(themeName.equals("AppTheme.Main.gold")) {
			dialog_titlebar.setBackgroundDrawable(getResources().getDrawable(R.drawable.gold_round_dialog_bg));
			dialog_buttonlayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gold_round_bottom));
		} else if( themeName.equals("AppTheme.Main.indigo") ) {
			dialog_titlebar.setBackgroundDrawable(getResources().getDrawable(R.drawable.indigo_round_dialog_bg));
			dialog_buttonlayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.indigo_round_bottom));
		} else if( themeName.equals("AppTheme.Main.gray") ) {
			dialog_titlebar.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_round_dialog_bg));
			dialog_buttonlayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_round_bottom));
		} else if( themeName.equals("AppTheme.Main.blackblue") ) {
			dialog_titlebar.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_dialog_bg_blackblue));
			dialog_buttonlayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_bottom_blackblue));
		} else if( themeName.equals("AppTheme.Main.blackpink") ) {
			dialog_titlebar.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_dialog_bg_blackpink));
			dialog_buttonlayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_bottom_blackpink));
		} else if( themeName.equals("AppTheme.Main.blackgold") ) {
			dialog_titlebar.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_dialog_bg_blackgold));
			dialog_buttonlayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_bottom_blackgold));
		} else if( themeName.equals("AppTheme.Main.blackgray") ) {
			dialog_titlebar.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_dialog_bg_blackgray));
			dialog_buttonlayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_bottom_blackgray));
		}else if( themeName.equals("AppTheme.Main.blackmint") ) {
			dialog_titlebar.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_dialog_bg_blackmint));
			dialog_buttonlayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_bottom_blackmint));
		} else {
			dialog_titlebar.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_dialog_bg));
			dialog_buttonlayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_bottom));
		}
		
		// Read again with the same blue fallback, but here a failure does not change the activity
		// theme.
		String themeName2 = "AppTheme.Main.blue";
        try {
            themeName2 = MainActivity.getInstance().getThemeName();
       
        }catch( Exception e ) {
            // keep the default theme
        }
        // Same five black themes as the rows: white close text and a #dbdbdb divider, otherwise
        // #24234f text and a #808080 divider.
        if(themeName2.equals("AppTheme.Main.blackgold") || themeName2.equals("AppTheme.Main.blackpink") || themeName2.equals("AppTheme.Main.blackblue") || themeName2.equals("AppTheme.Main.blackmint")  || themeName2.equals("AppTheme.Main.blackgray") ) {
			((TextView)v.findViewById(R.id.dialog_close_button2)).setTextColor(Color.parseColor("#ffffff")) ;
			v.findViewById(R.id.dialog_close_button2).setBackgroundDrawable(getResources().getDrawable(	R.drawable.dialog_action_left_right_button_bk));
    		v.findViewById(R.id.bottom_actions_divider2).setBackgroundColor(Color.parseColor("#dbdbdb"));
    	} else {
    		((TextView)v.findViewById(R.id.dialog_close_button2)).setTextColor(Color.parseColor("#24234f")) ;
    		v.findViewById(R.id.dialog_close_button2).setBackgroundDrawable(getResources().getDrawable(
    				R.drawable.dialog_action_left_right_button));
    		v.findViewById(R.id.bottom_actions_divider2).setBackgroundColor(Color.parseColor("#808080"));
    	}
   
        return v;
    }
    
    @Override
	public void onPause() {
		super.onPause();
	 
		// dismissAllowingStateLoss allows the close even if state has already been saved during
		// the pause.
		if (dismissOnPause) {
			dismissAllowingStateLoss();
		}
	}

}
