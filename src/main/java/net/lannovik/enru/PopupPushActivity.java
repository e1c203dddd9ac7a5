/*
 * Shows the popup for one quiz result, for a wrong answer (result.position 0) or a right one,
 * styled after the main screen's theme and able to appear over the lock screen. onCreate reads the
 * ResultData from the launching intent, binds the buttons, updates combo counters kept in default
 * SharedPreferences, applies theme images and colors, and sets the bookmark and known icons from
 * BookmarkDb and DeleteDb. The buttons then reveal the answer in place through updateQuizView,
 * return to the caller with a result code, or end the process. The bookmark and known toggles
 * write their databases and reload the shared static word list. Pronunciation either plays a web
 * TTS URL on a worker thread or posts a SpeakEvent on the bus, depending on the settings.
 */
package net.lannovik.enru;

import alib.word.activity.BaseWordActivity;
import alib.word.data.StudyPrefs;
import alib.word.event.BusProvider;
import alib.word.event.SpeakEvent;
import alib.word.model.Item;
import alib.word.model.content.WordContent;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lib.core.fragment.BaseDialogFragment;
import lib.core.inject.InjectWrapper;
import lib.core.inject.Injector;
import lib.core.util.ViewQuery;
import lib.lannovik.database.BookmarkDb;
import lib.lannovik.database.DeleteDb;
import lib.lannovik.database.StudyLog;
import lib.lannovik.database.WrongDb;
import lib.lannovik.tts.AmericanTtsEngine;
import lib.lannovik.tts.BritishTtsEngine;
import lib.page.core.app.CoreLog;
import lib.page.core.app.ui.ToastUtil;
import lib.page.core.util.LocaleUtil;

import net.lannovik.data.BookmarkDataSource;
import net.lannovik.dialog.ActionListDialogFragment;
import net.lannovik.fragment.ResultData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Result Activity
 * Popup Activity
 */

public class PopupPushActivity extends BaseWordActivity {
    /**
     * Static, so every instance of this activity shares it. getWordList creates it once, using the
     * sort setting and study mode read at that moment, and later calls reuse that object.
     * refreshWordList and refreshPositions only replace its items, filteredItems and positions
     * fields.
     */
    private static BookmarkDataSource wordList;

    /**
     * 아는 단어 표시 토글
     */
    private void toggleKnown(Item item) {

        // Starts from the blue theme name, so if MainActivity has no instance or its theme lookup
        // throws, the light icon set below is used.
        String theme = "AppTheme.Main.blue";
        try {
            theme = MainActivity.getInstance().getThemeName();
        } catch (Exception ex) {
        }
        // The toggle works through DeleteDb's own bookmark calls. A non-null createBookmark result
        // is treated as "just marked known"; a null result is treated as "already present" and
        // removes the entry.
        DeleteDb db = DeleteDb.getInstance();
        try {
            WordContent content = (WordContent) item.getContent();
            // A blank or whitespace-only key falls back to the display text as the stored title.
            // For example, key "  " with display "run" stores "run".
            String title = item.key.trim().length() > 0 ? item.key : item.display;
            // The favorite folder id comes from the same DeleteDb instance that is released in the
            // finally block. It is looked up each time rather than cached.
            if (db.createBookmark(db.getFavoriteFolderId(), title, item.id, item.item_type) != null) {
                CoreLog.debug(" db.createBookmark(db.favoriteFolderId(), item) NOT NULL ");
                // Updates the shared word list with 0 on this path and 1 on the removal path,
                // keeping the in-memory flag in step with the DeleteDb change made here.
                getWordList().setKnown(item.id, 0);
                query.id(R.id.known_icon).image(knownIcon);
                ToastUtil.showTopToast(R.string.know_saved, Toast.LENGTH_SHORT);
            } else {
                CoreLog.debug(" db.createBookmark(db.favoriteFolderId(), item) NULL ");
                getWordList().setKnown(item.id, 1);
                // Deletes by item id, so any DeleteDb entry for this item goes, whatever folder or
                // title it was stored with.
                db.deleteByItem(item.id);
                // The five black theme names pick the _bk unchecked icon. Every other name,
                // including an unknown one, gets the light icon.
                if(theme.equals("AppTheme.Main.blackgold")
                        || theme.equals("AppTheme.Main.blackpink")
                        || theme.equals("AppTheme.Main.blackblue")
                        || theme.equals("AppTheme.Main.blackmint")
                        || theme.equals("AppTheme.Main.blackgray")) {
                    query.id(R.id.known_icon).image(getResources().getDrawable(R.drawable.main_checkbox_nor_bk));
                } else {
                    query.id(R.id.known_icon).image(getResources().getDrawable(R.drawable.main_checkbox_nor));
                }

                ToastUtil.showTopToast(R.string.know_removed, Toast.LENGTH_SHORT);
            }
        } catch (Exception ex) {
            CoreLog.debug("saveDelete => " + ex.getLocalizedMessage());
        } finally {
            DeleteDb.release();
            refreshWordList();
            refreshPositions();
        }
    }

    /**
     * Colors the status bar of any activity. Below Lollipop it does nothing, because
     * Window.setStatusBarColor exists only from API 21.
     */
    public static void setStatusBarColor(Activity activity, int statusBarColor){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Window.setStatusBarColor takes effect only when the window draws the system bar
            // backgrounds and the translucent status flag is off, so both flag changes come before
            // the color.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(statusBarColor);
        }
    }
    /**
     * TTS 출력하기
     */
    private void speakText(SharedPreferences option, final String text, View view) {
        // Speaks a free text such as an example sentence. setting_voice_type chooses the accent,
        // with a default taken from a string resource. setting_default_web_tts (default true)
        // chooses between a web TTS URL and a SpeakEvent posted on the bus.
        final String SOUND_TYPE_UK = "eng";
        final String SOUND_TYPE_USA = "usa";
        final String soundType = option.getString("setting_voice_type", getString(R.string.setting_voice_type_value));
        final boolean useAudio = option.getBoolean("setting_default_web_tts", true);
        // Only the exact values "usa" and "eng" speak at once. Any other stored value, including
        // the resource default if it differs from both, opens the accent picker every time.
        switch (soundType) {
            case SOUND_TYPE_USA: {
                if (useAudio) {
                    String url = new AmericanTtsEngine().getUrlFor(text.toString());
                    playTtsInBackground(url);
                } else {
                    BusProvider.getInstance().post(new SpeakEvent(text, SpeakEvent.Accent.US));
                }
                break;
            }
            case SOUND_TYPE_UK: {
                if (useAudio) {
                    String url = new BritishTtsEngine().getUrlFor(text.toString());
                    playTtsInBackground(url);
                } else {
                    BusProvider.getInstance().post(new SpeakEvent(text, SpeakEvent.Accent.UK));
                }
                break;
            }
            // The picker's answer is not stored, so the next tap with the same setting asks again.
            default: {

                String dialogTitle = getString(R.string.dialog_title_select_accent);
                String[] dialogItems = getResources().getStringArray(R.array.dialog_items_sound_array);
                BaseDialogFragment.ButtonType dialogButtonType = BaseDialogFragment.ButtonType.BUTTON0;
                // Builds the dialog with MainActivity's themeInfo. If MainActivity has no instance
                // this throws, and this method does not catch it.
                ActionListDialogFragment actionListDialog = ActionListDialogFragment.newInstance(R.drawable.setting_sound_icon, dialogTitle, dialogItems, dialogButtonType, MainActivity.getInstance().themeInfo);
                final boolean finalAudio = useAudio;
                // 선택한 억양(0 = US, 그 외 = UK)으로 재생
                actionListDialog.setOnActionListener(position -> playSpeech(finalAudio, text, position));
                // The dialog is shown through getDialogHost; the listener runs later with the
                // picked row index, so text and the audio flag are captured as finals.
                actionListDialog.show(getDialogHost());
                break;
            }
        }
    }
    /**
     * Speaks the quiz word (item.key), not an example. Unlike speakText, the web-or-bus choice
     * comes from the caller: onCreate reads setting_default_web_tts once and passes the same value
     * on every tap.
     */
    private void speakCurrentWord(SharedPreferences option, boolean audio, View view) {
        final String SOUND_TYPE_UK = "eng";
        final String SOUND_TYPE_USA = "usa";
        final String content = result.categoryItem.item.key;
        // Any exception while choosing the accent or starting playback, including one from
        // building the dialog, is logged and dropped, so a tap can end silently.
        try {
            final String soundType = option.getString("setting_voice_type", getString(R.string.setting_voice_type_value));
            switch (soundType) {
                case SOUND_TYPE_USA: {
                    if (audio) {
                        String url = new AmericanTtsEngine().getUrlFor(content);
                        playTtsInBackground(url);
                    } else {
                        BusProvider.getInstance().post(new SpeakEvent(content, SpeakEvent.Accent.US));
                    }
                    break;
                }
                case SOUND_TYPE_UK: {
                    if (audio) {
                        String url = new BritishTtsEngine().getUrlFor(content.toString());
                        playTtsInBackground(url);
                    } else {
                        BusProvider.getInstance().post(new SpeakEvent(content, SpeakEvent.Accent.UK));
                    }
                    break;
                }
                default: {
                    String dialogTitle = getString(R.string.dialog_title_select_accent);
                    String[] dialogItems = getResources().getStringArray(R.array.dialog_items_sound_array);
                    BaseDialogFragment.ButtonType dialogButtonType = BaseDialogFragment.ButtonType.BUTTON0;
                    ActionListDialogFragment actionListDialog = ActionListDialogFragment.newInstance(R.drawable.setting_sound_icon, dialogTitle, dialogItems, dialogButtonType, MainActivity.getInstance().themeInfo);
                    final boolean finalAudio = audio;
                    // The picked row goes to playSpeechOnce, which maps the index to an accent the
                    // same way playSpeech does.
                    actionListDialog.setOnActionListener(position -> playSpeechOnce(finalAudio, content, position));
                    actionListDialog.show(getDialogHost());
                    break;
                }
            }
        } catch (Exception ex){
            CoreLog.debug(ex.getLocalizedMessage());
        }
    }

    /**
     * Maps a picker index to an accent and plays it. For example, index 1 gives UK; with audio
     * true it builds a British engine URL and plays it in the background, and with audio false it
     * posts SpeakEvent(text, UK) instead.
     */
    private void playSpeech(boolean audio, String text, int type) {

        SpeakEvent.Accent accent = (type == 0 ? SpeakEvent.Accent.US : SpeakEvent.Accent.UK);
        if(audio) {
            if(accent == SpeakEvent.Accent.US)
                playTtsInBackground(new AmericanTtsEngine().getUrlFor(text.toString()));
            else
                playTtsInBackground(new BritishTtsEngine().getUrlFor(text.toString()));
        } else {
            BusProvider.getInstance().post(new SpeakEvent(text, accent));
        }
    }


    /**
     * Same index-to-accent mapping and playback as playSpeech, used by speakCurrentWord's picker.
     */
    final void playSpeechOnce(boolean audio, String text, int type) {

        SpeakEvent.Accent accent = (type == 0 ? SpeakEvent.Accent.US : SpeakEvent.Accent.UK);
        if(audio) {
            if(accent == SpeakEvent.Accent.US)
                playTtsInBackground(new AmericanTtsEngine().getUrlFor(text.toString()));
            else
                playTtsInBackground(new BritishTtsEngine().getUrlFor(text.toString()));
        } else {
            BusProvider.getInstance().post(new SpeakEvent(text, accent));
        }

    }
    /**
     * Leaves the popup to show the full result. It writes quiz_replay 0, which in this class is
     * the only write of 0, marks the result as shown, and passes categoryItem back under "result".
     */
    private void onViewResultClick( View view) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(PopupPushActivity.this);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("quiz_replay", 0).apply();
        editor.commit();
        StudyPrefs.setResultShown(this, true);
        Intent i = new Intent();
        i.putExtra("result", result.categoryItem);
        // The caller gets -5 rather than a standard code and tells it apart from onNextClick's -11
        // and onBackPressed's RESULT_OK.
        setResult(-5, i);
        finish();
    }

    /**
     * Retries in place: it sets quiz_replay back to 1 so the next onNextClick records the answer,
     * zeroes the combo in storage and on screen, then reveals the answer layout through
     * updateQuizView.
     */
    private void onReplayClick( View view) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(PopupPushActivity.this);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("quiz_replay", 1).apply();
        editor.putInt("combo_count", 0).apply();
        views.comboText.text("0");
        editor.commit();
        // Must run after comboText is reset, because updateQuizView does not touch the combo view.
        updateQuizView();
    }

    /**
     * Builds the example rows from a newline-separated text. Even-indexed lines are example
     * sentences and the following odd line is shown under each as its translation; each row also
     * gets a speaker button that reads the sentence aloud.
     */
    private void showExamples(String exam) {
        SharedPreferences option = PreferenceManager.getDefaultSharedPreferences(PopupPushActivity.this);
        String theme = "AppTheme.Main.blue";
        try {
            theme = MainActivity.getInstance().getThemeName();
        } catch (Exception ex) {
        }
        LinearLayout layout = (LinearLayout) findViewById(R.id.wd_example_text_container);
        // Clears rows from any earlier call, such as a first updateQuizView followed by one from
        // onReplayClick, so examples are not listed twice.
        layout.removeAllViewsInLayout();
        layout.setOrientation(LinearLayout.VERTICAL);
        // The row being filled. An odd index closes it into the container and starts a new one.
        LinearLayout linearLayout = new LinearLayout(this);

        // Text that is empty or all whitespace adds no rows and leaves the container cleared.
        if (exam.trim().length() > 0) {

            // String.split drops trailing empty strings, so a text ending in "\n" does not count
            // an extra line. For "A\nB\nC", cnt is 3.
            int cnt = exam.split("\n").length;
            // Trace for "A\nB\nC": i=0 builds a row of A over B; i=1 adds that row and a 50-pixel
            // spacer; i=2 builds a row of C over a blank placeholder; after the loop that last row
            // is added too.
            for (int i = 0; i < cnt; i++) {

                // 짝수 줄은 예문, 다음 줄은 그 번역
                if(i % 2 == 0) {

                    String voiceExa = exam.split("\n")[i];
                    // Each bracketed note is removed on its own, from a '(' to the next ')'. For
                    // example, "run (fast) and (slow) home" is spoken as "run  and  home".
                    // Html.fromHtml then drops tags and turns entities into plain characters for
                    // the speech text.
                    final String ttsText = voiceExa.replaceAll("\\([^)]*\\)", "");
                    final String finalTtsText = Html.fromHtml(ttsText).toString();

                    // The speaker cell fills the row's height and centers its icon vertically. The
                    // 40-pixel right padding on the icon keeps it off the sentence text.
                    RelativeLayout speaker = new RelativeLayout(PopupPushActivity.this);
                    ImageView imageView = new ImageView(PopupPushActivity.this);
                    speaker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    imageView.setLayoutParams(params);
                    imageView.setPadding(0, 0, 40, 0);

                    if(theme.equals("AppTheme.Main.blackgold")
                            || theme.equals("AppTheme.Main.blackpink")
                            || theme.equals("AppTheme.Main.blackblue")
                            || theme.equals("AppTheme.Main.blackmint")
                            || theme.equals("AppTheme.Main.blackgray")) {
                        imageView.setImageResource(R.drawable.btn_example_tts_bk);
                    } else {
                        imageView.setImageResource(R.drawable.btn_example_tts);
                    }
                    // The listener keeps this row's own cleaned text, so each speaker reads its
                    // own sentence even though all rows share one loop.
                    speaker.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            speakText(option, finalTtsText, view);
                        }
                    });
                    speaker.setGravity(Gravity.CENTER_HORIZONTAL);
                    speaker.addView(imageView);
                    linearLayout.addView(speaker);

                    LinearLayout textLayout = new LinearLayout(PopupPushActivity.this);
                    textLayout.setOrientation(LinearLayout.VERTICAL);
                    textLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    TextView num1Text = new TextView(PopupPushActivity.this);
                    TextView num2Text = new TextView(PopupPushActivity.this);
                    num1Text.setVisibility(View.VISIBLE);
                    // Gray is the default sentence color. The black-theme branches below turn both
                    // lines light gray.
                    num1Text.setTextColor(Color.parseColor("#808080"));

                    String example1 = exam.split("\n")[i];

                    // koColor is only the highlight color for the quiz word inside the sentence.
                    // For themes not listed, including blue and indigo, the default blue is used.
                    String koColor;
                    if (theme.equals("AppTheme.Main.red")) {
                        koColor="#FF5454";
                    } else if (theme.equals("AppTheme.Main.violet")) {
                        koColor="#AA91E6";
                    } else if (theme.equals("AppTheme.Main.green")) {
                        koColor="#0DCE5F";
                    } else if (theme.equals("AppTheme.Main.mint")) {
                        koColor="#00C8B7";
                    } else if (theme.equals("AppTheme.Main.pink")) {
                        koColor="#FF8D8D";
                    } else if (theme.equals("AppTheme.Main.gold")) {
                        koColor="#C5A78D";
                    } else if (theme.equals("AppTheme.Main.blackblue")) {
                        // Black themes also switch both text lines to a light gray, so the text
                        // stays readable on the dark background.
                        num1Text.setTextColor(Color.parseColor("#F2F2F2"));
                        num2Text.setTextColor(Color.parseColor("#F2F2F2"));
                        koColor = "#1cb1f6";
                    } else if (theme.equals("AppTheme.Main.blackpink")) {
                        num1Text.setTextColor(Color.parseColor("#F2F2F2"));
                        num2Text.setTextColor(Color.parseColor("#F2F2F2"));
                        koColor = "#ff8f97";
                    } else if (theme.equals("AppTheme.Main.blackmint")) {
                        num1Text.setTextColor(Color.parseColor("#F2F2F2"));
                        num2Text.setTextColor(Color.parseColor("#F2F2F2"));
                        koColor = "#00c8b7";
                    } else if (theme.equals("AppTheme.Main.blackgray")) {
                        num1Text.setTextColor(Color.parseColor("#F2F2F2"));
                        num2Text.setTextColor(Color.parseColor("#F2F2F2"));
                        koColor = "#1197c1";
                    } else if (theme.equals("AppTheme.Main.blackgold")) {
                        num1Text.setTextColor(Color.parseColor("#F2F2F2"));
                        num2Text.setTextColor(Color.parseColor("#F2F2F2"));
                        koColor = "#c5a78d";
                    } else {
                        koColor = "#1CB1F6";
                    }
                    // item.key is matched literally here. Matching is case-sensitive and also
                    // hits the word inside longer words, so key "art" colours part of "start".
                    num1Text.setText(Html.fromHtml(example1.replace(result.categoryItem.item.key, "<font color='"+koColor+"'>" + result.categoryItem.item.key + "</font>")));
                    textLayout.addView(num1Text);

                    // For an example on the last line, i+1 is past the end and throws. The catch
                    // then adds a single-space line, so every row has two text lines.
                    try {
                        String example2 = exam.split("\n")[i+1];
                        if (example2 != null) {
                            num2Text.setVisibility(View.VISIBLE);
                            // The translation goes through Html.fromHtml too, so tags and entities
                            // in it render instead of showing as markup.
                            num2Text.setText(Html.fromHtml(exam.split("\n")[i+1]));
                            textLayout.addView(num2Text);
                        } else {
                            num2Text.setVisibility(View.VISIBLE);
                            num2Text.setText(" ");
                            textLayout.addView(num2Text);
                        }
                    } catch (Exception ex) {
                        num2Text.setVisibility(View.VISIBLE);
                        num2Text.setText(" ");
                        textLayout.addView(num2Text);
                    }
                    linearLayout.addView(textLayout);
                }
                // Runs after the even branch on the same pass only when i is odd, so a row is
                // committed only once both its lines have been handled.
                if(i % 2 == 1) {
                    layout.addView(linearLayout);
                    LinearLayout seifLayout = new LinearLayout(this);
                    // An empty layout with a 50-pixel minimum height is the gap between example
                    // rows.
                    seifLayout.setMinimumHeight(50);
                    layout.addView(seifLayout);
                    linearLayout = new LinearLayout(PopupPushActivity.this);
                }
            }
            // Adds the row still open after the loop. With an odd line count it holds the last
            // example; with an even count it is an empty layout.
            layout.addView(linearLayout);
        }
    }

    /**
     * Runs on a worker thread (see playTtsInBackground) because MediaPlayer.prepare blocks while
     * the stream loads. Errors, including a bad URL or a failed load, are only logged.
     */
    private void playWebTts(String tts) {
        try {
            // Uses the player from the base class; setDataSource is called on it directly, so
            // whether a second tap works depends on how getMediaPlayer prepares that player.
            MediaPlayer mediaPlayer = getMediaPlayer();
            // Every space in the whole URL becomes '+'. For example, a URL ending in "q=good
            // morning" is requested as "q=good+morning".
            String url = tts.replaceAll(" ", "+");
            CoreLog.debug("speakWebTTS => " + url);
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception ex) {
            CoreLog.debug(ex.getLocalizedMessage());
        }
    }

    /**
     * Closes the popup and moves on. The answer is logged only when quiz_replay is 1 or unset;
     * after onViewResultClick has written 0, nothing is logged until something sets it back to 1.
     */
    final void onNextClick( View view) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        boolean ok = (pref.getInt("quiz_replay", 1) == 1);
        if(ok) {
            // 테스트 결과 기록...
            StudyLog.getInstance().record(getTodayDate(), 1, result.categoryItem.item_id);
            StudyPrefs.setAnsweredCount(this, StudyPrefs.getAnsweredCount(this) + 1);
        }
        // Set on every path, whether or not the answer was logged.
        StudyPrefs.setAnswered(this, true);
        Intent i = new Intent();
        // -11 tells the caller that Next was pressed. The intent carries no extras.
        setResult(-11, i);
        finish();
    }

    /**
     * Sends the task to the background, finishes, then kills this app's process. Any worker thread
     * playing TTS stops with it, and no result is handed to a caller.
     */
    final void onExitClick( View view) {

        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * The bookmark area, the bookmark button and onBookmarkButtonClick all end in the same
     * toggleBookmark, so they share one behavior.
     */
    final void onBookmarkClick( View view) {
        toggleBookmark(view);
    }

    final void onKnownButtonClick(View view) {
        onKnownClick(view);
    }

    final void onBookmarkButtonClick(View view) {
        toggleBookmark(view);
    }


    /**
     * Assigned in onCreate right after setContentView. Every use of views depends on that order,
     * because injection looks the views up in the inflated layout.
     */
    private PopupViews views;
    /**
     * Wires next, exit, view-result and replay. The listeners read result and views only when
     * tapped, so binding before result is assigned in onCreate works.
     */
    private void bindButtons() {
        views.confirmButton.clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextClick(view);
            }
        });
        views.onButton.clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onExitClick(view);
            }
        });
        views.viewResultButton.clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewResultClick(view);
            }
        });

        views.replayButton.clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onReplayClick(view);
            }
        });
    }

    /**
     * Toggles the known mark for the quiz word, using item rather than the category item.
     */
    void onKnownClick( View view) {
        toggleKnown(result.categoryItem.item);
    }

    /**
     * Toggles the quiz word in BookmarkDb's favorite folder. A non-null createBookmark result
     * counts as newly bookmarked and shows the theme's filled icon; a null result deletes every
     * entry for the item and restores the empty icon.
     */
    void toggleBookmark( View view) {
        CoreLog.debug(" onClickBookmarkButton! ");
        BookmarkDb bookmarkDb = BookmarkDb.getInstance();
        try {
            Item item = result.categoryItem.item;
            WordContent content = (WordContent) item.getContent();
            // The same title rule as toggleKnown: a blank key falls back to display.
            String title = item.key.trim().length() > 0 ? item.key : item.display;
            if (bookmarkDb.createBookmark(bookmarkDb.getFavoriteFolderId(), title, item.id, item.item_type) != null) {
                CoreLog.debug(" db.createBookmark(db.favoriteFolderId(), item) NOT NULL ");
                views.bookmarkIcon.image(bookmarkedIcon);
                ToastUtil.showTopToast(R.string.bookmark_saved, Toast.LENGTH_SHORT);
            } else {
                // The theme is looked up only on the removal path, because only that path picks
                // between the light and dark empty icons.
                String theme;
                try {
                    theme = MainActivity.getInstance().getThemeName();
                } catch (Exception ex) {
                    theme = "AppTheme.Main.blue";
                }

                CoreLog.debug(" db.createBookmark(db.favoriteFolderId(), item) NULL ");
                // Runs only after createBookmark returned null, so a failed insert is treated as
                // "already bookmarked" and removed.
                bookmarkDb.deleteByItem(item.id);

                if(theme.equals("AppTheme.Main.blackgold")
                        || theme.equals("AppTheme.Main.blackpink")
                        || theme.equals("AppTheme.Main.blackblue")
                        || theme.equals("AppTheme.Main.blackmint")
                        || theme.equals("AppTheme.Main.blackgray")) {
                    views.bookmarkIcon.image(getResources().getDrawable(R.drawable.main_favorite_icon_nor_bk));
                } else {
                    views.bookmarkIcon.image(getResources().getDrawable(R.drawable.main_favorite_icon_nor));
                }
                ToastUtil.showTopToast(R.string.bookmark_delete, Toast.LENGTH_SHORT);
            }
        } catch (Exception ex) {
            CoreLog.debug("saveBookmark=>" + ex.getLocalizedMessage());
        } finally {
            BookmarkDb.release();
            refreshWordList();
        }
    }


    /**
     * Each call starts a new unpooled thread, so fast repeated taps can load several streams at
     * once, each on its own thread.
     */
    void playTtsInBackground(final String url) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                playWebTts(url);
            }
        };
        new Thread(task).start();
    }

    /**
     * SimpleDateFormat uses the default locale and time zone, so the day rolls over at local
     * midnight. The result is always ten characters: four-digit year, month and day joined by
     * dashes.
     */
    public String getTodayDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * Lazily creates the shared static list. Because the field is set only here and only when it
     * is null, the sort order and study mode chosen on the first call stay for the life of the
     * process.
     */
    public BookmarkDataSource getWordList() {

        if (wordList == null) {

            int folderId = BookmarkDataSource.DEFAULT_FOLDER_ID;

            SharedPreferences option = PreferenceManager.getDefaultSharedPreferences(PopupPushActivity.this);
            boolean sort = option.getBoolean("setting_is_word_position_abc", false);
            // Reads the study mode from MainActivity's instance without a guard, so the first call
            // needs MainActivity to exist.
            String typ = MainActivity.getInstance().studyMode;

            wordList = new BookmarkDataSource(this, sort, typ);
        }
        return wordList;
    }

    /**
     * Reloads the list from BookmarkDb's favorite folder, sorted by "word" when alphabetical order
     * is on and by "position" otherwise. It then copies into filteredItems every entry whose
     * item_type is not 4.
     */
    public void refreshWordList() {
        SharedPreferences option = PreferenceManager.getDefaultSharedPreferences(this);
        BookmarkDb db = BookmarkDb.getInstance();
        try {
            boolean sort = option.getBoolean("setting_is_word_position_abc", false);
            int folderId = db.getFavoriteFolderId();

            getWordList();
            // The getWordList calls around these lines ensure the static field exists before its
            // fields are written; they return the same object each time.
            wordList.items = db.getItems(folderId, sort ? "word" : "position");
            getWordList();
            wordList.filteredItems = new JSONArray();
            // Example: items of types [1, 4, 2] give filteredItems of types [1, 2]. An entry
            // missing item_type reads as 0 and is kept.
            for (int i = 0; i < getWordList().items.length(); i++) {
                getWordList();
                JSONObject item = wordList.items.optJSONObject(i);
                // NOTE: 타입 필터 적용
                if (item.optInt("item_type") != 4) {
                    getWordList();
                    wordList.filteredItems.put(item);
                }
            }
        } finally {
            // Releases BookmarkDb even if a read throws. The exception itself still reaches the
            // caller.
            BookmarkDb.release();
        }
    }

    /**
     * Loads the WrongDb favorite folder, with the same sort rule, into the shared list's positions
     * field; the finally block releases WrongDb whatever happens.
     */
    public void refreshPositions() {
        SharedPreferences option = PreferenceManager.getDefaultSharedPreferences(this);
        WrongDb db = WrongDb.getInstance();
        try {
            boolean sort = option.getBoolean("setting_is_word_position_abc", false);
            int folderId = db.getFavoriteFolderId();
            getWordList();
            wordList.positions = db.getItems(folderId, sort ? "word" : "position");
        } finally {
            WrongDb.release();
        }
    }

    /**
     * Reveals the answer: it fills pronunciation, word and concise text from the item's
     * WordContent, switches from the wrong-answer layout to the answer layout, rebuilds the
     * examples, and may auto-play the word.
     */
    public void updateQuizView() {

        WordContent content = (WordContent) result.categoryItem.item.getContent();
        SharedPreferences option = PreferenceManager.getDefaultSharedPreferences(PopupPushActivity.this);
        boolean isEnglishDef = option.getBoolean("setting_is_support_eng", false);
        // The English pronunciation line appears only when the English-definition setting is on
        // and voice_eng is non-empty; voice_usa needs only to be non-empty.
        boolean useVoiceEng = (isEnglishDef && !TextUtils.isEmpty(content.voice_eng));
        boolean useVoiceUsa = (!TextUtils.isEmpty(content.voice_usa));
        String wordText = result.categoryItem.item.key;
        String example = content.example;
        String conciseText = content.conciseForDisplay();

        views.voiceUsaText.visibleOrGone(useVoiceUsa);
        if (useVoiceUsa) {
            // When both lines show, the US line uses its own labelled format so the two can be
            // told apart; otherwise the plain voice format is used.
            int stringResId = useVoiceEng ? R.string.voice_usa_format : R.string.voice_format;
            views.voiceUsaText.text(stringResId, new Object[]{content.voice_usa == null ? "" : content.voice_usa});
        }
        views.displayText.visibleOrGone(useVoiceEng);
        if (useVoiceEng) {
            views.displayText.text(R.string.voice_eng_format, new Object[]{content.voice_eng == null ? "" : content.voice_eng});
        }
        views.wordText.text(wordText);
        views.conciseText.text(conciseText);
        // Hides both wrong-answer layouts and shows the answer layout. This is what changes the
        // screen when onReplayClick calls this after a wrong answer.
        views.layoutXGuide.visibleOrGone(false);
        views.layoutX.visibleOrGone(false);
        views.layoutO.visibleOrGone(true);

        views.bookmarkArea.visibleOrGone(true);
        // The word is reset to size 30 on each call. For example, "responsibility" has 14
        // characters, so it is shrunk to 22.5 and pushed down 20 pixels; a 13-character word stays
        // at 30.
        views.wordText.textSize(30.0f);
        views.wordText.text(wordText);

        if(wordText.length() > 13) {
            views.wordText.textSize(22.5f);
            views.wordText.getView().setPadding(0,20,0,0);
        }

        views.synonymContainer.visibleOrGone(true);
        views.exampleContainer.visibleOrGone(true);
        views.conciseContainer.visibleOrGone(true);
        // The container is shown first and hidden again only for an example that is empty or all
        // whitespace, so it never stays visible with no rows.
        if (example.toString().trim().length() > 0) {
            showExamples(example);
        } else {
            views.exampleContainer.visibleOrGone(false);
        }

        views.antonymContainer.visibleOrGone(true);
        views.usageContainer.visibleOrGone(true);

        // Auto-sound fires a real click on the word speaker, so it needs the listener bound in
        // onCreate before this method is first called.
        boolean useAudio = option.getBoolean("setting_is_autosound", false);
        if (useAudio) {
            views.exampleTts.click();
        }
    }

    /**
     * Set in onCreate from the intent's bundle. position 0 selects the wrong-answer view;
     * categoryItem supplies the word, the ids used for the database lookups and the category
     * checks.
     */
    ResultData result;

    /**
     * Back returns RESULT_OK without logging the answer or touching quiz_replay, unlike Next and
     * View result.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The order matters: locale and lock-screen flags before super.onCreate, theme before
     * setContentView, views injected before anything touches them, and result read before the
     * branches that use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Forces the ru_RU locale before super.onCreate, so the resources inflated for this screen
        // use it whatever the device language is.
        LocaleUtil.setAppLocale(this, new Locale("ru", "RU"));
        // Lets the popup show on top of the lock screen and asks the system to dismiss a
        // non-secure keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        super.onCreate(savedInstanceState);

        // Cleared on every open; only onViewResultClick sets it back to true.
        StudyPrefs.setResultShown(this, false);
        String theme;

        // setTheme must come before setContentView to take effect. If MainActivity has no
        // instance, the blue style and name are used together, so the later theme checks follow
        // the same fallback.
        try {
            setTheme(MainActivity.getInstance().themeInfo.second);
            theme = MainActivity.getInstance().getThemeName();
        } catch (Exception ex) {
            setTheme(R.style.AppTheme_Main_blue);
            theme = "AppTheme.Main.blue";
        }
        // The status bar is gray for every theme; no theme branch changes it.
        setStatusBarColor(this, Color.parseColor("#808080"));

        setContentView(R.layout.activity_popup);
        views = new PopupViews(query);

        views.bookmarkArea.clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBookmarkClick(view);
            }
        });
        views.knownButton.clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onKnownButtonClick(view);
            }
        });
        bindButtons();
        // The launcher must put a Bundle under "bundle" holding a Parcelable under "options".
        // Without the bundle, getBundleExtra returns null and the next line throws.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        result = bundle.getParcelable("options");


        CoreLog.debug("DATA_VAL =>" + result.categoryItem.toJson());

        // The hint text comes from a string resource with HTML markup, so it is passed through
        // Html.fromHtml before display.
        query.id(R.id.iamge_1text).text(Html.fromHtml(getResources().getString(R.string.popup_text2)));

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Read before either branch writes quiz_replay, so the wrong-answer branch sees the value
        // left by the last popup.
        int replay = pref.getInt("quiz_replay", 1);
        SharedPreferences.Editor editor = pref.edit();

        query.id(R.id.wd_example).image(R.drawable.description_example_icon);
        query.id(R.id.wd_concise).image(R.drawable.description_explanation_icon);

        // Read once; every tap on the speaker passes this same value to speakCurrentWord. Set
        // before updateQuizView below, whose auto sound clicks this speaker.
        boolean useWebTts = pref.getBoolean("setting_default_web_tts", true);
        views.exampleTts.clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speakCurrentWord(pref, useWebTts, view);
            }
        });

        // Wrong answer: the word and pronunciations are hidden behind "?" and "-", the detail
        // texts are blanked, and the answer layout stays hidden until Replay calls updateQuizView.
        if (result.position == 0) {

            views.layoutX.visibleOrGone(true);
            views.layoutXGuide.visibleOrGone(true);
            // The guide is shown only when StudyPrefs reports it enabled; otherwise layoutXGuide
            // is hidden again.
            if(!StudyPrefs.isGuideEnabled(this)) {
                views.layoutXGuide.visibleOrGone(false);
            }
            views.layoutO.visibleOrGone(false);
            views.bookmarkArea.visibleOrGone(true);
            // Each branch of the theme chain further down sets oxImage again, so the image shown
            // is the one chosen there. The example and explanation icons set in the black branches
            // here are likewise set again below.
            if(theme.equals("AppTheme.Main.red")) {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_wrong_icon_red));
            } else if(theme.equals("AppTheme.Main.violet")) {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_wrong_icon_violet));
            } else if(theme.equals("AppTheme.Main.green")) {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_wrong_icon_green));
            } else if(theme.equals("AppTheme.Main.mint")) {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_wrong_icon_mint));
            } else if(theme.equals("AppTheme.Main.pink")) {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_wrong_icon_pink));
            } else if(theme.equals("AppTheme.Main.gold")) {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_wrong_icon_blue));
            } else if(theme.equals("AppTheme.Main.indigo")) {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_wrong_icon_indigo));
            } else if(theme.equals("AppTheme.Main.gray")) {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_wrong_icon_gray));
            } else if(theme.equals("AppTheme.Main.blackgray")) {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_wrong_icon_gray_bk));

                query.id(R.id.wd_example).image(R.drawable.description_example_icon_bk);
                query.id(R.id.wd_concise).image(R.drawable.description_explanation_icon_bk);
            } else if(theme.equals("AppTheme.Main.blackgold")) {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_wrong_icon_gold_bk));

                query.id(R.id.wd_example).image(R.drawable.description_example_icon_bk);
                query.id(R.id.wd_concise).image(R.drawable.description_explanation_icon_bk);
            } else if(theme.equals("AppTheme.Main.blackpink")) {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_wrong_icon_pink_bk));

                query.id(R.id.wd_example).image(R.drawable.description_example_icon_bk);
                query.id(R.id.wd_concise).image(R.drawable.description_explanation_icon_bk);
            } else if(theme.equals("AppTheme.Main.blackmint")) {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_wrong_icon_mint_bk));

                query.id(R.id.wd_example).image(R.drawable.description_example_icon_bk);
                query.id(R.id.wd_concise).image(R.drawable.description_explanation_icon_bk);
            } else if(theme.equals("AppTheme.Main.blackblue")) {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_wrong_icon_blue_bk));

                query.id(R.id.wd_example).image(R.drawable.description_example_icon_bk);
                query.id(R.id.wd_concise).image(R.drawable.description_explanation_icon_bk);
            }

            // The text color comes from MainActivity's theme attribute, not from this activity's
            // own theme, and that call has no fallback if MainActivity is missing.
            TypedValue textColor = new TypedValue();
            MainActivity.getInstance().getTheme().resolveAttribute(R.attr.ref_book_content_text_color, textColor, true);
            views.wordText.textColor(textColor.data);
            views.voiceUsaText.textColor(textColor.data);
            views.displayText.textColor(textColor.data);

            // Shows a bold "?" in place of the word until the answer is revealed.
            views.wordText.text(Html.fromHtml(String.valueOf("<B>" + '?' + "</B>")));
            views.wordText.textSize(27.5f);
            views.wordText.getTextView().setGravity(Gravity.CENTER_HORIZONTAL);


            views.voiceUsaText.text(Html.fromHtml(String.valueOf("<B>" + '-' + "</B>")));
            views.voiceUsaText.textSize(16.25f);
            views.voiceUsaText.getTextView().setGravity(Gravity.CENTER_HORIZONTAL);

            views.displayText.text(Html.fromHtml(String.valueOf("<B>" + '-' + "</B>")));
            views.displayText.textSize(16.25f);
            views.displayText.getTextView().setGravity(Gravity.CENTER_HORIZONTAL);

            views.conciseText .text("");
            views.exampleText .text("");
            views.usageText .text("");
            views.synonymText .text("");
            views.antonymText .text("");

            // The combo resets on a wrong answer only if the previous popup was left through View
            // result (quiz_replay 0); otherwise the streak is kept for now.
            if(replay == 0) {
                editor.putInt("combo_count", 0).apply();
            }
            editor.commit();

        } else {
            // Right answer: the pronunciation views get a smaller "?" placeholder, then
            // updateQuizView replaces them with the real text where the content has it and hides
            // them where it does not.
            views.voiceUsaText.text(Html.fromHtml(String.valueOf("<B>" + '?' + "</B>")));
            views.voiceUsaText.textSize(15.0f);
            views.voiceUsaText.getTextView().setGravity(Gravity.CENTER_HORIZONTAL);
            views.displayText.text(Html.fromHtml(String.valueOf("<B>" + '?' + "</B>")));
            views.displayText.textSize(15.0f);
            views.displayText.getTextView().setGravity(Gravity.CENTER_HORIZONTAL);
            views.layoutX.visibleOrGone(false);
            views.layoutXGuide.visibleOrGone(false);
            views.layoutO.visibleOrGone(true);
            views.bookmarkArea.visibleOrGone(true);

            // Called before the combo update, so an auto-play click triggered from it happens
            // while the counters still hold their old values.
            updateQuizView();

            // Example: combo 4 and max 4 become combo 5 and max 5; combo 2 with max 9 becomes
            // combo 3 and leaves max at 9.
            int combo = pref.getInt("combo_count", 0);
            int maxCombo = pref.getInt("max_combo_count", 0);
            combo++;
            editor.putInt("combo_count", combo).apply();
            if(maxCombo < combo) {
                editor.putInt("max_combo_count", combo).apply();
            }
            // After a right answer quiz_replay is 1, so pressing Next logs the result.
            editor.putInt("quiz_replay", 1).apply();
            editor.commit();
        }


        // Both hint texts start black; the black-theme branches below turn them light gray.
        query.id(R.id.iamge_1text).textColor(Color.parseColor("#000000"));
        query.id(R.id.image_2text).textColor(Color.parseColor("#000000"));

        views.bookmarkButton.clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBookmarkButtonClick(view);
            }
        });

        // Read after the branches above have written it, so the displayed count includes this
        // answer's increment or reset.
        int combo_count = pref.getInt("combo_count", 0);
        views.comboText.text(String.valueOf(combo_count));

        // Default icons before the theme chain; every branch of the chain replaces both.
        bookmarkedIcon = getResources().getDrawable(R.drawable.main_favorite_icon_done);

        knownIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_blue);

        query.id(R.id.wd_voice_tts_button_image).image(R.drawable.btn_bottom_tts);

        // Each theme sets its own button images, known and bookmark icons, right or wrong badge
        // and background colors. The final else covers blue and any name not listed here.
        if (theme.equals("AppTheme.Main.red")) {
            query.id(R.id.btnReplay).image(R.drawable.red_btn_answer_again);
            query.id(R.id.btnAnswer).image(R.drawable.red_btn_answer_explanation);
            query.id(R.id.exit_button_image).image(R.drawable.red_btn_exit);
            query.id(R.id.btnConfirm).image(R.drawable.red_btn_answer_close);
            query.id(R.id.btn_answer_next_iamge).image(R.drawable.red_btn_answer_next);
            knownIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_red);
            bookmarkedIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_red);
            if(result.position == 0) {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_wrong_icon_red));
            } else {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_correct_icon_red));
            }
            query.id(R.id.popup_bg).background(R.drawable.main_pattern_tilebg);
            query.id(R.id.result_layout).backgroundColor(Color.parseColor("#f2f2f2"));
            // combo_text
            query.id(R.id.combo_text).textColor(Color.parseColor("#4d4d4d"));
            query.id(R.id.popup_line).backgroundColor(Color.parseColor("#a0a0a0"));
            query.id(R.id.wd_voice_usa_text).textColor(Color.parseColor("#666666"));
            query.id(R.id.wd_display_text).textColor(Color.parseColor("#666666"));
            query.id(R.id.image_1).image(R.drawable.answer_guide_line_long);
            query.id(R.id.image_2).image(R.drawable.answer_guide_line_short);
        } else if (theme.equals("AppTheme.Main.violet")) {
            query.id(R.id.btnReplay).image(R.drawable.violet_btn_answer_again);
            query.id(R.id.btnAnswer).image(R.drawable.violet_btn_answer_explanation);
            query.id(R.id.exit_button_image).image(R.drawable.violet_btn_exit);
            query.id(R.id.btnConfirm).image(R.drawable.violet_btn_answer_close);
            query.id(R.id.btn_answer_next_iamge).image(R.drawable.violet_btn_answer_next);
            knownIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_violet);
            bookmarkedIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_violet);
            if(result.position == 0) {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_wrong_icon_violet));
            } else {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_correct_icon_violet));
            }
            query.id(R.id.popup_bg).background(R.drawable.main_pattern_tilebg);
            query.id(R.id.result_layout).backgroundColor(Color.parseColor("#f2f2f2"));
            query.id(R.id.combo_text).textColor(Color.parseColor("#4d4d4d"));
            query.id(R.id.popup_line).backgroundColor(Color.parseColor("#a0a0a0"));
            query.id(R.id.wd_voice_usa_text).textColor(Color.parseColor("#666666"));
            query.id(R.id.wd_display_text).textColor(Color.parseColor("#666666"));
            query.id(R.id.image_1).image(R.drawable.answer_guide_line_long);
            query.id(R.id.image_2).image(R.drawable.answer_guide_line_short);
        } else if (theme.equals("AppTheme.Main.green")) {
            query.id(R.id.btnReplay).image(R.drawable.green_btn_answer_again);
            query.id(R.id.btnAnswer).image(R.drawable.green_btn_answer_explanation);
            query.id(R.id.exit_button_image).image(R.drawable.green_btn_exit);
            query.id(R.id.btnConfirm).image(R.drawable.green_btn_answer_close);
            query.id(R.id.btn_answer_next_iamge).image(R.drawable.green_btn_answer_next);
            knownIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_green);
            bookmarkedIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_green);
            if(result.position == 0) {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_wrong_icon_green));
            } else {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_correct_icon_green));
            }

            query.id(R.id.popup_bg).background(R.drawable.main_pattern_tilebg);
            query.id(R.id.result_layout).backgroundColor(Color.parseColor("#f2f2f2"));
            query.id(R.id.combo_text).textColor(Color.parseColor("#4d4d4d"));
            query.id(R.id.popup_line).backgroundColor(Color.parseColor("#a0a0a0"));
            query.id(R.id.wd_voice_usa_text).textColor(Color.parseColor("#666666"));
            query.id(R.id.wd_display_text).textColor(Color.parseColor("#666666"));
            query.id(R.id.image_1).image(R.drawable.answer_guide_line_long);
            query.id(R.id.image_2).image(R.drawable.answer_guide_line_short);
        } else if (theme.equals("AppTheme.Main.mint")) {
            query.id(R.id.btnReplay).image(R.drawable.mint_btn_answer_again);
            query.id(R.id.btnAnswer).image(R.drawable.mint_btn_answer_explanation);
            query.id(R.id.exit_button_image).image(R.drawable.mint_btn_exit);
            query.id(R.id.btnConfirm).image(R.drawable.mint_btn_answer_close);
            query.id(R.id.btn_answer_next_iamge).image(R.drawable.mint_btn_answer_next);
            knownIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_mint);
            bookmarkedIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_mint);
            if(result.position == 0) {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_wrong_icon_mint));
            } else {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_correct_icon_mint));
            }
            query.id(R.id.popup_bg).background(R.drawable.main_pattern_tilebg);
            query.id(R.id.result_layout).backgroundColor(Color.parseColor("#f2f2f2"));
            query.id(R.id.combo_text).textColor(Color.parseColor("#4d4d4d"));
            query.id(R.id.popup_line).backgroundColor(Color.parseColor("#a0a0a0"));
            query.id(R.id.wd_voice_usa_text).textColor(Color.parseColor("#666666"));
            query.id(R.id.wd_display_text).textColor(Color.parseColor("#666666"));
            query.id(R.id.image_1).image(R.drawable.answer_guide_line_long);
            query.id(R.id.image_2).image(R.drawable.answer_guide_line_short);
        } else if (theme.equals("AppTheme.Main.pink")) {
            query.id(R.id.btnReplay).image(R.drawable.pink_btn_answer_again);
            query.id(R.id.btnAnswer).image(R.drawable.pink_btn_answer_explanation);
            query.id(R.id.exit_button_image).image(R.drawable.pink_btn_exit);
            query.id(R.id.btnConfirm).image(R.drawable.pink_btn_answer_close);
            query.id(R.id.btn_answer_next_iamge).image(R.drawable.pink_btn_answer_next);
            knownIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_pink);
            bookmarkedIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_pink);
            if(result.position == 0) {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_wrong_icon_pink));
            } else {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_correct_icon_pink));
            }
            query.id(R.id.popup_bg).background(R.drawable.main_pattern_tilebg);
            query.id(R.id.result_layout).backgroundColor(Color.parseColor("#f2f2f2"));
            query.id(R.id.combo_text).textColor(Color.parseColor("#4d4d4d"));
            query.id(R.id.popup_line).backgroundColor(Color.parseColor("#a0a0a0"));
            query.id(R.id.wd_voice_usa_text).textColor(Color.parseColor("#666666"));
            query.id(R.id.wd_display_text).textColor(Color.parseColor("#666666"));
            query.id(R.id.image_1).image(R.drawable.answer_guide_line_long);
            query.id(R.id.image_2).image(R.drawable.answer_guide_line_short);
        } else if (theme.equals("AppTheme.Main.gold")) {
            query.id(R.id.btnReplay).image(R.drawable.gold_btn_answer_again);
            query.id(R.id.btnAnswer).image(R.drawable.gold_btn_answer_explanation);
            query.id(R.id.exit_button_image).image(R.drawable.gold_btn_exit);
            query.id(R.id.btnConfirm).image(R.drawable.gold_btn_answer_close);
            query.id(R.id.btn_answer_next_iamge).image(R.drawable.gold_btn_answer_next);
            knownIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_gold);
            bookmarkedIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_gold);
            if(result.position == 0) {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_wrong_icon_gold));
            } else {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_correct_icon_gold));
            }
            query.id(R.id.popup_bg).background(R.drawable.main_pattern_tilebg);
            query.id(R.id.result_layout).backgroundColor(Color.parseColor("#f2f2f2"));
            query.id(R.id.combo_text).textColor(Color.parseColor("#4d4d4d"));
            query.id(R.id.popup_line).backgroundColor(Color.parseColor("#a0a0a0"));
            query.id(R.id.wd_voice_usa_text).textColor(Color.parseColor("#666666"));
            query.id(R.id.wd_display_text).textColor(Color.parseColor("#666666"));
            query.id(R.id.image_1).image(R.drawable.answer_guide_line_long);
            query.id(R.id.image_2).image(R.drawable.answer_guide_line_short);
        }  else if (theme.equals("AppTheme.Main.indigo")) {
            query.id(R.id.btnReplay).image(R.drawable.indigo_btn_answer_again);
            query.id(R.id.btnAnswer).image(R.drawable.indigo_btn_answer_explanation);
            query.id(R.id.exit_button_image).image(R.drawable.indigo_btn_exit);
            query.id(R.id.btnConfirm).image(R.drawable.indigo_btn_answer_close);
            query.id(R.id.btn_answer_next_iamge).image(R.drawable.indigo_btn_answer_next);
            knownIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_indigo);
            bookmarkedIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_indigo);
            if(result.position == 0) {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_wrong_icon_indigo));
            } else {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_correct_icon_indigo));
            }
            query.id(R.id.popup_bg).background(R.drawable.main_pattern_tilebg);
            query.id(R.id.result_layout).backgroundColor(Color.parseColor("#f2f2f2"));
            query.id(R.id.combo_text).textColor(Color.parseColor("#4d4d4d"));
            query.id(R.id.popup_line).backgroundColor(Color.parseColor("#a0a0a0"));
            query.id(R.id.wd_voice_usa_text).textColor(Color.parseColor("#666666"));
            query.id(R.id.wd_display_text).textColor(Color.parseColor("#666666"));
            query.id(R.id.image_1).image(R.drawable.answer_guide_line_long);
            query.id(R.id.image_2).image(R.drawable.answer_guide_line_short);
        }  else if (theme.equals("AppTheme.Main.gray")) {
            query.id(R.id.btnReplay).image(R.drawable.gray_btn_answer_again);
            query.id(R.id.btnAnswer).image(R.drawable.gray_btn_answer_explanation);
            query.id(R.id.exit_button_image).image(R.drawable.gray_btn_exit);
            query.id(R.id.btnConfirm).image(R.drawable.gray_btn_answer_close);
            query.id(R.id.btn_answer_next_iamge).image(R.drawable.gray_btn_answer_next);
            knownIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_gray);
            bookmarkedIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_gray);
            if(result.position == 0) {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_wrong_icon_gray));
            } else {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_correct_icon_gray));
            }
            query.id(R.id.popup_bg).background(R.drawable.main_pattern_tilebg);
            query.id(R.id.result_layout).backgroundColor(Color.parseColor("#f2f2f2"));
            query.id(R.id.combo_text).textColor(Color.parseColor("#4d4d4d"));
            query.id(R.id.popup_line).backgroundColor(Color.parseColor("#a0a0a0"));
            query.id(R.id.wd_voice_usa_text).textColor(Color.parseColor("#666666"));
            query.id(R.id.wd_display_text).textColor(Color.parseColor("#666666"));
            // Gray uses the _bk guide line images, which the other light themes do not.
            query.id(R.id.image_1).image(R.drawable.answer_guide_line_long_bk);
            query.id(R.id.image_2).image(R.drawable.answer_guide_line_short_bk);
        } else if (theme.equals("AppTheme.Main.blackgold")) {
            query.id(R.id.wd_concise).image(R.drawable.description_explanation_icon_bk);
            query.id(R.id.wd_example).image(R.drawable.description_example_icon_bk);
            query.id(R.id.btnReplay).image(R.drawable.btn_answer_again_blackgold);
            query.id(R.id.btnAnswer).image(R.drawable.btn_answer_explanation_blackgold);
            query.id(R.id.exit_button_image).image(R.drawable.btn_exit_blackgold);
            query.id(R.id.btnConfirm).image(R.drawable.btn_answer_close_blackgold);
            query.id(R.id.btn_answer_next_iamge).image(R.drawable.btn_answer_next_blackgold);
            knownIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_gold_bk);
            bookmarkedIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_gold_bk);
            if(result.position == 0) {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_wrong_icon_gold_bk));
            } else {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_correct_icon_gold_bk));
            }
            query.id(R.id.popup_bg).backgroundColor(Color.parseColor("#000000"));
            query.id(R.id.result_layout).backgroundColor(Color.parseColor("#141414"));
            // combo_text
            query.id(R.id.combo_text).textColor(Color.parseColor("#B6B6B6"));
            query.id(R.id.popup_line).backgroundColor(Color.parseColor("#666666"));
            query.id(R.id.wd_voice_usa_text).textColor(Color.parseColor("#E6E6E6"));
            query.id(R.id.wd_display_text).textColor(Color.parseColor("#B6B6B6"));
            query.id(R.id.image_1).image(R.drawable.answer_guide_line_long_bk);
            query.id(R.id.image_2).image(R.drawable.answer_guide_line_short_bk);

            query.id(R.id.wd_word_text).textColor(Color.parseColor("#c5a78d"));
            query.id(R.id.wd_concise_text).textColor(Color.parseColor("#E6E6E6"));
            query.id(R.id.iamge_1text).textColor(Color.parseColor("#B6B6B6"));
            query.id(R.id.image_2text).textColor(Color.parseColor("#B6B6B6"));
            query.id(R.id.wd_voice_tts_button_image).image(R.drawable.btn_bottom_tts_bk);
        } else if (theme.equals("AppTheme.Main.blackblue")) {
            query.id(R.id.wd_concise).image(R.drawable.description_explanation_icon_bk);
            query.id(R.id.wd_example).image(R.drawable.description_example_icon_bk);
            query.id(R.id.btnReplay).image(R.drawable.btn_answer_again_blackblue);
            query.id(R.id.btnAnswer).image(R.drawable.btn_answer_explanation_blackblue);
            query.id(R.id.exit_button_image).image(R.drawable.btn_exit_blackblue);
            query.id(R.id.btnConfirm).image(R.drawable.btn_answer_close_blackblue);
            query.id(R.id.btn_answer_next_iamge).image(R.drawable.btn_answer_next_blackblue);
            knownIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_blue_bk);
            bookmarkedIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_blue_bk);
            if(result.position == 0) {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_wrong_icon_blue_bk));
            } else {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_correct_icon_blue_bk));
            }
            query.id(R.id.popup_bg).backgroundColor(Color.parseColor("#000000"));
            query.id(R.id.result_layout).backgroundColor(Color.parseColor("#141414"));
            // combo_text
            query.id(R.id.combo_text).textColor(Color.parseColor("#B6B6B6"));
            query.id(R.id.popup_line).backgroundColor(Color.parseColor("#666666"));
            query.id(R.id.wd_voice_usa_text).textColor(Color.parseColor("#E6E6E6"));
            query.id(R.id.wd_display_text).textColor(Color.parseColor("#B6B6B6"));
            query.id(R.id.image_1).image(R.drawable.answer_guide_line_long_bk);
            query.id(R.id.image_2).image(R.drawable.answer_guide_line_short_bk);

            query.id(R.id.wd_word_text).textColor(Color.parseColor("#1cb1f6"));
            query.id(R.id.wd_concise_text).textColor(Color.parseColor("#E6E6E6"));
            query.id(R.id.iamge_1text).textColor(Color.parseColor("#B6B6B6"));
            query.id(R.id.image_2text).textColor(Color.parseColor("#B6B6B6"));
            query.id(R.id.wd_voice_tts_button_image).image(R.drawable.btn_bottom_tts_bk);
        }  else if (theme.equals("AppTheme.Main.blackpink")) {
            query.id(R.id.wd_concise).image(R.drawable.description_explanation_icon_bk);
            query.id(R.id.wd_example).image(R.drawable.description_example_icon_bk);
            query.id(R.id.btnReplay).image(R.drawable.btn_answer_again_blackpink);
            query.id(R.id.btnAnswer).image(R.drawable.btn_answer_explanation_blackpink);
            query.id(R.id.exit_button_image).image(R.drawable.btn_exit_blackpink);
            query.id(R.id.btnConfirm).image(R.drawable.btn_answer_close_blackpink);
            query.id(R.id.btn_answer_next_iamge).image(R.drawable.btn_answer_next_blackpink);
            knownIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_pink_bk);
            bookmarkedIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_pink_bk);
            if(result.position == 0) {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_wrong_icon_pink_bk));
            } else {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_correct_icon_pink_bk));
            }
            query.id(R.id.popup_bg).backgroundColor(Color.parseColor("#000000"));
            query.id(R.id.result_layout).backgroundColor(Color.parseColor("#141414"));
            // combo_text
            query.id(R.id.combo_text).textColor(Color.parseColor("#B6B6B6"));
            query.id(R.id.popup_line).backgroundColor(Color.parseColor("#666666"));
            query.id(R.id.wd_voice_usa_text).textColor(Color.parseColor("#E6E6E6"));
            query.id(R.id.wd_display_text).textColor(Color.parseColor("#B6B6B6"));
            query.id(R.id.image_1).image(R.drawable.answer_guide_line_long_bk);
            query.id(R.id.image_2).image(R.drawable.answer_guide_line_short_bk);

            query.id(R.id.wd_word_text).textColor(Color.parseColor("#ff8f97"));
            query.id(R.id.wd_concise_text).textColor(Color.parseColor("#E6E6E6"));
            query.id(R.id.iamge_1text).textColor(Color.parseColor("#B6B6B6"));
            query.id(R.id.image_2text).textColor(Color.parseColor("#B6B6B6"));
            query.id(R.id.wd_voice_tts_button_image).image(R.drawable.btn_bottom_tts_bk);
        }  else if (theme.equals("AppTheme.Main.blackmint")) {
            query.id(R.id.wd_concise).image(R.drawable.description_explanation_icon_bk);
            query.id(R.id.wd_example).image(R.drawable.description_example_icon_bk);
            query.id(R.id.btnReplay).image(R.drawable.btn_answer_again_blackmint);
            query.id(R.id.btnAnswer).image(R.drawable.btn_answer_explanation_blackmint);
            query.id(R.id.exit_button_image).image(R.drawable.btn_exit_blackmint);
            query.id(R.id.btnConfirm).image(R.drawable.btn_answer_close_blackmint);
            query.id(R.id.btn_answer_next_iamge).image(R.drawable.btn_answer_next_blackmint);
            knownIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_mint_bk);
            bookmarkedIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_mint_bk);
            if(result.position == 0) {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_wrong_icon_mint_bk));
            } else {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_correct_icon_mint_bk));
            }
            query.id(R.id.popup_bg).backgroundColor(Color.parseColor("#000000"));
            query.id(R.id.result_layout).backgroundColor(Color.parseColor("#141414"));
            // combo_text
            query.id(R.id.combo_text).textColor(Color.parseColor("#B6B6B6"));
            query.id(R.id.popup_line).backgroundColor(Color.parseColor("#666666"));
            query.id(R.id.wd_voice_usa_text).textColor(Color.parseColor("#E6E6E6"));
            query.id(R.id.wd_display_text).textColor(Color.parseColor("#B6B6B6"));
            query.id(R.id.image_1).image(R.drawable.answer_guide_line_long_bk);
            query.id(R.id.image_2).image(R.drawable.answer_guide_line_short_bk);

            query.id(R.id.wd_word_text).textColor(Color.parseColor("#00c8b7"));
            query.id(R.id.wd_concise_text).textColor(Color.parseColor("#E6E6E6"));
            query.id(R.id.iamge_1text).textColor(Color.parseColor("#B6B6B6"));
            query.id(R.id.image_2text).textColor(Color.parseColor("#B6B6B6"));
            query.id(R.id.wd_voice_tts_button_image).image(R.drawable.btn_bottom_tts_bk);
        } else if (theme.equals("AppTheme.Main.blackgray")) {
            query.id(R.id.wd_concise).image(R.drawable.description_explanation_icon_bk);
            query.id(R.id.wd_example).image(R.drawable.description_example_icon_bk);
            query.id(R.id.btnReplay).image(R.drawable.btn_answer_again_blackgray);
            query.id(R.id.btnAnswer).image(R.drawable.btn_answer_explanation_blackgray);
            query.id(R.id.exit_button_image).image(R.drawable.btn_exit_blackgray);
            query.id(R.id.btnConfirm).image(R.drawable.btn_answer_close_blackgray);
            query.id(R.id.btn_answer_next_iamge).image(R.drawable.btn_answer_next_blackgray);
            knownIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_gray_bk);
            bookmarkedIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_gray_bk);
            if(result.position == 0) {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_wrong_icon_gray_bk));
            } else {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_correct_icon_gray_bk));
            }
            query.id(R.id.popup_bg).backgroundColor(Color.parseColor("#000000"));
            query.id(R.id.result_layout).backgroundColor(Color.parseColor("#141414"));
            // combo_text
            query.id(R.id.combo_text).textColor(Color.parseColor("#B6B6B6"));
            query.id(R.id.popup_line).backgroundColor(Color.parseColor("#666666"));
            query.id(R.id.wd_voice_usa_text).textColor(Color.parseColor("#E6E6E6"));
            query.id(R.id.wd_display_text).textColor(Color.parseColor("#B6B6B6"));
            query.id(R.id.image_1).image(R.drawable.answer_guide_line_long_bk);
            query.id(R.id.image_2).image(R.drawable.answer_guide_line_short_bk);

            query.id(R.id.wd_word_text).textColor(Color.parseColor("#FFFFFF"));
            query.id(R.id.wd_concise_text).textColor(Color.parseColor("#E6E6E6"));
            query.id(R.id.iamge_1text).textColor(Color.parseColor("#B6B6B6"));
            query.id(R.id.image_2text).textColor(Color.parseColor("#B6B6B6"));
            query.id(R.id.wd_voice_tts_button_image).image(R.drawable.btn_bottom_tts_bk);
        } else {
            query.id(R.id.btnReplay).image(R.drawable.btn_answer_again);
            query.id(R.id.btnAnswer).image(R.drawable.btn_answer_explanation);
            query.id(R.id.exit_button_image).image(R.drawable.btn_exit);
            query.id(R.id.btnConfirm).image(R.drawable.btn_answer_close);
            query.id(R.id.btn_answer_next_iamge).image(R.drawable.btn_answer_next);

            knownIcon = getResources().getDrawable(R.drawable.main_checkbox_pre_blue);
            bookmarkedIcon = getResources().getDrawable(R.drawable.main_favorite_icon_pre_blue);
            if(result.position == 0) {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_wrong_icon_blue));
            } else {
                views.oxImage.image(getResources().getDrawable(R.drawable.answer_correct_icon_blue));
            }

            query.id(R.id.popup_bg).background(R.drawable.main_pattern_tilebg);
            query.id(R.id.result_layout).backgroundColor(Color.parseColor("#f2f2f2"));
            query.id(R.id.combo_text).textColor(Color.parseColor("#4d4d4d"));
            query.id(R.id.popup_line).backgroundColor(Color.parseColor("#a0a0a0"));
            query.id(R.id.wd_voice_usa_text).textColor(Color.parseColor("#666666"));
            query.id(R.id.wd_display_text).textColor(Color.parseColor("#666666"));
            query.id(R.id.image_1).image(R.drawable.answer_guide_line_long);
            query.id(R.id.image_2).image(R.drawable.answer_guide_line_short);
        }

        // Marks R.id.bookmark_icon using the category item's id, while the block after the known
        // check marks views.bookmarkIcon (popup_bookmark_icon) using the word item's id.
        BookmarkDb bookmarkDb = BookmarkDb.getInstance();
        if (bookmarkDb.findByItem(result.categoryItem.id) == null) {
            if(theme.equals("AppTheme.Main.blackgold")
                    || theme.equals("AppTheme.Main.blackpink")
                    || theme.equals("AppTheme.Main.blackblue")
                    || theme.equals("AppTheme.Main.blackmint")
                    || theme.equals("AppTheme.Main.blackgray"))
                query.id(R.id.bookmark_icon).image(getResources().getDrawable(R.drawable.main_favorite_icon_nor_bk));
            else
                query.id(R.id.bookmark_icon).image(getResources().getDrawable(R.drawable.main_favorite_icon_nor));
        } else {
            query.id(R.id.bookmark_icon).image(bookmarkedIcon);
        }
        bookmarkDb.close();

        // Writes known_icon from the category item's id. For light themes with no entry it leaves
        // the layout's image as it is.
        DeleteDb knownDB = DeleteDb.getInstance();
        if(knownDB.findByItem(result.categoryItem.id) == null) {

            if(theme.equals("AppTheme.Main.blackgold")
                    || theme.equals("AppTheme.Main.blackpink")
                    || theme.equals("AppTheme.Main.blackblue")
                    || theme.equals("AppTheme.Main.blackmint")
                    || theme.equals("AppTheme.Main.blackgray"))
                query.id(R.id.known_icon).image(getResources().getDrawable(R.drawable.main_checkbox_nor_bk));
        } else {
            query.id(R.id.known_icon).image(knownIcon);
        }

        // The second known check below writes known_icon again, from the word item's id and for
        // every theme, so its result is the one that shows.
        bookmarkDb = BookmarkDb.getInstance();
        if (bookmarkDb.findByItem(result.categoryItem.item.id) == null) {
            if(theme.equals("AppTheme.Main.blackgold")
                    || theme.equals("AppTheme.Main.blackpink")
                    || theme.equals("AppTheme.Main.blackblue")
                    || theme.equals("AppTheme.Main.blackmint")
                    || theme.equals("AppTheme.Main.blackgray"))
                views.bookmarkIcon.image(getResources().getDrawable(R.drawable.main_favorite_icon_nor_bk));
            else
                views.bookmarkIcon.image(getResources().getDrawable(R.drawable.main_favorite_icon_nor));
        } else {
            views.bookmarkIcon.image(bookmarkedIcon);
        }
        bookmarkDb.close();

        DeleteDb knownDB2 = DeleteDb.getInstance();
        if(knownDB2.findByItem(result.categoryItem.item.id) == null) {
            if(theme.equals("AppTheme.Main.blackgold")
                    || theme.equals("AppTheme.Main.blackpink")
                    || theme.equals("AppTheme.Main.blackblue")
                    || theme.equals("AppTheme.Main.blackmint")
                    || theme.equals("AppTheme.Main.blackgray"))
                views.knownIcon.image(getResources().getDrawable(R.drawable.main_checkbox_nor_bk));
            else
                views.knownIcon.image(getResources().getDrawable(R.drawable.main_checkbox_nor));
        } else {
            views.knownIcon.image(knownIcon);
        }
        // The first DeleteDb instance above is never closed; only this second one is.
        knownDB2.close();

        // For category 1, an item that matches BookmarkDb.favoriteItemId always shows the bookmarked
        // icon, and its bookmark button is disabled.
        if (result.categoryItem.category.id == 1) {
            // Done after the icon lookups, so for this category it overrides whatever bookmark
            // icon they chose.
            int id = result.categoryItem.item.id;
            BookmarkDb.getInstance();
            if (id == BookmarkDb.favoriteItemId) {
                views.bookmarkIcon.image(bookmarkedIcon);
                views.bookmarkButton.enabled(false);
                query.id(R.id.known_button).enabled(false);
            } else {
                views.bookmarkButton.enabled(true);
                query.id(R.id.known_button).enabled(true);
            }
        } else {
            views.bookmarkButton.enabled(true);
            query.id(R.id.known_button).enabled(true);
        }
        // This check runs last and so decides known_button's enabled state for every category. The
        // button is disabled only for a category 2 item that matches WrongDb.favoriteItemId.
        if (result.categoryItem.category.id == 2) {
            // WrongDb.getInstance is called before favoriteItemId is read, as BookmarkDb is in the
            // category 1 check.
            int id = result.categoryItem.item.id;
            WrongDb.getInstance();
            if (id == WrongDb.favoriteItemId) {
                query.id(R.id.known_button).enabled(false);
            } else {
                query.id(R.id.known_button).enabled(true);
            }
        } else {
            query.id(R.id.known_button).enabled(true);
        }


    }

    /**
     * Clears query before the base teardown. Any later callback on this activity that goes through
     * query, such as toggleKnown, will find it null.
     */
    @Override
    protected void onDestroy() {
        query = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reloads the word list and positions every time the popup becomes visible, not only on
     * create, then reports the start to Google Analytics.
     */
    @Override
    protected void onStart() {
        super.onStart();

        refreshWordList();
        refreshPositions();

        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    /**
     * Pairs with reportActivityStart in onStart, so the analytics session for this screen ends
     * when it stops being visible.
     */
    @Override
    protected void onStop() {
        super.onStop();

        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * The filled bookmark icon chosen by the theme chain in onCreate; used whenever an item is
     * found or newly bookmarked.
     */
    private Drawable bookmarkedIcon;
    /**
     * The activity's Drawable for a marked known item; not the same as PopupViews.knownIcon, which
     * is the ViewQuery for the known_icon view.
     */
    private Drawable knownIcon;
    /**
     * Holds ViewQuery wrappers for the popup's views, each filled by Injector from the view id in
     * its annotation. It must be built after setContentView so the ids resolve.
     */
    class PopupViews {

        @InjectWrapper(id = R.id.wd_example_container)
        ViewQuery exampleContainer;

        @InjectWrapper(id = R.id.wd_concise_container)
        ViewQuery conciseContainer;

        @InjectWrapper(id = R.id.popup_bookmark_icon)
        ViewQuery bookmarkIcon;
        /**
         * Bound to the same view that toggleKnown and onCreate also reach through
         * query.id(R.id.known_icon).
         */
        @InjectWrapper(id = R.id.known_icon)
        ViewQuery knownIcon;

        @InjectWrapper(id = R.id.wd_synonym_container)
        ViewQuery synonymContainer;
        @InjectWrapper(id = R.id.wd_usage_container)
        ViewQuery usageContainer;
        @InjectWrapper(id = R.id.wd_anyonym_container)
        ViewQuery antonymContainer;

        @InjectWrapper(id = R.id.btnConfirm)
        ViewQuery confirmButton;
        @InjectWrapper(id = R.id.ox_image)
        ViewQuery oxImage;
        @InjectWrapper(id = R.id.wd_example_text)
        ViewQuery exampleText;
        @InjectWrapper(id = R.id.wd_usage_text)
        ViewQuery usageText;
        @InjectWrapper(id = R.id.wd_synonym_text)
        ViewQuery synonymText;
        @InjectWrapper(id = R.id.wd_anyonym_text)
        ViewQuery antonymText;
        @InjectWrapper(id = R.id.wd_word_text)
        ViewQuery wordText;
        @InjectWrapper(id = R.id.wd_voice_usa_text)
        ViewQuery voiceUsaText;
        @InjectWrapper(id = R.id.wd_display_text)
        ViewQuery displayText;
        @InjectWrapper(id = R.id.wd_concise_text)
        ViewQuery conciseText;
        @InjectWrapper(id = R.id.btnOn)
        ViewQuery onButton;
        @InjectWrapper(id = R.id.wd_bookmark_area)
        ViewQuery bookmarkArea;

        @InjectWrapper(id = R.id.known_button)
        ViewQuery knownButton;
        @InjectWrapper(id = R.id.layout_o)
        ViewQuery layoutO;
        @InjectWrapper(id = R.id.layout_x)
        ViewQuery layoutX;
        @InjectWrapper(id = R.id.layout_x_guide)
        ViewQuery layoutXGuide;
        @InjectWrapper(id = R.id.btnViewResult)
        ViewQuery viewResultButton;
        @InjectWrapper(id = R.id.btnReplay)
        ViewQuery replayButton;
        @InjectWrapper(id = R.id.combo_text)
        ViewQuery comboText;
        @InjectWrapper(id = R.id.wd_example_tts)
        ViewQuery exampleTts;

        @InjectWrapper(id = R.id.bookmark_button)
        ViewQuery bookmarkButton;

        /**
         * Injection happens in the constructor, so every field is filled once the object exists;
         * nothing here updates them later.
         */
        public PopupViews(ViewQuery q) {
            Injector.inject(q, this);
        }
    }

}
