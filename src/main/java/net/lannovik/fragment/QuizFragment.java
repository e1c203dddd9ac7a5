/*
 * Runs a multiple-choice quiz screen over items served by one static BookmarkDataSource. Six
 * deferred Rx loaders each pull one item from the data source (current, next, previous or
 * shuffled), and QuizLoadTask hands it to updateContent. updateContent either skips the item or
 * calls showQuestion, which builds four answer buttons in two rows through posted layout
 * callbacks. Tapping a button fills the answer line, the help button greys out wrong choices, and
 * the check button opens a result activity whose result code picks the next load. State is shared
 * through static fields (wordManager, currentItem, answerInput, isLoading) and the two button
 * stacks, so ViewHolder must be built in onActivityCreated before any loader emits.
 */
package net.lannovik.fragment;

import alib.word.R;
import alib.word.data.StudyPrefs;
import alib.word.model.Category;
import alib.word.model.CategoryItem;
import alib.word.model.Item;
import alib.word.model.content.TalkContent;
import alib.word.model.content.ToeicContent;
import alib.word.model.content.WordContent;
import lib.lannovik.utils.DimenUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rx.Subscriber;

import io.chooco13.NotoTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import lib.core.fragment.BaseFragment;
import lib.core.inject.InjectView;
import lib.core.inject.Injector;
import lib.core.task.CompatAsyncTask;
import lib.page.core.app.CoreLog;
import lib.core.util.ViewQuery;
import lib.page.core.widget.DeepScrollView;

import net.lannovik.data.BookmarkDataSource;
import net.lannovik.dialog.CategoryDialogFragment;
import net.lannovik.dialog.ChoiceDialog;
import net.lannovik.dialog.NativeAdDialogFragment;
import net.lannovik.enru.MainActivity;
import net.lannovik.enru.PopupPushActivity;
import net.lannovik.enru.RecentActivity;
import net.lannovik.enru.SettingActivity;
import net.lannovik.enru.WrongActivity;
import net.lannovik.theme.ThemePrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import net.calnovan.common.text.Checks;
import net.calnovan.common.text.Joiner;
import rx.Observable;
import rx.android.app.AppObservable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.util.async.Async;
import android.widget.Toast;
import lib.page.core.app.ui.ToastUtil;
import lib.lannovik.database.BookmarkDb;
import lib.lannovik.database.StudyLog;
import lib.lannovik.database.WrongDb;

/**
 * Fragment whose views are reached through the base class's query helper and the injected
 * ViewHolder; the data source, current item and typed answer are static, so they outlive any one
 * instance until onDestroy releases the data source.
 */
public class QuizFragment extends BaseFragment {
    private String themeName;
    String conciseText = "";
    String correctAnswer = "";
    /**
     * Created lazily by getWordManager and closed and nulled by releaseWordManager; every read
     * goes through getWordManager so a released instance is rebuilt on next use.
     */
    private static BookmarkDataSource wordManager;
    /**
     * Set by showQuestion for each question shown; isAnswerCorrect, onCheckClicked and onStart
     * read it, and onStart uses it to show the same item again after returning from settings.
     */
    private static CategoryItem currentItem;
    /**
     * Set false by QuizLoadTask.onPreExecute and true by onPostExecute; updateContent does nothing
     * while it is true, so the task's progress callback, which runs between the two, is the path
     * that renders content.
     */
    public static boolean isLoading = false;
    private static final AtomicInteger viewIdCounter = new AtomicInteger(1);

    // Generates view ids, wrapping around before leaving the 24-bit range
    public static int nextViewId() {
        // Compare-and-set loop: if another thread changes the counter between get and
        // compareAndSet, the set fails and the read is retried. Example: at 0x00FFFFFF the counter
        // is set back to 1 and 0x00FFFFFF is returned, so ids stay in 1..0x00FFFFFF.
        while (true) {
            int current = viewIdCounter.get();
            int next = current + 1;
            if (next > 0x00FFFFFF) {
                next = 1;
            }

            if (viewIdCounter.compareAndSet(current, next)) {
                return current;
            }
        }
    }

    /**
     * Reads the stored count, writes count + 1 with apply, and returns the new value; a first
     * launch stores and returns 1.
     */
    private static Integer incrementLaunchCount(SharedPreferences preferences) {
        int launchCount = preferences.getInt("word_fragment_launch_count", 0);
        preferences.edit().putInt("word_fragment_launch_count", launchCount + 1).apply();
        return launchCount + 1;
    }

    /**
     * Holds the injected view handles; null until onActivityCreated, so any method that touches
     * views throws NullPointerException if it runs before then.
     */
    private QuizFragment.ViewHolder views;
    private Timer timer;
    Drawable answerBackground;

    /**
     * Each loader pairs an item producer with an error handler: plannedLoader emits the current
     * item, nextPlannedLoader and randomLoader the previous one, nextLoader and randomNextLoader
     * the next one, and randomOrderLoader the current item after shuffling. onActivityCreated and
     * onActivityResult reassign nextLoader and nextPlannedLoader from the order setting.
     */
    Observable<CategoryItem> plannedLoader = createLoader(this::bindWordKeys, this::openCategoryOnError);
    Observable<CategoryItem> nextPlannedLoader = createLoader(this::bindQuizCount, this::showFirstErrorDialog);
    Observable<CategoryItem> nextLoader = createLoader(this::bindMenuData, this::showLastErrorDialog);
    Observable<CategoryItem> randomLoader = createLoader(this::bindLastData, this::reportFirstError);
    Observable<CategoryItem> randomNextLoader = createLoader(this::bindCategoryList, this::showLastErrorToast);
    Observable<CategoryItem> randomOrderLoader = createLoader(this::bindWordData, QuizFragment::ignoreError);
    /**
     * Filled by splitSentence, keyed by character index, with the characters that end in
     * punctuation.
     */
    Map<Integer, String> splitPositions = new HashMap();
    /**
     * Counts help-button presses for the current question; updateContent resets it to 0, and
     * onChoiceClicked acts only on presses 1 to 3.
     */
    private int wrongTryCount = 0;
    /**
     * The correct choice text for the question on screen; layoutChoices leaves the button carrying
     * exactly this text out of choiceButtons, so hints never disable it.
     */
    String answerText = null;
    /**
     * Used as both a list and a stack: selectAnswer keeps the highlighted choice at index 0,
     * onChoiceClicked pushes disabled wrong choices on the end, and onUndoClicked pops from the
     * end.
     */
    Stack<ViewQuery> selectedButtons = new Stack<ViewQuery>();
    /**
     * The wrong-choice buttons of the current question, in the order layoutChoices built them;
     * layoutChoiceRows clears it before each new question.
     */
    Stack<ViewQuery> choiceButtons = new Stack<ViewQuery>();
    int remainingCount = 0;
    String previousAnswer = "";
    String userInput = "";
    /**
     * Static copy of the chosen answer text; selectAnswer sets it, onCheckClicked overwrites it
     * from the answer line before comparing, and updateContent clears it for each new word.
     */
    static String answerInput;
    /**
     * One listener instance shared by every answer button built in layoutChoices.
     */
    View.OnClickListener choiceClickListener = this::selectAnswer;
    private ChoiceDialog categoryDialog;

    /**
     * Negative millis give an empty string; otherwise a new SimpleDateFormat formats in the
     * default locale and zone, so no formatter instance is shared between calls. updateClockText
     * passes the "HH:mm" pattern for the clock.
     */
    public static String formatDate(long millis, String pattern) {
        if (millis < 0L) {
            return "";
        } else {
            SimpleDateFormat e = new SimpleDateFormat(pattern);
            return e.format(new Date(millis));
        }
    }
    /**
     * Error handler of nextPlannedLoader as first built: logs and shows a title-only dialog,
     * without reloading.
     */
    private void showFirstErrorDialog(Throwable th) {
        CoreLog.log(th);
        showMessageDialog(R.string.dialog_title_info_first);
    }

    /**
     * Wraps the result as a Parcelable under "options" in a Bundle and starts PopupPushActivity
     * with request code 10; the popup's result code is handled in onActivityResult. If building or
     * starting fails, the data source is reset to its default categories on an io thread, and
     * onWordsRefreshed then shows the current item through plannedLoader.
     */
    private void showResultPopup(ResultData result) {
        try {
            CoreLog.log("__result => "+result.categoryItem.toJson());
            Bundle args = new Bundle();
            args.putParcelable("options", result);
            Intent intent = new Intent(getActivity(), PopupPushActivity.class);
            intent.putExtra("bundle", args);
            startActivityForResult(intent, 10);
        }catch (Exception e) {
            getWordManager().withCategories(getWordManager().getDefaultCategories());
            AppObservable.bindActivity(getActivity(), Async.start(this::getCategoryWordManager, Schedulers.io())).subscribe(this::onWordsRefreshed);
        }
    }

    /**
     * Error handler of nextLoader as first built: after the info dialog, plannedLoader shows the
     * current item again.
     */
    private void showLastErrorDialog(Throwable th) {
        CoreLog.log(th);
        showInfoDialog(R.string.dialog_title_info_last, R.string.dialog_content_info_last);
        plannedLoader.subscribe();

    }
    /**
     * Error handler of randomNextLoader, which onActivityCreated installs as nextLoader in planned
     * order; it shows the same dialog and reloads the current item through plannedLoader.
     */
    private void showLastErrorToast(Throwable th) {
        CoreLog.log(th);
        showInfoDialog(R.string.dialog_title_info_last, R.string.dialog_content_info_last);
        plannedLoader.subscribe();
    }

    /**
     * Error handler of plannedLoader: when the current item cannot be produced, opens the category
     * picker as if its button had been tapped.
     */
    private void openCategoryOnError(Throwable th) {
        CoreLog.log(th);
        onCategoryClicked(query.id(net.lannovik.enru.R.id.category_button).getView());
    }

    /**
     * Same as openCategoryOnError without logging; used when reloading after a category change
     * fails.
     */
    private void openCategoryQuietly(Throwable th) {
        onCategoryClicked(query.id(net.lannovik.enru.R.id.category_button).getView());
    }

    /**
     * The placeholder from createReadyItem is recognised by its title and never loaded. Other
     * items go to QuizLoadTask, whose progress callback calls updateContent.
     */
    private void loadCategoryItem(CategoryItem ci) {
        if (!ci.category.title.equals(this.getString(R.string.ready_category_item_title))) {
            QuizFragment.QuizLoadTask task = new QuizLoadTask();
            task.executeOnExecutor(CompatAsyncTask.DEFAULT_EXECUTOR, new CategoryItem[]{ci});
        }
    }

    /**
     * Chooses what to show for an item: the placeholder returns at once, TALK items are skipped by
     * moving to another item, and all other items reset per-question state and go to showQuestion.
     * If reading the placeholder title throws, for example with no activity attached, the category
     * button is clicked so the picker opens.
     */
    private void updateContent(CategoryItem categoryItem) {
        if (!isLoading) {
            try {
                if (categoryItem.category.title.equals(getActivity().getString(R.string.ready_category_item_title)))
                return;
            }catch (Exception e) {
                ViewQuery cb = query.id(net.lannovik.enru.R.id.category_button);
                cb.click();
                return;
            }

            CoreLog.log(" updateContent "+categoryItem.category.title);
            int now_category_id = categoryItem.category_id;


            // TALK items in the bookmark category: move to the next item if there is one;
            // otherwise take the last entry of wordBookmarks and render that item by recursing,
            // which rests on isLoading still being false.
            if (now_category_id == getWordManager().BOOKMARK_CATEGORY_ID&&categoryItem.item.itemType()== Item.ItemType.TALK) {
                CoreLog.log(" updateContent TALK  \u3138\u3138  ");

                if (getWordManager().hasNext()) {
                    nextLoader.subscribe();
                }else{
                    JSONObject fixObj = getWordManager().wordBookmarks.optJSONObject(getWordManager().wordBookmarks.length()-1);
                    if (fixObj != null) {
                        CategoryItem _tmp=getWordManager().findItem(getWordManager().BOOKMARK_CATEGORY_ID, fixObj.optInt("item_id"));
                        updateContent(_tmp);
                    }
                }
            }else  if (categoryItem.item.itemType()== Item.ItemType.TALK) {
                CoreLog.log(" updateContent TALK  "+categoryItem.category.title);

                if (getWordManager().hasNext()) {
                    nextLoader.subscribe();
                }else{
                    if (getWordManager().hasPrevious()) {
                        nextPlannedLoader.subscribe();
                    }
                }
            } else {
                // The study log is reset whenever the stored share_date differs from today's
                // yyyy-MM-dd string from getTodayDate, compared after trimming both.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                String share_date = prefs.getString("share_date", "");
                CoreLog.log("share_date =>"+share_date,"getCurrentTimeStamp =>"+getTodayDate());
                if (!share_date.trim().equals(getTodayDate().trim())) {
                    StudyLog.getInstance().reset();
                }
                SharedPreferences prefsTmp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                int count_hitory = StudyPrefs.getHistoryCount(getActivity());
                int limit_hitory = Integer.parseInt(prefsTmp.getString("setting_is_history_on_list", "5"));
                CoreLog.log("limitlimitlimit=>"+limit_hitory+" count_hitory =>"+count_hitory);

                // Shows again the question views that onCheckClicked hid, and hides the answer
                // line until a choice is picked.
                query.id(net.lannovik.enru.R.id.wd_word_text).visibleOrGone(true);
                query.id(net.lannovik.enru.R.id.textEnglishA).visibleOrGone(false);
                query.id(net.lannovik.enru.R.id.main_word_frequency).visibleOrGone(true);
                query.id(net.lannovik.enru.R.id.layout_sentense1).visibleOrGone(true);
                query.id(net.lannovik.enru.R.id.layout_sentense2).visibleOrGone(true);

                Checks.requireNonNull(categoryItem);
                // Clears the previous answer and hint count, then reloads the bookmark and wrong
                // lists, because the position and total shown for categories 1 and 2 are taken
                // from those lists below.
                answerInput = "";
                wrongTryCount = 0;
                refreshBookmarks();
                refreshWordOrder();
                Category category = categoryItem.category;
                int position_in_category = 0;

                // Default is the item's planned position; with the alphabetical setting on, its
                // alphabetical position is used.
                if (!prefs.getBoolean("setting_is_word_position_abc", false)) {
                    position_in_category = categoryItem.position_in_category;
                }else{
                    position_in_category = categoryItem.position_abc_in_category;
                }

                // For category 1 the position is the 1-based index of this item in wordBookmarks
                // and the total is that list's length. Example: the item at index 2 of 5 word
                // bookmarks shows (3/5). If the item is not found, the earlier position is kept;
                // if it appears twice, the last match wins.
                if(categoryItem.category_id==1) {
                    for (int i = 0; i < getWordManager().wordBookmarks.length(); i++) {
                        JSONObject object = getWordManager().wordBookmarks.optJSONObject(i);

                        int item_id = object.optInt("item_id", 0);
                        if (item_id == categoryItem.item.id) {
                            position_in_category = i + 1;

                        }
                    }
                    category.item_count= getWordManager().wordBookmarks.length();
                }

                // Same rule for category 2, with positions taken from wrongItems and the total set
                // to its length.
                if(categoryItem.category_id==2) {
                    for (int i = 0; i < getWordManager().wrongItems.length(); i++) {
                        JSONObject object = getWordManager().wrongItems.optJSONObject(i);

                        int item_id = object.optInt("item_id", 0);
                        if (item_id == categoryItem.item.id) {
                            position_in_category = i + 1;

                        }
                    }
                    category.item_count= getWordManager().wrongItems.length();
                }

                views.categoryTextView.text(category.title);
                // Html.fromHtml turns <BR /> into a line break, so the title sits above
                // "(position/total)", for example "Title" then "(3/5)".
                views.categoryTextView.text(Html.fromHtml(category.title + "<BR />" + "(" + position_in_category + "/" + category.item_count + ")"));
                views.wordItemContainer.visibleOrGone(true);
                views.exampleContainer.visibleOrGone(false);
                views.usageContainer.visibleOrGone(false);
                views.synonymContainer.visibleOrGone(false);
                views.antonymContainer.visibleOrGone(false);
                // The view is scrolled to the top for each new question, and consumeTouch then
                // swallows every touch so the user cannot scroll it by dragging.
                views.scrollView.scrollTo(0, 0);
                views.scrollView.setOnTouchListener(QuizFragment::consumeTouch);
                views.moreButton.visible();
                views.collapseButton.invisible();
                views.bottomActionContainer.visible();
                views.bottomActionContainer.backgroundColor(0);
                views.bottomActionContainer.alpha(1.0F);
                showQuestion(categoryItem);
            }
        }
    }

    /**
     * Returning true marks every touch event as handled.
     */
    static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Runs before loadCategoryItem in each loader chain and refreshes the shared data source; the
     * item argument is not read.
     */
    private void prepareCategory(CategoryItem item) {
        BookmarkDataSource wm = getWordManager().refresh();
    }

    /**
     * Handler for the category dialog's OK. It returns false for an empty selection, for a
     * selection whose ids are all 1900 or more (shows ChoiceDialog), or for an empty favorite or
     * wrong list. Otherwise it returns true, and it reloads the word set only when the selection
     * differs from the current one.
     */
    private boolean validateCategorySelection(CategoryDialogFragment items, View changedView) {
        boolean isChanged = false;
        Set<Category> currentCategories = getWordManager().getSelectedCategories();
        Set<Category> selectedCategories = items.getSelectedCategories();
        if (selectedCategories.isEmpty()) {
            ToastUtil.showTopToast(R.string.select_one_more_category, Toast.LENGTH_SHORT);
        } else {
            boolean isWrong = true;
            boolean isNoCount = true;
            Iterator<Category> clickListener = selectedCategories.iterator();


            // One pass sets two flags: any id of 1900 or more clears isNoCount, any smaller id
            // clears isWrong. Example: {1901} leaves isWrong true and shows the dialog; {1901, 5}
            // clears both and goes on to the checks below.
            while(clickListener.hasNext()) {
                Category listener = clickListener.next();
                if(listener.id >= 1900) {
                    isNoCount=false;
                }else{
                    isWrong=false;
                }
            }

            View.OnClickListener listener2 = this::dismissDialog;
            // only categories with an id of 1900 or more are selected
            if (!isNoCount && isWrong) {
                this.categoryDialog = new ChoiceDialog(this.getActivity(), listener2, null, 1);
                (this.categoryDialog).show();
            } else {
                Iterator<Category> dismissListener = selectedCategories.iterator();

                while(dismissListener.hasNext()) {
                    Category iterator = dismissListener.next();
                    // A selected favorite category with no items shows a toast and returns false
                    // before anything is reloaded.
                    if(iterator.title.equals(getResources().getString(net.lannovik.enru.R.string.favorite_text))&&iterator.item_count==0) {
                        ToastUtil.showTopToast(R.string.nocount_favorite_list, Toast.LENGTH_SHORT);
                        return isChanged;
                    }
                }

                Iterator<Category> iterator1 = selectedCategories.iterator();
                Category category;
                for (; iterator1.hasNext(); ) {
                    category = iterator1.next();
                    // Same check for the wrong-answer category: if it is selected and empty, the
                    // toast is shown and false is returned.
                    if (category.title.equals(getResources().getString(net.lannovik.enru.R.string.wrong_text))&&category.item_count==0) {
                        ToastUtil.showTopToast(R.string.nocount_known_list, Toast.LENGTH_SHORT);
                        return isChanged;
                    }
                }
                // Compared with Set.equals, so the result depends on Category's equals and
                // hashCode; an unchanged selection returns true without a reload.
                if (!currentCategories.equals(selectedCategories)) {
                    isChanged = true;
                }

                if (isChanged) {
                    // Rebuilds the word set on an io thread; on success onWordsReady shows the
                    // current item of the new set, and on failure the category picker opens again.
                    AppObservable.bindActivity(getActivity(), Async.start(() -> loadWordSet(selectedCategories), Schedulers.io()))
                            .subscribe(this::onWordsReady, this::openCategoryQuietly);
                }
                return true;
            }
        }
        return isChanged;
    }

    /**
     * Runs on the io scheduler from validateCategorySelection and returns the data source filtered
     * to the given categories.
     */
    private BookmarkDataSource loadWordSet(Set<Category> categoryFilter) {
        return this.getWordManager().withCategories(categoryFilter);
    }

    private void onWordsReady(BookmarkDataSource result) {
       plannedLoader.subscribe();
    }

    /**
     * Fetches the current item on an io thread and passes it through the same refresh and load
     * steps as the loaders, with errors sent to a no-op.
     */
    private void reloadCurrentItem(View v) {
        AppObservable.bindActivity(getActivity(), Async.start(this::getCurrentCategoryItem, Schedulers.io()))
                .doOnNext(this::prepareCategory)
                .doOnNext(this::loadCategoryItem)
                .doOnError(QuizFragment::ignoreError)
                .subscribe();
    }

    /**
     * Wired to the next button in setupBottomButtons; which item comes next depends on the loader
     * that onActivityCreated installed as nextLoader.
     */
    private void onRandomClicked(View v) {
        nextLoader.subscribe();
    }

    /**
     * Wired to the previous button; the previous-item producer or the shuffle producer runs,
     * depending on the order setting.
     */
    private void onPlannedClicked(View v) {
        nextPlannedLoader.subscribe();
    }

    private void onWordsRefreshed(BookmarkDataSource result) {
        plannedLoader.subscribe();
    }

    /**
     * Error handler of randomLoader: logs and shows the title-only dialog.
     */
    private void reportFirstError(Throwable error) {
        CoreLog.log(error);
        showMessageDialog(R.string.dialog_title_info_first);
    }

    /**
     * Each of these producers emits exactly one item from the data source; an exception thrown
     * here reaches the loader's doOnError handler.
     */
    private void bindMenuData(Subscriber data) {
        CategoryItem item = this.getWordManager().next();
        data.onNext(item);
    }

    /**
     * Producer for plannedLoader: the data source's current item, without moving.
     */
    private void bindWordKeys(Subscriber data) {
        CategoryItem item = this.getWordManager().current();
        data.onNext(item);
    }

    /**
     * Producer for nextPlannedLoader as first built: steps the data source back one item.
     */
    private void bindQuizCount(Subscriber data) {
        CategoryItem item = this.getWordManager().previous();
        data.onNext(item);
    }

    /**
     * Producer for randomLoader, which becomes nextPlannedLoader in planned order: steps back one
     * item.
     */
    private void bindLastData(Subscriber data) {
        CategoryItem item = this.getWordManager().previous();
        data.onNext(item);
    }

    /**
     * Producer for randomOrderLoader: reshuffles the data source, then emits its current item.
     */
    private void bindWordData(Subscriber data) {
        CategoryItem item = this.getWordManager().shuffled().current();
        data.onNext(item);
    }

    /**
     * Producer for randomNextLoader, which becomes nextLoader in planned order: steps forward one
     * item.
     */
    private void bindCategoryList(Subscriber data) {
        CategoryItem item = this.getWordManager().next();
        data.onNext(item);
    }

    /**
     * Close handler for the ChoiceDialog that validateCategorySelection stores in categoryDialog.
     */
    final void dismissDialog(View v) {
        (this.categoryDialog).dismiss();
    }

    /**
     * Reloads the bookmark and wrong lists before the picker is built from the data source, then
     * routes its OK button to validateCategorySelection with the same dialog instance.
     */
    void onCategoryClicked(View anchorView) {
        this.refreshBookmarks();
        this.refreshWordOrder();
        CategoryDialogFragment fragment = CategoryDialogFragment.newInstance(getWordManager());
        fragment.setOnClickOk(view -> validateCategorySelection(fragment, view));
        fragment.show(this.getFragmentManager());
    }

    /**
     * Opens the wrong-answer list with request code 200; FLAG_ACTIVITY_SINGLE_TOP reuses an
     * instance already on top instead of stacking another.
     */
    void openWrongList(View anchorView) {
        Intent intent = new Intent(this.getActivity(), WrongActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.startActivityForResult(intent, 200);
    }

    void openRecent(View anchorView) {
        Intent intent = new Intent(this.getActivity(), RecentActivity.class);
        this.startActivity(intent);
    }

    /**
     * True only when the order setting equals "random"; a missing setting counts as "planned".
     */
    public boolean isRandomMode2() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
        CoreLog.log(" isRandomMode() "+prefs.getString("setting_onscreen_show_order", "planned").equals("random"));
        return prefs.getString("setting_onscreen_show_order", "planned").equals("random");
    }

    /**
     * Today's date as yyyy-MM-dd in the default zone, the form that updateContent compares with
     * share_date.
     */
    public String getTodayDate() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = f.format(new Date());
        return dateStr;
    }

    /**
     * Renders one question: it sets the headword, derives the correct answer for the item type and
     * builds four choices from it plus the data source's distractors. It then styles the screen
     * for the current theme and posts the button layout. Items with a null key render nothing.
     */
    private void showQuestion(CategoryItem item) {
        if (item.item.key != null) {
            try {
                // The theme is applied again so the attribute lookups below resolve against it; if
                // the theme lookup throws, the blue theme is used.
                getActivity().setTheme(ThemePrefs.getThemeResId(getActivity(), MainActivity.getInstance().getThemeName()));
            }catch (Exception e) {
                getActivity().setTheme(R.style.AppTheme_Main_blue);
            }
            currentItem = item;
            Checks.requireNonNull(currentItem);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
            answerText = null;
            // Both choice rows are emptied before new buttons are added, so the previous
            // question's buttons never remain.
            LinearLayout viewGroup = (LinearLayout)this.views.sentenceLayout1.getView();
            viewGroup.removeAllViewsInLayout();
            viewGroup = (LinearLayout)this.views.sentenceLayout2.getView();
            viewGroup.removeAllViewsInLayout();
            viewGroup = (LinearLayout)this.views.sentenceLayout1.getView();
            viewGroup.removeAllViews();
            viewGroup = (LinearLayout)this.views.sentenceLayout2.getView();
            viewGroup.removeAllViews();
            this.views.sentenceLayout1.getView().requestLayout();
            this.views.sentenceLayout1.getView().invalidate();
            this.views.sentenceLayout2.getView().requestLayout();
            this.views.sentenceLayout2.getView().invalidate();
            boolean isEnglishDefSetting = prefs.getBoolean("setting_is_show_concise_definition", true);
            views.conciseContainer.visibleOrGone(isEnglishDefSetting);
            views.contentText.gone();

            // The item is looked up again by id to get its category_id, which getChoices uses with
            // the key to produce the distractors.
            CategoryItem categoryItem = getWordManager().findItem(item.item.id);
            String[] distractors = getWordManager().getChoices(item.item.key, categoryItem.category_id);

            switch(item.item.itemType()) {
                case WORD:
                    views.wordText.text(item.item.key);
                    // Long keys get a smaller headword: a 14-character key is drawn at 22.5, a
                    // 13-character one at 37.5.
                    if(item.item.key.length() > 13) {
                        views.wordText.textSize(22.5F);
                    } else {
                        views.wordText.textSize(37.5F);
                    }

                    WordContent wordContent = (WordContent)item.item.getContent();
                    conciseText = wordContent.conciseForDisplay();

                    // Only the first line of the concise definition is used, with each character
                    // listed in the class removed.
                    String[] cc = conciseText.split("\n");
                    conciseText = cc[0].replaceAll("([\u2460\u2461\u2462\u2463\u2464\u2465\u2466\u2467\u2468])","");

                    break;
                case TALK:
                {
                    TalkContent talkContent = (TalkContent)item.item.getContent();
                    conciseText = talkContent.concise;
                    break;
                }
                case TOEIC:
                {
                    ToeicContent toeicContent = (ToeicContent)item.item.getContent();

                    conciseText = toeicContent.markedChoice();
                    break;
                }
                // Any other item type leaves conciseText as it was for the previous question.
                default:
                    break;
            }
            // answerText drives which button is left out of the hint list; correctAnswer is what
            // onCheckClicked compares against.
            answerText = conciseText;
            correctAnswer = conciseText;
            ArrayList newArrayList1 = new ArrayList();
            ArrayList newArrayList2 = new ArrayList();
            ArrayList newArrayList3 = new ArrayList();

            // Local copy that shadows the field for the list building below.
            String conciseText = this.answerText;

            newArrayList1.clear();
            newArrayList1.add(conciseText);
            for (int i = 0; i < distractors.length; ++i) {
                newArrayList1.add(distractors[i]);

            }
            Collections.sort((List) newArrayList1);

            newArrayList2.clear();
            newArrayList3.clear();

            // After shuffling, positions 0–1 form the first row and 2–3 the second; with fewer
            // than three distractors the list has under four entries and get throws
            // IndexOutOfBoundsException.
            Collections.shuffle((List) newArrayList1);

            for (int i = 0; i < 2; ++i) {
                newArrayList2.add(newArrayList1.get(i));
            }
            for (int i = 2; i < 4; ++i) {
                newArrayList3.add(newArrayList1.get(i));
            }

            // Reset to zero for each new question; onUndoClicked decrements it.
            this.remainingCount = 0;

            // Screen width, the theme text color and the check image id are collected here and
            // passed through the posted callbacks to layoutChoices.
            DisplayMetrics metrics = new DisplayMetrics();
            this.getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            TypedValue attr = new TypedValue();
            this.getActivity().getTheme().resolveAttribute(R.attr.ref_book_content_text_color, attr, true);

            int[] attrs = new int[]{R.attr.ref_btn_check1};
            TypedArray typedArray = this.getActivity().obtainStyledAttributes(attrs);
            int imgId = typedArray.getResourceId(0, 0);
            typedArray.recycle();

            // Blue defaults for the answer background and the frequency image; the theme branches
            // below override them.
            answerBackground = getResources().getDrawable(R.drawable.blue_rounded_light_button);
            ViewQuery iW = query.id(net.lannovik.enru.R.id.main_word_frequency);
            iW.image(R.drawable.main_word_frequency_3_blue);

            // Local theme name that shadows the field; it stays "AppTheme.Main.blue" when
            // MainActivity cannot supply one.
            String themeName = "AppTheme.Main.blue";
            try {
                themeName = MainActivity.getInstance().getThemeName();
            }catch (Exception e) {
            }

            // Light-theme icons are set first; the dark theme branches below replace them with
            // their _bk versions.
            ViewQuery btn_setting_image = query.id(net.lannovik.enru.R.id.wd_setting_image);
            btn_setting_image.background(R.drawable.btn_setting);

            query.id(net.lannovik.enru.R.id.wd_wordlist_image).image(R.drawable.main_note_icon_nor);
            query.id(net.lannovik.enru.R.id.menu_down_button).image(R.drawable.menu_down_button);
            query.id(net.lannovik.enru.R.id.first_down_arrow_dark).image(R.drawable.main_category_icon);
            query.id(net.lannovik.enru.R.id.wd_setting_image).image(R.drawable.btn_setting);
            query.id(net.lannovik.enru.R.id.recent_icon).image(net.lannovik.enru.R.drawable.btn_review);

            // Headword color per theme name; an unrecognised name falls to the last branch.
            if(themeName.equals("AppTheme.Main.red")) {
                views.wordText.getTextView().setTextColor(Color.parseColor("#4c3b38"));
            }else if(themeName.equals("AppTheme.Main.violet")) {
                views.wordText.getTextView().setTextColor(Color.parseColor("#543caf"));
            }else if(themeName.equals("AppTheme.Main.green")) {
                views.wordText.getTextView().setTextColor(Color.parseColor("#1f664b"));
            }else if(themeName.equals("AppTheme.Main.mint")) {
                views.wordText.getTextView().setTextColor(Color.parseColor("#126e70"));
            }else if(themeName.equals("AppTheme.Main.pink")) {
                views.wordText.getTextView().setTextColor(Color.parseColor("#ff2b67"));
            }else if(themeName.equals("AppTheme.Main.gold")) {
                views.wordText.getTextView().setTextColor(Color.parseColor("#5f7278"));
            }else if(themeName.equals("AppTheme.Main.indigo")) {
                views.wordText.getTextView().setTextColor(Color.parseColor("#232323"));
            }else if(themeName.equals("AppTheme.Main.gray")) {
                views.wordText.getTextView().setTextColor(Color.parseColor("#3d3d3d"));
            }else if(themeName.equals("AppTheme.Main.blackblue")) {
                views.wordText.getTextView().setTextColor(Color.parseColor("#1cb1f6"));
            }else if(themeName.equals("AppTheme.Main.blackpink")) {
                views.wordText.getTextView().setTextColor(Color.parseColor("#ff8f97"));
            }else if(themeName.equals("AppTheme.Main.blackmint")) {
                views.wordText.getTextView().setTextColor(Color.parseColor("#00c8b7"));
            }else if(themeName.equals("AppTheme.Main.blackgray")) {
                views.wordText.getTextView().setTextColor(Color.parseColor("#e6e6e6"));
            }else if(themeName.equals("AppTheme.Main.blackgold")) {
                views.wordText.getTextView().setTextColor(Color.parseColor("#c5a78d"));
            }else{
                views.wordText.getTextView().setTextColor(Color.parseColor("#004080"));
            }


            // Per-theme hint, check and exit images, answer background, action bar and page
            // background. Light themes use a tiled page with #4d4d4d clock text, and the five dark
            // themes use black backgrounds, _bk icons and #e6e6e6 text; an unrecognised name keeps
            // the defaults set above.
            if(themeName.equals("AppTheme.Main.red")) {
                query.id(net.lannovik.enru.R.id.hint_image).image(R.drawable.red_btn_hint);
                query.id(net.lannovik.enru.R.id.check_button_image).image(R.drawable.red_btn_check);
                query.id(net.lannovik.enru.R.id.exit_button_image).image(R.drawable.red_btn_exit);
                query.id(net.lannovik.enru.R.id.main_word_frequency).image(R.drawable.main_word_frequency_3_red);

                answerBackground = getResources().getDrawable(R.drawable.red_rounded_light_button);
                query.id(net.lannovik.enru.R.id.wd_actionbar).backgroundColor(Color.parseColor("#eeeeee"));
                query.id(net.lannovik.enru.R.id.main_background).background(R.drawable.main_pattern_tilebg);

                views.promoClock.textColor(Color.parseColor("#4d4d4d"));
                views.clockMinute.textColor(Color.parseColor("#4d4d4d"));
                views.promoDate.textColor(Color.parseColor("#4d4d4d"));
                views.clockSecond.textColor(Color.parseColor("#4d4d4d"));
                views.categoryTextView.textColor(Color.parseColor("#4d4d4d"));

            } else if(themeName.equals("AppTheme.Main.violet")) {
                query.id(net.lannovik.enru.R.id.hint_image).image(R.drawable.violet_btn_hint);
                query.id(net.lannovik.enru.R.id.check_button_image).image(R.drawable.violet_btn_check);
                query.id(net.lannovik.enru.R.id.exit_button_image).image(R.drawable.violet_btn_exit);

                answerBackground = getResources().getDrawable(R.drawable.violet_rounded_light_button);
                query.id(net.lannovik.enru.R.id.main_word_frequency).image(R.drawable.main_word_frequency_3_violet);
                query.id(net.lannovik.enru.R.id.wd_actionbar).backgroundColor(Color.parseColor("#eeeeee"));
                query.id(net.lannovik.enru.R.id.main_background).background(R.drawable.main_pattern_tilebg);

                views.promoClock.textColor(Color.parseColor("#4d4d4d"));
                views.clockMinute.textColor(Color.parseColor("#4d4d4d"));
                views.promoDate.textColor(Color.parseColor("#4d4d4d"));
                views.clockSecond.textColor(Color.parseColor("#4d4d4d"));
                views.categoryTextView.textColor(Color.parseColor("#4d4d4d"));

            } else if(themeName.equals("AppTheme.Main.green")) {
                query.id(net.lannovik.enru.R.id.hint_image).image(R.drawable.green_btn_hint);
                query.id(net.lannovik.enru.R.id.check_button_image).image(R.drawable.green_btn_check);
                query.id(net.lannovik.enru.R.id.exit_button_image).image(R.drawable.green_btn_exit);

                answerBackground = getResources().getDrawable(R.drawable.green_rounded_light_button);
                query.id(net.lannovik.enru.R.id.main_word_frequency).image(R.drawable.main_word_frequency_3_green);
                query.id(net.lannovik.enru.R.id.wd_actionbar).backgroundColor(Color.parseColor("#eeeeee"));
                query.id(net.lannovik.enru.R.id.main_background).background(R.drawable.main_pattern_tilebg);

                views.promoClock.textColor(Color.parseColor("#4d4d4d"));
                views.clockMinute.textColor(Color.parseColor("#4d4d4d"));
                views.promoDate.textColor(Color.parseColor("#4d4d4d"));
                views.clockSecond.textColor(Color.parseColor("#4d4d4d"));
                views.categoryTextView.textColor(Color.parseColor("#4d4d4d"));

            } else if(themeName.equals("AppTheme.Main.mint")) {
                query.id(net.lannovik.enru.R.id.hint_image).image(R.drawable.mint_btn_hint);
                query.id(net.lannovik.enru.R.id.check_button_image).image(R.drawable.mint_btn_check);
                query.id(net.lannovik.enru.R.id.exit_button_image).image(R.drawable.mint_btn_exit);

                answerBackground = getResources().getDrawable(R.drawable.mint_rounded_light_button);
                query.id(net.lannovik.enru.R.id.main_word_frequency).image(R.drawable.main_word_frequency_3_mint);
                query.id(net.lannovik.enru.R.id.wd_actionbar).backgroundColor(Color.parseColor("#eeeeee"));
                query.id(net.lannovik.enru.R.id.main_background).background(R.drawable.main_pattern_tilebg);

                views.promoClock.textColor(Color.parseColor("#4d4d4d"));
                views.clockMinute.textColor(Color.parseColor("#4d4d4d"));
                views.promoDate.textColor(Color.parseColor("#4d4d4d"));
                views.clockSecond.textColor(Color.parseColor("#4d4d4d"));
                views.categoryTextView.textColor(Color.parseColor("#4d4d4d"));

            } else if(themeName.equals("AppTheme.Main.pink")) {
                query.id(net.lannovik.enru.R.id.hint_image).image(R.drawable.pink_btn_hint);
                query.id(net.lannovik.enru.R.id.check_button_image).image(R.drawable.pink_btn_check);
                query.id(net.lannovik.enru.R.id.exit_button_image).image(R.drawable.pink_btn_exit);

                answerBackground = getResources().getDrawable(R.drawable.pink_rounded_light_button);
                query.id(net.lannovik.enru.R.id.main_word_frequency).image(R.drawable.main_word_frequency_3_pink);
                query.id(net.lannovik.enru.R.id.wd_actionbar).backgroundColor(Color.parseColor("#eeeeee"));
                query.id(net.lannovik.enru.R.id.main_background).background(R.drawable.main_pattern_tilebg);

                views.promoClock.textColor(Color.parseColor("#4d4d4d"));
                views.clockMinute.textColor(Color.parseColor("#4d4d4d"));
                views.promoDate.textColor(Color.parseColor("#4d4d4d"));
                views.clockSecond.textColor(Color.parseColor("#4d4d4d"));
                views.categoryTextView.textColor(Color.parseColor("#4d4d4d"));

            } else if(themeName.equals("AppTheme.Main.gold")) {
                query.id(net.lannovik.enru.R.id.hint_image).image(R.drawable.gold_btn_hint);
                query.id(net.lannovik.enru.R.id.check_button_image).image(R.drawable.gold_btn_check);
                query.id(net.lannovik.enru.R.id.exit_button_image).image(R.drawable.gold_btn_exit);

                answerBackground = getResources().getDrawable(R.drawable.gold_rounded_light_button);
                query.id(net.lannovik.enru.R.id.main_word_frequency).image(R.drawable.main_word_frequency_3_gold);
                query.id(net.lannovik.enru.R.id.wd_actionbar).backgroundColor(Color.parseColor("#eeeeee"));
                query.id(net.lannovik.enru.R.id.main_background).background(R.drawable.main_pattern_tilebg);

                views.promoClock.textColor(Color.parseColor("#4d4d4d"));
                views.clockMinute.textColor(Color.parseColor("#4d4d4d"));
                views.promoDate.textColor(Color.parseColor("#4d4d4d"));
                views.clockSecond.textColor(Color.parseColor("#4d4d4d"));
                views.categoryTextView.textColor(Color.parseColor("#4d4d4d"));

            } else if(themeName.equals("AppTheme.Main.indigo")) {
                query.id(net.lannovik.enru.R.id.hint_image).image(R.drawable.indigo_btn_hint);
                query.id(net.lannovik.enru.R.id.check_button_image).image(R.drawable.indigo_btn_check);
                query.id(net.lannovik.enru.R.id.exit_button_image).image(R.drawable.indigo_btn_exit);

                answerBackground = getResources().getDrawable(R.drawable.indigo_rounded_light_button);
                query.id(net.lannovik.enru.R.id.main_word_frequency).image(R.drawable.main_word_frequency_3_indigo);
                query.id(net.lannovik.enru.R.id.wd_actionbar).backgroundColor(Color.parseColor("#eeeeee"));
                query.id(net.lannovik.enru.R.id.main_background).background(R.drawable.main_pattern_tilebg);

                views.promoClock.textColor(Color.parseColor("#4d4d4d"));
                views.clockMinute.textColor(Color.parseColor("#4d4d4d"));
                views.promoDate.textColor(Color.parseColor("#4d4d4d"));
                views.clockSecond.textColor(Color.parseColor("#4d4d4d"));
                views.categoryTextView.textColor(Color.parseColor("#4d4d4d"));

            } else if(themeName.equals("AppTheme.Main.gray")) {
                query.id(net.lannovik.enru.R.id.hint_image).image(R.drawable.gray_btn_hint);
                query.id(net.lannovik.enru.R.id.check_button_image).image(R.drawable.gray_btn_check);
                query.id(net.lannovik.enru.R.id.exit_button_image).image(R.drawable.gray_btn_exit);

                answerBackground = getResources().getDrawable(R.drawable.gray_rounded_light_button);
                query.id(net.lannovik.enru.R.id.main_word_frequency).image(R.drawable.main_word_frequency_3_gray);
                query.id(net.lannovik.enru.R.id.wd_actionbar).backgroundColor(Color.parseColor("#eeeeee"));
                query.id(net.lannovik.enru.R.id.main_background).background(R.drawable.main_pattern_tilebg);

                views.promoClock.textColor(Color.parseColor("#4d4d4d"));
                views.clockMinute.textColor(Color.parseColor("#4d4d4d"));
                views.promoDate.textColor(Color.parseColor("#4d4d4d"));
                views.clockSecond.textColor(Color.parseColor("#4d4d4d"));
                views.categoryTextView.textColor(Color.parseColor("#4d4d4d"));

            } else if(themeName.equals("AppTheme.Main.blue")) {
                query.id(net.lannovik.enru.R.id.hint_image).image(R.drawable.btn_hint);
                query.id(net.lannovik.enru.R.id.check_button_image).image(R.drawable.btn_check);
                query.id(net.lannovik.enru.R.id.exit_button_image).image(R.drawable.btn_exit);

                answerBackground = getResources().getDrawable(R.drawable.blue_rounded_light_button);
                query.id(net.lannovik.enru.R.id.main_word_frequency).image(R.drawable.main_word_frequency_3_blue);
                query.id(net.lannovik.enru.R.id.wd_actionbar).backgroundColor(Color.parseColor("#eeeeee"));
                query.id(net.lannovik.enru.R.id.main_background).background(R.drawable.main_pattern_tilebg);

                views.promoClock.textColor(Color.parseColor("#4d4d4d"));
                views.clockMinute.textColor(Color.parseColor("#4d4d4d"));
                views.promoDate.textColor(Color.parseColor("#4d4d4d"));
                views.clockSecond.textColor(Color.parseColor("#4d4d4d"));
                views.categoryTextView.textColor(Color.parseColor("#4d4d4d"));

            } else if(themeName.equals("AppTheme.Main.blackblue")) {
                query.id(net.lannovik.enru.R.id.hint_image).image(R.drawable.btn_hint_blackblue);
                query.id(net.lannovik.enru.R.id.check_button_image).image(R.drawable.btn_check_blackblue);
                query.id(net.lannovik.enru.R.id.exit_button_image).image(R.drawable.btn_exit_blackblue);

                answerBackground = getResources().getDrawable(R.drawable.blue_rounded_dark_button);
                query.id(net.lannovik.enru.R.id.main_word_frequency).image(R.drawable.main_word_frequency_3_bk);
                query.id(net.lannovik.enru.R.id.wd_actionbar).backgroundColor(Color.parseColor("#141414"));
                query.id(net.lannovik.enru.R.id.main_background).backgroundColor(Color.parseColor("#000000"));

                views.promoClock.textColor(Color.parseColor("#e6e6e6"));
                views.clockMinute.textColor(Color.parseColor("#e6e6e6"));
                views.promoDate.textColor(Color.parseColor("#e6e6e6"));
                views.clockSecond.textColor(Color.parseColor("#e6e6e6"));
                views.categoryTextView.textColor(Color.parseColor("#e6e6e6"));
                query.id(net.lannovik.enru.R.id.wd_setting_image).background(R.drawable.btn_setting_bk);
                query.id(net.lannovik.enru.R.id.wd_wordlist_image).image(net.lannovik.enru.R.drawable.btn_note_icon_bk);
                query.id(net.lannovik.enru.R.id.menu_down_button).image(R.drawable.menu_down_button_bk);
                query.id(net.lannovik.enru.R.id.first_down_arrow_dark).image(R.drawable.main_category_icon_bk);
                query.id(net.lannovik.enru.R.id.wd_setting_image).image(R.drawable.btn_setting_bk);
                query.id(net.lannovik.enru.R.id.recent_icon).image(net.lannovik.enru.R.drawable.btn_review_bk);

            } else if(themeName.equals("AppTheme.Main.blackgray")) {
                query.id(net.lannovik.enru.R.id.hint_image).image(R.drawable.btn_hint_blackgray);
                query.id(net.lannovik.enru.R.id.check_button_image).image(R.drawable.btn_check_blackgray);
                query.id(net.lannovik.enru.R.id.exit_button_image).image(R.drawable.btn_exit_blackgray);

                answerBackground = getResources().getDrawable(R.drawable.gray_rounded_dark_button);
                query.id(net.lannovik.enru.R.id.main_word_frequency).image(R.drawable.main_word_frequency_3_bk);
                query.id(net.lannovik.enru.R.id.wd_actionbar).backgroundColor(Color.parseColor("#141414"));
                query.id(net.lannovik.enru.R.id.main_background).backgroundColor(Color.parseColor("#000000"));
                query.id(net.lannovik.enru.R.id.wd_setting_image).background(R.drawable.btn_setting_bk);
                query.id(net.lannovik.enru.R.id.wd_wordlist_image).image(net.lannovik.enru.R.drawable.btn_note_icon_bk);
                query.id(net.lannovik.enru.R.id.menu_down_button).image(R.drawable.menu_down_button_bk);
                query.id(net.lannovik.enru.R.id.first_down_arrow_dark).image(R.drawable.main_category_icon_bk);
                query.id(net.lannovik.enru.R.id.wd_setting_image).image(R.drawable.btn_setting_bk);
                query.id(net.lannovik.enru.R.id.recent_icon).image(net.lannovik.enru.R.drawable.btn_review_bk);


                views.promoClock.textColor(Color.parseColor("#e6e6e6"));
                views.clockMinute.textColor(Color.parseColor("#e6e6e6"));
                views.promoDate.textColor(Color.parseColor("#e6e6e6"));
                views.clockSecond.textColor(Color.parseColor("#e6e6e6"));
                views.categoryTextView.textColor(Color.parseColor("#e6e6e6"));

            } else if(themeName.equals("AppTheme.Main.blackmint")) {
                query.id(net.lannovik.enru.R.id.hint_image).image(R.drawable.btn_hint_blackmint);
                query.id(net.lannovik.enru.R.id.check_button_image).image(R.drawable.btn_check_blackmint);
                query.id(net.lannovik.enru.R.id.exit_button_image).image(R.drawable.btn_exit_blackmint);

                answerBackground = getResources().getDrawable(R.drawable.mint_rounded_dark_button);
                query.id(net.lannovik.enru.R.id.main_word_frequency).image(R.drawable.main_word_frequency_3_bk);
                query.id(net.lannovik.enru.R.id.wd_actionbar).backgroundColor(Color.parseColor("#141414"));
                query.id(net.lannovik.enru.R.id.main_background).backgroundColor(Color.parseColor("#000000"));
                query.id(net.lannovik.enru.R.id.wd_setting_image).background(R.drawable.btn_setting_bk);
                query.id(net.lannovik.enru.R.id.wd_wordlist_image).image(net.lannovik.enru.R.drawable.btn_note_icon_bk);
                query.id(net.lannovik.enru.R.id.menu_down_button).image(R.drawable.menu_down_button_bk);
                query.id(net.lannovik.enru.R.id.first_down_arrow_dark).image(R.drawable.main_category_icon_bk);
                query.id(net.lannovik.enru.R.id.wd_setting_image).image(R.drawable.btn_setting_bk);
                query.id(net.lannovik.enru.R.id.recent_icon).image(net.lannovik.enru.R.drawable.btn_review_bk);

                views.promoClock.textColor(Color.parseColor("#e6e6e6"));
                views.clockMinute.textColor(Color.parseColor("#e6e6e6"));
                views.promoDate.textColor(Color.parseColor("#e6e6e6"));
                views.clockSecond.textColor(Color.parseColor("#e6e6e6"));
                views.categoryTextView.textColor(Color.parseColor("#e6e6e6"));

            } else if(themeName.equals("AppTheme.Main.blackpink")) {
                query.id(net.lannovik.enru.R.id.hint_image).image(R.drawable.btn_hint_blackpink);
                query.id(net.lannovik.enru.R.id.check_button_image).image(R.drawable.btn_check_blackpink);
                query.id(net.lannovik.enru.R.id.exit_button_image).image(R.drawable.btn_exit_blackpink);

                answerBackground = getResources().getDrawable(R.drawable.pink_rounded_dark_button);
                query.id(net.lannovik.enru.R.id.main_word_frequency).image(R.drawable.main_word_frequency_3_bk);
                query.id(net.lannovik.enru.R.id.wd_actionbar).backgroundColor(Color.parseColor("#141414"));
                query.id(net.lannovik.enru.R.id.main_background).backgroundColor(Color.parseColor("#000000"));
                query.id(net.lannovik.enru.R.id.wd_setting_image).background(R.drawable.btn_setting_bk);
                query.id(net.lannovik.enru.R.id.wd_wordlist_image).image(net.lannovik.enru.R.drawable.btn_note_icon_bk);
                query.id(net.lannovik.enru.R.id.menu_down_button).image(R.drawable.menu_down_button_bk);
                query.id(net.lannovik.enru.R.id.first_down_arrow_dark).image(R.drawable.main_category_icon_bk);
                query.id(net.lannovik.enru.R.id.wd_setting_image).image(R.drawable.btn_setting_bk);
                query.id(net.lannovik.enru.R.id.recent_icon).image(net.lannovik.enru.R.drawable.btn_review_bk);

                views.promoClock.textColor(Color.parseColor("#e6e6e6"));
                views.clockMinute.textColor(Color.parseColor("#e6e6e6"));
                views.promoDate.textColor(Color.parseColor("#e6e6e6"));
                views.clockSecond.textColor(Color.parseColor("#e6e6e6"));
                views.categoryTextView.textColor(Color.parseColor("#e6e6e6"));

            } else if(themeName.equals("AppTheme.Main.blackgold")) {
                query.id(net.lannovik.enru.R.id.hint_image).image(R.drawable.btn_hint_blackgold);
                query.id(net.lannovik.enru.R.id.check_button_image).image(R.drawable.btn_check_blackgold);
                query.id(net.lannovik.enru.R.id.exit_button_image).image(R.drawable.btn_exit_blackgold);

                answerBackground = getResources().getDrawable(R.drawable.gold_rounded_dark_button);
                query.id(net.lannovik.enru.R.id.main_word_frequency).image(R.drawable.main_word_frequency_3_bk);
                query.id(net.lannovik.enru.R.id.wd_actionbar).backgroundColor(Color.parseColor("#141414"));
                query.id(net.lannovik.enru.R.id.main_background).backgroundColor(Color.parseColor("#000000"));
                query.id(net.lannovik.enru.R.id.wd_setting_image).background(R.drawable.btn_setting_bk);
                query.id(net.lannovik.enru.R.id.wd_wordlist_image).image(net.lannovik.enru.R.drawable.btn_note_icon_bk);
                query.id(net.lannovik.enru.R.id.menu_down_button).image(R.drawable.menu_down_button_bk);
                query.id(net.lannovik.enru.R.id.first_down_arrow_dark).image(R.drawable.main_category_icon_bk);
                query.id(net.lannovik.enru.R.id.wd_setting_image).image(R.drawable.btn_setting_bk);
                query.id(net.lannovik.enru.R.id.recent_icon).image(net.lannovik.enru.R.drawable.btn_review_bk);

                views.promoClock.textColor(Color.parseColor("#e6e6e6"));
                views.clockMinute.textColor(Color.parseColor("#e6e6e6"));
                views.promoDate.textColor(Color.parseColor("#e6e6e6"));
                views.clockSecond.textColor(Color.parseColor("#e6e6e6"));
                views.categoryTextView.textColor(Color.parseColor("#e6e6e6"));

            }

            // The buttons are built in a posted callback, so the rows emptied above are laid out
            // before new children are added.
            query.id(net.lannovik.enru.R.id.layout_sentense1).getView().post(() -> layoutChoiceRows(newArrayList2, typedArray, attr, screenWidth, attrs, imgId, newArrayList3));

        }
    }

    /**
     * Returns the text as an array of one-character strings in order and records in splitPositions
     * each index whose character is listed in the punctuation string. Example: "Hi!" gives
     * ["H","i","!"] and stores 2 → "!".
     */
    private String[] splitSentence(String sentence, String separator, Boolean space) {
        if(sentence.contains("/")) {
            ;
        }

        List<String> str = new ArrayList<String>();
        for(int i = 0; i < sentence.length(); ++i) {
            CoreLog.log(i + " _strArray => " + String.valueOf(sentence.charAt(i)));
            str.add(i, String.valueOf(sentence.charAt(i)));
        }

        String[] strArray = new String[str.size()];
        strArray = str.toArray(strArray);
        if(this.splitPositions == null) {
            this.splitPositions = new HashMap();
        }

        int position = 0;
        for (Iterator<String> iterator = str.iterator(); iterator.hasNext();) {
            String spaceStr = iterator.next();
            // remember positions of parts ending in punctuation
            if (spaceStr.length() > 0) {
                if ( "!,.:?\u2026".indexOf(spaceStr.substring(spaceStr.length() - 1)) != -1) {
                    CoreLog.log(position + " SPLIT=> " + spaceStr);
                    this.splitPositions.put(position, spaceStr);
                }
            }

            strArray[position] = str.get(position);
            position++;
        }

        return strArray;
    }

    /**
     * Toggles the highlighted answer. An enabled button already at index 0 gets its normal
     * background, text color and font back; tapping that same button again clears the answer line
     * and deselects it. Otherwise enabled entries are dropped, so only hint-disabled ones remain,
     * and the tapped button is inserted at index 0, highlighted and copied to the answer line.
     */
    private void selectAnswer(View v) {
        if(this.selectedButtons.size() > 0) {
            if(this.selectedButtons.get(0).getView().isEnabled()) {
                // The first background set here is replaced two lines below by the theme drawable,
                // which gives the unselected look.
                query.id(this.selectedButtons.get(0).getView().getId()).getView().setBackgroundDrawable(this.answerBackground);
                query.id(this.selectedButtons.get(0).getView().getId()).getView().setAlpha(1.0F);
                query.id(this.selectedButtons.get(0).getView().getId()).getView().setBackgroundDrawable(getThemeDrawable(R.attr.ref_rounded_light_button_drawable));

                if(themeName.equals("AppTheme.Main.blackgold")||themeName.equals("AppTheme.Main.blackpink")||themeName.equals("AppTheme.Main.blackblue")||themeName.equals("AppTheme.Main.blackmint")||themeName.equals("AppTheme.Main.blackgray")) {
                    TextView tv = (TextView)((RelativeLayout)query.id(this.selectedButtons.get(0).getView().getId()).getView()).getChildAt(0);
                    tv.setTextColor(this.getResources().getColorStateList(net.lannovik.enru.R.color.button_text_bk));
                }else {
                    TextView tv = (TextView)((RelativeLayout)query.id(this.selectedButtons.get(0).getView().getId()).getView()).getChildAt(0);
                    tv.setTextColor(this.getResources().getColorStateList(net.lannovik.enru.R.color.button_text));
                }

                Typeface font_note = Typeface.createFromAsset(getActivity().getAssets(), "NotoSansKR-Medium-Hestia.otf");


                TextView tv = (TextView)((RelativeLayout)query.id(this.selectedButtons.get(0).getView().getId()).getView()).getChildAt(0);
                tv.setTypeface(font_note);

                query.id(this.selectedButtons.get(0).getView().getId()).enabled(true);
            }

            if(this.selectedButtons.get(0).getView().getId() == v.getId()) {
                views.englishTextView.text("");
                this.selectedButtons.remove(0);
                return;
            }
        }

        // Removes every enabled entry, which is the previously selected button, while keeping
        // disabled ones so undo can still restore them. Example: with hinted button H at index 1
        // and selected A at index 0, tapping B leaves [B, H].
        for (Iterator<ViewQuery> it = this.selectedButtons.iterator(); it.hasNext(); ) {
            if (it.next().getView().isEnabled()) {
                it.remove();
            }
        }
        this.selectedButtons.insertElementAt(query.find(v.getId()), 0);

        // Highlight drawable per theme, defaulting to the blue one when the theme name is not
        // listed.
        Drawable backgroundDrawable = getResources().getDrawable(R.drawable.main_answer_pre_blue);
        try {
            themeName = MainActivity.getInstance().getThemeName();
        } catch (Exception e) {
            themeName = "AppTheme.Main.blue";
        }
        CoreLog.log("click themeName=>"+themeName);

        if(themeName.equals("AppTheme.Main.red")) {
            backgroundDrawable = getResources().getDrawable(R.drawable.main_answer_pre_red);
        }else if(themeName.equals("AppTheme.Main.green")) {
            backgroundDrawable = getResources().getDrawable(R.drawable.main_answer_pre_green);
        }else if(themeName.equals("AppTheme.Main.violet")) {
            backgroundDrawable = getResources().getDrawable(R.drawable.main_answer_pre_violet);
        }else if(themeName.equals("AppTheme.Main.mint")) {
            backgroundDrawable = getResources().getDrawable(R.drawable.main_answer_pre_mint);
        }else if(themeName.equals("AppTheme.Main.pink")) {
            backgroundDrawable = getResources().getDrawable(R.drawable.main_answer_pre_pink);
        }else if(themeName.equals("AppTheme.Main.gold")) {
            backgroundDrawable = getResources().getDrawable(R.drawable.main_answer_pre_gold);
        }else if(themeName.equals("AppTheme.Main.indigo")) {
            backgroundDrawable = getResources().getDrawable(R.drawable.main_answer_pre_indigo);
        }else if(themeName.equals("AppTheme.Main.gray")) {
            backgroundDrawable = getResources().getDrawable(R.drawable.main_answer_pre_gray);
        }else if(themeName.equals("AppTheme.Main.blue")) {
            backgroundDrawable = getResources().getDrawable(R.drawable.main_answer_pre_blue);
        }else if(themeName.equals("AppTheme.Main.blackblue")) {
            backgroundDrawable = getResources().getDrawable(R.drawable.main_answer_pre_blue_bk);
        }else if(themeName.equals("AppTheme.Main.blackgray")) {
            backgroundDrawable = getResources().getDrawable(R.drawable.main_answer_pre_gray_bk);
        }else if(themeName.equals("AppTheme.Main.blackpink")) {
            backgroundDrawable = getResources().getDrawable(R.drawable.main_answer_pre_pink_bk);
        }else if(themeName.equals("AppTheme.Main.blackmint")) {
            backgroundDrawable = getResources().getDrawable(R.drawable.main_answer_pre_mint_bk);
        }else if(themeName.equals("AppTheme.Main.blackgold")) {
            backgroundDrawable = getResources().getDrawable(R.drawable.main_answer_pre_gold_bk);
        }



        query.id(v.getId()).getView().setBackgroundDrawable(backgroundDrawable);

        TextView tv = null;
        if(themeName.equals("AppTheme.Main.blackgold")||themeName.equals("AppTheme.Main.blackpink")||themeName.equals("AppTheme.Main.blackblue")||themeName.equals("AppTheme.Main.blackmint")||themeName.equals("AppTheme.Main.blackgray")) {
            tv =(TextView)((RelativeLayout)v).getChildAt(0);
            tv.setTextColor(Color.parseColor("#B6B6B6"));
        }else {
            tv =(TextView)((RelativeLayout)v).getChildAt(0);
            tv.setTextColor(Color.parseColor("#4D4D4D"));
        }

        Typeface font_selected = Typeface.createFromAsset(getActivity().getAssets(), "NotoSansKR-Medium-Hestia.otf");
        tv = (TextView)((RelativeLayout)v).getChildAt(0);
        tv.setTypeface(font_selected);
        String str = ((TextView)((RelativeLayout)v).getChildAt(0)).getText().toString();
        views.englishTextView.text(str);
        views.englishTextView.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP,25f);

        // Text sizes are 25 dp up to 6 characters, 20 dp for 7 to 15, and 15 dp above 15. For
        // example, a 12-character choice gets 20 dp.
        if(str.length()>6) {
            views.englishTextView.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP,20f);
        }
        if(str.length()>15) {
            views.englishTextView.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP,15f);
        }

        ((TextView)views.englishTextView.getView()).setMaxLines(2);
        CoreLog.log("str=>'"+str+"'");
        answerInput = str;
    }

    /**
     * Resolves the attribute against MainActivity's theme rather than this fragment's context, so
     * it reflects the last setTheme on that activity; the TypedArray is recycled after the
     * drawable is read.
     */
    public static Drawable getThemeDrawable(int id) {
        MainActivity mainActivity = MainActivity.getInstance();
        int[] attrs = new int[]{id};
        TypedArray typedArray = mainActivity.getTheme().obtainStyledAttributes(attrs);
        Drawable backgroundDrawable = typedArray.getDrawable(0);
        typedArray.recycle();
        return backgroundDrawable;
    }

    /**
     * True when the answer line, with spaces removed, equals the trimmed item key; onChoiceClicked
     * uses it to stop disabling choices once the answer is right.
     */
    private boolean isAnswerCorrect() {
        return this.views.englishTextView.text().toString().replace(" ","").trim().equals(currentItem.item.key.trim());
    }

    /**
     * correctAnswer goes through the conversion layoutChoices uses for button text: angle brackets
     * become a small parenthesised span, HTML is flattened and spaces are removed. Example: "run
     * <v>" becomes "run(v)", which matches a chosen button showing "run (v)". The field keeps this
     * converted form until showQuestion sets it again.
     */
    final void onCheckClicked(View anchorView) {

        answerInput = views.englishTextView.getText().toString().replace(" ","");
        correctAnswer = Html.fromHtml(correctAnswer.replaceAll("<","<small>(").replaceAll(">",")</small>")).toString().replace(" ","");
        // The two tests are exclusive: a mismatch shows result 0 and stores the item in the wrong
        // list, a match shows result 1; either way the popup request code is 10.
        if(!correctAnswer.trim().contentEquals(answerInput.trim())) {
            ResultData result = new ResultData(0, currentItem, answerInput, "local");

            this.showResultPopup(result);
            saveWrongAnswer(currentItem.item);
        }

        if(correctAnswer.trim().contentEquals(answerInput.trim())) {
            ResultData result = new ResultData(1, currentItem, answerInput, "local");
            this.showResultPopup(result);
        }
        // Question views are hidden until updateContent shows the next item.
        query.id(net.lannovik.enru.R.id.wd_word_text).visibleOrGone(false);
        query.id(net.lannovik.enru.R.id.textEnglishA).visibleOrGone(false);
        query.id(net.lannovik.enru.R.id.main_word_frequency).visibleOrGone(false);
        query.id(net.lannovik.enru.R.id.layout_sentense1).visibleOrGone(false);
        query.id(net.lannovik.enru.R.id.layout_sentense2).visibleOrGone(false);
    }

    /**
     * Undoes the most recent step: pops the last button pushed on selectedButtons, restores its
     * normal look and enables it again. The answer line is rebuilt from its own characters joined
     * by spaces, followed by answerText. Example: "cat" becomes "c a t " plus answerText, with the
     * placeholder character drawn in gray. Whether or not anything was popped, the check button
     * image is reset to the theme's ref_btn_check1.
     */
    final void onUndoClicked(View anchorView) {
        this.userInput = views.englishTextView.text().toString().trim().replace(" ","");
        ArrayList eWordArray = new ArrayList();
        String[] eWordArray_char = this.splitSentence(this.userInput.replace(" ","").trim(), " ", true);
        // Nothing is popped when the stack is empty or no answer has been chosen.
        if(this.selectedButtons.size() > 0 && !answerInput.trim().isEmpty()) {
            ViewQuery btn = this.selectedButtons.pop();
            TypedValue color_attr = new TypedValue();
            this.getActivity().getTheme().resolveAttribute(R.attr.ref_book_content_text_color, color_attr, true);
            query.id(btn.getView().getId()).getView().setBackgroundDrawable(getThemeDrawable(R.attr.ref_rounded_light_button_drawable));

            if(themeName.equals("AppTheme.Main.blackgold")||themeName.equals("AppTheme.Main.blackpink")||themeName.equals("AppTheme.Main.blackblue")||themeName.equals("AppTheme.Main.blackmint")||themeName.equals("AppTheme.Main.blackgray")) {
                TextView tv1 = (TextView) ((RelativeLayout) query.id(btn.getView().getId()).getView()).getChildAt(0);
                CoreLog.log("button_array => !efwefewfewfewfewfewfwe");
                tv1.setTextColor(this.getResources().getColorStateList(net.lannovik.enru.R.color.button_text_bk));
            }else {
                TextView tv1 = (TextView) ((RelativeLayout) query.id(btn.getView().getId()).getView()).getChildAt(0);
                tv1.setTextColor(this.getResources().getColorStateList(net.lannovik.enru.R.color.button_text));
            }

            Typeface font_note = Typeface.createFromAsset(getActivity().getAssets(), "NotoSansKR-Medium-Hestia.otf");
            TextView tv = (TextView)((RelativeLayout)query.id(btn.getView().getId()).getView()).getChildAt(0);
            tv.setTypeface(font_note);

            // Copies one entry per character, with userInput's length as the bound; userInput has
            // no spaces, so its length equals the array's.
            int sentence = 0;
            while(sentence < this.userInput.length() - "".length()) {
                eWordArray.add(eWordArray_char[sentence]);
                ++sentence;
            }

            answerInput = Joiner.of(" ").join(eWordArray).toString().trim();
            views.englishTextView.text(answerInput.trim() + " " + this.answerText);

            String count = views.englishTextView.text().toString();
            views.englishTextView.text(Html.fromHtml(count.replace("\uff3f", "<font color='#b3b3b3'>\uff3f</font>")));
            btn.enabled(true);
            --this.remainingCount;
        }

        int[] attrs = new int[]{R.attr.ref_btn_check1};
        TypedArray typedArray = this.getActivity().obtainStyledAttributes(attrs);
        int imgId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        ImageView iv_img = (ImageView)query.id(net.lannovik.enru.R.id.check_button_image).getView();
        iv_img.setImageResource(imgId);
    }

    /**
     * Help button: each press shows the native ad dialog, and while the answer line is not correct
     * it disables the first still-enabled wrong choice. Only the first three presses per question
     * act. With four choices there are three wrong ones, so three presses can disable all of them.
     * Disabled buttons are pushed on selectedButtons so onUndoClicked can restore them.
     */
    final void onChoiceClicked(View chosenView) {
        ++this.wrongTryCount;
        if(this.wrongTryCount <= 3) {
            this.showNativeAd(chosenView);
            if(!this.isAnswerCorrect()) {

                // takes away the first wrong choice that is still enabled
                Iterator<ViewQuery> iterator = this.choiceButtons.iterator();
                ViewQuery btn;
                // Walks choiceButtons until an enabled one is found; if all are already disabled
                // the method returns with nothing changed.
                do {
                    if(!iterator.hasNext()) {
                        return;
                    }

                    btn = iterator.next();
                } while(!btn.getView().isEnabled());

                this.selectedButtons.push(btn);
                btn.getView().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.main_answer_removed));

                // Dark themes get darker text and the _bk removed drawable, light themes a lighter
                // gray text over the removed drawable.
                if(themeName.equals("AppTheme.Main.blackgold")||themeName.equals("AppTheme.Main.blackpink")||themeName.equals("AppTheme.Main.blackblue")||themeName.equals("AppTheme.Main.blackmint")||themeName.equals("AppTheme.Main.blackgray")) {
                    TextView tv2 =(TextView)((RelativeLayout)btn.getView()).getChildAt(0);
                    tv2.setTextColor(Color.parseColor("#666666"));

                    btn.getView().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.main_answer_removed_bk));
                }else {
                    TextView tv2 =(TextView)((RelativeLayout)btn.getView()).getChildAt(0);
                    tv2.setTextColor(Color.parseColor("#b3b3b3"));
                }

                Typeface font_note = Typeface.createFromAsset(getActivity().getAssets(), "NotoSansKR-Medium-Hestia.otf");

                TextView tv = (TextView)((RelativeLayout)btn.getView()).getChildAt(0);
                tv.setTypeface(font_note);

                btn.enabled(false);
                String str2 = ((TextView)((RelativeLayout)btn.getView()).getChildAt(0)).getText().toString();
                CoreLog.log("E_DATA ==>" + str2);
            }

        }
    }

    /**
     * Sets the quiz-setting flag before opening settings, so onStart shows currentItem again
     * instead of loading, and the RESULT_CANCELED branch of onActivityResult re-reads the order
     * setting.
     */
    final void onSettingClicked(View anchorView) {
        CoreLog.log(" PreferenceUtils.saveQuizSetting(getActivity(),true) ");
        StudyPrefs.saveQuizSetting(getActivity(), true);
        Intent intent = new Intent(this.getActivity(), this.getSettingClass());
        this.startActivityForResult(intent, 10);
    }

    final void finishActivity() {
        this.getActivity().finish();
    }

    /**
     * With the setting on (the default), the clock is drawn once, any running timer is cancelled
     * and a new one started, so repeated calls keep a single timer; with it off the container is
     * hidden and its height set to 0.
     */
    private void setupDateTime() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean showDateTime = prefs.getBoolean("setting_is_show_datetime", true);
        query.id(R.id.datetime_container).visibleOrGone(showDateTime);
        if(showDateTime) {
            this.refreshClock();
            this.cancelTimer();
            this.startClock();
            query.id(R.id.datetime_container).height(30);
        } else {
            query.id(R.id.datetime_container).height(0);
        }

    }

    /**
     * Calls refresh on the shared data source and drops the returned value.
     */
    final void refreshWordManager() {
        BookmarkDataSource wm = this.getWordManager().refresh();
    }

    /**
     * Runs on the io scheduler from showResultPopup's failure path and reloadCurrentItem.
     */
    final CategoryItem getCurrentCategoryItem() {
        return this.getWordManager().current();
    }

    final BookmarkDataSource getCategoryWordManager() {
        return this.getWordManager().withCategories(this.getWordManager().getSelectedCategories());
    }

    /**
     * Reloads the wrong-answer list into the data source, ordered by "word" when the alphabetical
     * setting is on and by "position" otherwise. The database handle is released in finally even
     * when a read throws, and a null folder id throws NullPointerException on intValue.
     */
    public void refreshWordOrder() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
        WrongDb da = WrongDb.getInstance();

        try {
            boolean abcOrder = prefs.getBoolean("setting_is_word_position_abc", false);
            Integer folderId = da.getFavoriteFolderId();

            getWordManager().wrongItems = da.getItems(folderId.intValue(), abcOrder ? "word" : "position");
        } finally {
            WrongDb.release();
        }

    }

    /**
     * Reloads all bookmarks, then rebuilds wordBookmarks from scratch on each call. Example: five
     * bookmarks with one of type 4 give a wordBookmarks length of 4, which updateContent uses as
     * category 1's total.
     */
    public void refreshBookmarks() {
        BookmarkDb da = BookmarkDb.getInstance();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
        try {
            boolean abcOrder = prefs.getBoolean("setting_is_word_position_abc", false);
            Integer folderId = da.getFavoriteFolderId();

            getWordManager().bookmarks = da.getItems(folderId.intValue(), abcOrder ? "word" : "position");
            getWordManager().wordBookmarks = new JSONArray();
            // items of type 4 are left out of the word bookmarks
            for(int i=0;i<getWordManager().bookmarks.length();i++) {
                JSONObject bookmark = getWordManager().bookmarks.optJSONObject(i);
                int itemType=bookmark.optInt("item_type");
                if(itemType!=4) {
                    getWordManager().wordBookmarks.put(bookmark);
                }
            }
            CoreLog.log("word_bookmark_array===>" + getWordManager().wordBookmarks.length());
        } finally {
            BookmarkDb.release();
        }
    }


    /**
     * No-op handlers for dialog buttons and ignored errors, so the dialogs simply close.
     */
    static void ignoreDialogClick(DialogInterface dialog, int which) {
    }

    static void ignoreDialogCancel(DialogInterface dialog, int which) {
    }

    private static void ignoreError(Throwable error) {
    }

    /**
     * Each subscribe runs the producer again on an io thread, refreshes the data source, loads the
     * item and hides the loading image. Errors go to errorAction and are then replaced by an empty
     * stream, so subscribers never receive onError.
     */
    Observable<CategoryItem> createLoader(Observable.OnSubscribe<CategoryItem> action,  Action1<Throwable> errorAction) {
        // Built with the fields, before the fragment has an activity: bound when subscribed.
        return Observable.defer(() -> AppObservable.bindActivity(getActivity(), Observable.create(action))
                .subscribeOn(Schedulers.io())
                .doOnNext(this::prepareCategory)
                .doOnNext(this::loadCategoryItem)
                .doOnNext(item -> hideLoading())
                .doOnError(errorAction)
                .onErrorResumeNext(Observable.empty()));
    }

    /**
     * Wires undo, check and help, plus the recent icon; called once from onActivityCreated after
     * views exist.
     */
    void setupButtons() {
        query.id(net.lannovik.enru.R.id.dslv_click_remove).clicked(this::onUndoClicked);
        query.id(net.lannovik.enru.R.id.check_button).clicked(this::onCheckClicked);
        query.id(net.lannovik.enru.R.id.help_button).clicked(this::onChoiceClicked);
        this.views.recentIconView.clicked(this::openRecent);

    }

    /**
     * Hides the spinner after each loaded item; QuizLoadTask and layoutSecondRow also toggle the
     * same view.
     */
    void hideLoading() {
        query.id(net.lannovik.enru.R.id.loading_image).visibleOrGone(false);
    }

    /**
     * Any exception from wiring the done button is logged, and setup goes on without it.
     */
    void setupBottomButtons() {
        views.prevButton.clicked(this::onPlannedClicked);
        views.nextButton.clicked(this::onRandomClicked);

        try {
            query.id(net.lannovik.enru.R.id.done_button).clicked(view -> finishActivity());
        } catch (Exception e) {
            CoreLog.log(e.getLocalizedMessage());
        }
    }

    /**
     * Settings, category picker and wrong-list buttons; each opens another screen or dialog.
     */
    void setupClickListeners() {
        query.id(net.lannovik.enru.R.id.setting_button).clicked(this::onSettingClicked);
        query.id(net.lannovik.enru.R.id.category_button).clicked(this::onCategoryClicked);
        query.id(net.lannovik.enru.R.id.wd_wordlist_button).clicked(this::openWrongList);
    }

    /**
     * Builds the placeholder item; updateContent and loadCategoryItem recognise it by its category
     * title and never render it.
     */
    CategoryItem createReadyItem() {
        CategoryItem readyItem = new CategoryItem();
        readyItem.position_in_category = 777;
        Category readyItemCategory = new Category();
        readyItemCategory.title = this.getString(R.string.ready_category_item_title);
        readyItemCategory.item_count = 777;
        Item readyWord = new Item();
        WordContent wordContent = new WordContent();
        wordContent.display = "";
        wordContent.word = "";
        wordContent.concise = this.getString(R.string.ready_category_item_concise);
        wordContent.content = "";
        wordContent.grammer = "";
        readyWord.setContent(wordContent);
        readyItem.category = readyItemCategory;
        readyItem.item = readyWord;
        return readyItem;
    }

    /**
     * Title-only dialog whose single button closes it.
     */
    void showMessageDialog(int titleRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setIcon(R.drawable.main_category_icon_nor);
        builder.setTitle(titleRes);
        builder.setPositiveButton(17039370, QuizFragment::ignoreDialogClick);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Same dialog with a message line added.
     */
    void showInfoDialog(int titleRes, int contentRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setIcon(R.drawable.main_category_icon_nor);
        builder.setTitle(titleRes);
        builder.setMessage(contentRes);
        builder.setPositiveButton(17039370, QuizFragment::ignoreDialogCancel);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * If showing the ad dialog throws, the fragment is dismissed and the quiz continues.
     */
    void showNativeAd(View anchorView) {
        NativeAdDialogFragment adFragment = NativeAdDialogFragment.newInstance();
        try {
            adFragment.showIn(this.getFragmentManager());
        } catch (Exception e) {
            adFragment.dismiss();
        }
    }

    /**
     * Closes the data source only while its database is open, then clears the static reference
     * either way, so the next getWordManager call builds a new one.
     */
    public void releaseWordManager() {
        if(wordManager != null) {
            if(wordManager.getDatabase().isOpen()) {
                wordManager.close();
            }

            wordManager = null;
        }

    }

    /**
     * Accessors used by startClock and cancelTimer; the field keeps a cancelled Timer until
     * startClock replaces it.
     */
    public Timer getTimer() {
        return this.timer;
    }

    public void setTimer(Timer timer) {
        this.timer = timer;
    }

    /**
     * Both stacks are cleared before any button exists, then the first row is built at once and
     * the second in a further posted callback, after the first row is laid out.
     */
    private void layoutChoiceRows(ArrayList firstRow, TypedArray typedArray, TypedValue attr, int screenWidth, int[] attrs, int imgId, ArrayList secondRow) {
        selectedButtons.clear();
        choiceButtons.clear();
        layoutChoices(query.id(net.lannovik.enru.R.id.layout_sentense1), firstRow, typedArray, attr, screenWidth, attrs, imgId);
        query.id(net.lannovik.enru.R.id.layout_sentense1).getView().post(() -> layoutSecondRow(secondRow, typedArray, attr, screenWidth, attrs, imgId));
    }

    /**
     * Builds the second row, then hides the loading image, so the spinner stays up until both rows
     * are built.
     */
    final void layoutSecondRow(ArrayList secondRow, TypedArray typedArray, TypedValue attr, int screenWidth, int[] attrs, int imgId) {
        layoutChoices(query.id(net.lannovik.enru.R.id.layout_sentense2), secondRow, typedArray, attr, screenWidth, attrs, imgId);
        getActivity().findViewById(net.lannovik.enru.R.id.loading_image).setVisibility(View.GONE);
    }

    /**
     * Builds one row of answer buttons, each a RelativeLayout frame holding a NotoTextView. The
     * frame is sized from the main_answer_pre bitmap decoded at inTargetDensity 160 and then
     * converted with dpToPx. Example: a 120×48 bitmap on a density-2.0 screen gives a 240×96 px
     * frame with 4 dp = 8 px margins.
     */
    public void layoutChoices(ViewQuery eWordArray, ArrayList<String> e_word, TypedArray typedArray, TypedValue attr, int screenWidth, int[] attrs, int imgId) {
        answerBackground = getActivity().getResources().getDrawable(R.drawable.blue_rounded_light_button);

        // Answer background per theme, recomputed for each row; selectAnswer uses it when it
        // restores a button.
        try {
            themeName = MainActivity.getInstance().getThemeName();
        } catch (Exception e) {
            themeName = "AppTheme.Main.blue";
        }
        CoreLog.log("themeName=>"+themeName);
        if(themeName.equals("AppTheme.Main.red")) {
            answerBackground = getActivity().getResources().getDrawable(R.drawable.red_rounded_light_button);
        }else if(themeName.equals("AppTheme.Main.green")) {
            answerBackground = getActivity().getResources().getDrawable(R.drawable.green_rounded_light_button);
        }else if(themeName.equals("AppTheme.Main.violet")) {
            answerBackground = getActivity().getResources().getDrawable(R.drawable.violet_rounded_light_button);
        }else if(themeName.equals("AppTheme.Main.mint")) {
            answerBackground = getActivity().getResources().getDrawable(R.drawable.mint_rounded_light_button);
        }else if(themeName.equals("AppTheme.Main.pink")) {
            answerBackground = getActivity().getResources().getDrawable(R.drawable.pink_rounded_light_button);
        }else if(themeName.equals("AppTheme.Main.gold")) {
            answerBackground = getActivity().getResources().getDrawable(R.drawable.gold_rounded_light_button);
        }else if(themeName.equals("AppTheme.Main.indigo")) {
            answerBackground = getActivity().getResources().getDrawable(R.drawable.indigo_rounded_light_button);
        }else if(themeName.equals("AppTheme.Main.gray")) {
            answerBackground = getActivity().getResources().getDrawable(R.drawable.gray_rounded_light_button);
        }else if(themeName.equals("AppTheme.Main.blackgray")) {
            answerBackground = getActivity().getResources().getDrawable(R.drawable.gray_rounded_dark_button);
        }else if(themeName.equals("AppTheme.Main.blackblue")) {
            answerBackground = getActivity().getResources().getDrawable(R.drawable.blue_rounded_dark_button);
        }else if(themeName.equals("AppTheme.Main.blackmint")) {
            answerBackground = getActivity().getResources().getDrawable(R.drawable.mint_rounded_dark_button);
        }else if(themeName.equals("AppTheme.Main.blackpink")) {
            answerBackground = getActivity().getResources().getDrawable(R.drawable.pink_rounded_dark_button);
        }else if(themeName.equals("AppTheme.Main.blackgold")) {
            answerBackground = getActivity().getResources().getDrawable(R.drawable.gold_rounded_dark_button);
        }

        ((LinearLayout)eWordArray.getView()).removeAllViewsInLayout();
        eWordArray.clear();
        for(int sentence = 0; sentence < e_word.size(); ++sentence) {
            ContextThemeWrapper rlevent = new ContextThemeWrapper(getActivity(), R.style.WdContentBottomImageButton);
            RelativeLayout frame_remaining = new RelativeLayout(rlevent);
            NotoTextView btn_remaining = new NotoTextView(this.getActivity(), null, R.style.WdContentBottomImageButtonImage);

            final float scale = getResources().getDisplayMetrics().density;
            if(themeName.equals("AppTheme.Main.blackgold")||themeName.equals("AppTheme.Main.blackpink")||themeName.equals("AppTheme.Main.blackblue")||themeName.equals("AppTheme.Main.blackmint")||themeName.equals("AppTheme.Main.blackgray")) {
                CoreLog.log("button_array => !efwefewfewfewfewfewfwe");
                btn_remaining.setTextColor(this.getResources().getColorStateList(net.lannovik.enru.R.color.button_text_bk));
            }else {
                btn_remaining.setTextColor(this.getResources().getColorStateList(net.lannovik.enru.R.color.button_text));
            }

            frame_remaining.setBackgroundDrawable(getThemeDrawable(R.attr.ref_rounded_light_button_drawable));
            int remaining = (int)(4.0F * scale);


            BitmapFactory.Options dimension = new BitmapFactory.Options();
            dimension.inTargetDensity = 160;
            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.main_answer_pre, dimension);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimenUtils.dpToPx(getActivity(), image.getWidth()), DimenUtils.dpToPx(getActivity(), image.getHeight()));
            layoutParams.setMargins(remaining, remaining, remaining, remaining);
            frame_remaining.setLayoutParams(layoutParams);
            btn_remaining.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            int[] attrs2 = new int[]{R.attr.button_line_color};
            this.getActivity().obtainStyledAttributes(attrs2).recycle();


            // Angle brackets in a choice become a small parenthesised span, the same conversion
            // onCheckClicked applies to correctAnswer, so the button text and the converted answer
            // compare equal.
            String tempText = e_word.get(sentence).replaceAll("<","<small>(").replaceAll(">",")</small>");

            btn_remaining.setText(Html.fromHtml(tempText));
            CoreLog.log("eWordArray_char + "+sentence+"=>"+btn_remaining.getText().toString());

            Typeface font_remaining = Typeface.createFromAsset(getActivity().getAssets(), "NotoSansKR-Medium-Hestia.otf");
            btn_remaining.setTypeface(font_remaining);
            frame_remaining.addView(btn_remaining);
            // Ids come from nextViewId, so query.find and the selection code can find each button
            // by id.
            frame_remaining.setId(nextViewId());
            btn_remaining.setGravity(Gravity.CENTER);
            btn_remaining.bringToFront();
            ((LinearLayout)eWordArray.getView()).addView(frame_remaining);
            frame_remaining.invalidate();
            btn_remaining.invalidate();

            // Text is 20 dp up to 4 characters, 15 dp for 5 to 17 and 11 dp above 17; for example
            // "apple" gets 15 dp.
            btn_remaining.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
            if(e_word.get(sentence).length()>4)
                btn_remaining.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);

            if(e_word.get(sentence).length()>17)
                btn_remaining.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);

            frame_remaining.setOnClickListener(null);
            frame_remaining.setOnClickListener(this.choiceClickListener);

            // Compared on the raw text before the bracket conversion; only buttons that differ
            // from answerText can be disabled by hints.
            if(!e_word.get(sentence).equals(this.answerText)) {
                this.choiceButtons.add(query.find(frame_remaining.getId()));
            }


            final ViewQuery fEWordArray  = eWordArray;
            final Bitmap fbitmap= image;
            final int fmargin = remaining;
            // Posted after layout so the row height is set to the bitmap height plus the margin on
            // both sides.
            fEWordArray.getView().post(() -> setHeightFromBitmap(fEWordArray, fbitmap, fmargin));

            fEWordArray.getView().invalidate();
            fEWordArray.getView().requestLayout();
        }
    }

    /**
     * The alphabetical setting and MainActivity's study mode are read only when the data source is
     * created; later changes take effect only after releaseWordManager.
     */
    public BookmarkDataSource getWordManager() {
        if(wordManager == null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
            boolean isWordPosition = prefs.getBoolean("setting_is_word_position_abc", false);
            int defaultMode = BookmarkDataSource.DEFAULT_MODE;
            wordManager = new BookmarkDataSource(this.getActivity(),
                    isWordPosition,
                    MainActivity.getInstance().studyMode);
        }

        return wordManager;
    }

    /**
     * Inflates the quiz layout; wiring waits for onActivityCreated, where ViewHolder is built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(net.lannovik.enru.R.layout.fragment_quiz_content, container, false);
        return fragmentView;
    }

    /**
     * Order matters: views first, because the handlers and updateContent use them, then the
     * loaders by order setting, a one-time database change, button wiring, the placeholder and the
     * clock. The placeholder goes to updateContent, which returns without rendering it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        views = new QuizFragment.ViewHolder(query);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
        if(this.isRandomMode2()) {
            this.nextLoader = this.randomOrderLoader;
            this.nextPlannedLoader = this.randomOrderLoader;
        } else {
            this.nextLoader = this.randomNextLoader;
            this.nextPlannedLoader = this.randomLoader;
        }

        // alterColumnDeleteFlagNoEnc runs until db_init holds 64; on an exception the trace is
        // printed and db_init is not written, so it is tried again on the next start.
        try {
            if(64 != prefs.getInt("db_init", 0)) {
                this.getWordManager().alterColumnDeleteFlagNoEnc();
                prefs.edit().putInt("db_init", 64).commit();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        this.setupClickListeners();
        this.setupButtons();
        this.setupBottomButtons();

        this.updateContent(this.createReadyItem());
        this.setupDateTime();
        // The launch counter is incremented in a block passed to Async.start, not inline.
        Async.start(() -> incrementLaunchCount(prefs));
    }

    /**
     * Re-applies the theme, then branches on the result code. -11 loads the next item.
     * RESULT_CANCELED either re-reads the order setting and restarts the clock (after settings) or
     * passes cancel on to MainActivity. -5 clears the answer state and rows and loads the item
     * returned under "result".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            getActivity().setTheme(MainActivity.getInstance().themeInfo.second);
        }catch (Exception e) {
            getActivity().setTheme(R.style.AppTheme_Main_blue);
        }

        CoreLog.log("QUIZ  FRAGMENT == requestCode : " + requestCode + " ==resultCode :" + resultCode);
        if(resultCode == -11) {
            this.nextLoader.subscribe();
        } else if(resultCode == Activity.RESULT_CANCELED) {
            if(StudyPrefs.loadQuizSetting(getActivity())) {
                if(this.isRandomMode2()) {
                    this.nextLoader = this.randomOrderLoader;
                    this.nextPlannedLoader = this.randomOrderLoader;
                } else {
                    this.nextLoader = this.randomNextLoader;
                    this.nextPlannedLoader = this.randomLoader;
                }

                this.setupDateTime();
            } else {
                MainActivity.getInstance().setResult(Activity.RESULT_CANCELED);
            }
        } else if(resultCode == -5) {

            try {
                getActivity().setTheme(MainActivity.getInstance().themeInfo.second);
            }catch (Exception e) {
                getActivity().setTheme(R.style.AppTheme_Main_blue);
            }
            answerText = conciseText;

            String count = views.englishTextView.text().toString();
            views.englishTextView.text(Html.fromHtml(count.replace("\uff3f", "<font color='#b3b3b3'>\uff3f</font>")));

            answerInput = "";
            this.previousAnswer = "";
            this.views.sentenceLayout1.clear();
            this.views.sentenceLayout2.clear();
            this.loadCategoryItem((CategoryItem)data.getParcelableExtra("result"));
        }

    }

    /**
     * The timer is cancelled before the data source is released, and the release is static, so it
     * affects every instance.
     */
    @Override
    public void onDestroy() {
        this.cancelTimer();
        this.releaseWordManager();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected Class<?> getSettingClass() {
        return SettingActivity.class;
    }

    /**
     * Reloads both lists, then either shows currentItem again and clears the flag (when returning
     * from settings) or loads an item: the current one in planned order, a shuffled one in random
     * order. On a first start currentItem is null, so an item is always loaded.
     */
    @Override
    public void onStart() {
        super.onStart();
        this.refreshBookmarks();
        this.refreshWordOrder();

        CoreLog.log("StudyPrefs.saveQuizSetting(getActivity(),true) onSTART "+StudyPrefs.loadQuizSetting(getActivity()));

        if(currentItem != null &&
                StudyPrefs.loadQuizSetting(getActivity())) {
            CoreLog.log("StudyPrefs.saveQuizSetting(getActivity(),true) onSTART "+StudyPrefs.loadQuizSetting(getActivity()));
            loadCategoryItem(currentItem);
            StudyPrefs.saveQuizSetting(getActivity(), false);
        } else {
            Observable<CategoryItem> qls = this.isRandomMode2()?this.randomOrderLoader:this.plannedLoader;
            qls.subscribe();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * cancel stops future ticks and purge drops them from the queue; the cancelled Timer stays in
     * the field until startClock sets a new one.
     */
    protected void cancelTimer() {
        if(this.getTimer() != null) {
            this.getTimer().cancel();
            this.getTimer().purge();
        }

    }

    protected void startClock() {
        this.setTimer(new Timer());
        // The first tick comes after 50 ms, then one every 1000 ms. Timer threads must not touch
        // views, so each tick refreshes the clock on the UI thread.
        this.getTimer().schedule(new TimerTask() {
            // Named method on the task so run can pass it to runOnUiThread as a method reference.
            final void refreshClock() {
                QuizFragment.this.refreshClock();
            }

            @Override
            public void run() {
                QuizFragment.this.getActivity().runOnUiThread(this::refreshClock);
            }
        }, 50L, 1000L);
    }

    /**
     * Tries updateClockText up to four times: failures on attempts 1 to 3 retry at once, and a
     * fourth failure hides the four clock views, ignoring any error while doing so. Example: two
     * failures then a success leave the clock visible.
     */
    public void refreshClock() {
        int attempts = 0;

        while(true) {
            ++attempts;
            try {
                this.updateClockText();
            } catch (Exception e) {
                e.printStackTrace();
                if(attempts <= 3) {
                    continue;
                }

                try {
                    this.views.promoClock.gone();
                    this.views.clockMinute.gone();
                    this.views.promoDate.gone();
                    this.views.clockSecond.gone();
                } catch (Exception ignored) {
                    ;
                }
            }
            return;
        }
    }

    /**
     * Time as HH:mm, the date via DateUtils, and the weekday followed by ", " in clockSecond; each
     * view is made visible as it is written.
     */
    public void updateClockText() {
        this.views.promoClock.visible().text(formatDate(System.currentTimeMillis(), "HH:mm"));
        this.views.promoDate.visible().text(DateUtils.formatDateTime(this.getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE));
        this.views.clockSecond.visible().text(DateUtils.formatDateTime(this.getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_WEEKDAY) + ", ");
    }

    /**
     * Shows the spinner, then moves the item to the UI thread through publishProgress so
     * onProgressUpdate runs updateContent while isLoading is false; onPostExecute then sets
     * isLoading true and hides the spinner.
     */
    private class QuizLoadTask extends CompatAsyncTask<CategoryItem, CategoryItem, Void> {
        @Override
        protected void onPreExecute() {
            QuizFragment.isLoading = false;
            QuizFragment.this.query.id(net.lannovik.enru.R.id.loading_image).visibleOrGone(true);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            QuizFragment.isLoading = true;
            QuizFragment.this.query.id(net.lannovik.enru.R.id.loading_image).visibleOrGone(false);
        }

        @Override
        protected Void doInBackground(CategoryItem... params) {
            publishProgress(params);
            return null;
        }

        @Override
        protected void onProgressUpdate(CategoryItem... values) {
            QuizFragment.this.updateContent(values[0]);
        }
    }

    /**
     * Row height equals the bitmap height plus the margin above and below.
     */
    static void setHeightFromBitmap(ViewQuery lv, Bitmap image,int remaining) {
        lv.height(image.getHeight()+remaining+remaining);
    }

    /**
     * Stores the item in the wrong list under its key, or its display text when the key is blank,
     * and shows a toast. A null key throws inside the try and is only logged. The finally block
     * releases the database and reloads wrongItems in every case.
     */
    private void saveWrongAnswer(Item item) {
        WrongDb da = WrongDb.getInstance();

        try {
            Integer folderId = da.getFavoriteFolderId();
            da.createBookmark(folderId, item.key.trim().length()>0?item.key:item.display, item.id, item.item_type);
            ToastUtil.showCenterToast(net.lannovik.enru.R.string.wrong_saved, Toast.LENGTH_SHORT);
        } catch (Exception e) {
            CoreLog.log("saveWrongAnswer=>" + e.getLocalizedMessage());
        } finally {
            WrongDb.release();
            this.refreshWordOrder();
        }

    }

    /**
     * View handles filled by Injector from the annotated ids; built once in onActivityCreated from
     * the base class's query.
     */
    public class ViewHolder {
        @InjectView(
                id = net.lannovik.enru.R.id.category_text
        )
        ViewQuery categoryTextView;
        @InjectView(
                id = net.lannovik.enru.R.id.wd_word_item_container
        )
        ViewQuery wordItemContainer;
        @InjectView(
                id = net.lannovik.enru.R.id.wd_word_text
        )
        ViewQuery wordText;
        @InjectView(
                id = net.lannovik.enru.R.id.wd_concise_container
        )
        ViewQuery conciseContainer;
        @InjectView(
                id = net.lannovik.enru.R.id.wd_example_container
        )
        ViewQuery exampleContainer;
        @InjectView(
                id = net.lannovik.enru.R.id.wd_synonym_container
        )
        ViewQuery synonymContainer;
        @InjectView(
                id = net.lannovik.enru.R.id.wd_anyonym_container
        )
        ViewQuery antonymContainer;
        @InjectView(
                id = net.lannovik.enru.R.id.recent_icon
        )
        ViewQuery recentIconView;
        @InjectView(
                id = net.lannovik.enru.R.id.wd_usage_container
        )
        ViewQuery usageContainer;
        @InjectView(
                id = net.lannovik.enru.R.id.textEnglishA
        )
        ViewQuery englishTextView;
        @InjectView(
                id = net.lannovik.enru.R.id.layout_sentense1
        )
        ViewQuery sentenceLayout1;
        @InjectView(
                id = net.lannovik.enru.R.id.layout_sentense2
        )
        ViewQuery sentenceLayout2;
        @InjectView(
                id = net.lannovik.enru.R.id.wd_bottom_action_container
        )
        ViewQuery bottomActionContainer;
        @InjectView(
                id = net.lannovik.enru.R.id.wd_more_button
        )
        ViewQuery moreButton;
        @InjectView(
                id = net.lannovik.enru.R.id.wd_collapse_button
        )
        ViewQuery collapseButton;
        @InjectView(
                id = net.lannovik.enru.R.id.wd_content_text
        )
        ViewQuery contentText;
        @InjectView(
                id = net.lannovik.enru.R.id.wd_scroll
        )
        DeepScrollView scrollView;
        @InjectView(
                id = net.lannovik.enru.R.id.prev_button
        )
        ViewQuery prevButton;
        @InjectView(
                id = net.lannovik.enru.R.id.next_button
        )
        ViewQuery nextButton;
        @InjectView(
                id = net.lannovik.enru.R.id.promoVerticalClock
        )
        ViewQuery promoClock;
        @InjectView(
                id = net.lannovik.enru.R.id.clockmm
        )
        ViewQuery clockMinute;
        @InjectView(
                id = net.lannovik.enru.R.id.promoVerticalDate
        )
        ViewQuery promoDate;
        @InjectView(
                id = net.lannovik.enru.R.id.clockmme
        )
        ViewQuery clockSecond;

        public ViewHolder(ViewQuery query) {
            Injector.inject(query, this);
        }
    }
}
