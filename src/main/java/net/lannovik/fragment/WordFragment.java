/*
 * Shows one study item at a time (a word, a test question with choices, or a conversation line) on
 * a themed screen, with a clock, pronunciation, favorite and known toggles, a board-mode bottom
 * sheet and image sharing. Four deferred Observables each pull one CategoryItem from the shared
 * BookmarkDataSource on the io scheduler. They pass it to showCategoryItem, which stores it in the
 * static currentItem, paints the theme and hands off to the show method for the item's type, and
 * then to refreshManager. Static state is shared across instances: the lazily built manager
 * (closed in onDestroy), currentItem, savedItem and the autoSoundAllowed flag that prev/next set
 * and onResume clears. onCreateView keeps the root view, and onActivityCreated builds the view
 * handles, binds listeners and may swap in the random source. Only after that does onStart
 * subscribe to a source to show the first item.
 */
package net.lannovik.fragment;

import alib.word.R;
import alib.word.data.ListOrder;
import alib.word.data.StudyPrefs;
import alib.word.event.BusProvider;
import alib.word.event.FavoriteListEvent;
import alib.word.event.KnownListEvent;
import alib.word.event.SpeakEvent;
import alib.word.event.WrongListEvent;
import alib.word.font.FontSizes;
import alib.word.model.Category;
import alib.word.model.CategoryItem;
import alib.word.model.Item;
import alib.word.model.content.TalkContent;
import alib.word.model.content.ToeicContent;
import alib.word.model.content.WordContent;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import androidx.fragment.app.FragmentActivity;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;

import rx.Subscriber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.core.fragment.BaseDialogFragment;
import lib.core.fragment.BaseFragment;
import lib.core.inject.InjectView;
import lib.core.inject.Injector;
import lib.page.core.app.CoreLog;
import lib.core.util.IntentUtil;
import lib.core.util.ViewQuery;
import lib.page.core.widget.DeepScrollView;

import net.app.tracking.ItemTracker;
import net.lannovik.data.BookmarkDataSource;
import net.lannovik.dialog.ActionListDialogFragment;
import net.lannovik.dialog.CategoryDialogFragment;
import net.lannovik.dialog.WordListDialogFragment;
import net.lannovik.enru.MainActivity;
import net.lannovik.enru.RecentActivity;
import net.lannovik.enru.SettingActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import rx.Observable;
import rx.android.app.AppObservable;
import rx.functions.Action1;
import rx.observables.StringObservable;
import rx.schedulers.Schedulers;
import rx.util.async.Async;
import lib.page.core.app.ui.ToastUtil;
import lib.lannovik.database.BookmarkDb;
import lib.lannovik.database.DeleteDb;
import lib.lannovik.database.StudyLog;
import lib.lannovik.database.WrongDb;
import lib.lannovik.tts.AmericanTtsEngine;
import lib.lannovik.tts.BritishTtsEngine;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

public class WordFragment extends BaseFragment {

    /**
     * Request code passed to requestPermissions by onShareClick and matched in
     * onRequestPermissionsResult; if one changes without the other, a grant is no longer turned
     * into a save.
     */
    private static final int REQ_STORAGE = 100;

    /**
     * Shared by every instance and kept across fragment recreation. getManager builds it on first
     * use from the preferences of that moment, and releaseManager, called from onDestroy, closes
     * and clears it so the next build reads those preferences again.
     */
    static private BookmarkDataSource manager = null;
    /**
     * Set to the most recently created fragment in onCreateView; this class never clears it.
     */
    static private WordFragment instance = null;
    /**
     * The item last accepted by showCategoryItem. Because it is static, speakItem, drawExamples,
     * the toggles through currentItemValue and the error report all read whatever was shown last,
     * and it stays null until the first real item is shown.
     */
    static private CategoryItem currentItem = null;
    /**
     * Receives currentItem when the user moves forward or confirms in board mode; this class only
     * writes it.
     */
    static private CategoryItem savedItem = null;
    /**
     * Gates automatic pronunciation in showWordItem and showTalkItem. onResume and saveShareImage
     * clear it and the prev/next handlers set it, so only items reached by navigating are spoken
     * on their own.
     */
    private static boolean autoSoundAllowed = false;

    /**
     * The inflated layout, kept so saveShareImage and onShareClick can still reach views after
     * onCreateView has returned.
     */
    View rootView;
    /**
     * The base fragment's query over this fragment's view, under this fragment's name.
     */
    ViewQuery viewQuery;
    /**
     * Drives refreshClock once a second; startClock replaces it and cancelClockTimer stops it.
     */
    private Timer clockTimer;
    WordViews views;
    /**
     * At most one player exists at a time: getMediaPlayer releases the old one before creating a
     * new one, so a new pronunciation cuts off the one still playing.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Theme-specific icons for the saved state, chosen in showCategoryItem and reused by
     * onBookmarkClick and toggleKnown when an item becomes favorite or known.
     */
    private Drawable favoriteIcon;
    private Drawable checkIcon;

    /**
     * Alpha given to the bottom action bar when showWordItem opens the details straight away.
     */
    final float expandRatio = 0.8f;
    /**
     * The four item sources. Each runs its emitter on the io scheduler and then shows what it
     * emitted. Their names do not match what they emit: this one emits the manager's current item,
     * abcSource the previous one, positionSource the next one, and randomSource the list source's
     * current item. In random order, onActivityCreated and onActivityResult point abcSource and
     * positionSource at randomSource.
     */
    Observable<CategoryItem> plannedSource = createSource(this::emitCurrent, this::onCurrentLoadError);
    Observable<CategoryItem> abcSource = createSource(this::emitPrevious, this::onPreviousLoadError);
    Observable<CategoryItem> positionSource = createSource(this::emitNext, this::onNextLoadError);
    Observable<CategoryItem> randomSource = createSource(this::emitFromList, WordFragment::ignoreError);
    private Boolean pendingFlag = null;
    /**
     * Theme name resolved in showCategoryItem; onBookmarkClick and toggleKnown compare it to
     * choose dark or light icons for the unsaved state, so they depend on showCategoryItem having
     * run at least once.
     */
    private String themeName = null;

    /**
     * Draws the current item onto a random background from assets: first the main text, then a
     * second text block placed below the first layout's measured height. Any exception is logged
     * and the bitmap built so far is returned, which is null if the background could not be
     * loaded.
     */
    private Bitmap renderShareImage(float mainFontPixel, int width, int height) {
        Bitmap returnedBitmap = null;
        try {
            // Reads the static currentItem, so the picture shows whatever showCategoryItem stored
            // last.
            final CategoryItem categoryItem = currentItem;
            final Item item = categoryItem.item;
            String showingText = item.key;
            Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;

            switch (item.itemType()) {
                case WORD:
                    alignment = Layout.Alignment.ALIGN_CENTER;
                    break;

                case TOEIC:
                    showingText = ((ToeicContent) item.getContent()).question;
                    break;

                case TALK:
                    // Conversation text shrinks in steps by length, each later check overwriting
                    // the earlier one. For a 40-character example the size goes 62.5, then 60 at
                    // 10 characters or more, then 50 at 31 or more, and stays 50 because the text
                    // is under 102.
                    mainFontPixel = 62.5f;
                    alignment = Layout.Alignment.ALIGN_CENTER;
                    showingText = ((TalkContent) item.getContent()).example;
                    if (showingText.length() >= 10)
                        mainFontPixel = 60.0f;
                    if (showingText.length() >= 31)
                        mainFontPixel = 50.0f;
                    if (showingText.length() >= 102)
                        mainFontPixel = 40.0f;
                    break;

                default:
                    break;
            }
            String backgroundName = pickRandomBackground();

            // copy gives a mutable ARGB_8888 bitmap that a Canvas can draw on. If loadAssetBitmap
            // returned null this call throws, and the catch below makes the method return null.
            returnedBitmap = loadAssetBitmap(getActivity(), backgroundName)
                    .copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(returnedBitmap);

            Typeface mTypeface = Typeface.create("", Typeface.BOLD);
            TextPaint mTextPaint = new TextPaint();
            mTextPaint.setTextSize(mainFontPixel);
            mTextPaint.setAntiAlias(true);
            mTextPaint.setColor(Color.parseColor("#1a1a1a"));
            mTextPaint.setTypeface(mTypeface);

            float topMargin;
            // Long text starts higher to leave room. With the usual 150, the first line begins 150
            // pixels down and 95 in from the left, wrapped at 530 pixels.
            if (showingText.length() >= 102) {
                topMargin = 90.0f;
            } else {
                topMargin = 150.0f;
            }
            canvas.save();
            canvas.translate(95.0f, topMargin);
            // The layout wraps at 530 pixels with line spacing multiplier 1 and no extra spacing;
            // its getHeight is used later to place the second block.
            StaticLayout mTextLayout = new StaticLayout(showingText, mTextPaint, 530, alignment, 1.0f, 0.0f, false);
            mTextLayout.draw(canvas);
            canvas.restore();

            // description text below the main text
            Canvas canvas_desc = new Canvas(returnedBitmap);
            Typeface.create("", Typeface.NORMAL);
            TextPaint mTextPaint_desc = new TextPaint();
            float mainFontPixel_desc = 37.5f;
            float horizonAdd;
            switch (item.itemType()) {
                case WORD:
                    alignment = Layout.Alignment.ALIGN_NORMAL;
                    showingText = ((WordContent) item.getContent()).conciseForDisplay();
                    // A word's description moves right by an amount that shrinks as its longest
                    // line grows. A longest line of 20 characters gives 265 - 140 = 125, so the
                    // block starts at 95 + 125 = 220 pixels; lines of 38 characters or more make
                    // the shift negative.
                    int maxLength = 0;
                    for (String line : showingText.split("\n")) {
                        maxLength = (maxLength <= line.length()) ? line.length() : maxLength;
                    }
                    horizonAdd = 265 - maxLength * 7;
                    break;

                case TOEIC:
                    showingText = ((ToeicContent) item.getContent()).markedChoice();
                    horizonAdd = 95.0f;
                    break;

                case TALK:
                    TalkContent tContent = (TalkContent) item.getContent();
                    alignment = Layout.Alignment.ALIGN_NORMAL;
                    showingText = tContent.explanation;
                    // Talk explanations use 37.5 pixels, 33 from 31 characters and 30 from 102
                    // characters.
                    float smallerFont = showingText.length() >= 31 ? 33.0f : 37.5f;
                    mainFontPixel_desc = showingText.length() >= 102 ? 30.0f : smallerFont;
                    horizonAdd = 0.0f;
                    break;

                default:
                    horizonAdd = 95.0f;
                    break;
            }

            mTextPaint_desc.setAntiAlias(true);
            mTextPaint_desc.setTextSize(mainFontPixel_desc);
            mTextPaint_desc.setColor(Color.parseColor("#1a1a1a"));
            mTextPaint_desc.setTypeface(mTypeface);
            StaticLayout mTextLayout_desc = new StaticLayout(showingText, mTextPaint_desc, 530, alignment, 1.0f, 0.0f, false);

            float leftMargin_desc = 95.0f + horizonAdd;
            // The length here is that of the description text, no longer the main text. The block
            // starts 75 pixels (50 for 102 characters or more) below the first block's top margin
            // plus its layout height; a top margin of 150 and a first block 200 high give 150 + 75
            // + 200 = 425.
            float topMargin_desc = (showingText.length() >= 102 ? 50 : 75) + topMargin;
            topMargin_desc = mTextLayout.getHeight() + topMargin_desc;

            canvas_desc.save();
            canvas_desc.translate(leftMargin_desc, topMargin_desc);
            mTextLayout_desc.draw(canvas_desc);
            canvas_desc.restore();

        } catch (Exception e) {
            CoreLog.log(e.getLocalizedMessage());
        }
        return returnedBitmap;
    }

    /**
     * Opens the asset with try-with-resources so the stream is closed either way. A missing file
     * or undecodable data is logged and yields null; the outer catch only rethrows.
     */
    public static Bitmap loadAssetBitmap(Context ctx, String filePath) {
        try {
            Bitmap bitmap = null;
            AssetManager assetManager = ctx.getAssets();
            try (InputStream in = assetManager.open(filePath)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                CoreLog.log(e.getLocalizedMessage());
            }
            return bitmap;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * A negative timestamp gives an empty string. Otherwise the pattern is applied in the default
     * locale and time zone; for example HH:mm gives a 24-hour time such as 14:05.
     */
    public static String formatTimestamp(long timestamp, String format) {
        return timestamp < 0 ? "" : new SimpleDateFormat(format).format(new Date(timestamp));
    }

    /**
     * Asks the shared manager to filter to the given categories and returns it; confirmCategories
     * runs this off the main thread.
     */
    private BookmarkDataSource queryItems(Set categories) {
        return getManager().withCategories(categories);
    }

    /**
     * Render step run by every item source for each emitted item. It stores the item and clears
     * the review and alarm flags. It resets the daily log on a new day and reloads the favorite
     * and wrong lists. Then it sets the header, visibility, theme artwork, favorite and known
     * icons, board-mode sheet and text colours before calling the show method for the item's type.
     * The favorite, known and colour steps read themeName, which is set partway through.
     */
    private void showCategoryItem(CategoryItem categoryItem) {

        // The placeholder from emptyItem carries this title, so it is never drawn and currentItem
        // keeps its previous value.
        if (categoryItem.category.title.equals(getString(R.string.ready_category_item_title))) {
            return;
        }

        currentItem = categoryItem;

        StudyPrefs.setReviewPending(getActivity(), false);
        StudyPrefs.setAlarmPending(getActivity(), false);

        SharedPreferences settingPre = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // share_date is compared with today's year-month-day string; any difference, including the
        // empty default, resets StudyLog.
        String share_date = settingPre.getString("share_date", "");

        CoreLog.log("share_date =>" + share_date, "getCurrentTimeStamp =>" + getCurrentTimeStamp());
        if (!share_date.trim().equals(getCurrentTimeStamp().trim())) {
            // reset the daily alarm count
            StudyLog.getInstance().reset();
        }

        int count_hitory = StudyPrefs.getHistoryCount(getActivity());
        CoreLog.log("limitlimitlimit=>"
                + Integer.parseInt(settingPre.getString("setting_is_history_on_list", "5"))
                + " count_hitory =>" + count_hitory);

        ItemTracker.track(categoryItem);
        reloadWordList();
        reloadToeicList();

        Category category = categoryItem.category;

        // The header count uses the position that matches the manager's order: PLANNED uses
        // position_in_category and every other order the alphabetical position. Position 3 in a
        // 20-item category shows the title with "(3/20)" on the line below.
        int count_category = (getManager().getOrder() == ListOrder.Type.PLANNED)
                ? categoryItem.position_in_category : categoryItem.position_abc_in_category;

        // Category ids 1 and 2 take their totals from the favorite and wrong lists as the study
        // list shows them, not from the stored item_count.
        if (category.id == 1) {
            category.item_count = getManager().countItems(category);
        }

        if (category.id == 2) {
            category.item_count = getManager().countItems(category);
        }

        views.categoryText.text(category.title);
        // Html.fromHtml turns the BR tag into a line break, so the count sits under the title.
        views.categoryText.text(Html.fromHtml(category.title + "<BR />(" + count_category + "/" + category.item_count + ")"));

        // Puts the four bottom buttons and the image toggles back to their default state before
        // the type-specific and mode-specific hiding further down.
        viewQuery.id(net.lannovik.enru.R.id.list_button).visibleOrGone(true);
        viewQuery.id(net.lannovik.enru.R.id.bookmark_button).visibleOrGone(true);
        viewQuery.id(net.lannovik.enru.R.id.known_button).visibleOrGone(true);
        viewQuery.id(net.lannovik.enru.R.id.voice_button).visibleOrGone(true);

        viewQuery.id(net.lannovik.enru.R.id.mainImageView_close).visibleOrGone(false);
        viewQuery.id(net.lannovik.enru.R.id.mainImageView_open).visibleOrGone(true);
        viewQuery.id(net.lannovik.enru.R.id.mainImageView).visibleOrGone(false);
        viewQuery.id(net.lannovik.enru.R.id.guide_hand).visibleOrGone(false);

        // Categories at positions 50 to 99 get the image guide hand, shown only while the guide
        // preference is on; further down they also get the notify area and the image opening by
        // itself.
        if (category.position >= 50 && category.position < 100) {
            if (!StudyPrefs.isGuideEnabled(getActivity())) {
                views.guideHand.visibleOrGone(false);
            } else {
                views.guideHand.visibleOrGone(true);
            }
        }

        // The open-image button is shown only when the item has a non-empty main image path.
        if (categoryItem.item.main_image != null && !categoryItem.item.main_image.isEmpty()) {
            viewQuery.id(net.lannovik.enru.R.id.mainImageView_open).visibleOrGone(true);
        } else {
            viewQuery.id(net.lannovik.enru.R.id.mainImageView_open).visibleOrGone(false);
        }

        Item.ItemType itemType = categoryItem.item.itemType();

        // At most one of the three content containers is visible, the one that matches the item
        // type; a type outside WORD, TOEIC and TALK hides all three.
        views.wordContainer.visibleOrGone((itemType == Item.ItemType.WORD));
        views.toeicContainer.visibleOrGone((itemType == Item.ItemType.TOEIC));
        views.talkContainer.visibleOrGone((itemType == Item.ItemType.TALK));

        views.moreButton.visible();
        views.collapseButton.invisible();

        // Test questions never use the more and collapse buttons, the board navigator or the
        // bottom sheet.
        if (itemType == Item.ItemType.TOEIC) {
            viewQuery.id(net.lannovik.enru.R.id.list_button).visibleOrGone(true);
            viewQuery.id(net.lannovik.enru.R.id.bookmark_button).visibleOrGone(true);
            viewQuery.id(net.lannovik.enru.R.id.known_button).visibleOrGone(true);
            viewQuery.id(net.lannovik.enru.R.id.voice_button).visibleOrGone(true);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button).visibleOrGone(false);
            viewQuery.id(net.lannovik.enru.R.id.wd_collapse_button).visibleOrGone(false);
            viewQuery.id(net.lannovik.enru.R.id.board_navigator).visibleOrGone(false);
            viewQuery.id(net.lannovik.enru.R.id.bottomSheetLayout).visibleOrGone(false);
        }
        views.scrollView.scrollTo(0, 0);

        views.moreButton.visible();
        views.collapseButton.invisible();
        views.bottomActionContainer.visible();
        views.bottomActionContainer.backgroundColor(0);
        views.bottomActionContainer.alpha(1.0f);

        categoryItem.item.getContent();
        views.voiceButton.visibleOrGone(true);
        views.bookmarkButton.visibleOrGone(true);

        final BookmarkDb favoriteDB = BookmarkDb.getInstance();

        // Default icons. Each theme branch below replaces them, and a theme name that matches no
        // branch keeps these.
        favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_done);
        checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_blue);
        viewQuery.id(net.lannovik.enru.R.id.wd_setting_image).image(R.drawable.btn_setting);
        viewQuery.id(net.lannovik.enru.R.id.share_icon).image(R.drawable.btn_share);
        viewQuery.id(net.lannovik.enru.R.id.wd_wordlist_text).image(R.drawable.main_word_list);
        viewQuery.id(net.lannovik.enru.R.id.menu_down_image).image(R.drawable.menu_down_button);
        viewQuery.id(net.lannovik.enru.R.id.first_down_arrow_dark).image(R.drawable.main_category_icon);
        viewQuery.id(net.lannovik.enru.R.id.recent_icon).image(net.lannovik.enru.R.drawable.btn_review);
        // The theme comes from MainActivity. If that lookup throws, the fragment falls back to the
        // blue style and name, so the comparisons below always have a value.
        try {
            FragmentActivity activity = getActivity();
            activity.setTheme(MainActivity.getInstance().themeInfo.second.intValue());
            themeName = MainActivity.getInstance().getThemeName();
        } catch (Exception e) {
            getActivity().setTheme(R.style.AppTheme_Main_blue);
            themeName = "AppTheme.Main.blue";
        }
        // Each light-theme branch sets its own button art, board background, check and favorite
        // icons, the shared light action bar and tile background, and the frequency badge, then
        // calls applyLightTheme. The dark branches further down leave out the light bar colours
        // and end with applyDarkTheme instead.
        if (themeName.equals("AppTheme.Main.red")) {
            viewQuery.id(net.lannovik.enru.R.id.done_button_image).image(R.drawable.red_btn_ok);
            viewQuery.id(net.lannovik.enru.R.id.prev_button_image).image(R.drawable.red_btn_prev);
            viewQuery.id(net.lannovik.enru.R.id.next_button_image).image(R.drawable.red_btn_next);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button_image).image(R.drawable.red_btn_more);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button_close_image).image(R.drawable.red_btn_more_close);
            viewQuery.id(net.lannovik.enru.R.id.bottomSheetLayout).background(R.drawable.main_board_red);
            checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_red);
            favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_red);
            viewQuery.id(net.lannovik.enru.R.id.wd_actionbar).backgroundColor(Color.parseColor("#eeeeee"));
            viewQuery.id(net.lannovik.enru.R.id.line).backgroundColor(Color.parseColor("#b3b3b3"));
            viewQuery.id(net.lannovik.enru.R.id.main_background).background(R.drawable.main_pattern_tilebg);
            // The badge drawable is looked up by name: frequency 3 under this theme looks for
            // main_word_frequency_3_red. A frequency of 0 or less hides the badge.
            if (categoryItem.item.frequency > 0) {
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).visible();
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).image(getResources().getIdentifier(("main_word_frequency_" +
                        categoryItem.item.frequency + "_red"), "drawable", getActivity().getPackageName()));
            } else {
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).invisible();
            }
            applyLightTheme();
        } else if (themeName.equals("AppTheme.Main.violet")) {
            viewQuery.id(net.lannovik.enru.R.id.done_button_image).image(R.drawable.violet_btn_ok);
            viewQuery.id(net.lannovik.enru.R.id.prev_button_image).image(R.drawable.violet_btn_prev);
            viewQuery.id(net.lannovik.enru.R.id.next_button_image).image(R.drawable.violet_btn_next);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button_image).image(R.drawable.violet_btn_more);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button_close_image).image(R.drawable.violet_btn_more_close);
            viewQuery.id(net.lannovik.enru.R.id.bottomSheetLayout).background(R.drawable.main_board_violet);
            checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_violet);
            favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_violet);
            viewQuery.id(net.lannovik.enru.R.id.wd_actionbar).backgroundColor(Color.parseColor("#eeeeee"));
            viewQuery.id(net.lannovik.enru.R.id.line).backgroundColor(Color.parseColor("#b3b3b3"));
            viewQuery.id(net.lannovik.enru.R.id.main_background).background(R.drawable.main_pattern_tilebg);
            if (categoryItem.item.frequency > 0) {
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).visible();
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).image(getResources().getIdentifier(("main_word_frequency_" +
                        categoryItem.item.frequency + "_violet"), "drawable", getActivity().getPackageName()));
            } else {
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).invisible();
            }
            applyLightTheme();
        } else if (themeName.equals("AppTheme.Main.green")) {
            viewQuery.id(net.lannovik.enru.R.id.done_button_image).image(R.drawable.green_btn_ok);
            viewQuery.id(net.lannovik.enru.R.id.prev_button_image).image(R.drawable.green_btn_prev);
            viewQuery.id(net.lannovik.enru.R.id.next_button_image).image(R.drawable.green_btn_next);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button_image).image(R.drawable.green_btn_more);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button_close_image).image(R.drawable.green_btn_more_close);
            checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_green);
            favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_green);
            viewQuery.id(net.lannovik.enru.R.id.bottomSheetLayout).background(R.drawable.main_board_green);
            viewQuery.id(net.lannovik.enru.R.id.wd_actionbar).backgroundColor(Color.parseColor("#eeeeee"));
            viewQuery.id(net.lannovik.enru.R.id.line).backgroundColor(Color.parseColor("#b3b3b3"));
            viewQuery.id(net.lannovik.enru.R.id.main_background).background(R.drawable.main_pattern_tilebg);
            if (categoryItem.item.frequency > 0) {
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).visible();
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).image(getResources().getIdentifier(("main_word_frequency_" +
                        categoryItem.item.frequency + "_green"), "drawable", getActivity().getPackageName()));
            } else {
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).invisible();
            }
            applyLightTheme();
        } else if (themeName.equals("AppTheme.Main.mint")) {
            viewQuery.id(net.lannovik.enru.R.id.done_button_image).image(R.drawable.mint_btn_ok);
            viewQuery.id(net.lannovik.enru.R.id.prev_button_image).image(R.drawable.mint_btn_prev);
            viewQuery.id(net.lannovik.enru.R.id.next_button_image).image(R.drawable.mint_btn_next);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button_image).image(R.drawable.mint_btn_more);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button_close_image).image(R.drawable.mint_btn_more_close);
            checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_mint);
            viewQuery.id(net.lannovik.enru.R.id.bottomSheetLayout).background(R.drawable.main_board_mint);
            favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_mint);
            viewQuery.id(net.lannovik.enru.R.id.wd_actionbar).backgroundColor(Color.parseColor("#eeeeee"));
            viewQuery.id(net.lannovik.enru.R.id.line).backgroundColor(Color.parseColor("#b3b3b3"));
            viewQuery.id(net.lannovik.enru.R.id.main_background).background(R.drawable.main_pattern_tilebg);
            if (categoryItem.item.frequency > 0) {
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).visible();
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).image(getResources().getIdentifier(("main_word_frequency_" +
                        categoryItem.item.frequency + "_mint"), "drawable", getActivity().getPackageName()));
            } else {
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).invisible();
            }
            applyLightTheme();
        } else if (themeName.equals("AppTheme.Main.pink")) {
            viewQuery.id(net.lannovik.enru.R.id.done_button_image).image(R.drawable.pink_btn_ok);
            viewQuery.id(net.lannovik.enru.R.id.prev_button_image).image(R.drawable.pink_btn_prev);
            viewQuery.id(net.lannovik.enru.R.id.next_button_image).image(R.drawable.pink_btn_next);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button_image).image(R.drawable.pink_btn_more);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button_close_image).image(R.drawable.pink_btn_more_close);
            viewQuery.id(net.lannovik.enru.R.id.bottomSheetLayout).background(R.drawable.main_board_pink);
            checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_pink);
            favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_pink);
            viewQuery.id(net.lannovik.enru.R.id.wd_actionbar).backgroundColor(Color.parseColor("#eeeeee"));
            viewQuery.id(net.lannovik.enru.R.id.line).backgroundColor(Color.parseColor("#b3b3b3"));
            viewQuery.id(net.lannovik.enru.R.id.main_background).background(R.drawable.main_pattern_tilebg);
            if (categoryItem.item.frequency > 0) {
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).visible();
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).image(getResources().getIdentifier(("main_word_frequency_" +
                        categoryItem.item.frequency + "_pink"), "drawable", getActivity().getPackageName()));
            } else {
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).invisible();
            }
            applyLightTheme();
        } else if (themeName.equals("AppTheme.Main.gold")) {
            viewQuery.id(net.lannovik.enru.R.id.done_button_image).image(R.drawable.gold_btn_ok);
            viewQuery.id(net.lannovik.enru.R.id.prev_button_image).image(R.drawable.gold_btn_prev);
            viewQuery.id(net.lannovik.enru.R.id.next_button_image).image(R.drawable.gold_btn_next);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button_image).image(R.drawable.gold_btn_more);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button_close_image).image(R.drawable.gold_btn_more_close);
            viewQuery.id(net.lannovik.enru.R.id.bottomSheetLayout).background(R.drawable.main_board_gold);
            checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_gold);
            favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_gold);
            viewQuery.id(net.lannovik.enru.R.id.wd_actionbar).backgroundColor(Color.parseColor("#eeeeee"));
            viewQuery.id(net.lannovik.enru.R.id.line).backgroundColor(Color.parseColor("#b3b3b3"));
            viewQuery.id(net.lannovik.enru.R.id.main_background).background(R.drawable.main_pattern_tilebg);
            if (categoryItem.item.frequency > 0) {
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).visible();
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).image(getResources().getIdentifier(("main_word_frequency_" +
                        categoryItem.item.frequency + "_gold"), "drawable", getActivity().getPackageName()));
            } else {
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).invisible();
            }
            applyLightTheme();
        } else if (themeName.equals("AppTheme.Main.indigo")) {
            viewQuery.id(net.lannovik.enru.R.id.done_button_image).image(R.drawable.indigo_btn_ok);
            viewQuery.id(net.lannovik.enru.R.id.prev_button_image).image(R.drawable.indigo_btn_prev);
            viewQuery.id(net.lannovik.enru.R.id.next_button_image).image(R.drawable.indigo_btn_next);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button_image).image(R.drawable.indigo_btn_more);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button_close_image).image(R.drawable.indigo_btn_more_close);
            viewQuery.id(net.lannovik.enru.R.id.wd_actionbar).backgroundColor(Color.parseColor("#eeeeee"));
            viewQuery.id(net.lannovik.enru.R.id.line).backgroundColor(Color.parseColor("#b3b3b3"));
            viewQuery.id(net.lannovik.enru.R.id.main_background).background(R.drawable.main_pattern_tilebg);
            viewQuery.id(net.lannovik.enru.R.id.bottomSheetLayout).background(R.drawable.main_board_indigo);
            checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_indigo);
            favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_indigo);
            if (categoryItem.item.frequency > 0) {
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).visible();
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).image(getResources().getIdentifier(("main_word_frequency_" +
                        categoryItem.item.frequency + "_indigo"), "drawable", getActivity().getPackageName()));
            } else {
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).invisible();
            }
            applyLightTheme();
        } else if (themeName.equals("AppTheme.Main.gray")) {
            viewQuery.id(net.lannovik.enru.R.id.done_button_image).image(R.drawable.gray_btn_ok);
            viewQuery.id(net.lannovik.enru.R.id.prev_button_image).image(R.drawable.gray_btn_prev);
            viewQuery.id(net.lannovik.enru.R.id.next_button_image).image(R.drawable.gray_btn_next);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button_image).image(R.drawable.gray_btn_more);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button_close_image).image(R.drawable.gray_btn_more_close);
            viewQuery.id(net.lannovik.enru.R.id.bottomSheetLayout).background(R.drawable.main_board_gray);
            checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_gray);
            favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_gray);
            viewQuery.id(net.lannovik.enru.R.id.wd_actionbar).backgroundColor(Color.parseColor("#eeeeee"));
            viewQuery.id(net.lannovik.enru.R.id.line).backgroundColor(Color.parseColor("#b3b3b3"));
            viewQuery.id(net.lannovik.enru.R.id.main_background).background(R.drawable.main_pattern_tilebg);
            if (categoryItem.item.frequency > 0) {
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).visible();
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).image(getResources().getIdentifier(("main_word_frequency_" +
                        categoryItem.item.frequency + "_gray"), "drawable", getActivity().getPackageName()));
            } else {
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).invisible();
            }
            applyLightTheme();
        } else if (themeName.equals("AppTheme.Main.blue")) {
            viewQuery.id(net.lannovik.enru.R.id.done_button_image).image(R.drawable.btn_ok);
            viewQuery.id(net.lannovik.enru.R.id.prev_button_image).image(R.drawable.btn_prev);
            viewQuery.id(net.lannovik.enru.R.id.next_button_image).image(R.drawable.btn_next);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button_image).image(R.drawable.btn_more);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button_close_image).image(R.drawable.btn_more_close);
            viewQuery.id(net.lannovik.enru.R.id.wd_actionbar).backgroundColor(Color.parseColor("#eeeeee"));
            viewQuery.id(net.lannovik.enru.R.id.line).backgroundColor(Color.parseColor("#b3b3b3"));
            viewQuery.id(net.lannovik.enru.R.id.main_background).background(R.drawable.main_pattern_tilebg);
            if (categoryItem.item.frequency > 0) {
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).visible();
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).image(getResources().getIdentifier(("main_word_frequency_" +
                        categoryItem.item.frequency + "_blue"), "drawable", getActivity().getPackageName()));
            } else {
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).invisible();
            }
            viewQuery.id(net.lannovik.enru.R.id.bottomSheetLayout).background(R.drawable.main_board_blue);
            checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_blue);
            favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_blue);
            applyLightTheme();
        } else if (themeName.equals("AppTheme.Main.blackgray")) {
            viewQuery.id(net.lannovik.enru.R.id.done_button_image).image(R.drawable.btn_ok_blackgray);
            viewQuery.id(net.lannovik.enru.R.id.prev_button_image).image(R.drawable.btn_prev_blackgray);
            viewQuery.id(net.lannovik.enru.R.id.next_button_image).image(R.drawable.btn_next_blackgray);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button_image).image(R.drawable.btn_more_blackgray);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button_close_image).image(R.drawable.btn_more_close_blackgray);
            viewQuery.id(net.lannovik.enru.R.id.bottomSheetLayout).background(R.drawable.main_board_gray_bk);
            checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_gray_bk);
            favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_gray_bk);
            // Every dark theme shares the _bk badge set, whatever its accent colour.
            if (categoryItem.item.frequency > 0) {
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).visible();
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).image(getResources().getIdentifier(("main_word_frequency_" +
                        categoryItem.item.frequency + "_bk"), "drawable", getActivity().getPackageName()));
            } else {
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).invisible();
            }
            applyDarkTheme();
        } else if (themeName.equals("AppTheme.Main.blackmint")) {
            viewQuery.id(net.lannovik.enru.R.id.done_button_image).image(R.drawable.btn_ok_blackmint);
            viewQuery.id(net.lannovik.enru.R.id.prev_button_image).image(R.drawable.btn_prev_blackmint);
            viewQuery.id(net.lannovik.enru.R.id.next_button_image).image(R.drawable.btn_next_blackmint);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button_image).image(R.drawable.mint_btn_more);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button_close_image).image(R.drawable.mint_btn_more_close);
            viewQuery.id(net.lannovik.enru.R.id.bottomSheetLayout).background(R.drawable.main_board_mint_bk);
            checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_mint_bk);
            favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_mint_bk);
            if (categoryItem.item.frequency > 0) {
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).visible();
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).image(getResources().getIdentifier(("main_word_frequency_" +
                        categoryItem.item.frequency + "_bk"), "drawable", getActivity().getPackageName()));
            } else {
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).invisible();
            }
            applyDarkTheme();
        } else if (themeName.equals("AppTheme.Main.blackpink")) {
            viewQuery.id(net.lannovik.enru.R.id.done_button_image).image(R.drawable.btn_ok_blackpink);
            viewQuery.id(net.lannovik.enru.R.id.prev_button_image).image(R.drawable.btn_prev_blackpink);
            viewQuery.id(net.lannovik.enru.R.id.next_button_image).image(R.drawable.btn_next_blackpink);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button_image).image(R.drawable.btn_more_blackpink);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button_close_image).image(R.drawable.btn_more_close_blackpink);
            viewQuery.id(net.lannovik.enru.R.id.bottomSheetLayout).background(R.drawable.main_board_pink_bk);
            checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_pink_bk);
            favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_pink_bk);
            if (categoryItem.item.frequency > 0) {
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).visible();
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).image(getResources().getIdentifier(("main_word_frequency_" +
                        categoryItem.item.frequency + "_bk"), "drawable", getActivity().getPackageName()));
            } else {
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).invisible();
            }
            applyDarkTheme();
        } else if (themeName.equals("AppTheme.Main.blackblue")) {
            viewQuery.id(net.lannovik.enru.R.id.done_button_image).image(R.drawable.btn_ok_blackblue);
            viewQuery.id(net.lannovik.enru.R.id.prev_button_image).image(R.drawable.btn_prev_blackblue);
            viewQuery.id(net.lannovik.enru.R.id.next_button_image).image(R.drawable.btn_next_blackblue);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button_image).image(R.drawable.btn_more_blackblue);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button_close_image).image(R.drawable.btn_more_close_blackblue);
            viewQuery.id(net.lannovik.enru.R.id.bottomSheetLayout).background(R.drawable.main_board_blue_bk);
            checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_blue_bk);
            favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_blue_bk);
            if (categoryItem.item.frequency > 0) {
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).visible();
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).image(getResources().getIdentifier(("main_word_frequency_" +
                        categoryItem.item.frequency + "_bk"), "drawable", getActivity().getPackageName()));
            } else {
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).invisible();
            }
            applyDarkTheme();
        } else if (themeName.equals("AppTheme.Main.blackgold")) {
            viewQuery.id(net.lannovik.enru.R.id.done_button_image).image(R.drawable.btn_ok_blackgold);
            viewQuery.id(net.lannovik.enru.R.id.prev_button_image).image(R.drawable.btn_prev_blackgold);
            viewQuery.id(net.lannovik.enru.R.id.next_button_image).image(R.drawable.btn_next_blackgold);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button_image).image(R.drawable.gold_btn_more);
            viewQuery.id(net.lannovik.enru.R.id.wd_more_button_close_image).image(R.drawable.gold_btn_more_close);
            viewQuery.id(net.lannovik.enru.R.id.bottomSheetLayout).background(R.drawable.main_board_gold_bk);
            checkIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_gold_bk);
            favoriteIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_gold_bk);
            if (categoryItem.item.frequency > 0) {
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).visible();
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).image(getResources().getIdentifier(("main_word_frequency_" +
                        categoryItem.item.frequency + "_bk"), "drawable", getActivity().getPackageName()));
            } else {
                viewQuery.id(net.lannovik.enru.R.id.main_word_frequency).invisible();
            }
            applyDarkTheme();
        }

        // favorite state
        if (favoriteDB.findByItem(categoryItem.item.id) == null) {
            if (themeName.equals("AppTheme.Main.blackgold") || themeName.equals("AppTheme.Main.blackpink") || themeName.equals("AppTheme.Main.blackblue") || themeName.equals("AppTheme.Main.blackmint") || themeName.equals("AppTheme.Main.blackgray")) {
                views.bookmarkIcon.image(getResources().getDrawable(R.drawable.main_favorite_icon_nor_bk));
            } else {
                views.bookmarkIcon.image(getResources().getDrawable(R.drawable.main_favorite_icon_nor));
            }
        } else {
            views.bookmarkIcon.image(favoriteIcon);
        }
        favoriteDB.close();

        // the word currently used by the repeat quiz
        if (categoryItem.category.id == 1) {
            // In category 1, the item whose id equals BookmarkDb.favoriteItemId shows as favorite
            // with both toggles disabled; every other item has them enabled again.
            if (categoryItem.item.id == BookmarkDb.favoriteItemId) {
                views.bookmarkIcon.image(favoriteIcon);
                views.bookmarkButton.enabled(false);
                views.knownButton.enabled(false);
            } else {
                views.bookmarkButton.enabled(true);
                views.knownButton.enabled(true);
            }
        } else {
            views.bookmarkButton.enabled(true);
            views.knownButton.enabled(true);
        }

        // This check runs after the category-1 one and sets the known button once more, so in
        // category 1 it ends up enabled. Only the matching item in category 2 leaves it disabled.
        if (categoryItem.category.id == 2) {
            if (categoryItem.item.id == WrongDb.favoriteItemId) {
                views.knownButton.enabled(false);
            } else {
                views.knownButton.enabled(true);
            }
        } else {
            views.knownButton.enabled(true);
        }

        CoreLog.log("categoryItem.item.idcategoryItem.item.id=>" + categoryItem.toJson());

        // board mode
        if ("board".equals(MainActivity.getInstance().studyMode) && itemType != Item.ItemType.TOEIC) {
            // The launch count is incremented in a background task while the check below reads the
            // stored value, which may not yet include this increment.
            Async.start(() -> incrementLaunchCount(settingPre));
            // hide the tap hint after it has been shown more than 10 times
            if (settingPre.getInt("word_fragment_launch_count", 0) > 10) {
                viewQuery.id(net.lannovik.enru.R.id.imageView).visibleOrGone(false);
            }

            viewQuery.id(net.lannovik.enru.R.id.board_navigator).visible();
            viewQuery.id(net.lannovik.enru.R.id.bottomSheetLayout).visible();
            views.voiceButton.visibleOrGone(false);
            views.bookmarkButton.visibleOrGone(false);
            views.knownButton.visibleOrGone(false);
            views.listButton.visibleOrGone(false);

            // BottomSheetBehavior.from throws unless bottomSheetLayout carries a bottom sheet
            // behavior in a CoordinatorLayout, so the layout must keep that setup.
            final BottomSheetBehavior behavior = BottomSheetBehavior.from((RelativeLayout) getActivity().findViewById(net.lannovik.enru.R.id.bottomSheetLayout));

            behavior.setHideable(false);
            CoreLog.log("bottomSheetBehavior.getState()=>" + behavior.getState());

            // State changes are only logged; each one also posts a relayout and redraw of the
            // sheet.
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {

                    switch (newState) {
                        case BottomSheetBehavior.STATE_HIDDEN:
                            CoreLog.log("bottomSheetBehavior.setBottomSheetCallback => STATE_HIDDEN");
                            break;

                        case BottomSheetBehavior.STATE_EXPANDED:
                            CoreLog.log("bottomSheetBehavior.setBottomSheetCallback => STATE_EXPANDED");
                            break;

                        case BottomSheetBehavior.STATE_COLLAPSED:
                            CoreLog.log("bottomSheetBehavior.setBottomSheetCallback => STATE_COLLAPSED");
                            break;

                        case BottomSheetBehavior.STATE_DRAGGING:
                            CoreLog.log("bottomSheetBehavior.setBottomSheetCallback => STATE_DRAGGING");
                            break;

                        case BottomSheetBehavior.STATE_SETTLING:
                            CoreLog.log("bottomSheetBehavior.setBottomSheetCallback => STATE_SETTLING");
                            break;
                    }

                    bottomSheet.post(() -> refreshView(bottomSheet));
                }

                @Override
                public void onSlide(final View bottomSheet, float slideOffset) {
                    CoreLog.debug("bottomSheet.getY() => " + bottomSheet.getY() + " aq.id(R.id.board_navigator).getView().getTranslationY() " + viewQuery.id(net.lannovik.enru.R.id.wd_navigator).getView().getTranslationY());
                    // Once the sheet's top slides below wd_navigator's top, it counts as
                    // collapsed. board_navigator hides and the four buttons it replaces show;
                    // above that line it is reversed. This runs on every slide step.
                    if (bottomSheet.getY() > viewQuery.id(net.lannovik.enru.R.id.wd_navigator).getView().getTop()) {
                        viewQuery.id(net.lannovik.enru.R.id.board_navigator).gone();
                        views.voiceButton.visibleOrGone(true);
                        views.bookmarkButton.visibleOrGone(true);
                        views.knownButton.visibleOrGone(true);
                        views.listButton.visibleOrGone(true);
                    } else {
                        viewQuery.id(net.lannovik.enru.R.id.board_navigator).visible();
                        views.voiceButton.visibleOrGone(false);
                        views.bookmarkButton.visibleOrGone(false);
                        views.knownButton.visibleOrGone(false);
                        views.listButton.visibleOrGone(false);
                    }
                }
            });

            // The screen height from the default display is used to size the sheet so it reaches
            // from under the voice or example container to the bottom of the screen.
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            final Point size = new Point();
            display.getSize(size);
            final int space = 10;

            CoreLog.log("space ==>" + space + " , " + isTabletLayout(getActivity()));

            // Peek height is the screen height minus the container's bottom edge measured from the
            // root, plus the 10-pixel space. A 1920-pixel screen with a voice container 100 high
            // at 1200 from the root gives 1920 - 1300 + 10 = 630; conversation lines subtract 16
            // instead of adding 10.
            if (categoryItem.item.itemType() == Item.ItemType.WORD) {
                ViewGroup.LayoutParams lp = viewQuery.id(net.lannovik.enru.R.id.bottomSheetLayout).getView().getLayoutParams();
                int diff = size.y - (viewQuery.id(net.lannovik.enru.R.id.wd_voice_container).getView().getHeight() + topOffsetFromRoot(viewQuery.id(net.lannovik.enru.R.id.wd_voice_container).getView()));
                lp.height = diff + space;
                behavior.setPeekHeight(diff + space);
            } else if (categoryItem.item.itemType() == Item.ItemType.TALK) {
                ViewGroup.LayoutParams lp = viewQuery.id(net.lannovik.enru.R.id.bottomSheetLayout).getView().getLayoutParams();
                int diff = size.y - (viewQuery.id(net.lannovik.enru.R.id.wd_talk_example_container).getView().getHeight() + topOffsetFromRoot(viewQuery.id(net.lannovik.enru.R.id.wd_talk_example_container).getView()));
                lp.height = diff - space - 6;
                behavior.setPeekHeight(diff - space - 6);
            }
            // The fixed 5000 replaces the value just computed until layoutSheet runs after layout
            // and sets the real peek height.
            behavior.setPeekHeight(5000);

            // Deferred so that the container heights read in layoutSheet come from a finished
            // layout rather than from views not yet measured.
            viewQuery.id(net.lannovik.enru.R.id.wd_voice_container).getView().post(() -> postSheetLayout(behavior, categoryItem, size, space));

        } else {
            viewQuery.id(net.lannovik.enru.R.id.board_navigator).gone();
            viewQuery.id(net.lannovik.enru.R.id.bottomSheetLayout).gone();
        }

        // known state
        DeleteDb mkDb = DeleteDb.getInstance();

        // Same pattern as the favorite icon: no DeleteDb row means the item is not marked known,
        // so the plain checkbox is shown.
        if (mkDb.findByItem(categoryItem.item.id) == null) {
            if (themeName.equals("AppTheme.Main.blackgold") || themeName.equals("AppTheme.Main.blackpink") || themeName.equals("AppTheme.Main.blackblue") || themeName.equals("AppTheme.Main.blackmint") || themeName.equals("AppTheme.Main.blackgray")) {
                views.knownIcon.image(getResources().getDrawable(R.drawable.main_checkbox_nor_bk));
            } else {
                views.knownIcon.image(getResources().getDrawable(R.drawable.main_checkbox_nor));
            }
        } else {
            views.knownIcon.image(checkIcon);
        }

        mkDb.close();

        // Hides the loading artwork once an item has been set up.
        getActivity().findViewById(net.lannovik.enru.R.id.loading_image).setVisibility(View.GONE);

        // Word and conversation text colour per theme; a name that matches none of these,
        // including blue, gets the default blue.
        if (themeName.equals("AppTheme.Main.red")) {
            views.wordText.getTextView().setTextColor(Color.parseColor("#4c3b38"));
            views.talkExampleText.getTextView().setTextColor(Color.parseColor("#4c3b38"));
        } else if (themeName.equals("AppTheme.Main.violet")) {
            views.wordText.getTextView().setTextColor(Color.parseColor("#543caf"));
            views.talkExampleText.getTextView().setTextColor(Color.parseColor("#543caf"));
        } else if (themeName.equals("AppTheme.Main.green")) {
            views.wordText.getTextView().setTextColor(Color.parseColor("#1f664b"));
            views.talkExampleText.getTextView().setTextColor(Color.parseColor("#1f664b"));
        } else if (themeName.equals("AppTheme.Main.mint")) {
            views.wordText.getTextView().setTextColor(Color.parseColor("#126e70"));
            views.talkExampleText.getTextView().setTextColor(Color.parseColor("#126e70"));
        } else if (themeName.equals("AppTheme.Main.pink")) {
            views.wordText.getTextView().setTextColor(Color.parseColor("#ff2b67"));
            views.talkExampleText.getTextView().setTextColor(Color.parseColor("#ff2b67"));
        } else if (themeName.equals("AppTheme.Main.gold")) {
            views.wordText.getTextView().setTextColor(Color.parseColor("#5f7278"));
            views.talkExampleText.getTextView().setTextColor(Color.parseColor("#5f7278"));
        } else if (themeName.equals("AppTheme.Main.indigo")) {
            views.wordText.getTextView().setTextColor(Color.parseColor("#232323"));
            views.talkExampleText.getTextView().setTextColor(Color.parseColor("#232323"));
        } else if (themeName.equals("AppTheme.Main.gray")) {
            views.wordText.getTextView().setTextColor(Color.parseColor("#3d3d3d"));
            views.talkExampleText.getTextView().setTextColor(Color.parseColor("#3d3d3d"));
        } else if (themeName.equals("AppTheme.Main.blackgray")) {
            views.wordText.getTextView().setTextColor(Color.parseColor("#e6e6e6"));
            views.talkExampleText.getTextView().setTextColor(Color.parseColor("#e6e6e6"));
        } else if (themeName.equals("AppTheme.Main.blackmint")) {
            views.wordText.getTextView().setTextColor(Color.parseColor("#00c8b7"));
            views.talkExampleText.getTextView().setTextColor(Color.parseColor("#00c8b7"));
        } else if (themeName.equals("AppTheme.Main.blackpink")) {
            views.wordText.getTextView().setTextColor(Color.parseColor("#ff8f97"));
            views.talkExampleText.getTextView().setTextColor(Color.parseColor("#ff8f97"));
        } else if (themeName.equals("AppTheme.Main.blackblue")) {
            views.wordText.getTextView().setTextColor(Color.parseColor("#1cb1f6"));
            views.talkExampleText.getTextView().setTextColor(Color.parseColor("#1cb1f6"));
        } else if (themeName.equals("AppTheme.Main.blackgold")) {
            views.wordText.getTextView().setTextColor(Color.parseColor("#c5a78d"));
            views.talkExampleText.getTextView().setTextColor(Color.parseColor("#c5a78d"));
        } else {
            views.wordText.getTextView().setTextColor(Color.parseColor("#004080"));
            views.talkExampleText.getTextView().setTextColor(Color.parseColor("#004080"));
        }

        // In positions 50 to 99 the image opens by itself while the video preference is on. The
        // click is made with sound effects off and they are turned back on afterwards, so the
        // automatic tap makes no click sound.
        if (category.position >= 50 && category.position < 100) {
            if (settingPre.getBoolean("video", false)) {
                viewQuery.id(net.lannovik.enru.R.id.mainImageView_open).getView().setSoundEffectsEnabled(false);
                viewQuery.id(net.lannovik.enru.R.id.mainImageView_open).click();
            }
            viewQuery.id(net.lannovik.enru.R.id.wd_example_container).visibleOrGone(false);
            views.notifyArea.visibleOrGone(true);
            viewQuery.id(net.lannovik.enru.R.id.mainImageView_open).getView().setSoundEffectsEnabled(true);
        } else {
            views.notifyArea.visibleOrGone(false);
        }

        // Hands off to the show method for the item's type; an unknown type leaves only the shared
        // setup above.
        switch (categoryItem.item.itemType()) {
            case WORD:
                showWordItem(categoryItem);
                break;

            case TOEIC:
                showToeicItem(categoryItem);
                break;

            case TALK:
                showTalkItem(categoryItem);
                break;

            default:
                break;
        }

        // Runs after the show method, which can make the more button visible, so these categories
        // never show it.
        if (category.position >= 50 && category.position < 100) {
            views.moreButton.visibleOrGone(false);
        }
    }

    /**
     * Click handler for the conversation voice button; with no fixed voice type it asks for the
     * accent.
     */
    private void speakTalkExample(TalkContent content, View view) {
        speakTalk(view, true, content);
    }

    /**
     * Speaks an example sentence from drawExamples. The voice types usa and eng choose the accent.
     * With web TTS on, the default, the engine's URL plays on a background thread; otherwise a
     * SpeakEvent is posted on the bus. Any other voice type always opens the accent dialog.
     */
    private void speakWordWithPrefs(SharedPreferences settingPre, String word, View view) {

        String voiceType = settingPre.getString("setting_voice_type", getString(R.string.setting_voice_type_value));
        boolean webTts = settingPre.getBoolean("setting_default_web_tts", true);

        switch (voiceType) {
            case "usa":
                if (webTts) {
                    speakInThread(new AmericanTtsEngine().getUrlFor(word.toString()));
                    break;
                }
                BusProvider.getInstance().post(new SpeakEvent(word, SpeakEvent.Accent.US));
                break;

            case "eng":
                if (webTts) {
                    speakInThread(new BritishTtsEngine().getUrlFor(word.toString()));
                    break;
                }
                BusProvider.getInstance().post(new SpeakEvent(word, SpeakEvent.Accent.UK));
                break;

            default:
                String title = getString(R.string.dialog_title_select_accent);
                String[] action_items = getResources().getStringArray(R.array.dialog_items_sound_array);

                ActionListDialogFragment dialog = ActionListDialogFragment.newInstance(
                        R.drawable.setting_sound_icon,
                        title,
                        action_items, BaseDialogFragment.ButtonType.BUTTON0, MainActivity.getInstance().themeInfo);

                dialog.setOnActionListener(which -> speakSentenceWithAccent(webTts, word, which));
                dialog.show(getFragmentManager());
                break;
        }
    }

    /**
     * A second post, on the sheet itself, so that layoutSheet runs after both the voice container
     * and the sheet have been through a layout pass.
     */
    private void postSheetLayout(BottomSheetBehavior behavior, CategoryItem categoryItem, Point size, int space) {
        viewQuery.id(net.lannovik.enru.R.id.bottomSheetLayout).getView().post(() -> layoutSheet(behavior, categoryItem, size, space));
    }

    /**
     * Emitter for randomSource: the current item of the manager's list source.
     */
    private void emitFromList(Subscriber subscriber) {
        subscriber.onNext(getManager().getListSource().current());
    }

    /**
     * Error handler for randomSource: failures are dropped and, through onErrorResumeNext in
     * createSource, the stream ends quietly.
     */
    private static void ignoreError(Throwable err) {
    }

    /**
     * Posts the checked report reasons for the current item as form fields; with nothing checked,
     * nothing is sent. Reasons are joined as HTML, so a and b give "<br />a <br />b <br />". The
     * response or error only shows a toast.
     */
    private void sendErrorReport(ArrayList<String> wrong_answers, DialogInterface dialog, int which) {
        String answers = "<br />";
        if (wrong_answers.size() > 0) {
            for (int i = 0; i < wrong_answers.size(); i++) {
                answers = answers + wrong_answers.get(i) + " <br />";
            }
            // Same position choice as the header count in showCategoryItem.
            int position = getManager().getOrder() == ListOrder.Type.PLANNED
                    ? currentItem.position_in_category : currentItem.position_abc_in_category;
            CoreLog.log("category_text=>''");
            // The category title comes from a fresh manager lookup by item id, not from
            // currentItem.
            String title = getManager().findItem(currentItem.item.id).category.title;
            AndroidNetworking.post("http://api.vocabulary.example/report/insert_anwer_wrong.php")
                    .addBodyParameter("app_name", getResources().getString(R.string.app_name))
                    .addBodyParameter("item_id", String.valueOf(currentItem.item.id))
                    .addBodyParameter("order", String.valueOf(getManager().getOrder()))
                    .addBodyParameter("category_name", title)
                    .addBodyParameter("position_in_category", String.valueOf(position))
                    .addBodyParameter("answer_type", String.valueOf(answers))
                    .addBodyParameter("package_name", getActivity().getPackageName())
                    .addBodyParameter("version", String.valueOf(64))
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onError(ANError error) {
                            CoreLog.log("error==>" + error.getLocalizedMessage());
                            ToastUtil.showTopToast(
                                    WordFragment.this.getString(net.lannovik.enru.R.string.send_report_error), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(JSONObject response) {
                            CoreLog.log("onResponse==>" + response.toString());
                            ToastUtil.showTopToast(
                                    WordFragment.this.getString(net.lannovik.enru.R.string.send_report_ok), Toast.LENGTH_SHORT);
                        }
                    });
        }
    }

    /**
     * Success path of the category filter: once queryItems has filtered the manager, plannedSource
     * reads and shows its current item.
     */
    private void reloadCurrent(BookmarkDataSource source) {
        plannedSource.subscribe();
    }

    /**
     * Word-list choice: moves the manager's current item to the chosen one, shows it through
     * plannedSource, closes the dialog without checking saved state, and refreshes the manager.
     */
    private void selectFromWordList(WordListDialogFragment wordlistDialog, int cate_id, int item_id, String item_key) {
        CategoryItem categoryItem = getManager().findItem(cate_id, item_id);
        CategoryItem selected = cate_id == BookmarkDataSource.searchCategoryId ? getManager().findItem(cate_id, item_id) : categoryItem;
        getManager().setCurrent(selected);
        plannedSource.subscribe();
        wordlistDialog.dismissAllowingStateLoss();
        getManager().refresh();
    }

    /**
     * Index 0 from the accent dialog means US and any other index means UK; web TTS plays a URL in
     * a thread, otherwise a SpeakEvent is posted.
     */
    private void speakTalkWithAccent(boolean webTts, TalkContent content, int which) {
        SpeakEvent.Accent accent;
        if (which == 0) {
            accent = SpeakEvent.Accent.US;
        } else {
            accent = SpeakEvent.Accent.UK;
        }
        if (webTts) {
            if (accent == SpeakEvent.Accent.US) {
                speakInThread(new AmericanTtsEngine().getUrlFor(content.example.toString()));
            } else {
                speakInThread(new BritishTtsEngine().getUrlFor(content.example.toString()));
            }
        } else {
            BusProvider.getInstance().post(new SpeakEvent(content.example, accent));
        }
    }

    /**
     * Same accent mapping as speakTalkWithAccent, for the current word.
     */
    private void speakWordWithAccent(boolean webTts, String word, int which) {
        SpeakEvent.Accent accent;
        if (which == 0) {
            accent = SpeakEvent.Accent.US;
        } else {
            accent = SpeakEvent.Accent.UK;
        }
        if (webTts) {
            if (accent == SpeakEvent.Accent.US) {
                speakInThread(new AmericanTtsEngine().getUrlFor(word.toString()));
            } else {
                speakInThread(new BritishTtsEngine().getUrlFor(word.toString()));
            }
        } else {
            BusProvider.getInstance().post(new SpeakEvent(word, accent));
        }
    }

    /**
     * OK handler of the category dialog; a false result means the selection is not applied. It
     * rejects an empty selection and a favorite or wrong category with zero items, matching those
     * by their title strings.
     */
    private boolean confirmCategories(final CategoryDialogFragment categoryDialog, View confirm) {
        CoreLog.log("category => setOnClickOk");
        Set<Category> origin = getManager().getSelectedCategories();
        final Set<Category> selectedCategories = categoryDialog.getSelectedCategories();
        if (!selectedCategories.isEmpty()) {
            for (Category category : selectedCategories) {
                if (category.title.equals(getResources().getString(net.lannovik.enru.R.string.favorite_text)) && category.item_count == 0) {
                    ToastUtil.showTopToast(R.string.nocount_favorite_list, Toast.LENGTH_SHORT);
                    return false;
                }
            }

            for (Category category : selectedCategories) {
                if (category.title.equals(getResources().getString(net.lannovik.enru.R.string.wrong_text)) && category.item_count == 0) {
                    ToastUtil.showTopToast(R.string.nocount_known_list, Toast.LENGTH_SHORT);
                    return false;
                }
            }

            // Set equality: the manager is queried again only when the selection differs from its
            // current set.
            boolean updatedCategorySet = !origin.equals(selectedCategories);

            reloadWordList();
            reloadToeicList();

            if (updatedCategorySet) {
                // queryItems runs on the io scheduler, bound to the activity. On success
                // plannedSource shows the current item of the new set; on failure the category
                // dialog opens again.
                AppObservable.bindActivity(getActivity(), Async.start(() -> queryItems(selectedCategories), Schedulers.io()))
                        .subscribe(this::reloadCurrent, this::onFilterLoadError);
            }
            return true;

        } else {
            ToastUtil.showTopToast(R.string.select_one_more_category, Toast.LENGTH_SHORT);
            return false;
        }
    }

    /**
     * Reads the count, adds one and writes it back with apply; a stored 10 becomes 11, after which
     * showCategoryItem hides the tap hint.
     */
    private static Integer incrementLaunchCount(SharedPreferences pref) {
        int count = pref.getInt("word_fragment_launch_count", 0);
        SharedPreferences.Editor editor = pref.edit();
        count += 1;
        editor.putInt("word_fragment_launch_count", count).apply();

        return count;
    }

    /**
     * Fills the conversation view and hides the words line when it is empty. The voice button is
     * bound again to this item's content each time.
     */
    private void showTalkItem(final CategoryItem categoryItem) {
        SharedPreferences settingPre = PreferenceManager.getDefaultSharedPreferences(getActivity());

        final TalkContent content = (TalkContent) categoryItem.item.getContent();

        views.moreButton.visibleOrGone(false);

        views.talkExampleText.text(content.example);
        views.talkExplanationText.text(content.explanation);
        views.talkWordsText.visibleOrGone(!TextUtils.isEmpty(content.words));
        views.talkWordsText.text(content.words);
        viewQuery.id(net.lannovik.enru.R.id.wd_talk_notify_area).visibleOrGone(true);

        views.voiceButton.clicked(v -> speakTalkExample(content, v));

        CoreLog.log("ewfewfweffwefwefwefwefew " + settingPre.getBoolean("setting_is_autosound", false));
        // Automatic playback never opens the accent dialog; with no fixed voice type it falls back
        // to US.
        if (autoSoundAllowed && settingPre.getBoolean("setting_is_autosound", false)) {
            speakTalk(views.voiceButton.getView(), false, content);
        }
    }

    /**
     * Runs after layout, through postSheetLayout. It recomputes the peek height from measured
     * container positions, pads the bottom by 100, collapses the sheet and binds the board done
     * button. For conversation lines it subtracts 10 here, not the 16 used in showCategoryItem.
     */
    final void layoutSheet(final BottomSheetBehavior behavior, final CategoryItem categoryItem, final Point size, final int space) {
        behavior.setHideable(true);

        if (categoryItem.item.itemType() == Item.ItemType.WORD) {
            ViewGroup.LayoutParams lp = viewQuery.id(net.lannovik.enru.R.id.bottomSheetLayout).getView().getLayoutParams();
            int diff = size.y - (viewQuery.id(net.lannovik.enru.R.id.wd_voice_container).getView().getHeight() + topOffsetFromRoot(viewQuery.id(net.lannovik.enru.R.id.wd_voice_container).getView()));
            lp.height = diff + space;
            behavior.setPeekHeight(diff + space);
        } else if (categoryItem.item.itemType() == Item.ItemType.TALK) {
            ViewGroup.LayoutParams lp = viewQuery.id(net.lannovik.enru.R.id.bottomSheetLayout).getView().getLayoutParams();
            int diff = size.y - (viewQuery.id(net.lannovik.enru.R.id.wd_talk_example_container).getView().getHeight() + topOffsetFromRoot(viewQuery.id(net.lannovik.enru.R.id.wd_talk_example_container).getView()));
            lp.height = diff - 10;
            behavior.setPeekHeight(diff - 10);
        }

        viewQuery.id(net.lannovik.enru.R.id.bottomSheetLayout).getView().setPadding(0, 0, 0, 100);

        BottomSheetBehavior.from(viewQuery.id(net.lannovik.enru.R.id.bottomSheetLayout).getView()).setState(BottomSheetBehavior.STATE_COLLAPSED);
        CoreLog.log("STATE_EXPANDEDSTATE_EXPANDED");

        viewQuery.id(net.lannovik.enru.R.id.board_done_button_image).clicked(this::onBoardDoneClick);
    }

    /**
     * Emitter for positionSource; an exception from next() reaches onNextLoadError.
     */
    private void emitNext(Subscriber subscriber) {
        subscriber.onNext(getManager().next());
    }

    /**
     * Keeps wrong_answers in step with the checkboxes: checking appends the item text and
     * unchecking removes its first occurrence; unchecking a text that is not present does nothing.
     */
    static void toggleSelection(ArrayList<String> wrong_answers, String[] items, DialogInterface dialog, int which, boolean isChecked) {
        if (isChecked) {
            wrong_answers.add(items[which]);
        } else if (wrong_answers.contains(items[which])) {
            wrong_answers.remove(wrong_answers.indexOf(items[which]));
        }
    }

    /**
     * Accent-dialog callback for example sentences: index 0 means US, any other index UK, played
     * by web TTS or posted as a SpeakEvent.
     */
    final void speakSentenceWithAccent(boolean webTts, String sentence, int which) {
        SpeakEvent.Accent accent;
        if (which == 0) {
            accent = SpeakEvent.Accent.US;
        } else {
            accent = SpeakEvent.Accent.UK;
        }
        if (webTts) {
            if (accent == SpeakEvent.Accent.US) {
                speakInThread(new AmericanTtsEngine().getUrlFor(sentence.toString()));
            } else {
                speakInThread(new BritishTtsEngine().getUrlFor(sentence.toString()));
            }
        } else {
            BusProvider.getInstance().post(new SpeakEvent(sentence, accent));
        }
    }

    /**
     * Toggles the item in the known list. A non-null result from createBookmark means a new row
     * was made, so the manager marks the item with 0 and the check icon shows. Null means the row
     * already existed, so the manager gets 1 and the row is deleted. The label is the key, or the
     * display form when the key is blank.
     */
    private boolean toggleKnown(Item item) {
        DeleteDb mkDb = DeleteDb.getInstance();
        try {
            if (mkDb.createBookmark(mkDb.getFavoriteFolderId(), (item.key.trim().length() > 0) ? item.key : item.display,
                    Integer.valueOf(item.id), Integer.valueOf(item.item_type)) != null) {
                CoreLog.log(" db.createBookmark(db.favoriteFolderId(), item) NOT NULL ");
                getManager().setKnown(item.id, 0);
                views.knownIcon.image(checkIcon);
                ToastUtil.showTopToast(R.string.know_saved, Toast.LENGTH_SHORT);

            } else {
                CoreLog.log(" db.createBookmark(db.favoriteFolderId(), item) NULL ");
                getManager().setKnown(item.id, 1);
                mkDb.deleteByItem(item.id);
                if (themeName.equals("AppTheme.Main.blackgold") || themeName.equals("AppTheme.Main.blackpink") || themeName.equals("AppTheme.Main.blackblue") || themeName.equals("AppTheme.Main.blackmint") || themeName.equals("AppTheme.Main.blackgray")) {
                    views.knownIcon.image(getResources().getDrawable(R.drawable.main_checkbox_nor_bk));
                } else {
                    views.knownIcon.image(getResources().getDrawable(R.drawable.main_checkbox_nor));
                }
                ToastUtil.showTopToast(R.string.know_removed, Toast.LENGTH_SHORT);
            }

        } catch (Exception e) {
            // Returns false only when an exception was thrown; finally still releases DeleteDb and
            // reloads both lists.
            CoreLog.log("saveDelete => " + e.getLocalizedMessage());
            return false;

        } finally {
            DeleteDb.release();
            reloadWordList();
            reloadToeicList();
        }
        return true;
    }

    /**
     * Maps the list-menu choice: 0 posts the favorite event, 1 the known event, 2 the wrong event;
     * any other index posts nothing.
     */
    private static void postFilterEvent(int which) {
        CoreLog.log("whichwhich=> " + which);
        if (which == 0) {
            BusProvider.getInstance().post(new FavoriteListEvent());
        } else if (which == 1) {
            BusProvider.getInstance().post(new KnownListEvent());
        } else if (which == 2) {
            BusProvider.getInstance().post(new WrongListEvent());
        }
    }

    /**
     * Depending on the preference, the explanation either takes the place of the bottom action bar
     * or stays hidden; this method never shows both.
     */
    private void showToeicItem(final CategoryItem categoryItem) {
        SharedPreferences settingPre = PreferenceManager.getDefaultSharedPreferences(getActivity());

        ToeicContent content = (ToeicContent) categoryItem.item.getContent();

        boolean showExplanation = settingPre.getBoolean("setting_is_show_toeic_explanation", false);
        views.bottomActionContainer.visibleOrGone(!showExplanation);
        views.explanationContainer.visibleOrGone(showExplanation);

        if (showExplanation) {
            views.explanationText.text(content.explanation);
        }

        views.moreButton.visibleOrGone(false);
        views.questionText.text(content.question);
        views.choiceText.text(content.choice);
    }

    /**
     * Shows the choices with the answer marked and opens the explanation; a non-test item makes
     * the cast fail, and that is only logged.
     */
    private void showToeicDetail(Item item) {
        try {
            ToeicContent content = (ToeicContent) item.getContent();

            views.choiceText.text(content.markedChoice());
            views.explanationContainer.visible();
            views.explanationText.text(content.explanation);
        } catch (Exception e) {
            CoreLog.log(e.getLocalizedMessage());
        }
    }

    /**
     * Emitter for abcSource; failures reach onPreviousLoadError.
     */
    private void emitPrevious(Subscriber subscriber) {
        subscriber.onNext(getManager().previous());
    }

    /**
     * Rebuilds the example area from newline-separated text in which even lines are sentences and
     * each following odd line is its translation. Each pair becomes a row with a speak icon and
     * two text views, and rows are separated by spacers 50 pixels high.
     */
    private void drawExamples(String example) {
        SharedPreferences settingPre = PreferenceManager.getDefaultSharedPreferences(getActivity());

        LinearLayout examplecontainer = (LinearLayout) getActivity().findViewById(net.lannovik.enru.R.id.wd_example_text_container);

        examplecontainer.removeAllViewsInLayout();
        examplecontainer.setOrientation(LinearLayout.VERTICAL);

        // This local themeName hides the field and stays blue when MainActivity throws.
        String themeName = "AppTheme.Main.blue";
        try {
            themeName = MainActivity.getInstance().getThemeName();
        } catch (Exception e) {
        }

        LinearLayout el = new LinearLayout(getActivity());

        CoreLog.log("DRAW EXAMPLE ==> '" + example + "'");
        // Blank example text leaves the container empty.
        if (example.trim().length() > 0) {

            // even lines are sentences, odd lines their translations
            for (int position = 0; position < example.split("\n").length; position++) {

                if (position % 2 == 0) {

                    // The copy that is spoken drops each bracketed note, from a '(' to the next ')',
                    // and then strips HTML. For example, "go (v) now (adv)" is spoken as "go  now ".
                    // The displayed text keeps the parentheses.
                    final String sentence = Html.fromHtml(example.split("\n")[position].replaceAll("\\([^)]*\\)", "")).toString();
                    RelativeLayout rl = new RelativeLayout(getActivity());
                    ImageView img = new ImageView(getActivity());
                    rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    p.addRule(RelativeLayout.CENTER_VERTICAL);
                    img.setLayoutParams(p);
                    img.setPadding(0, 0, 40, 0);
                    if (themeName.equals("AppTheme.Main.blackgold") || themeName.equals("AppTheme.Main.blackpink") || themeName.equals("AppTheme.Main.blackblue") || themeName.equals("AppTheme.Main.blackmint") || themeName.equals("AppTheme.Main.blackgray")) {
                        img.setImageResource(R.drawable.btn_example_tts_bk);
                    } else {
                        img.setImageResource(R.drawable.btn_example_tts);
                    }

                    // Tapping a row speaks the cleaned sentence using the stored voice
                    // preferences.
                    rl.setOnClickListener(v -> speakWordWithPrefs(settingPre, sentence, v));

                    rl.setGravity(Gravity.CENTER_HORIZONTAL);
                    rl.addView(img);
                    el.addView(rl);

                    LinearLayout ex = new LinearLayout(getActivity());
                    ex.setOrientation(LinearLayout.VERTICAL);
                    ex.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    TextView wex = new TextView(getActivity());
                    wex.setVisibility(View.VISIBLE);
                    wex.setTextColor(Color.parseColor("#808080"));

                    // Highlight colour per theme; names not listed, including blue, indigo and
                    // gray, keep this first value.
                    String color = "#1CB1F6";
                    String sentenceOriginal = example.split("\n")[position];

                    if (themeName.equals("AppTheme.Main.red")) {
                        color = "#FF5454";
                    } else if (themeName.equals("AppTheme.Main.violet")) {
                        color = "#AA91E6";
                    } else if (themeName.equals("AppTheme.Main.green")) {
                        color = "#0DCE5F";
                    } else if (themeName.equals("AppTheme.Main.mint")) {
                        color = "#00C8B7";
                    } else if (themeName.equals("AppTheme.Main.pink")) {
                        color = "#FF8D8D";
                    } else if (themeName.equals("AppTheme.Main.gold")) {
                        color = "#C5A78D";
                    } else if (themeName.equals("AppTheme.Main.blackgray")) {
                        color = "#1197c1";
                    } else if (themeName.equals("AppTheme.Main.blackmint")) {
                        color = "#00c8b7";
                    } else if (themeName.equals("AppTheme.Main.blackpink")) {
                        color = "#ff8f97";
                    } else if (themeName.equals("AppTheme.Main.blackblue")) {
                        color = "#1cb1f6";
                    } else if (themeName.equals("AppTheme.Main.blackgold")) {
                        color = "#c5a78d";
                    }

                    // highlight the current word in the sentence
                    String highlighted = sentenceOriginal.replaceAll(Pattern.quote(currentItem.item.key),
                            Matcher.quoteReplacement("<font color='" + color + "'>" + currentItem.item.key + "</font>"));
                    wex.setText(Html.fromHtml(highlighted));

                    ex.addView(wex);

                    // The translation is the next line. Past the end of the array the index throws
                    // and the catch adds a blank view instead, so a last sentence without a
                    // translation still gets two text views.
                    try {
                        if (example.split("\n")[position + 1] != null) {
                            TextView wex2 = new TextView(getActivity());
                            wex2.setVisibility(View.VISIBLE);
                            wex2.setTextColor(Color.parseColor("#808080"));
                            wex2.setText(Html.fromHtml(example.split("\n")[position + 1]));
                            ex.addView(wex2);
                        } else {
                            TextView wex2 = new TextView(getActivity());
                            wex2.setVisibility(View.VISIBLE);
                            wex2.setText(" ");
                            ex.addView(wex2);
                        }
                    } catch (Exception e) {
                        TextView wex2 = new TextView(getActivity());
                        wex2.setVisibility(View.VISIBLE);
                        wex2.setText(" ");
                        ex.addView(wex2);
                    }

                    el.addView(ex);
                }
                // After each odd line the finished row is added with a spacer and a new row
                // starts. With three lines the result is row A+B, a spacer, then row C with a
                // blank second view, added by the final addView.
                if (position % 2 == 1) {
                    examplecontainer.addView(el);

                    LinearLayout temp = new LinearLayout(getActivity());
                    temp.setMinimumHeight(50);
                    examplecontainer.addView(temp);

                    el = new LinearLayout(getActivity());
                }
            }

            // Adds the last row; with an even number of lines this is the empty row started after
            // the final pair.
            examplecontainer.addView(el);
        }
    }

    /**
     * Failure in positionSource; shown as the info dialog for the last item.
     */
    private void onNextLoadError(Throwable err) {
        CoreLog.log(err);
        showInfoDialog(R.string.dialog_title_info_last, R.string.dialog_content_info_last);
    }

    /**
     * Fills the collapsed word view: word, US and UK pronunciation lines, grammar and concise
     * meaning. With the concise-definition preference on it also opens the details at once. A
     * detail value of x hides the expand controls, and the category-1 and category-2 marker items
     * get fixed sample text.
     */
    private void showWordItem(CategoryItem categoryItem) {
        ItemTracker.track(categoryItem);
        SharedPreferences settingPre = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Item item = categoryItem.item;
        WordContent content = (WordContent) item.getContent();
        // With this preference on, the details open straight away as if More had been tapped, and
        // the bottom bar fades to expandRatio.
        boolean showDetail = settingPre.getBoolean("setting_is_show_concise_definition", false);
        boolean showEng;
        if (settingPre.getBoolean("setting_is_support_eng", false)
                && !TextUtils.isEmpty(content.voice_eng)) {
            showEng = true;
        } else {
            showEng = false;
        }
        boolean showUsa = !TextUtils.isEmpty(content.voice_usa);
        boolean hasGrammer = !TextUtils.isEmpty(content.grammer);

        views.contentLabel.gone();
        views.conciseContainer.visibleOrGone(true);
        views.contentLabel.gone();
        CoreLog.log(hasGrammer + "wordContent==> " + content.grammer);
        views.moreButton.visibleOrGone(true);
        views.wordText.text(content.word);
        views.displayText.text(content.display).gone();
        views.usaVoiceContainer.visibleOrInvisible(showUsa);
        if (showUsa) {
            // The US line uses the US-labelled format only when the UK line is shown as well;
            // otherwise it uses the plain format.
            int format = showEng ? R.string.voice_usa_format : R.string.voice_format;
            views.usaVoiceText.text(format, new Object[]{content.voice_usa == null ? "" : content.voice_usa});
        }
        views.engVoiceContainer.visibleOrInvisible(showEng);
        if (showEng) {
            views.engVoiceText.text(R.string.voice_eng_format, new Object[]{content.voice_eng == null ? "" : content.voice_eng});
        }
        views.grammarContainer.visibleOrInvisible(hasGrammer);
        views.grammarText.text(content.conciseGrammer());
        views.conciseText.text(content.conciseForDisplay());
        views.voiceButton.clicked(this::onWordSpeakClick);
        views.exampleContainer.visibleOrGone(showDetail);
        if (showDetail) {
            CoreLog.log("setting_detail_icon => onClickMoreButton ");
            views.moreButton.invisible();
            views.collapseButton.invisible();
            views.bottomActionContainer.alpha(expandRatio);
            switch (item.itemType()) {
                case TOEIC:
                    showToeicDetail(item);
                    views.scrollView.scrollToView(views.toeicContainer.getView(), 300L);
                    break;
                default:
                    showWordDetail(item);
                    views.scrollView.scrollToView(views.wordContainer.getView(), 300L);
                    break;
            }
        }
        // A detail value of x, in either case, hides the more and collapse buttons and the example
        // area.
        if (content.detail != null && content.detail.toLowerCase().toString().equals("x")) {
            views.moreButton.invisible();
            views.collapseButton.invisible();
            views.exampleContainer.visibleOrGone(false);
        }
        // Spoken only after a navigation click and with auto sound on; an item reached on return
        // to the screen stays silent.
        if (autoSoundAllowed && settingPre.getBoolean("setting_is_autosound", false)) {
            speakItem(views.voiceButton.getView(), false);
        }
        // The marker items of category 1 and, below, category 2 replace the examples with a fixed
        // sample text and hide the example icon.
        if (categoryItem.category.id == 1) {
            if (categoryItem.item.id == BookmarkDb.favoriteItemId) {
                ((LinearLayout) viewQuery.id(net.lannovik.enru.R.id.wd_example_text_container).getView())
                        .removeAllViewsInLayout();
                TextView sample = new TextView(getActivity());
                sample.setText(getString(R.string.correct_sample_text));
                ((LinearLayout) viewQuery.id(net.lannovik.enru.R.id.wd_example_text_container).getView()).addView(sample);
                viewQuery.id(net.lannovik.enru.R.id.wd_example).visibleOrGone(false);
                viewQuery.id(net.lannovik.enru.R.id.wd_example_container).visibleOrGone(true);
            }
        }
        if (categoryItem.category.id == 2) {
            if (categoryItem.item.id == WrongDb.favoriteItemId) {
                ((LinearLayout) viewQuery.id(net.lannovik.enru.R.id.wd_example_text_container).getView())
                        .removeAllViewsInLayout();
                TextView sample = new TextView(getActivity());
                sample.setText(getString(R.string.wrong_sample_text));
                ((LinearLayout) viewQuery.id(net.lannovik.enru.R.id.wd_example_text_container).getView()).addView(sample);
                viewQuery.id(net.lannovik.enru.R.id.wd_example).visibleOrGone(false);
                viewQuery.id(net.lannovik.enru.R.id.wd_example_container).visibleOrGone(true);
            }
        }
    }

    /**
     * Expanded word view. It shows the display form only when it differs from the word and is not
     * empty, removes duplicate grammar tags, and draws up to MAX_EXAMPLE examples. Exceptions,
     * such as a non-word item, are logged.
     */
    public void showWordDetail(Item item) {
        try {
            WordContent content = (WordContent) item.getContent();

            boolean showDisplay = !TextUtils.equals(content.word, content.display)
                    && !TextUtils.isEmpty(content.display);

            views.displayText.visibleOrGone(showDisplay);

            // "n, v, n" loses its spaces, splits into n, v, n and is deduplicated through a
            // HashSet, giving "n, v" or "v, n" because set order is not fixed. The result
            // overwrites the content's field, so later calls see the shorter list.
            if (content.grammer != null && content.grammer != "") {
                // remove duplicated grammar tags and join them again
                content.grammer = (String) StringObservable.join(Observable.from(new ArrayList<String>(new HashSet<String>(Arrays.asList(content.grammer.replace(" ",
                        "").split(","))))).map((String s) -> s.trim()), ", ").toBlocking().single();
            }

            views.grammarContainer.visibleOrGone(!TextUtils.isEmpty(content.grammer));
            views.grammarText.text(content.grammer);
            views.conciseContainer.visible();
            views.contentLabel.visible();
            views.contentLabel.text(content.content);

            String examples = content.examples(WordContent.MAX_EXAMPLE, false);
            views.exampleContainer.visibleOrGone(!TextUtils.isEmpty(examples));
            drawExamples(examples);
            views.notifyArea.visibleOrGone(true);
        } catch (Exception e) {
            CoreLog.log(e.getLocalizedMessage());
        }
    }

    /**
     * Emitter for plannedSource; a failure opens the category dialog through onCurrentLoadError.
     */
    private void emitCurrent(Subscriber subscriber) {
        subscriber.onNext(getManager().current());
    }

    /**
     * Runs on the thread from speakInThread. Spaces in the URL become plus signs, and the blocking
     * prepare() fetches the audio before start(). Errors such as no network are only logged.
     */
    private void speakWebTts(String url) {
        try {
            MediaPlayer mediaPlayer = getMediaPlayer();

            String audioURI = url.replaceAll(" ", "+");
            CoreLog.log("speakWebTTS => " + audioURI);
            mediaPlayer.setDataSource(audioURI);
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (Exception e) {
            CoreLog.log(e.getLocalizedMessage());
        }
    }

    /**
     * Failure in abcSource; shown as a title-only info dialog for the first item.
     */
    private void onPreviousLoadError(Throwable err) {
        CoreLog.log(err);
        showInfoTitle(R.string.dialog_title_info_first);
    }

    /**
     * Second step after showCategoryItem for each emitted item; the item argument is not needed,
     * the manager refreshes itself.
     */
    private void refreshManager(CategoryItem categoryItem) {
        getManager().refresh();
    }

    static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * If the current item cannot be loaded, the category dialog opens so the user can choose
     * another set.
     */
    private void onCurrentLoadError(Throwable err) {
        CoreLog.log(err);
        onCategoryClick(viewQuery.id(net.lannovik.enru.R.id.category_button).getView());
    }

    static void ignoreFirstClick(DialogInterface dialog, int which) {
    }

    /**
     * Same recovery as onCurrentLoadError, for a failed category filter, but without logging.
     */
    private void onFilterLoadError(Throwable err) {
        onCategoryClick(viewQuery.id(net.lannovik.enru.R.id.category_button).getView());
    }

    static void ignoreSecondClick(DialogInterface dialog, int which) {
    }

    static void ignoreThirdClick(DialogInterface dialog, int which) {
    }

    /**
     * Positive button of the recommendation dialog: shares a text built from two message strings
     * and a recommendation string joined by an en dash.
     */
    final void shareApp(DialogInterface dialog, int which) {
        String shareText = getString(R.string.share_message_prefix) + getString(R.string.share_message_postfix) +
                " \u2013 " + getString(net.lannovik.enru.R.string.show_more_button_recommendation_link);

        IntentUtil.shareText(getActivity(), shareText, getString(R.string.select_app_for_share));
    }

    /**
     * Adds up getTop along the parent chain until the parent is the root view. A view at 30 inside
     * a parent at 200 whose parent is the root gives 200 + 30 = 230; every ancestor up to the root
     * must be a View.
     */
    private int topOffsetFromRoot(final View thiz) {
        return (thiz.getParent() == thiz.getRootView()) ? thiz.getTop() :
                topOffsetFromRoot((View) thiz.getParent()) + thiz.getTop();
    }

    final void onWordSpeakClick(View view) {
        speakItem(view, true);
    }

    /**
     * Ends the hosting activity with result -999.
     */
    final void onBoardDoneClick(View view) {
        CoreLog.log("board_done_button CLICK ");

        getActivity().setResult(-999);
        getActivity().finish();
    }

    /**
     * Sets the return flag that onStart consumes to move on, counts one more history item, logs
     * the item for today and then ends the activity with result -999.
     */
    final void onBoardKnownClick(View view) {
        StudyPrefs.setReturnPending(getActivity(), true);

        int count_hitory = StudyPrefs.getHistoryCount(getActivity());
        StudyPrefs.setHistoryCount(getActivity(), count_hitory + 1);

        StudyLog.getInstance().record(getCurrentTimeStamp(), 1, currentItem.item.id);
        savedItem = currentItem;

        getActivity().setResult(-999);
        getActivity().finish();
    }

    final void onReportClick(View view) {
        showErrorReportDialog();
    }

    final void onReportMenuClick(View view) {
        showErrorReportDialog();
    }

    /**
     * Enables automatic pronunciation for the item about to arrive, then asks abcSource for the
     * previous item.
     */
    final void onPrevClick(View view) {
        autoSoundAllowed = true;
        abcSource.subscribe();
    }

    /**
     * Counts and logs the item being left before moving on. subscribe returns at once because the
     * emitter runs on the io scheduler.
     */
    final void onNextClick(View view) {
        int count_hitory = StudyPrefs.getHistoryCount(getActivity());
        StudyPrefs.setHistoryCount(getActivity(), count_hitory + 1);

        StudyLog.getInstance().record(getCurrentTimeStamp(), 1, currentItem.item.id);

        positionSource.subscribe();
        autoSoundAllowed = true;
        savedItem = currentItem;
    }

    /**
     * Same steps as onNextClick, for the board navigator's next button.
     */
    final void onBoardNextClick(View view) {
        int count_hitory = StudyPrefs.getHistoryCount(getActivity());
        StudyPrefs.setHistoryCount(getActivity(), count_hitory + 1);

        StudyLog.getInstance().record(getCurrentTimeStamp(), 1, currentItem.item.id);

        positionSource.subscribe();
        autoSoundAllowed = true;
        savedItem = currentItem;
    }

    /**
     * Same as onPrevClick, for the board navigator.
     */
    final void onBoardPrevClick(View view) {
        autoSoundAllowed = true;
        abcSource.subscribe();
    }

    /**
     * Loads and shows the main image and stores video as true, which makes showCategoryItem open
     * the image by itself for later items in positions 50 to 99. commit writes to storage before
     * returning.
     */
    final void onOpenImageClick(View view) {
        loadMainImage(currentItem.item.main_image);
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("video", true).commit();
        views.guideHand.visibleOrGone(false);
        viewQuery.id(net.lannovik.enru.R.id.mainImageView_open).visibleOrGone(false);
        viewQuery.id(net.lannovik.enru.R.id.mainImageView_close).visibleOrGone(true);
        viewQuery.id(net.lannovik.enru.R.id.mainImageView).visibleOrGone(true);
        views.mainImage.visibleOrGone(true);
    }

    /**
     * Hides the image and stores video as false, so later items keep it closed.
     */
    final void onCloseImageClick(View view) {
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("video", false).commit();
        viewQuery.id(net.lannovik.enru.R.id.mainImageView_close).visibleOrGone(false);
        viewQuery.id(net.lannovik.enru.R.id.mainImageView_open).visibleOrGone(true);
        viewQuery.id(net.lannovik.enru.R.id.mainImageView).visibleOrGone(false);
        views.mainImage.visibleOrGone(false);
    }

    /**
     * Renders the share picture and writes it as share_background.jpg in the root of external
     * storage at JPEG quality 100, then opens the share chooser. Nothing is shared when rendering
     * returns null, and write errors are only logged.
     */
    private void saveShareImage() {
        View v1 = rootView.findViewById(net.lannovik.enru.R.id.wd_content_container).getRootView();

        String ext = Environment.getExternalStorageState();
        CoreLog.log("onClickShareButton err 00z");
        if (Environment.MEDIA_MOUNTED.equals(ext)) {
            File file = new File(Environment.getExternalStorageDirectory() + "/");
            if (!file.exists()) {
                file.mkdir();
            }
            v1.setDrawingCacheEnabled(true);
            v1.buildDrawingCache(true);
            File saveFile = new File(file + "/share_background.jpg");

            try {
                saveFile.createNewFile();
                try (FileOutputStream fos = new FileOutputStream(saveFile)) {
                    // Main text is drawn at 100 pixels; conversation lines override that inside
                    // renderShareImage.
                    Bitmap save = this.renderShareImage(100.0f, 720, 720);

                    if (save != null) {
                        if (save.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                            ToastUtil.showTopToast("Image saved to your device Pictures directory!", Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.showTopToast("ERROR", Toast.LENGTH_SHORT);
                        }
                        CoreLog.log("onClickShareButton err0 ");

                        fos.close();

                        autoSoundAllowed = false;
                        shareImage("gmail", new File(saveFile.getAbsolutePath()));
                        CoreLog.log("onClickShareButton END ");
                    }
                }
            } catch (Exception err) {
                CoreLog.log("onClickShareButton err1z ");
                CoreLog.log("ERROR ==> " + err.getLocalizedMessage());
            }
            CoreLog.log("onClickShareButton esss");
        } else {
            CoreLog.log("onClickShareButton err2 ");
            ToastUtil.showTopToast("ERROR Environment.MEDIA_MOUNTED", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Request code 10 is used for the settings screen; its result comes back through
     * onActivityResult.
     */
    final void onSettingsButtonClick(View view) {
        startActivityForResult(new Intent(getActivity(), settingsActivityClass()), 10);
    }

    /**
     * Picks one of eight background asset names with equal chance.
     */
    private String pickRandomBackground() {
        String pictures[] = {
                "share_bg_1.jpg",
                "share_bg_2.jpg",
                "share_bg_3.jpg",
                "share_bg_4.jpg",
                "share_bg_5.jpg",
                "share_bg_6.jpg",
                "share_bg_7.jpg",
                "share_bg_8.jpg"
        };

        return pictures[new Random().nextInt(pictures.length)];
    }

    /**
     * Shown on the first tap of More or Collapse; yes shares the app text through shareApp.
     */
    private void showRecommendDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.show_more_button_recommendation_title)
                .setMessage(R.string.show_more_button_recommendation_message)
                .setPositiveButton(android.R.string.yes, this::shareApp)
                .setIcon(R.drawable.main_category_icon_nor)
                .show();
    }

    /**
     * Offers two report reasons, or three when the current item's category id is below 100.
     * Checked texts collect in wrong_answers, and the send button posts them.
     */
    private void showErrorReportDialog() {
        String items[] = {
                getString(net.lannovik.enru.R.string.error_report1),
                getString(net.lannovik.enru.R.string.error_report2)
        };

        if (currentItem.category.id < 100) {
            items = new String[]{
                    getString(net.lannovik.enru.R.string.error_report1),
                    getString(net.lannovik.enru.R.string.error_report2),
                    getString(net.lannovik.enru.R.string.error_report3)
            };
        }

        final String[] reportItems = items;
        final ArrayList<String> wrong_answers = new ArrayList<>();
        new AlertDialog.Builder(getActivity())
                .setMultiChoiceItems(reportItems, null,
                        (dialog, which, isChecked) -> toggleSelection(wrong_answers, reportItems, dialog, which, isChecked))
                .setPositiveButton(getString(net.lannovik.enru.R.string.send_report),
                        (dialog, which) -> sendErrorReport(wrong_answers, dialog, which))
                .setNegativeButton(getString(net.lannovik.enru.R.string.send_cancel), WordFragment::ignoreThirdClick)
                .show();
    }

    /**
     * Applies clock visibility and font sizes from the preferences; it runs at creation and on
     * return from settings. With the clock on it refreshes once, cancels any running timer and
     * starts a new one, so repeated calls leave one ticking timer.
     */
    public void applyDisplaySettings() {
        FragmentActivity ctx = getActivity();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

        boolean datetime = prefs.getBoolean("setting_is_show_datetime", true);

        viewQuery.id(R.id.datetime_container).visibleOrGone(datetime);
        if (datetime) {
            refreshClock();
            cancelClockTimer();
            startClock();
            viewQuery.id(R.id.datetime_container).height(30);
        } else {
            viewQuery.id(R.id.datetime_container).height(0);
        }

        // Each text view gets the size stored under its key, with the resource as default; usage,
        // synonym, antonym and content text all share the example size.
        FontSizes.apply(ctx, views.wordText, prefs, "setting_word_word_font_size", R.string.setting_word_word_font_size_value);
        FontSizes.apply(ctx, views.displayText, prefs, "setting_word_display_font_size", R.string.setting_word_display_font_size_value);
        FontSizes.apply(ctx, views.usaVoiceText, prefs, "setting_word_voice_font_size", R.string.setting_word_voice_font_size_value);
        FontSizes.apply(ctx, views.conciseText, prefs, "setting_word_concise_font_size", R.string.setting_word_concise_font_size_value);
        FontSizes.apply(ctx, views.exampleText, prefs, "setting_word_example_font_size", R.string.setting_word_example_font_size_value);
        FontSizes.apply(ctx, views.contentLabel, prefs, "setting_word_content_font_size", R.string.setting_word_content_font_size_value);
        FontSizes.apply(ctx, views.usageText, prefs, "setting_word_example_font_size", R.string.setting_word_example_font_size_value);
        FontSizes.apply(ctx, views.synonymText, prefs, "setting_word_example_font_size", R.string.setting_word_example_font_size_value);
        FontSizes.apply(ctx, views.antonymText, prefs, "setting_word_example_font_size", R.string.setting_word_example_font_size_value);
        FontSizes.apply(ctx, views.contentText, prefs, "setting_word_example_font_size", R.string.setting_word_example_font_size_value);
        FontSizes.apply(ctx, views.talkExampleText, prefs, "setting_talk_example_font_size", R.string.setting_talk_example_font_size_value);
        FontSizes.apply(ctx, views.talkExplanationText, prefs, "setting_talk_explanation_font_size", R.string.setting_talk_explanation_font_size_value);
        FontSizes.apply(ctx, views.talkWordsText, prefs, "setting_talk_words_font_size", R.string.setting_talk_words_font_size_value);
        if (isRandomOrder()) {
        }
    }

    /**
     * Each subscribe runs the emitter once. showCategoryItem and refreshManager then run for each
     * item. On error the given handler runs and the stream ends empty, so callers can use a plain
     * subscribe() without an unhandled-error exception.
     */
    Observable<CategoryItem> createSource(Observable.OnSubscribe<CategoryItem> onSubscribe, Action1<Throwable> onError) {
        // Built with the fields, before the fragment has an activity: bound when subscribed.
        return Observable.defer(() -> AppObservable.bindActivity(getActivity(), Observable.create(onSubscribe))
                .subscribeOn(Schedulers.io())
                .doOnNext(this::showCategoryItem)
                .doOnNext(this::refreshManager)
                .doOnError(onError)
                .onErrorResumeNext(Observable.empty()));
    }

    /**
     * Binds the header controls: settings, category picker, word list and the two image toggles.
     */
    void bindClickListeners() {
        viewQuery.id(net.lannovik.enru.R.id.setting_button).clicked(this::onSettingsButtonClick);
        viewQuery.id(net.lannovik.enru.R.id.category_button).clicked(this::onCategoryClick);
        viewQuery.id(net.lannovik.enru.R.id.wd_wordlist_button).clicked(this::onListClick);
        viewQuery.id(net.lannovik.enru.R.id.mainImageView_close).clicked(this::onCloseImageClick);
        viewQuery.id(net.lannovik.enru.R.id.mainImageView_open).clicked(this::onOpenImageClick);
    }

    /**
     * Title-only info dialog with a dark or light icon according to the theme; both OK handlers do
     * nothing and the dialog closes on its own.
     */
    void showInfoTitle(int titleId) {
        String themeName = "AppTheme.Main.blue";
        try {
            themeName = MainActivity.getInstance().getThemeName();
        } catch (Exception e) {
        }
        if (themeName.equals("AppTheme.Main.blackgold") || themeName.equals("AppTheme.Main.blackpink")
                || themeName.equals("AppTheme.Main.blackblue") || themeName.equals("AppTheme.Main.blackmint")
                || themeName.equals("AppTheme.Main.blackgray")) {
            new AlertDialog.Builder(getActivity()).setIcon(R.drawable.main_category_icon_nor_bk).setTitle(titleId)
                    .setPositiveButton(android.R.string.ok, WordFragment::ignoreFirstClick).create().show();
        } else {
            new AlertDialog.Builder(getActivity()).setIcon(R.drawable.main_category_icon_nor).setTitle(titleId)
                    .setPositiveButton(android.R.string.ok, WordFragment::ignoreSecondClick).create().show();
        }
    }

    /**
     * Info dialog with a message; its OK button cancels it.
     */
    void showInfoDialog(int titleId, int messageId) {
        new AlertDialog.Builder(getActivity()).setIcon(R.drawable.main_category_icon_nor).setTitle(titleId).setMessage(messageId)
                .setPositiveButton(android.R.string.ok, WordFragment::cancelDialog).create().show();
    }

    public void showTalkDetail(Item item) {
    }

    /**
     * Shows the list menu. The icon follows the light or dark theme, and the chosen index goes to
     * postFilterEvent.
     */
    void onListButtonClick(View view) {
        String[] action_items = getResources().getStringArray(R.array.dialog_items_bookmark_menu_array);
        String title = getString(R.string.dialog_items_bookmark_menu_title);
        ActionListDialogFragment dialog = ActionListDialogFragment.newInstance(R.drawable.main_list_icon_nor, title,
                action_items, BaseDialogFragment.ButtonType.BUTTON0, MainActivity.getInstance().themeInfo);
        String themeName = "AppTheme.Main.blue";
        try {
            themeName = MainActivity.getInstance().getThemeName();
        } catch (Exception e) {
        }
        if (themeName.equals("AppTheme.Main.blackgold") || themeName.equals("AppTheme.Main.blackpink")
                || themeName.equals("AppTheme.Main.blackblue") || themeName.equals("AppTheme.Main.blackmint")
                || themeName.equals("AppTheme.Main.blackgray")) {
            dialog = ActionListDialogFragment.newInstance(R.drawable.main_list_icon_nor_bk, title, action_items,
                    BaseDialogFragment.ButtonType.BUTTON0, MainActivity.getInstance().themeInfo);
        }
        dialog.setOnActionListener(WordFragment::postFilterEvent);
        dialog.show(getFragmentManager());
    }

    /**
     * Pronounces the current word. Voice type eng maps to 1 (UK) and usa to 0 (US); any other
     * value opens the accent dialog when useDialog is true, or speaks US otherwise. Web TTS, on by
     * default, plays a URL in a thread, while off posts a SpeakEvent. Exceptions, such as a
     * non-word current item, are logged.
     */
    void speakItem(final View view, final boolean useDialog) {
        String word = ((WordContent) currentItemValue().getContent()).word;
        SharedPreferences settingPre = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean webTts = settingPre.getBoolean("setting_default_web_tts", true);
        String voiceType = settingPre.getString("setting_voice_type", getString(R.string.setting_voice_type_value));
        int accent = -1;

        try {
            switch (voiceType) {
                case "eng":
                    accent = 1;
                    break;
                case "usa":
                    accent = 0;
                    break;
                default:
                    break;
            }

            switch (accent) {
                case 0:
                    if (webTts) {
                        speakInThread(new AmericanTtsEngine().getUrlFor(word.toString()));
                    } else {
                        BusProvider.getInstance().post(new SpeakEvent(word, SpeakEvent.Accent.US));
                    }
                    break;

                case 1:
                    if (webTts) {
                        speakInThread(new BritishTtsEngine().getUrlFor(word.toString()));
                    } else {
                        BusProvider.getInstance().post(new SpeakEvent(word, SpeakEvent.Accent.UK));
                    }
                    break;

                default:
                    if (useDialog) {
                        String title = getString(R.string.dialog_title_select_accent);
                        String[] action_items = getResources().getStringArray(R.array.dialog_items_sound_array);

                        ActionListDialogFragment dialog = ActionListDialogFragment.newInstance(
                                R.drawable.setting_sound_icon,
                                title,
                                action_items, BaseDialogFragment.ButtonType.BUTTON0, MainActivity.getInstance().themeInfo);

                        dialog.setOnActionListener(which -> speakWordWithAccent(webTts, word, which));
                        dialog.show(getFragmentManager());

                    } else if (webTts) {
                        speakInThread(new AmericanTtsEngine().getUrlFor(word.toString()));

                    } else {
                        BusProvider.getInstance().post(new SpeakEvent(word, SpeakEvent.Accent.US));
                    }
                    break;
            }

        } catch (Exception e) {
            CoreLog.log(e.getLocalizedMessage());
        }
    }

    /**
     * Same choice of accent and engine as speakItem, applied to the conversation example.
     */
    void speakTalk(final View view, final boolean useDialog, final TalkContent content) {
        SharedPreferences settingPre = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean webTts = settingPre.getBoolean("setting_default_web_tts", true);

        try {
            switch (settingPre.getString("setting_voice_type", getString(R.string.setting_voice_type_value))) {
                case "usa":
                    if (webTts) {
                        speakInThread(new AmericanTtsEngine().getUrlFor(content.example.toString()));
                    } else {
                        BusProvider.getInstance().post(new SpeakEvent(content.example, SpeakEvent.Accent.US));
                    }
                    break;

                case "eng":
                    if (webTts) {
                        speakInThread(new BritishTtsEngine().getUrlFor(content.example.toString()));
                    } else {
                        BusProvider.getInstance().post(new SpeakEvent(content.example, SpeakEvent.Accent.UK));
                    }
                    break;

                default:
                    if (useDialog) {
                        String title = getString(R.string.dialog_title_select_accent);
                        String[] action_items = getResources().getStringArray(R.array.dialog_items_sound_array);

                        ActionListDialogFragment dialog = ActionListDialogFragment.newInstance(
                                R.drawable.setting_sound_icon,
                                title,
                                action_items, BaseDialogFragment.ButtonType.BUTTON0, MainActivity.getInstance().themeInfo);

                        dialog.setOnActionListener(which -> speakTalkWithAccent(webTts, content, which));
                        dialog.show(getFragmentManager());

                    } else if (webTts) {
                        speakInThread(new AmericanTtsEngine().getUrlFor(content.example.toString()));

                    } else {
                        BusProvider.getInstance().post(new SpeakEvent(content.example, SpeakEvent.Accent.US));
                    }
                    break;
            }

        } catch (Exception e) {
            CoreLog.log(e.getLocalizedMessage());
        }
    }

    /**
     * A new thread for each request keeps the blocking prepare in speakWebTts off the calling
     * thread.
     */
    void speakInThread(String url) {
        new Thread(() -> speakWebTts(url)).start();
    }

    /**
     * Shares the JPEG through a FileProvider URI whose authority is the package name plus
     * .fileprovider; the manifest must declare a provider with that authority or getUriForFile
     * throws. The single built intent becomes the chooser target, and the list left over becomes
     * its extra initial intents.
     */
    public void shareImage(String packageName, File file) {
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        getActivity().getPackageManager().queryIntentActivities(shareIntent, 0);

        targetedShareIntents.add(ShareCompat.IntentBuilder.from(getActivity()).setType("image/jpeg").setStream(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file)).getIntent());

        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
        getActivity().startActivity(chooserIntent);
    }

    public void setClockTimer(Timer clockTimer) {
        this.clockTimer = clockTimer;
    }

    /**
     * Tests the bit with value 4 in screenLayout; the result only appears in a log line.
     */
    boolean isTabletLayout(Context context) {
        return (context.getResources().getConfiguration().screenLayout & 4) == 4;
    }

    /**
     * Binds share, expand, collapse, known, favorite, list menu and recent buttons; views must
     * already be built.
     */
    void bindButtonListeners() {
        viewQuery.id(net.lannovik.enru.R.id.share_icon).clicked(this::onShareClick);
        views.moreButton.clicked(this::onMoreClick);
        views.collapseButton.clicked(this::onCollapseClick);
        views.knownButton.clicked(this::onKnownClick);
        views.bookmarkButton.clicked(this::onBookmarkClick);
        views.listButton.clicked(this::onListButtonClick);
        views.recentIcon.clicked(this::onRecentClick);
    }

    /**
     * On Android 6 and later it saves at once when both storage permissions are granted. Otherwise
     * it may show a rationale toast, requests both permissions and also calls saveShareImage right
     * away; onRequestPermissionsResult calls it again when the grant arrives. Earlier versions
     * save directly.
     */
    void onShareClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (MainActivity.getInstance().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && MainActivity.getInstance().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                saveShareImage();
            } else {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(getActivity(), "Read/Write external storage", Toast.LENGTH_SHORT).show();
                }

                String[] permissions = {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                requestPermissions(permissions, REQ_STORAGE);
                CoreLog.log("onClickShareButton err 00a");
                saveShareImage();
            }
        } else {
            this.rootView.findViewById(net.lannovik.enru.R.id.wd_content_container).getRootView();
            Environment.getExternalStorageState();
            CoreLog.log("onClickShareButton err 00c");
            saveShareImage();
        }
    }

    /**
     * Glide loads the path scaled to fit; adjustViewBounds lets the view take the image's aspect
     * ratio.
     */
    public void loadMainImage(final String imagePath) {
        CoreLog.log("MainImageViewSet=> " + imagePath);

        Glide.with(getActivity()).load(imagePath).fitCenter().into(views.mainImage.getImageView());

        views.mainImage.getImageView().setAdjustViewBounds(true);
    }

    /**
     * Always returns a new player, releasing the previous one first, so earlier playback stops.
     */
    public MediaPlayer getMediaPlayer() {
        if (this.mediaPlayer != null) {
            this.releaseMediaPlayer();
        }
        this.mediaPlayer = new MediaPlayer();
        return this.mediaPlayer;
    }

    /**
     * Toggles known state for the item currently shown.
     */
    void onKnownClick(View view) {
        toggleKnown(currentItemValue());
    }

    /**
     * Releases the player if there is one and clears the field; safe to call twice.
     */
    void releaseMediaPlayer() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
        this.mediaPlayer = null;
    }

    /**
     * Releases BookmarkDb however the toggle ends, then reloads the favorite list so dialogs see
     * the change.
     */
    void onBookmarkClick(View view) {
        BookmarkDb favoriteDB = BookmarkDb.getInstance();
        try {
            Item item = currentItemValue();
            // This toggles the favorite the same way as toggleKnown: a null from createBookmark
            // means the item is already saved, so it is deleted. Any exception is only logged.
            if (favoriteDB.createBookmark(favoriteDB.getFavoriteFolderId(),
                    (item.key.trim().length() > 0) ? item.key : item.display, Integer.valueOf(item.id),
                    Integer.valueOf(item.item_type)) != null) {
                views.bookmarkIcon.image(favoriteIcon);
                ToastUtil.showTopToast(R.string.bookmark_saved, Toast.LENGTH_SHORT);

            } else {
                favoriteDB.deleteByItem(item.id);
                if (themeName.equals("AppTheme.Main.blackgold") || themeName.equals("AppTheme.Main.blackpink") || themeName.equals("AppTheme.Main.blackblue") || themeName.equals("AppTheme.Main.blackmint") || themeName.equals("AppTheme.Main.blackgray")) {
                    views.bookmarkIcon.image(getResources().getDrawable(R.drawable.main_favorite_icon_nor_bk));
                } else {
                    views.bookmarkIcon.image(getResources().getDrawable(R.drawable.main_favorite_icon_nor));
                }
                ToastUtil.showTopToast(R.string.bookmark_delete, Toast.LENGTH_SHORT);
            }

        } catch (Exception e) {
            CoreLog.log("saveBookmark => " + e.getLocalizedMessage());

        } finally {
            BookmarkDb.release();
        }
        reloadWordList();
    }

    /**
     * Day key for StudyLog and share_date: year-month-day in the default locale and time zone, so
     * two calls on the same day give the same string.
     */
    public String getCurrentTimeStamp() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * Opens the recent-items screen.
     */
    void onRecentClick(View view) {
        CoreLog.log("onClickRecentButton");
        startActivity(new Intent(getActivity(), RecentActivity.class));
    }

    /**
     * The done button is bound inside a try, so a layout without it only logs.
     */
    void bindActionListeners() {
        views.prevButton.clicked(this::onPrevClick);
        views.nextButton.clicked(this::onNextClick);
        views.boardNextButton.clicked(this::onBoardNextClick);
        views.boardPrevButton.clicked(this::onBoardPrevClick);
        viewQuery.id(net.lannovik.enru.R.id.notify_button).clicked(this::onReportClick);
        viewQuery.id(net.lannovik.enru.R.id.talk_notify_button).clicked(this::onReportMenuClick);
        try {
            viewQuery.id(net.lannovik.enru.R.id.done_button).clicked(this::onBoardKnownClick);
        } catch (Exception e) {
            CoreLog.log(e.getLocalizedMessage());
        }
    }

    /**
     * Reloads the favorite and wrong lists first so the dialog shows current counts; its OK button
     * runs confirmCategories.
     */
    void onCategoryClick(View view) {
        reloadWordList();
        reloadToeicList();
        final CategoryDialogFragment categoryDialog = CategoryDialogFragment.newInstance(getManager());
        categoryDialog.setOnClickOk(v -> confirmCategories(categoryDialog, v));
        categoryDialog.show(getFragmentManager());
    }

    /**
     * Throws if no real item has been shown yet, since currentItem starts as null.
     */
    Item currentItemValue() {
        return currentItem.item;
    }

    /**
     * On a pick, selectFromWordList moves the manager to that item and shows it.
     */
    void onListClick(View view) {
        final WordListDialogFragment wordlistDialog = WordListDialogFragment.newInstance(getManager());
        wordlistDialog.setListener((cateId, itemId, itemKey) -> selectFromWordList(wordlistDialog, cateId, itemId, itemKey));
        wordlistDialog.show(getFragmentManager());
    }

    /**
     * Placeholder whose position and count are both 777 and whose title is the ready title;
     * showCategoryItem returns at once for it, matching on that title.
     */
    CategoryItem emptyItem() {
        CategoryItem categoryItem = new CategoryItem();
        categoryItem.position_in_category = 777;
        Category category = new Category();
        category.title = getString(R.string.ready_category_item_title);
        category.item_count = 777;
        Item item = new Item();
        WordContent content = new WordContent();
        content.display = "";
        content.word = "";
        content.concise = getString(R.string.ready_category_item_concise);
        content.content = "";
        content.grammer = "";
        item.setContent(content);
        categoryItem.category = category;
        categoryItem.item = item;
        return categoryItem;
    }

    /**
     * The first tap ever only unlocks the feature and shows the recommendation dialog. After that
     * it opens the details for the current item type and scrolls to its container over 300 ms.
     */
    void onMoreClick(View view) {
        if (!StudyPrefs.isMoreUnlocked(getActivity())) {
            StudyPrefs.unlockMore(getActivity());
            showRecommendDialog();
        } else {
            final Item item = currentItemValue();

            CoreLog.log("setting_detail_icon => onClickMoreButton ");
            views.moreButton.invisible();
            views.collapseButton.invisible();

            switch (item.itemType()) {
                case TOEIC:
                    showToeicDetail(item);
                    views.scrollView.scrollToView(views.toeicContainer.getView(), 300L);
                    break;

                case TALK:
                    showTalkDetail(item);
                    views.scrollView.scrollToView(views.talkContainer.getView(), 300L);
                    break;

                default:
                    showWordDetail(item);
                    views.scrollView.scrollToView(views.wordContainer.getView(), 300L);
                    break;
            }
        }
    }

    /**
     * Same first-tap gate; afterwards it redraws the word details and resets the scroll and bottom
     * bar to their collapsed look.
     */
    void onCollapseClick(View view) {
        if (!StudyPrefs.isMoreUnlocked(getActivity())) {
            StudyPrefs.unlockMore(getActivity());
            showRecommendDialog();
        } else {
            final Item item = currentItemValue();

            CoreLog.log("setting_detail_icon => onClickCollapseButton ");
            showWordDetail(item);

            views.scrollView.scrollTo(0, 0);
            views.moreButton.visible();
            views.collapseButton.invisible();
            views.bottomActionContainer.visible();
            views.bottomActionContainer.backgroundColor(0);
            views.bottomActionContainer.alpha(1.0f);
        }
    }

    /**
     * True only when the show-order preference is random; a missing value counts as planned.
     */
    public boolean isRandomOrder() {
        return PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString("setting_onscreen_show_order", "planned")
                .equals("random");
    }

    /**
     * Shared light-theme colours and icons, applied after each light branch in showCategoryItem.
     */
    public void applyLightTheme() {
        viewQuery.id(net.lannovik.enru.R.id.loading_image).image(R.drawable.quiz_loading);
        viewQuery.id(net.lannovik.enru.R.id.wd_display_text).textColor(Color.parseColor("#808080"));
        viewQuery.id(net.lannovik.enru.R.id.wd_voice_usa_text).textColor(Color.parseColor("#808080"));
        viewQuery.id(net.lannovik.enru.R.id.wd_voice_eng_text).textColor(Color.parseColor("#808080"));
        viewQuery.id(net.lannovik.enru.R.id.wd_grammer_text).textColor(Color.parseColor("#808080"));
        viewQuery.id(net.lannovik.enru.R.id.wd_concise_text).textColor(Color.parseColor("#4d4d4d"));

        views.clockHour.textColor(Color.parseColor("#4d4d4d"));
        views.clockMinute.textColor(Color.parseColor("#4d4d4d"));
        views.dateView.textColor(Color.parseColor("#4d4d4d"));
        views.clockMeridiem.textColor(Color.parseColor("#4d4d4d"));
        views.categoryText.textColor(Color.parseColor("#4d4d4d"));
        views.talkExplanationText.textColor(Color.parseColor("#4d4d4d"));
        viewQuery.id(net.lannovik.enru.R.id.wd_example).image(R.drawable.description_example_icon);

        viewQuery.id(net.lannovik.enru.R.id.notify_button).image(net.lannovik.enru.R.drawable.btn_report);
        viewQuery.id(net.lannovik.enru.R.id.list_icon).image(R.drawable.btn_menu_list);
        viewQuery.id(net.lannovik.enru.R.id.voice_button_image).image(R.drawable.btn_bottom_tts);
        viewQuery.id(net.lannovik.enru.R.id.talk_notify_button).image(net.lannovik.enru.R.drawable.btn_report);
        views.guideHand.image(R.drawable.main_image_button_guide);
    }

    /**
     * Dark-theme colours and icons; it also replaces the header icons that showCategoryItem first
     * set to their light versions.
     */
    public void applyDarkTheme() {
        viewQuery.id(net.lannovik.enru.R.id.loading_image).image(R.drawable.quiz_loading_bk);
        viewQuery.id(net.lannovik.enru.R.id.wd_actionbar).backgroundColor(Color.parseColor("#141414"));
        viewQuery.id(net.lannovik.enru.R.id.line).backgroundColor(Color.parseColor("#3D3D3D"));
        viewQuery.id(net.lannovik.enru.R.id.main_background).backgroundColor(Color.parseColor("#000000"));
        viewQuery.id(net.lannovik.enru.R.id.wd_display_text).textColor(Color.parseColor("#b6b6b6"));
        viewQuery.id(net.lannovik.enru.R.id.wd_voice_usa_text).textColor(Color.parseColor("#b6b6b6"));
        viewQuery.id(net.lannovik.enru.R.id.wd_voice_eng_text).textColor(Color.parseColor("#b6b6b6"));
        viewQuery.id(net.lannovik.enru.R.id.wd_grammer_text).textColor(Color.parseColor("#b6b6b6"));
        viewQuery.id(net.lannovik.enru.R.id.wd_concise_text).textColor(Color.parseColor("#b6b6b6"));

        views.clockHour.textColor(Color.parseColor("#e6e6e6"));
        views.clockMinute.textColor(Color.parseColor("#e6e6e6"));
        views.dateView.textColor(Color.parseColor("#e6e6e6"));
        views.clockMeridiem.textColor(Color.parseColor("#e6e6e6"));
        views.categoryText.textColor(Color.parseColor("#e6e6e6"));
        viewQuery.id(net.lannovik.enru.R.id.wd_setting_image).image(R.drawable.btn_setting_bk);
        viewQuery.id(net.lannovik.enru.R.id.share_icon).image(R.drawable.btn_share_bk);
        viewQuery.id(net.lannovik.enru.R.id.wd_wordlist_text).image(R.drawable.main_word_list_bk);
        viewQuery.id(net.lannovik.enru.R.id.menu_down_image).image(R.drawable.menu_down_button_bk);
        viewQuery.id(net.lannovik.enru.R.id.first_down_arrow_dark).image(R.drawable.main_category_icon_bk);
        viewQuery.id(net.lannovik.enru.R.id.recent_icon).image(net.lannovik.enru.R.drawable.btn_review_bk);

        views.talkExplanationText.textColor(Color.parseColor("#e6e6e6"));
        viewQuery.id(net.lannovik.enru.R.id.wd_example).image(R.drawable.description_example_icon_bk);

        viewQuery.id(net.lannovik.enru.R.id.notify_button).image(net.lannovik.enru.R.drawable.btn_report_bk);
        viewQuery.id(net.lannovik.enru.R.id.list_icon).image(R.drawable.btn_menu_list_bk);
        viewQuery.id(net.lannovik.enru.R.id.voice_button_image).image(R.drawable.btn_bottom_tts_bk);
        viewQuery.id(net.lannovik.enru.R.id.talk_notify_button).image(net.lannovik.enru.R.drawable.btn_report_bk);
        views.guideHand.image(R.drawable.main_image_button_guide_bk);
    }

    protected Class<?> settingsActivityClass() {
        return SettingActivity.class;
    }

    /**
     * Building the manager needs an attached activity and a MainActivity instance. The abc
     * preference and study mode are read only when it is built, so a later change needs
     * releaseManager to take effect.
     */
    public BookmarkDataSource getManager() {
        if (manager == null) {
            boolean isAbc = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("setting_is_word_position_abc", false);
            FragmentActivity activity = getActivity();
            manager = new BookmarkDataSource(activity, isAbc, MainActivity.getInstance().studyMode);
        }
        return manager;
    }

    /**
     * Closes the manager's database only if it is still open, then clears the static field.
     */
    public void releaseManager() {
        if (manager != null) {
            if (manager.getDatabase().isOpen()) {
                manager.close();
            }
            manager = null;
        }
    }

    /**
     * Rebuilds the manager's favorite arrays from BookmarkDb, sorted by word in abc mode and by
     * position otherwise. favoriteWordItems keeps only entries whose item_type is not 4, and
     * BookmarkDb is released even if a read throws.
     */
    public void reloadWordList() {
        SharedPreferences settingPre = PreferenceManager.getDefaultSharedPreferences(getActivity());
        BookmarkDb db = BookmarkDb.getInstance();
        try {
            boolean isAbc = settingPre.getBoolean("setting_is_word_position_abc", false);
            Integer folderId = db.getFavoriteFolderId();
            getManager().favoriteItems = db.getItems(folderId.intValue(), (isAbc) ? "word" : "position");
            getManager().favoriteWordItems = new JSONArray();

            // keep every favorite that is not of item type 4
            for (int c = 0; c < getManager().favoriteItems.length(); c++) {
                // favoriteWordItems is created anew on each reload and this loop fills it.
                JSONObject oItem = getManager().favoriteItems.optJSONObject(c);
                if (oItem.optInt("item_type") != 4) {
                    getManager().favoriteWordItems.put(oItem);
                }
            }
        } finally {
            BookmarkDb.release();
        }
    }

    /**
     * Setup order matters: the view handles must exist before the bind methods run, and the
     * random-order swap must happen before onStart subscribes.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewQuery = query;
        views = new WordViews(viewQuery);

        SharedPreferences settingPre = PreferenceManager.getDefaultSharedPreferences(getActivity());

        if (isRandomOrder()) {
            positionSource = randomSource;
            abcSource = randomSource;
        }

        try {
            // One-time database change: it runs while the stored db_init differs from 64, then
            // stores 64. On failure the mark is not written, so it runs again on the next
            // creation.
            if (64 != settingPre.getInt("db_init", 0)) {
                getManager().alterColumnDeleteFlagNoEnc();
                settingPre.edit().putInt("db_init", 64).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        bindClickListeners();
        bindButtonListeners();
        bindActionListeners();
        showCategoryItem(emptyItem());
        applyDisplaySettings();

        views.scrollView.scrollTo(0, 0);
        views.moreButton.visible();
        views.collapseButton.invisible();
        views.bottomActionContainer.visible();
        views.bottomActionContainer.backgroundColor(0);
        views.bottomActionContainer.alpha(1.0f);
    }

    /**
     * Result code -5 carries a CategoryItem under the key result; it becomes the manager's current
     * item after the theme is applied again, and a -5 without data throws here. Any other result
     * checks random order again and reapplies the display settings.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CoreLog.log("onActivityResult WordFragment " + requestCode + " , " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        CoreLog.log("onActivityResult  " + requestCode + " , " + resultCode);

        if (resultCode == -5) {
            CoreLog.log("onActivityResult 311" + MainActivity.getInstance().getThemeName());
            try {
                FragmentActivity activity = getActivity();
                activity.setTheme(MainActivity.getInstance().themeInfo.second.intValue());
            } catch (Exception e) {
                getActivity().setTheme(R.style.AppTheme_Main_blue);
            }

            CategoryItem categoryItem = new CategoryItem();
            categoryItem = (CategoryItem) data.getParcelableExtra("result");
            CoreLog.log("onActivityResult 411" + categoryItem.toJson());
            getManager().setCurrent(categoryItem);
        } else {
            if (isRandomOrder()) {
                positionSource = randomSource;
                abcSource = randomSource;
            }
            applyDisplaySettings();
        }
    }

    /**
     * Inflates the content layout and records this fragment in the static instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(net.lannovik.enru.R.layout.fragment_word_content, container, false);
        instance = this;
        this.rootView = rootView;
        return rootView;
    }

    /**
     * Stops the clock, frees the player and closes the shared manager, so another instance builds
     * a fresh one.
     */
    @Override
    public void onDestroy() {
        cancelClockTimer();
        releaseMediaPlayer();
        releaseManager();
        super.onDestroy();
    }

    /**
     * Only the first result is checked, which is the read permission because it comes first in the
     * request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        CoreLog.log("onRequestPermissionsResult requestCode===>" + requestCode);
        switch (requestCode) {
            case REQ_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CoreLog.log("onRequestPermissionsResult 1requestCode===>" + requestCode);
                    saveShareImage();
                    break;
                }
                CoreLog.log("onRequestPermissionsResult 2requestCode===>" + requestCode);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permission, grantResults);
                break;
        }
    }

    /**
     * Turns off automatic pronunciation so the item shown on return stays silent until the user
     * navigates.
     */
    @Override
    public void onResume() {
        autoSoundAllowed = false;
        super.onResume();
    }

    /**
     * Reloads the favorite and wrong lists, then shows an item. After a board confirm it uses
     * randomSource in random order, positionSource (next item) in position order, or plannedSource
     * otherwise. Without a pending return it shows the current item, or a random one in random
     * order.
     */
    @Override
    public void onStart() {
        super.onStart();
        reloadWordList();
        reloadToeicList();
        if (StudyPrefs.isReturnPending(getActivity())) {
            StudyPrefs.setReturnPending(getActivity(), false);
            (isRandomOrder() ? randomSource : getManager().isPositionOrder() ? positionSource : plannedSource).subscribe();
        } else {
            (isRandomOrder() ? randomSource : plannedSource).subscribe();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Loads the wrong list into the manager, sorted by word in abc mode and by position otherwise;
     * WrongDb is released even if the read throws.
     */
    public void reloadToeicList() {
        SharedPreferences settingPre = PreferenceManager.getDefaultSharedPreferences(getActivity());
        WrongDb wq = WrongDb.getInstance();
        try {
            boolean isAbc = settingPre.getBoolean("setting_is_word_position_abc", false);
            Integer folderId = wq.getFavoriteFolderId();
            getManager().wrongItems = wq.getItems(folderId.intValue(), (isAbc) ? "word" : "position");
        } finally {
            WrongDb.release();
        }
    }

    public Timer getClockTimer() {
        return clockTimer;
    }

    /**
     * The field keeps the cancelled timer until startClock replaces it.
     */
    protected void cancelClockTimer() {
        if (getClockTimer() != null) {
            getClockTimer().cancel();
            getClockTimer().purge();
        }
    }

    /**
     * Tries updateClock up to four times in a row; after the fourth failure the clock views are
     * hidden. A success returns at once.
     */
    public void refreshClock() {
        int retry = 0;
        while (true) {
            retry++;
            try {
                updateClock();
            } catch (Exception e) {
                e.printStackTrace();
                if (retry <= 3) {
                    continue;
                }
                try {
                    views.clockHour.gone();
                    views.clockMinute.gone();
                    views.dateView.gone();
                    views.clockMeridiem.gone();
                } catch (Exception e2) {
                }
            }
            return;
        }
    }

    /**
     * The hour view gets a 24-hour HH:mm time, the date view the date, and the meridiem view the
     * weekday followed by a comma and a space.
     */
    public void updateClock() {
        System.currentTimeMillis();
        Calendar.getInstance().get(Calendar.AM_PM);

        views.clockHour
                .visible()
                .text(formatTimestamp(System.currentTimeMillis(), "HH:mm"));

        views.dateView
                .visible()
                .text(DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE));

        views.clockMeridiem
                .visible()
                .text(DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_WEEKDAY) + ", ");
    }

    /**
     * Asks for a new layout pass and redraw of the sheet after its state changes.
     */
    static void refreshView(final View view) {
        view.requestLayout();
        view.invalidate();
    }

    /**
     * First tick after 50 ms, then one every second on the timer thread, which passes refreshClock
     * to the UI thread while the fragment is still attached.
     */
    protected void startClock() {
        setClockTimer(new Timer());
        getClockTimer().schedule(new TimerTask() {
            @Override
            public void run() {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> refreshClock());
                }
            }
        }, 50L, 1000L);
    }

    /**
     * View handles that Injector fills from the ids in the annotations. contentText and
     * contentLabel use the same id, so a change through one shows through the other.
     */
    public class WordViews {
        @InjectView(id = net.lannovik.enru.R.id.prev_button)
        ViewQuery prevButton;
        @InjectView(id = net.lannovik.enru.R.id.next_button)
        ViewQuery nextButton;
        @InjectView(id = net.lannovik.enru.R.id.board_prev_button)
        ViewQuery boardPrevButton;
        @InjectView(id = net.lannovik.enru.R.id.board_next_button)
        ViewQuery boardNextButton;
        @InjectView(id = net.lannovik.enru.R.id.promoVerticalClock)
        ViewQuery clockHour;
        @InjectView(id = net.lannovik.enru.R.id.clockmm)
        ViewQuery clockMinute;
        @InjectView(id = net.lannovik.enru.R.id.promoVerticalDate)
        ViewQuery dateView;
        @InjectView(id = net.lannovik.enru.R.id.clockmme)
        ViewQuery clockMeridiem;
        @InjectView(id = net.lannovik.enru.R.id.bookmark_icon)
        ViewQuery bookmarkIcon;
        @InjectView(id = net.lannovik.enru.R.id.known_icon)
        ViewQuery knownIcon;
        @InjectView(id = net.lannovik.enru.R.id.wd_usage_text)
        ViewQuery usageText;
        @InjectView(id = net.lannovik.enru.R.id.wd_synonym_text)
        ViewQuery synonymText;
        @InjectView(id = net.lannovik.enru.R.id.wd_anyonym_text)
        ViewQuery antonymText;
        @InjectView(id = net.lannovik.enru.R.id.wd_content_text)
        ViewQuery contentText;
        @InjectView(id = net.lannovik.enru.R.id.wd_toeic_item_container)
        ViewQuery toeicContainer;
        @InjectView(id = net.lannovik.enru.R.id.wd_question_text)
        ViewQuery questionText;
        @InjectView(id = net.lannovik.enru.R.id.wd_explanation_text)
        ViewQuery explanationText;
        @InjectView(id = net.lannovik.enru.R.id.wd_explanation_container)
        ViewQuery explanationContainer;
        @InjectView(id = net.lannovik.enru.R.id.wd_choice_text)
        ViewQuery choiceText;
        @InjectView(id = net.lannovik.enru.R.id.wd_talk_item_container)
        ViewQuery talkContainer;
        @InjectView(id = net.lannovik.enru.R.id.wd_talk_example_text)
        ViewQuery talkExampleText;
        @InjectView(id = net.lannovik.enru.R.id.wd_talk_explanation_text)
        ViewQuery talkExplanationText;
        @InjectView(id = net.lannovik.enru.R.id.wd_talk_words_text)
        ViewQuery talkWordsText;
        @InjectView(id = net.lannovik.enru.R.id.wd_notify_area)
        ViewQuery notifyArea;
        @InjectView(id = net.lannovik.enru.R.id.category_text)
        ViewQuery categoryText;
        @InjectView(id = net.lannovik.enru.R.id.wd_word_item_container)
        ViewQuery wordContainer;
        @InjectView(id = net.lannovik.enru.R.id.wd_word_text)
        ViewQuery wordText;
        @InjectView(id = net.lannovik.enru.R.id.wd_display_text)
        ViewQuery displayText;
        @InjectView(id = net.lannovik.enru.R.id.wd_voice_usa_container)
        ViewQuery usaVoiceContainer;
        @InjectView(id = net.lannovik.enru.R.id.wd_voice_usa_text)
        ViewQuery usaVoiceText;
        @InjectView(id = net.lannovik.enru.R.id.wd_voice_eng_container)
        ViewQuery engVoiceContainer;
        @InjectView(id = net.lannovik.enru.R.id.wd_voice_eng_text)
        ViewQuery engVoiceText;
        @InjectView(id = net.lannovik.enru.R.id.wd_grammer_text)
        ViewQuery grammarText;
        @InjectView(id = net.lannovik.enru.R.id.wd_grammer_container)
        ViewQuery grammarContainer;
        @InjectView(id = net.lannovik.enru.R.id.wd_concise_container)
        ViewQuery conciseContainer;
        @InjectView(id = net.lannovik.enru.R.id.wd_concise_text)
        ViewQuery conciseText;
        @InjectView(id = net.lannovik.enru.R.id.wd_example_container)
        ViewQuery exampleContainer;
        @InjectView(id = net.lannovik.enru.R.id.wd_example_text)
        ViewQuery exampleText;
        @InjectView(id = net.lannovik.enru.R.id.mainImage)
        ViewQuery mainImage;
        @InjectView(id = net.lannovik.enru.R.id.guide_hand)
        ViewQuery guideHand;
        @InjectView(id = net.lannovik.enru.R.id.wd_bottom_action_container)
        ViewQuery bottomActionContainer;
        @InjectView(id = net.lannovik.enru.R.id.voice_button)
        ViewQuery voiceButton;
        @InjectView(id = net.lannovik.enru.R.id.bookmark_button)
        ViewQuery bookmarkButton;
        @InjectView(id = net.lannovik.enru.R.id.known_button)
        ViewQuery knownButton;
        @InjectView(id = net.lannovik.enru.R.id.list_button)
        ViewQuery listButton;
        @InjectView(id = net.lannovik.enru.R.id.recent_icon)
        ViewQuery recentIcon;
        @InjectView(id = net.lannovik.enru.R.id.wd_more_button)
        ViewQuery moreButton;
        @InjectView(id = net.lannovik.enru.R.id.wd_collapse_button)
        ViewQuery collapseButton;
        @InjectView(id = net.lannovik.enru.R.id.wd_content_text)
        ViewQuery contentLabel;
        @InjectView(id = net.lannovik.enru.R.id.wd_scroll)
        DeepScrollView scrollView;

        public WordViews(ViewQuery query) {
            Injector.inject(query, this);
        }
    }
}
