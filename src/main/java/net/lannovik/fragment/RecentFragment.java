/*
 * Shows the user's recently studied items as a list, where each row has a bookmark toggle and a
 * "known" toggle, and tapping a word or talk row speaks it. onActivityCreated attaches a
 * RecentAdapter and fills the shared store's bookmark arrays through rebuildRecentList. Each
 * onResume then loads recent items from StudyLog on an io scheduler and passes them to
 * refreshList. Rows resolve their content and bookmark state through getRecentStore, whose static
 * store is shared across instances. Speech either plays a web TTS URL in a MediaPlayer on a new
 * thread or posts a SpeakEvent on the bus, as preferences choose, and theme names from
 * MainActivity pick icons and colours, falling back to blue when that lookup throws.
 */
package net.lannovik.fragment;

import alib.word.R;
import alib.word.event.BookmarkEmptyEvent;
import alib.word.event.BusProvider;
import alib.word.event.SpeakEvent;
import alib.word.model.CategoryItem;
import alib.word.model.Item;
import alib.word.model.content.TalkContent;
import alib.word.model.content.ToeicContent;
import alib.word.model.content.WordContent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import lib.core.adapter.JsonArrayAdapter;
import lib.core.adapter.SortOrder;
import lib.core.fragment.BaseDialogFragment;
import lib.core.fragment.BaseFragment;
import lib.core.inject.InjectView;
import lib.core.inject.Injector;
import lib.page.core.app.CoreLog;
import lib.page.core.util.LocaleUtil;
import lib.core.util.ViewQuery;

import net.lannovik.data.BookmarkDataSource;
import net.lannovik.dialog.ActionListDialogFragment;
import net.lannovik.enru.MainActivity;
import net.lannovik.theme.ThemeApplier;

import org.json.JSONArray;
import org.json.JSONObject;
import rx.android.app.AppObservable;
import rx.schedulers.Schedulers;
import rx.util.async.Async;
import android.widget.Toast;
import lib.page.core.app.ui.ToastUtil;
import lib.lannovik.database.BookmarkDb;
import lib.lannovik.database.DeleteDb;
import lib.lannovik.tts.AmericanTtsEngine;
import lib.lannovik.tts.BritishTtsEngine;
import lib.lannovik.database.StudyLog;

/**
 * The static recentStore is shared by every instance of this fragment and outlives any one of
 * them. getRecentStore creates it lazily, and every reader goes through it.
 */
public class RecentFragment extends BaseFragment {
	private TextView subtitleText;
	private RelativeLayout subtitleLayout;
	private ListView listView;
	/**
	 * Holds the player most recently made by resetMediaPlayer. Each web speech releases the
	 * previous player before creating a new one, and onDestroy releases the last one.
	 */
	private MediaPlayer mediaPlayer;
	private static BookmarkDataSource recentStore; // 북마크를 위한 스토어 처리용

	View rootView;
	
	/**
	 * Created in onActivityCreated. loadHistory and updateEmptyState dereference it, so they work
	 * only after that point, which onResume follows in the fragment lifecycle.
	 */
	private ListViews bindings;
	private RecentAdapter adapter;
	/**
	 * Injector fills the annotated ViewQuery fields by id from the given root query when the
	 * object is constructed.
	 */
	public class ListViews {
        @InjectView(id = android.R.id.list)
        ViewQuery listHolder;

        @InjectView(id = net.lannovik.enru.R.id.bookmark_empty)
        ViewQuery bookmarkEmpty;
		
		public ListViews(ViewQuery root) {
			Injector.inject(root, this);
		}
	}

	/**
	 * The "active" drawables, chosen per theme in onCreateView. The toggles and getView use them
	 * to mark bookmarked and known rows, and the theme's plain icons mark the opposite state.
	 */
	private Drawable favoriteIcon, checkIcon;  // 북마크 아이콘

	/**
	 * Finishes the whole host activity, not just this fragment. The unused View parameter lets it
	 * serve as a click-listener method reference.
	 */
	private void closeFragment(View view) {
		getActivity().finish();
	}

	/**
	 * Order matters here. The list is cleared and refilled newest-first, the empty or list views
	 * are switched, and only then is the adapter notified. BookmarkEmptyEvent is posted only when the
	 * refilled list has no rows.
	 */
	private void refreshList(JSONArray items) {
		adapter.clear();
		adapter.addAll(items, SortOrder.DESC);
		updateEmptyState();
		adapter.notifyDataSetChanged();
		
        if (adapter.getCount() == 0) {
        	BusProvider.getInstance().post(new BookmarkEmptyEvent());
        }
	}
	
	/**
	 * Runs on the io scheduler from loadHistory, so it must not touch views.
	 */
	final JSONArray loadRecentItems() {
		return StudyLog.getInstance().getRecentItems();
	}
	
	public void loadHistory() {
		// Hidden until refreshList's updateEmptyState decides whether the list or the empty view
		// is shown.
		bindings.listHolder.gone();
		// load the recent items off the UI thread, then show them
		AppObservable.bindActivity(getActivity(), Async.start(this::loadRecentItems, Schedulers.io())).subscribe(this::refreshList);
	}

	/**
	 * tts_num is the index the user picked in the accent dialog: 0 gives US and any other index
	 * gives UK, so picking the second entry (1) speaks British. Web TTS builds a URL for the
	 * example and plays it on a new thread; otherwise a SpeakEvent is posted.
	 */
	private void speakExample(boolean isWebTts, TalkContent talkItem, int tts_num){
		SpeakEvent.Accent type;
		if(tts_num == 0) type = SpeakEvent.Accent.US;
		else type = SpeakEvent.Accent.UK;
		
		if(isWebTts){
			if (type == SpeakEvent.Accent.US) {
				startSpeakThread(new AmericanTtsEngine().getUrlFor(talkItem.example.toString()));
			} else {
				startSpeakThread(new BritishTtsEngine().getUrlFor(talkItem.example.toString()));
			}
		}else{
			BusProvider.getInstance().post(new SpeakEvent(talkItem.example, type));
		}
	}
		
	/**
	 * Same accent choice and routing as speakExample, but for a plain string; speakWord's accent
	 * dialog calls it.
	 */
	private void speakText(boolean isWebTts, String pt, int tts_num){
		SpeakEvent.Accent type;
		if(tts_num == 0) type = SpeakEvent.Accent.US;
		else type = SpeakEvent.Accent.UK;
		
		if(isWebTts){
			if (type == SpeakEvent.Accent.US) {
				startSpeakThread(new AmericanTtsEngine().getUrlFor(pt.toString()));
			} else {
				startSpeakThread(new BritishTtsEngine().getUrlFor(pt.toString()));
			}
		}else{
			BusProvider.getInstance().post(new SpeakEvent(pt, type));
		}
	}

	/**
	 * No-op listener for the info dialog's positive button; the dialog still dismisses on the
	 * click.
	 */
	private static void doNothing(DialogInterface dialog, int whichButton) {
	}
	
	/**
	 * Wired to taps on the subtitle bar in onCreateView.
	 */
	private void showHistoryInfo(View view) {
		new AlertDialog.Builder(getActivity())
        .setTitle(net.lannovik.enru.R.string.history_recent)
        .setMessage(net.lannovik.enru.R.string.history_subtitle)
        .setPositiveButton(android.R.string.yes, RecentFragment::doNothing)
        .setIcon(alib.word.R.drawable.main_review_icon_nor)
        .show();
	}

	/**
	 * Runs on a thread from startSpeakThread, because prepare() blocks while the remote audio
	 * loads. Spaces become '+', so "good morning" in a URL becomes "good+morning". Any failure,
	 * such as a bad URL or no network, is logged and nothing plays.
	 */
	private void speakWebTts(String speech){
		try{
			// This local shadows the field, but both refer to the same new player because
			// resetMediaPlayer stores it before returning.
			MediaPlayer mediaPlayer = resetMediaPlayer();
			String encSpeech = speech.replaceAll(" ", "+");

			CoreLog.debug("speakWebTTS => " + encSpeech);

			mediaPlayer.setDataSource(encSpeech);
			mediaPlayer.prepare();
			mediaPlayer.start();
		}catch(Exception e){
			CoreLog.debug(e.getLocalizedMessage());
		}
	}
	
	/**
	 * Exactly one of the two views is visible: a count of 0 shows the empty view, and any positive
	 * count shows the list.
	 */
	private void updateEmptyState() {
        bindings.bookmarkEmpty   .visibleOrGone (adapter.getCount() == 0);
        bindings.listHolder    .visibleOrGone(adapter.getCount() > 0 );
	}
	
	/**
	 * Reads the web-TTS flag (default true) and the accent key. "usa" speaks US and "eng" speaks
	 * UK. Any other key opens the accent dialog when forcePopup is set and otherwise falls back to
	 * US; onItemClick passes false, so a row tap never opens the dialog. The cast expects a word
	 * item, which onItemClick checks before calling.
	 */
	void speakWord(CategoryItem item, boolean forcePopup){
		WordContent content = (WordContent)item.item.getContent();
		String pt = content.word;
		
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean isWebTts = prefs.getBoolean("setting_default_web_tts", true);
		String sound_accent_key = prefs.getString("setting_voice_type", getString(R.string.setting_voice_type_value));
		
		try{
	        switch(sound_accent_key){
	        	case "usa" :
	        		if(isWebTts){
	        			startSpeakThread(new AmericanTtsEngine().getUrlFor(pt.toString()));
		        	}else BusProvider.getInstance().post(new SpeakEvent(pt, SpeakEvent.Accent.US));
	        		break;
	        		
	        	case "eng" :
	        		if(isWebTts){
	        			startSpeakThread(new BritishTtsEngine().getUrlFor(pt.toString()));
	        		}else BusProvider.getInstance().post(new SpeakEvent(pt, SpeakEvent.Accent.UK));
	        		break;
	        	
	        	default:
	        		if(forcePopup){
		        		String title_text = getString(R.string.dialog_title_select_accent);
		        		String[] accent_item_list = getResources().getStringArray(R.array.dialog_items_sound_array);
		        		
		        		ActionListDialogFragment action = ActionListDialogFragment.newInstance(
		        				R.drawable.setting_sound_icon, title_text, accent_item_list, BaseDialogFragment.ButtonType.BUTTON0, MainActivity.getInstance().themeInfo);
		        		// The dialog reports the chosen list index, which becomes speakText's
		        		// tts_num.
		        		action.setOnActionListener(which -> speakText(isWebTts, pt, which));
		        		action.show(getFragmentManager());
	        		}else{
	        			if(isWebTts){
		        			startSpeakThread(new AmericanTtsEngine().getUrlFor(pt.toString()));
			        	}else BusProvider.getInstance().post(new SpeakEvent(pt, SpeakEvent.Accent.US));
	        		}
	        		break;
	        }
		}catch(Exception e){
			CoreLog.debug(e.getLocalizedMessage());
		}
	}

	/**
	 * Refuses items with category_id 1, and refuses when the store's default category holds fewer
	 * than 2 items; for example, a count of 1 fails 1 < 2 and only shows a toast. Otherwise it
	 * toggles through DeleteDb's favorite folder: a non-null createBookmark means a new record, so
	 * the item is marked with setKnown(id, 0) and shows checkIcon, matching getView's check of
	 * delete_flag 0. A null result leads to setKnown(id, 1), deleting the record and restoring the
	 * plain checkbox.
	 */
	void toggleKnown(final View view,final CategoryItem item,final ViewQuery btn){
        if(item.category_id == 1){
            ToastUtil.showCenterToast(R.string.not_allow_favorite_know, Toast.LENGTH_SHORT);
            return;
        }

        if(getRecentStore().countItems(getRecentStore().getDefaultCategory()) < 2){
        	ToastUtil.showCenterToast(R.string.not_allow_delete_more, Toast.LENGTH_SHORT);
        	return;
        }

        final Item final_item = item.item;
        DeleteDb bmdb = DeleteDb.getInstance();

        try{
            // A blank key falls back to display; for example, a key of "  " trims to empty. A null
            // key throws here and lands in the catch below.
            String bmKey  = (final_item.key.trim().length() > 0) ? final_item.key : final_item.display;

            if(bmdb.createBookmark(bmdb.getFavoriteFolderId(), bmKey, final_item.id, final_item.item_type) != null){
            	getRecentStore().setKnown(final_item.id, 0);
                btn.image(checkIcon);
                
                ToastUtil.showTopToast(R.string.know_saved, Toast.LENGTH_SHORT);
            }else{
            	getRecentStore().setKnown(final_item.id, 1);
            	bmdb.deleteByItem(final_item.id);
            	
            	// Default theme name, kept whenever reading the theme from MainActivity throws;
            	// such exceptions are ignored.
            	String currentTheme = "AppTheme.Main.blue"; 
            	try{
            		currentTheme = MainActivity.getInstance().getThemeName();
            	}catch(Exception e){
            	}
            	
            	// These five dark themes take the _bk drawable variants; every other theme name
            	// takes the light ones.
            	if(currentTheme.equals("AppTheme.Main.blackgold") || currentTheme.equals("AppTheme.Main.blackpink") ||
            			currentTheme.equals("AppTheme.Main.blackblue") || currentTheme.equals("AppTheme.Main.blackmint") ||
            				currentTheme.equals("AppTheme.Main.blackgray")){
            		btn.image(getResources().getDrawable(R.drawable.main_checkbox_nor_bk));
            	}else
            		btn.image(getResources().getDrawable(R.drawable.main_checkbox_nor));
            	
                ToastUtil.showTopToast(R.string.know_removed, Toast.LENGTH_SHORT);
            }
        }catch(Exception e){
        	CoreLog.debug("saveDelete => " + e.getLocalizedMessage());
        }finally{
        	// Runs whether the toggle succeeded or threw, so the DeleteDb handle from getInstance
        	// is always paired with a release.
        	DeleteDb.release();
        }
	}

    /**
     * Starts a new, unpooled thread for each call; speech here is the TTS URL, not the text.
     */
    void startSpeakThread(String speech){
		Thread speakThread = new Thread(() -> speakWebTts(speech));
		speakThread.start();
	}

	/**
	 * Releases any existing player first, then stores and returns a fresh one.
	 */
	public MediaPlayer resetMediaPlayer() {
		if(mediaPlayer != null){
			releaseMediaPlayer();
		}
		mediaPlayer = new MediaPlayer();
		return mediaPlayer;
	}
	
	/**
	 * Mirrors speakWord's preference switch but speaks the example sentence of a talk item. Its
	 * accent dialog routes the chosen index to speakExample.
	 */
	void speakTalk(CategoryItem item, boolean forcePopup){
		TalkContent talkContent = (TalkContent)item.item.getContent();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean isWebTts = prefs.getBoolean("setting_default_web_tts", true);
		String sound_accent_key = prefs.getString("setting_voice_type", getString(R.string.setting_voice_type_value));
		
		try{
	        switch(sound_accent_key){
	        	case "usa" :
	        		if(isWebTts){
	        			startSpeakThread(new AmericanTtsEngine().getUrlFor(talkContent.example.toString()));
		        	}else BusProvider.getInstance().post(new SpeakEvent(talkContent.example, SpeakEvent.Accent.US));
	        		break;
	        		
	        	case "eng" :
	        		if(isWebTts){
	        			startSpeakThread(new BritishTtsEngine().getUrlFor(talkContent.example.toString()));
	        		}else BusProvider.getInstance().post(new SpeakEvent(talkContent.example, SpeakEvent.Accent.UK));
	        		break;
	        	
	        	default:
	        		if(forcePopup){
		        		String title_text = getString(R.string.dialog_title_select_accent);
		        		String[] accent_item_list = getResources().getStringArray(R.array.dialog_items_sound_array);
		        		
		        		ActionListDialogFragment action = ActionListDialogFragment.newInstance(
		        				R.drawable.setting_sound_icon, title_text, accent_item_list, BaseDialogFragment.ButtonType.BUTTON0, MainActivity.getInstance().themeInfo);
		        		action.setOnActionListener(which -> speakExample(isWebTts, talkContent, which));
		        		action.show(getFragmentManager());
	        		}else{
	        			if(isWebTts){
		        			startSpeakThread(new AmericanTtsEngine().getUrlFor(talkContent.example.toString()));
			        	}else BusProvider.getInstance().post(new SpeakEvent(talkContent.example, SpeakEvent.Accent.US));
	        		}
	        		break;
	        		
	        } 
		}catch(Exception e){
			CoreLog.debug(e.getLocalizedMessage());
		}
	}
	 
	/**
	 * Same create-or-delete toggle as toggleKnown, but against BookmarkDb's favorite folder and
	 * with no count guards. The button image changes at once. rebuildRecentList then runs even
	 * after an exception, so the store's bookmark arrays that getView checks match the database.
	 */
	void toggleBookmark(final View view, final CategoryItem item, final ViewQuery btn) {
        final BookmarkDb bmdb = BookmarkDb.getInstance();
        try{
            final Item final_item = item.item;

            String bmKey = (final_item.key.trim().length() > 0) ? final_item.key : final_item.display;
            
            if(bmdb.createBookmark(bmdb.getFavoriteFolderId(), bmKey, final_item.id, final_item.item_type) != null ){
                btn.image(favoriteIcon);
                ToastUtil.showTopToast(R.string.bookmark_saved, Toast.LENGTH_SHORT);
            }else{
            	bmdb.deleteByItem(final_item.id);
            	
            	String currentTheme = "AppTheme.Main.blue"; 
            	try{
            		currentTheme = MainActivity.getInstance().getThemeName();
            	}catch(Exception e){
            	}
            	
            	if(currentTheme.equals("AppTheme.Main.blackgold") || currentTheme.equals("AppTheme.Main.blackpink") ||
            			currentTheme.equals("AppTheme.Main.blackblue") || currentTheme.equals("AppTheme.Main.blackmint") ||
            				currentTheme.equals("AppTheme.Main.blackgray")){
            		btn.image(getResources().getDrawable(R.drawable.main_favorite_icon_nor_bk));
            	}else
            		btn.image(getResources().getDrawable(R.drawable.main_favorite_icon_nor));
            	
                ToastUtil.showTopToast(R.string.bookmark_delete, Toast.LENGTH_SHORT);
            }
        }catch(Exception e){
        	// Any exception is only logged.
        	CoreLog.debug("saveBookmark => " + e.getLocalizedMessage());
        }finally{
        	BookmarkDb.release();
        }

        rebuildRecentList();
	}
	
	/**
	 * Binds each JSON row, keyed by "item_id", to its full item from the store, and also serves as
	 * the list's item-click listener.
	 */
	class RecentAdapter extends JsonArrayAdapter implements AdapterView.OnItemClickListener {
		public RecentAdapter() {
			super("item_id");
		}

		@Override
		public View getView(int pos, View cv, ViewGroup parent) {
			// Inflates only when there is no recycled view and stores the holder under
			// R.id.holder, so recycled rows reuse their holder.
			if (cv == null) {
				View view = getLayoutInflater(null).inflate(net.lannovik.enru.R.layout.recent_item, null);
				
				cv = view;
				cv.setTag(R.id.holder, new ItemHolder(cv));
			}

			final ItemHolder holder = (ItemHolder)cv.getTag(R.id.holder);
			JSONObject obj = (JSONObject)getItem(pos);
			int item_id = obj.optInt("item_id");
			// Item types other than WORD, TOEIC and TALK leave both texts null.
			String item_title = null; String item_concise = null;
			// Resolves the row's id to the full item through the shared store. The code below
			// requires a non-null result.
			final CategoryItem item = getRecentStore().findItem(item_id);

			if (item.item.itemType() == Item.ItemType.WORD) {
				final WordContent content = (WordContent)item.item.getContent();
				item_title = content.word;
				// Keeps only the first line of the concise text; for example, "n. apple\nfruit"
				// shows "n. apple".
				item_concise = content.concise.split("\n")[0];

			}else if (item.item.itemType() == Item.ItemType.TOEIC) {
				final ToeicContent content = (ToeicContent)item.item.getContent();
				item_title = content.question;
				item_concise = content.answer;
				
			}else if (item.item.itemType() == Item.ItemType.TALK) {
				final TalkContent content = (TalkContent)item.item.getContent();
				item_title = content.example;
				item_concise = content.explanation;
			}

			holder.wordText.text(item_title);
	    	holder.conciseText.text(item_concise);

            // Theme defaults are reapplied on every bind because a recycled row can still carry
            // another item's active icons; the state icons below then replace them where they
            // apply.
            String currentTheme = "AppTheme.Main.blue"; 
        	try{
        		currentTheme = MainActivity.getInstance().getThemeName();
        	}catch(Exception e){
        	}
        	
        	if(currentTheme.equals("AppTheme.Main.blackgold") || currentTheme.equals("AppTheme.Main.blackpink") ||
        			currentTheme.equals("AppTheme.Main.blackblue") || currentTheme.equals("AppTheme.Main.blackmint") ||
        				currentTheme.equals("AppTheme.Main.blackgray")){
        		cv.findViewById(net.lannovik.enru.R.id.bookmark_holder).setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_item_button_bk));
        		
        		holder.favoriteButton.image(R.drawable.main_favorite_icon_nor_bk);
        		holder.removeButton.image(R.drawable.main_checkbox_nor_bk);

				((TextView)(cv.findViewById(net.lannovik.enru.R.id.word))).setTextColor(Color.parseColor("#ffffff"));
				((TextView)(cv.findViewById(net.lannovik.enru.R.id.concise))).setTextColor(Color.parseColor("#ffffff"));
        	}else{
        		holder.favoriteButton.image(R.drawable.main_favorite_icon_nor);
        		holder.removeButton.image(R.drawable.main_checkbox_nor);

        		cv.findViewById(net.lannovik.enru.R.id.bookmark_holder).setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_item_button));

				((TextView)(cv.findViewById(net.lannovik.enru.R.id.word))).setTextColor(Color.parseColor("#4d4d4d"));
				((TextView)(cv.findViewById(net.lannovik.enru.R.id.concise))).setTextColor(Color.parseColor("#4d4d4d"));
        	}

        	// The state icons go over the theme's plain ones.
        	for(int i=0;i<getRecentStore().bookmarks.length();i++){
        		// A linear scan of the store's bookmarks, repeated on each bind; a match marks the
        		// row as favorited.
        		if(getRecentStore().bookmarks.optJSONObject(i).optInt("item_id") == item_id){
        			holder.favoriteButton.image(favoriteIcon);
        		}
        	}
            // A delete_flag of 0 is the state toggleKnown sets with setKnown(id, 0), shown as
            // checked.
            if(item.item.delete_flag == 0){
            	holder.removeButton.image(checkIcon);
            }
        	
        	holder.wordText.text(item_title);
	    	holder.conciseText.text(item_concise);

	    	// Listeners are reassigned on every bind so a recycled row acts on its current item,
	    	// not the one it last showed.
	    	holder.favoriteButton.clicked(v -> onFavoriteClicked(holder, item, v));
	    	holder.removeButton.clicked(v -> onRemoveClicked(holder, item, v));
	    	
			return cv;
		}

		class ItemHolder {
			public JSONObject itemJson = null;

			@InjectView(id = net.lannovik.enru.R.id.word)
			public ViewQuery wordText;
			@InjectView(id = net.lannovik.enru.R.id.concise)
			public ViewQuery conciseText;
			@InjectView(id = net.lannovik.enru.R.id.favorite_button)
			public ViewQuery favoriteButton;
			@InjectView(id = net.lannovik.enru.R.id.remove_button)
			public ViewQuery removeButton;

			public ItemHolder(View view) {
				Injector.inject(view, this);
			}
		}

		/**
		 * Passes the button's view and its ViewQuery on to toggleBookmark; the clicked view v is
		 * not used.
		 */
		final void onFavoriteClicked(final ItemHolder holder, final CategoryItem item, View v) {
    		toggleBookmark(holder.favoriteButton.getView(),item, holder.favoriteButton);
    	}

      /**
       * Passes the button's view and its ViewQuery on to toggleKnown; the clicked view v is not
       * used.
       */
      final void onRemoveClicked(final ItemHolder holder, final CategoryItem item, View v) {
    		toggleKnown(holder.removeButton.getView(),item, holder.removeButton);
        }
    
      @Override
      public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
    		// List positions count header views, so they are shifted into adapter indexes; for
    		// example, with one header, position 3 maps to item 2.
    		pos = pos - listView.getHeaderViewsCount();

    		final JSONObject obj = (JSONObject)getItem(pos);
    		// A null row is skipped, so the tap does nothing.
    		if (obj != null) {
    			int item_id = obj.optInt("item_id");
    			CategoryItem item = getRecentStore().findItem(item_id);

    			// Only word and talk rows speak; TOEIC and other rows ignore taps.
    			if(item.item.itemType() == Item.ItemType.WORD){
    				speakWord(item, false);
    			}else if(item.item.itemType() == Item.ItemType.TALK){
    				speakTalk(item, false);
    			}
    		}
    	}
    }

	/**
	 * Reloads the favorite-folder bookmarks into the shared store, ordered by "word" when the
	 * alphabetical preference is on and by "position" otherwise. filteredBookmarks keeps every
	 * entry except those with item_type 4. There is no catch: an exception still releases
	 * BookmarkDb and then reaches the caller.
	 */
	public void rebuildRecentList() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		BookmarkDb bmdb = BookmarkDb.getInstance();

		try{
			boolean isWordPosAbc   = prefs.getBoolean("setting_is_word_position_abc", false);
	        String order = isWordPosAbc ? "word":"position";

			int bm_locale = bmdb.getFavoriteFolderId(); 
			getRecentStore().bookmarks = bmdb.getItems(bm_locale, order);

			// filteredBookmarks is rebuilt from scratch on every call.
			getRecentStore().filteredBookmarks = new JSONArray();
			for(int i=0;i<getRecentStore().bookmarks.length();i++){
				JSONObject obj = getRecentStore().bookmarks.optJSONObject(i);
				if(obj.optInt("item_type") != 4){
					getRecentStore().filteredBookmarks.put(obj);
				}
			}
		}finally{
			BookmarkDb.release();
		}
	}

	/**
	 * Creates the static store lazily from the current activity and study mode. The alphabetical
	 * preference is read only at that moment, so later changes to it do not reach an existing
	 * store. The first call needs an attached activity.
	 */
	public BookmarkDataSource getRecentStore() {
		if (recentStore == null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			boolean isWordPosAbc = prefs.getBoolean("setting_is_word_position_abc", false);
			int currentMode = BookmarkDataSource.currentMode;
			
			recentStore = new BookmarkDataSource(getActivity(), isWordPosAbc, MainActivity.getInstance().studyMode);
		}

		return recentStore;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		// Not attached here, because the fragment machinery adds the returned view to the
		// container.
		final View view = inflater.inflate(net.lannovik.enru.R.layout.fragment_recent_content, container, false);
		rootView = view;
		
		subtitleText = (TextView)view.findViewById(R.id.subtitle_text);
		subtitleLayout = (RelativeLayout)view.findViewById(net.lannovik.enru.R.id.subtitle_relativelayout);

		subtitleLayout.setVisibility(View.VISIBLE);
		subtitleLayout.setOnClickListener(this::showHistoryInfo);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		String subTitleFormat = getString(net.lannovik.enru.R.string.history_text_format);
		// The history count is stored as a string with default "5" and parsed, so "5" fills the
		// format with 5. A non-numeric value throws NumberFormatException and the view is never
		// created.
		String saveHistoryCountVal = prefs.getString("setting_is_history_on_list", "5");
		int saveHistoryCount = Integer.parseInt(saveHistoryCountVal);
		
		subtitleText.setText(String.format(subTitleFormat, saveHistoryCount));

		// Fixed pixel padding, not density-scaled.
		view.findViewById(R.id.dialog_close_button_text).setPadding(150, 0, 150, 0);

		// Provisional icons that the theme chain below always replaces.
		favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_done);
		checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_blue);
		getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		String currentTheme = "AppTheme.Main.blue";
		
		try{
			currentTheme = MainActivity.getInstance().getThemeName();
		}catch(Exception e){
		}
		
		// The general theme is applied first, and the specific colours and icons set below then
		// override it.
		ThemeApplier.apply(getActivity(), currentTheme, view);

		// Each named theme picks its matching favorite and check pair; blue and any unknown name
		// fall through to the blue defaults in the final else.
		if(currentTheme.equals("AppTheme.Main.red")){
			favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_red);
			checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_red);
		}else if(currentTheme.equals("AppTheme.Main.green")){
			favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_green);
			checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_green);
		}else if(currentTheme.equals("AppTheme.Main.violet")){
			favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_violet);
			checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_violet);
		}else if(currentTheme.equals("AppTheme.Main.mint")){
			favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_mint);
			checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_mint);
		}else if(currentTheme.equals("AppTheme.Main.pink")){
			favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_pink);
			checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_pink);
		}else if(currentTheme.equals("AppTheme.Main.gold")){
			favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_gold);
			checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_gold);
		}else if(currentTheme.equals("AppTheme.Main.indigo")){
			favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_indigo);
			checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_indigo);
		}else if(currentTheme.equals("AppTheme.Main.gray")){
			favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_gray);
			checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_gray);
		}else if(currentTheme.equals("AppTheme.Main.blackgray")){
			favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_gray_bk);
			checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_gray_bk);
		}else if(currentTheme.equals("AppTheme.Main.blackmint")){
			favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_mint_bk);
			checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_mint_bk);
		}else if(currentTheme.equals("AppTheme.Main.blackpink")){
			favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_pink_bk);
			checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_pink_bk);
		}else if(currentTheme.equals("AppTheme.Main.blackgold")){
			favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_gold_bk);
			checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_gold_bk);
		}else if(currentTheme.equals("AppTheme.Main.blackblue")){
			favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_blue_bk);
			checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_blue_bk);
		}else{
			favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_done);
			checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_blue);
		}

		// Light subtitle colours are set first; the dark themes below overwrite the background.
		view.findViewById(net.lannovik.enru.R.id.subtitle_relativelayout).setBackgroundColor(Color.parseColor("#e6e6e6"));
		((TextView)(view.findViewById(R.id.subtitle_text))).setTextColor(Color.parseColor("#b6b6b6"));

		if(currentTheme.equals("AppTheme.Main.blackgold") || currentTheme.equals("AppTheme.Main.blackpink") ||
				currentTheme.equals("AppTheme.Main.blackblue") || currentTheme.equals("AppTheme.Main.blackmint") ||
					currentTheme.equals("AppTheme.Main.blackgray")){
			view.findViewById(net.lannovik.enru.R.id.subtitle_relativelayout).setBackgroundColor(Color.parseColor("#646464"));
			((TextView)(view.findViewById(R.id.dialog_close_button_text))).setTextColor(Color.parseColor("#ffffff"));
			view.findViewById(R.id.dialog_close_button).setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_action_left_right_button_bk));
			view.findViewById(R.id.bottom_actions_divider).setBackgroundColor(Color.parseColor("#dbdbdb"));
		}else{
			((TextView)(view.findViewById(R.id.dialog_close_button_text))).setTextColor(Color.parseColor("#24234f"));
			view.findViewById(R.id.dialog_close_button).setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_action_left_right_button));
			view.findViewById(R.id.bottom_actions_divider).setBackgroundColor(Color.parseColor("#808080"));
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The app locale is set before super.onActivityCreated runs.
		LocaleUtil.setAppLocale(getActivity(), new Locale("ru", "RU"));
		super.onActivityCreated(savedInstanceState);
		
		bindings = new ListViews(query);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		listView = (ListView)query.find(android.R.id.list).getView();
		// The same adapter object serves as the data source and as the click listener.
		adapter = new RecentAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		listView.setScrollbarFadingEnabled(false);
		
		Rect rectgle = new Rect();
		Window window = getActivity().getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
		// Places the button container below the content container, whatever order the layout file
		// gives them.
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)query.id(net.lannovik.enru.R.id.dialog_button_container_recent).getView().getLayoutParams();
		params.addRule(RelativeLayout.BELOW, net.lannovik.enru.R.id.wd_content_container_recent);
		query.id(android.R.id.title).text(net.lannovik.enru.R.string.history_recent);
		query.id(android.R.id.icon ).image(alib.word.R.drawable.menu_review_icon);
		query.id(R.id.dialog_close_button ).clicked(this::closeFragment);

		// Fills the bookmark arrays here, before onResume's loadHistory refills the adapter, so
		// the first bound rows can check favorites.
		rebuildRecentList();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onResume() {
		// Every resume reloads the history, so returning to the screen shows fresh recent items.
		loadHistory();
		super.onResume();
	}
	
	/**
	 * Sets the field to null after release, so resetMediaPlayer does not release the same player
	 * twice.
	 */
	void releaseMediaPlayer(){
		if(mediaPlayer != null){
			mediaPlayer.release();
		}
		mediaPlayer = null;
	}
	
	@Override
	public void onDestroy() {
		// Releases any player still held, including one a speak thread may still be using.
		releaseMediaPlayer();
		super.onDestroy();
	}
}
