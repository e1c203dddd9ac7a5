/*
 * Shows a top-anchored dialog that lists the bookmark items of a BookmarkDataSource, loads the
 * cursor off the main thread and scrolls to the current item once it arrives. onCreateView builds
 * the themed frame and keeps the list hidden, onActivityCreated attaches an empty adapter,
 * onResume starts the load, and bindData hands the cursor to both the fragment and the adapter
 * before scrollToCurrent reveals the list. The fragment owns the cursor: swapCursor closes the
 * previous one, and onPause cancels the load, detaches and closes the cursor, and dismisses the
 * dialog. Row taps are passed on through WordSelectListener with the row's category, item and
 * word.
 */
package net.lannovik.dialog;

import alib.word.R;
import alib.word.model.Category;
import alib.word.data.ListOrder;
import lib.lannovik.utils.DimenUtils;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;

import lib.core.fragment.BaseDialogFragment;
import lib.core.inject.InjectView;
import lib.core.inject.Injector;
import lib.page.core.app.CoreLog;
import lib.page.core.util.LocaleUtil;

import net.lannovik.data.BookmarkDataSource;
import net.lannovik.enru.MainActivity;
import net.lannovik.theme.ThemeApplier;
import rx.android.app.AppObservable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.util.async.Async;
import android.widget.Toast;
import lib.page.core.app.ui.ToastUtil;
import android.os.SystemClock;

public class WordListDialogFragment extends BaseDialogFragment {
    /**
     * Cursor currently shown; the fragment owns it, and swapCursor closes it when it is replaced
     * or cleared.
     */
    private Cursor cursor;
    /**
     * Set only by newInstance; the no-argument constructor leaves it null, and bindView, getMode
     * and loadCursorAndPosition all dereference it.
     */
    private BookmarkDataSource dataSource;
    private ListView listView;
    private WordListAdapter adapter;
    private Subscription loadSubscription;
    private WordSelectListener listener;
    /**
     * Milliseconds that bindData waits after swapping in a cursor before scrollToCurrent selects
     * the row and shows the list.
     */
    final long showDelay = 200;
    final long hideDelay = 200;
    /**
     * Content container, kept GONE from onCreateView until scrollToCurrent, so the list is never
     * seen before it has been scrolled.
     */
    FrameLayout contentFrame;

    /**
     * Use this factory rather than the constructor, because it is the only place a data source is
     * attached.
     */
    public static WordListDialogFragment newInstance(BookmarkDataSource dataSource) {
        WordListDialogFragment f = new WordListDialogFragment();
        f.dataSource = dataSource;
        return f;
    }

    public WordListDialogFragment() {
    }
    
    /**
     * Receives taps: categoryId and itemId come from cursor columns 2 and 3, and itemName is the
     * alternate text when present, else the word.
     */
    public interface WordSelectListener {
        void onWordSelected(int categoryId, int itemId, String itemName);
    }

    /**
     * Per-row view cache stored under the R.id.holder tag; Injector fills the annotated views by
     * id from the row layout, and bindView fills the three plain fields that onItemClick reads.
     */
    static class ItemHolder {
        ItemHolder(View parent) {
            Injector.inject(parent, this);
        }

        @InjectView(id = net.lannovik.enru.R.id.wordlist_item_category_container)
        public View categoryContainer;

        @InjectView(id = net.lannovik.enru.R.id.wordlist_item_category)
        public TextView categoryText;

        @InjectView(id = net.lannovik.enru.R.id.wordlist_item_reading)
        public ImageView readingIcon;

        @InjectView(id = net.lannovik.enru.R.id.wordlist_item_word)
        public TextView wordText;

        public int itemId;
        public int categoryId;
        public String word;
    }

    /**
     * Binds cursor rows to dialog_wordlist_item views and also serves as the list's click
     * listener; it starts with a null cursor and gets its data from bindData.
     */
    class WordListAdapter extends androidx.cursoradapter.widget.CursorAdapter implements AdapterView.OnItemClickListener {
        private LayoutInflater inflater;

        public WordListAdapter(Context context, Cursor c) {
            // FLAG_REGISTER_CONTENT_OBSERVER makes the adapter watch the cursor for content
            // changes.
            super(context, c, FLAG_REGISTER_CONTENT_OBSERVER);
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // Each new row gets its holder and its theme colours once, here; bindView only changes
            // text and visibility.
            View view = this.inflater.inflate(net.lannovik.enru.R.layout.dialog_wordlist_item, parent, false);
            view.setTag(R.id.holder, new ItemHolder(view));
                // Falls back to the blue theme name if MainActivity cannot supply one; in that
                // case the host activity is also switched to the blue style and the light branch
                // below is taken.
                String themeName = "AppTheme.Main.blue";
                try {
                    themeName = MainActivity.getInstance().getThemeName();
                }catch(Exception ee){
                    getActivity().setTheme(R.style.AppTheme_Main_blue);
                }
                // The five black theme names get a dark button background and white word text;
                // every other name gets the light look.
                if (themeName.equals("AppTheme.Main.blackgold")  || themeName.equals("AppTheme.Main.blackpink")   || themeName.equals("AppTheme.Main.blackblue")   ||  themeName.equals("AppTheme.Main.blackmint") || themeName.equals("AppTheme.Main.blackgray") ) {
                    view.findViewById(net.lannovik.enru.R.id.wordlist_holder).setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_action_button_bk));
                    ((TextView)view.findViewById(net.lannovik.enru.R.id.wordlist_item_word)).setTextColor(Color.parseColor("#ffffff"));
                }else {
                    view.findViewById(net.lannovik.enru.R.id.wordlist_holder).setBackgroundColor(Color.parseColor("#ffffff"));
                    ((TextView)view.findViewById(net.lannovik.enru.R.id.wordlist_item_word)).setTextColor(Color.parseColor("#4d4d4d"));
                    // This drawable replaces the white background colour set two lines above.
                    view.findViewById(net.lannovik.enru.R.id.wordlist_holder).setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_action_button));
                }

            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // Columns are read by fixed index, so the cursor from getItemsCursor must keep this
            // order: 2 category, 3 item, 4 bookmark type, 5 review level, 7 write level, 8 word, 9
            // alternate text.
            ItemHolder holder = (ItemHolder) view.getTag(R.id.holder);
            int categoryId = cursor.getInt(2);
            int itemId = cursor.getInt(3);
            int bookmarkType = cursor.getInt(4);

            int reviewLvl = cursor.getInt(5);
            cursor.getInt(6);
            int writeLvl = cursor.getInt(7);
            int level;
            // PLANNED order labels rows by review level; any other order labels them by write
            // level.
            if (getMode() == ListOrder.Type.PLANNED)
                level = reviewLvl;
            else
                level = writeLvl;

            String word = cursor.getString(8);
            String alt = cursor.getString(9);
            holder.categoryId = categoryId;
            holder.itemId = itemId;

            boolean visibleCategory = false;

            // The category header shows only on rows whose level ends in 1, so levels 1, 11 and 21
            // get one and level 10 does not; at level 11 of a 40-item category it reads "title (11
            // / 40)".
            if (level % 10 == 1) {
                visibleCategory = true;
            }

            holder.categoryContainer.setVisibility(visibleCategory ? View.VISIBLE : View.GONE);
            if (visibleCategory) {
                // The category is looked up on every bind of a header row to get its title and
                // item_count.
                Category cat = dataSource.getCategory(categoryId);
                String string = String.format("%s (%d / %d)", cat.title, level, cat.item_count);
                holder.categoryText.setText(string);
            }
            // The icon marks the item the data source reports as current; INVISIBLE keeps the
            // icon's space so the words stay aligned.
            boolean reading = dataSource.current().item_id == itemId;
            holder.readingIcon.setVisibility(reading ? View.VISIBLE : View.INVISIBLE);
            // A non-empty alternate text replaces the word, both for display and for the listener.
            if (!TextUtils.isEmpty(alt))
            	word = alt;
            // The pattern is removed only from the displayed text; holder.word keeps the full text
            // that onItemClick passes on.
            holder.wordText.setText(word.replaceAll("토익[①②③]-[0-9A-Z]+", "")); //메타정보 날림
            holder.word = word;

        }

        @Override
        public void onItemClick(AdapterView<?> lv, View view, int position, long id) {
            // Taps are ignored while no listener is set.
            if (listener != null) {
                ItemHolder holder = (ItemHolder) view.getTag(R.id.holder);
                listener.onWordSelected(holder.categoryId, holder.itemId, holder.word);
            }
        }
    }

    /**
     * Closes the previously held cursor before keeping c, so each cursor is closed once it is
     * replaced; passing null just closes and clears. Returns the new cursor, not the old one.
     */
    public Cursor swapCursor(Cursor c) {
        if (cursor != null)
            this.cursor.close();

        this.cursor = c;
        return cursor;
    }

    private void bindData(Pair pair) {
        // Replaces the loading title with one that carries the row count.
        setDialogTitle(getString(R.string.dialog_title_wordlist_format, ((Cursor) pair.first).getCount()));
        // The fragment and the adapter end up holding the same cursor, but only the fragment
        // closes it.
        swapCursor((Cursor) pair.first);
        adapter.swapCursor((Cursor) pair.first);
        // Selection and reveal run showDelay (200 ms) later on the list's UI thread, using the
        // same pair.
        listView.postDelayed(() -> scrollToCurrent(pair), showDelay);
    }

    private void scrollToCurrent(Pair pair) {
        // Selects the row before the reported position, so position 5 selects row 4; positions 0
        // and 1 both select row 0.
        listView.setSelection(Math.max((Integer) pair.second - 1, 0));
        contentFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Placeholder title until bindData sets the counted one.
        setDialogTitle(R.string.dialog_title_wordlist_loading);
        setIcon(R.drawable.btn_word_list);
        Dialog dlg = getDialog();
        dlg.getWindow().setGravity(Gravity.TOP);
        // The adapter starts empty; listView was assigned in onCreateView, which runs before this
        // callback.
        adapter = new WordListAdapter(getActivity(), null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        listView.setFastScrollEnabled(true);
    }

    final Cursor clearCursor() {
        return swapCursor(null);
    }

    /**
     * Load-failure path: logs the message, shows a short toast and closes the dialog; allowing
     * state loss lets it close even after state has been saved.
     */
    private void showLoadError(Throwable t) {
    	CoreLog.debug("findCategoryItemPosition pos=>=>"+t.getLocalizedMessage());
        ToastUtil.showTopToast(R.string.wordlist_error, Toast.LENGTH_SHORT);
        dismissAllowingStateLoss();
    }

    /**
     * Order of the data source, which decides the level column that bindView displays.
     */
    ListOrder.Type getMode() {
        return this.dataSource.getOrder();
    }

    /**
     * Runs on a Schedulers.io() thread started from onResume: it waits 200 ms, then queries the
     * cursor and the current position and returns them as (cursor, position) for bindData.
     */
    final Pair loadCursorAndPosition() {
        SystemClock.sleep(200L);
        Cursor c = this.dataSource.getItemsCursor();
        Integer pos = this.dataSource.findCurrentPosition();
        CoreLog.debug("findCategoryItemPosition pos=> "+pos);
        return new Pair(c, pos);
    }

    public void setListener(WordSelectListener l) {
        this.listener = l;
    }

        @Override
        public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Sets the ru-RU locale before inflating, so resources in the dialog load in that
            // locale.
            LocaleUtil.setAppLocale(getActivity(), new Locale("ru", "RU"));
            View view = createDialogView(inflater,	container, BaseDialogFragment.ButtonType.BUTTON1);

            // The list layout is inflated into the base dialog's content area.
            ViewGroup contentGroup = (ViewGroup) view.findViewById(android.R.id.content);
            inflater.inflate(R.layout.dialog_list_content, contentGroup, true);
            this.listView = (ListView) contentGroup.findViewById(android.R.id.list);
            contentGroup.setBackgroundColor(Color.parseColor("#f4f4f4"));

            contentFrame = (FrameLayout) view.findViewById(android.R.id.content);
            // Fixes the content width at 270 dp, converted to pixels for the device; the cast
            // requires the frame's parent to be a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentFrame.getLayoutParams();
            lp.width = DimenUtils.dpToPx(getActivity(), 270);
            contentFrame.setLayoutParams(lp);
            contentFrame.setVisibility(View.GONE);
                // Same theme lookup as in newView, but here a failure just keeps the blue default.
                String themeName = "AppTheme.Main.blue";
                try {
                    themeName = MainActivity.getInstance().getThemeName();
                }catch(Exception ee){

                }
            ThemeApplier.applyDialogTheme(getActivity(),  themeName,  view);
            // Dark themes get a grey subtitle band with white text; all others get a light band
            // with dark close-button text.
            if (themeName.equals("AppTheme.Main.blackgold")  || themeName.equals("AppTheme.Main.blackpink")   || themeName.equals("AppTheme.Main.blackblue")   ||  themeName.equals("AppTheme.Main.blackmint") || themeName.equals("AppTheme.Main.blackgray") ) {
                view.findViewById(R.id.subtitle).setBackgroundColor(Color.parseColor("#646464"));
                ((TextView)view.findViewById(R.id.subtitle_text)).setTextColor(Color.parseColor("#ffffff"));

                ((TextView)view.findViewById(R.id.dialog_close_button_text)).setTextColor(Color.parseColor("#ffffff"));

                view.findViewById(R.id.dialog_close_button).setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_action_left_right_button_bk));
            }else {
                view.findViewById(R.id.subtitle).setBackgroundColor(Color.parseColor("#e6e6e6"));
                ((TextView)view.findViewById(R.id.subtitle_text)).setTextColor(Color.parseColor("#b6b6b6"));

                ((TextView)view.findViewById(R.id.dialog_close_button_text)).setTextColor(Color.parseColor("#24234f"));

                view.findViewById(R.id.dialog_close_button).setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_action_left_right_button));
            }

            return view;
        }


    @Override
    public void onPause() {
        super.onPause();
        // Cancels a pending load so that bindData cannot run after the cursor is cleared.
        if (loadSubscription != null)
            loadSubscription.unsubscribe();
        // The adapter is detached before the cursor is closed, so it never keeps a closed cursor.
        adapter.swapCursor(null);
        clearCursor();
        // The dialog does not outlive a pause; listing again needs a new dialog.
        dismissAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts loadCursorAndPosition on Schedulers.io(); bindActivity ties delivery to the host
        // activity, so the result reaches bindData, or the error reaches showLoadError, on the
        // main thread.
        loadSubscription = AppObservable
                .bindActivity(
                        getActivity(),
                        Async
                                .start(
                                        () -> loadCursorAndPosition(),
                                        Schedulers.io()))
                .subscribe(pair -> bindData(pair),
                        error -> showLoadError(error));
    }
}
