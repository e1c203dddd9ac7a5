/*
 * Displays one bookmarked entry from a JSON adapter list in a full-screen dialog, lets the user
 * step to the previous or next entry, and posts a speech request for its text. onCreateView
 * inflates and themes the layout, onActivityCreated builds the ViewHolder and binds the buttons,
 * and onStart subscribes the initial load, so the views exist before any item is drawn. Each load
 * reads the item_id at an index, fetches the entry from a lazily opened BookmarkDataSource on the
 * io scheduler, moves position when the entry has a key, and renders it with showItem. The data
 * source is closed in onStop and reopened by the next load.
 */
package net.lannovik.dialog;

import alib.word.R;
import alib.word.event.BusProvider;
import alib.word.event.SpeakEvent;
import alib.word.model.CategoryItem;
import alib.word.model.Item;
import alib.word.model.content.TalkContent;
import alib.word.model.content.ToeicContent;
import alib.word.model.content.WordContent;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;

import rx.Subscriber;

import java.util.Locale;

import lib.core.adapter.JsonArrayAdapter;
import lib.core.fragment.BaseDialogFragment;
import lib.core.inject.InjectView;
import lib.core.inject.Injector;
import lib.page.core.util.LocaleUtil;
import lib.page.core.app.CoreLog;
import lib.core.util.ViewQuery;

import net.lannovik.data.BookmarkDataSource;
import net.lannovik.theme.ThemeApplier;
import net.lannovik.theme.ThemePrefs;
import net.lannovik.enru.MainActivity;
import rx.Observable;
import net.calnovan.common.text.Checks;
import rx.android.app.AppObservable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Draws one of three layouts (word, talk or toeic) inside the same dialog and recolours it per
 * item for light or dark themes.
 */
public class BookmarkShowDialogFragment extends BaseDialogFragment {

    /**
     * Index into itemList of the entry on screen; only selectItem changes it, and the progress
     * text and voice lookup both read it.
     */
    private int position;
    private JsonArrayAdapter itemList;
    private ViewHolder views;
    private BookmarkDataSource wordManager;

    /**
     * Fields are set directly on the new instance rather than through arguments, so the caller
     * must pass the adapter and starting index here before showing the dialog.
     */
    public static BookmarkShowDialogFragment newInstance(JsonArrayAdapter itemList, int position) {
        BookmarkShowDialogFragment fragment = new BookmarkShowDialogFragment();
        fragment.itemList = itemList;
        fragment.position = position;
        return fragment;
    }

    /**
     * Runs from onStart; an error while loading the starting item is only logged, and the dialog
     * stays open.
     */
    Observable<Item> initialLoad = loadItems(this::loadCurrentItem, BookmarkShowDialogFragment::reportError);

    /**
     * Any error raised while selecting or showing the neighbouring entry ends in the matching
     * 'last' or 'first' info dialog instead of a crash.
     */
    Observable<Item> nextLoad = loadItems(this::loadNextItem, this::showLastAlert);
    Observable<Item> prevLoad = loadItems(this::loadPrevItem, this::showFirstAlert);

    /**
     * Emits the entry at the current position without moving it; these three sources differ only
     * in the index they pass to selectItem.
     */
    private void loadCurrentItem(Subscriber subscriber) {
        subscriber.onNext(selectItem(position));
    }

    private void loadNextItem(Subscriber subscriber) {
        subscriber.onNext(selectItem(position + 1));
    }

    private void loadPrevItem(Subscriber subscriber) {
        subscriber.onNext(selectItem(position - 1));
    }

    /**
     * Fetches the entry at index and moves position there only if its key is non-empty; for
     * example, at position 3 a next load calls selectItem(4), and with key "abc" position becomes
     * 4 before showItem prints "5" of the total. An entry with an empty key is still returned and
     * drawn, but position stays put.
     */
    Item selectItem(int index) {

        CategoryItem item = getCategoryItem(index);
        if( TextUtils.isEmpty(item.item.key) != true ) position = index;
        return item.item;
    }

    /**
     * Synchronized on the fragment, like getCategoryItem, getWordManager and releaseWordManager,
     * so the io-thread loads and the UI-thread voice lookup never touch the data source at once.
     */
    private synchronized CategoryItem getCurrentCategoryItem() {

        // Reads the id fresh on each call, so the voice button always speaks the entry that
        // position currently points to.
        int itemId = itemList.getItem(position).optInt("item_id");
        return getWordManager().findItem(itemId);
    }

    private synchronized CategoryItem getCategoryItem(int index) {

        int itemId = itemList.getItem(index).optInt("item_id");
        return getWordManager().findItem(itemId);
    }

    /**
     * Because of defer, each subscribe builds a new chain, so every button press runs its own
     * independent load. The source runs on the io scheduler, doOnNext draws the item, and
     * doOnError sits below doOnNext so failures in showItem reach the alert handlers too.
     * onErrorResumeNext then completes quietly, which lets callers use a bare subscribe() without
     * RxJava raising OnErrorNotImplementedException.
     */
    Observable<Item> loadItems(Observable.OnSubscribe<Item> source, Action1<Throwable> onError) {
        // Built with the fields, before the fragment has an activity: bound when subscribed.
        return Observable.defer(() -> AppObservable.bindActivity(getActivity(), Observable.create(source))
                .subscribeOn(Schedulers.io())
                .doOnNext(item -> showItem(item))
                .doOnError(onError)
                .onErrorResumeNext(Observable.empty()));
    }

    /**
     * Hides all three containers first, then shows only the one matching the item type, so
     * switching from a word to a talk entry leaves no stale layout visible.
     */
    private void showItem(Item item) {

        Checks.requireNonNull(item);

        views.wordContainer.visibleOrGone(false);
        views.toeicContainer.visibleOrGone(false);
        views.talkContainer.visibleOrGone(false);

        // Shows a 1-based counter: position 0 in a list of 12 passes 1 and 12 to the format
        // string.
        views.progressText.text(R.string.progress_format, position + 1, itemList.getCount());

        if (item.itemType() == Item.ItemType.WORD) {

            views.wordContainer.visibleOrGone(true);

            WordContent content = (WordContent) item.getContent();

            // Each optional word section is shown only when its source text is non-empty.
            boolean hasVoiceEng = !TextUtils.isEmpty(content.voice_eng);
            boolean hasVoiceUsa = !TextUtils.isEmpty(content.voice_usa);
            boolean hasGrammer = !TextUtils.isEmpty(content.grammer);
            boolean hasDisplay = !TextUtils.isEmpty(content.display);

            // Resets the scroll so a newly loaded word starts at the top rather than at the
            // previous item's offset.
            views.scrollView.scrollTo(0, 0);
            views.conciseContainer.visibleOrGone(true);
            views.displayText.visibleOrGone(hasDisplay);
            views.voiceUsaContainer.visibleOrGone(hasVoiceUsa);
            views.voiceEngContainer.visibleOrGone(hasVoiceEng);
            views.grammerContainer.visibleOrGone(hasGrammer);

            // 테마에 따른 분기
            String themeName=null;
            // If the main activity lookup throws, the theme name falls back to the blue theme so
            // the comparisons below always get a non-null string.
            try{
                themeName = MainActivity.getInstance().getThemeName();
            } catch(Exception ex){
                themeName = "AppTheme.Main.blue";
            }
            finally{
                try{
                    // Calls getThemeName again instead of reusing themeName; if that throws, the
                    // blue style resource is set.
                    getActivity().setTheme(ThemePrefs.getThemeResId(getActivity(), MainActivity.getInstance().getThemeName()));
                }
                catch(Exception ex2){
                    getActivity().setTheme(R.style.AppTheme_Main_blue);
                }
            }

            //scrollview color
            views.scrollView.setBackgroundColor(Color.parseColor("#ffffff"));
            // Light colours and a white background are applied first; only the dark branches below
            // override them.
            applyLightTheme();
            // The frequency picture and the dark colours are both chosen inside this branch, so an
            // entry with frequency 0 keeps the white background and light colours whatever the
            // theme.
            if(item.frequency > 0) {
                views.frequencyImage.visible();

                // Drawables are looked up by name: frequency 3 under the red theme resolves
                // "main_word_frequency_3_red". getIdentifier returns 0 when no such drawable
                // exists.
                if(themeName.equals("AppTheme.Main.red"))           views.frequencyImage.image( getResources().getIdentifier("main_word_frequency_" + item.frequency + "_red", "drawable", getActivity().getPackageName()) );
                else if(themeName.equals("AppTheme.Main.violet"))     views.frequencyImage.image( getResources().getIdentifier("main_word_frequency_" + item.frequency + "_violet", "drawable", getActivity().getPackageName()) );
                else if(themeName.equals("AppTheme.Main.green")) views.frequencyImage.image( getResources().getIdentifier("main_word_frequency_" + item.frequency + "_green", "drawable", getActivity().getPackageName()) );
                else if(themeName.equals("AppTheme.Main.mint"))      views.frequencyImage.image( getResources().getIdentifier("main_word_frequency_" + item.frequency + "_mint", "drawable", getActivity().getPackageName()) );
                else if(themeName.equals("AppTheme.Main.pink"))      views.frequencyImage.image( getResources().getIdentifier("main_word_frequency_" + item.frequency + "_pink", "drawable", getActivity().getPackageName()) );
                else if(themeName.equals("AppTheme.Main.gold"))      views.frequencyImage.image( getResources().getIdentifier("main_word_frequency_" + item.frequency + "_gold", "drawable", getActivity().getPackageName()) );
                else if(themeName.equals("AppTheme.Main.indigo"))    views.frequencyImage.image( getResources().getIdentifier("main_word_frequency_" + item.frequency + "_indigo", "drawable", getActivity().getPackageName()) );
                else if(themeName.equals("AppTheme.Main.gray"))      views.frequencyImage.image( getResources().getIdentifier("main_word_frequency_" + item.frequency + "_gray", "drawable", getActivity().getPackageName()) );
                else if(themeName.equals("AppTheme.Main.blackpink")){
                    // All five dark themes share the "_bk" drawables, the #353535 background and
                    // the dark text colours.
                    views.frequencyImage.image( getResources().getIdentifier("main_word_frequency_" + item.frequency + "_bk", "drawable", getActivity().getPackageName()) );
                    //scrollview color
                    views.scrollView.setBackgroundColor(Color.parseColor("#353535"));
                    applyDarkTheme();
                }
                else if(themeName.equals("AppTheme.Main.blackgray")){
                    views.frequencyImage.image( getResources().getIdentifier("main_word_frequency_" + item.frequency + "_bk", "drawable", getActivity().getPackageName()) );
                    //scrollview color
                    views.scrollView.setBackgroundColor(Color.parseColor("#353535"));
                    applyDarkTheme();
                }
                else if(themeName.equals("AppTheme.Main.blackmint")){
                    views.frequencyImage.image( getResources().getIdentifier("main_word_frequency_" + item.frequency + "_bk", "drawable", getActivity().getPackageName()) );
                    //scrollview color
                    views.scrollView.setBackgroundColor(Color.parseColor("#353535"));
                    applyDarkTheme();
                }
                else if(themeName.equals("AppTheme.Main.blackblue")){
                    views.frequencyImage.image( getResources().getIdentifier("main_word_frequency_" + item.frequency + "_bk", "drawable", getActivity().getPackageName()) );
                    //scrollview color
                    views.scrollView.setBackgroundColor(Color.parseColor("#353535"));
                    applyDarkTheme();
                }
                else if(themeName.equals("AppTheme.Main.blackgold"))
                {
                    views.frequencyImage.image( getResources().getIdentifier("main_word_frequency_" + item.frequency + "_bk", "drawable", getActivity().getPackageName()) );
                    //scrollview color
                    views.scrollView.setBackgroundColor(Color.parseColor("#353535"));
                    applyDarkTheme();
                }
                else    views.frequencyImage.image( getResources().getIdentifier("main_word_frequency_" + item.frequency + "_blue", "drawable", getActivity().getPackageName()) );
            }
            else views.frequencyImage.invisible();


            // Text fields are set even when their containers were hidden above.
            views.wordText.text(content.word);

            views.displayText.text(content.display);

            if (hasVoiceUsa) {
                views.voiceUsaText.text(R.string.voice_format, content.voice_usa == null ? "" : content.voice_usa);
            }
            if (hasVoiceEng) {
                views.voiceEngText.text(R.string.voice_eng_format, content.voice_eng);
            }

            // 1)문법 2)간추린 뜻 3)자세한 뜻 순으로 표시함
            views.grammerText.text(content.conciseGrammer());
            // The concise text is derived by WordContent rather than taken from a raw field as the
            // detailed content is.
            views.conciseText.text(content.conciseForDisplay());
            views.contentText.text(content.content);

        } else if (item.itemType() == Item.ItemType.TALK) {
            // Talk entries show an example, its explanation and an optional word list that is
            // hidden when empty.
            views.talkContainer.visibleOrGone(true);

            TalkContent content = (TalkContent) item.getContent();

            views.talkExampleText.text(content.example);
            views.talkExplanationText.text(content.explanation);
            views.talkWordsText.visibleOrGone(!TextUtils.isEmpty(content.words));
            views.talkWordsText.text(content.words);

        } else if (item.itemType() == Item.ItemType.TOEIC) {

            // Toeic entries fill the question, the choice list and the explanation, with no
            // optional parts.
            views.toeicContainer.visibleOrGone(true);

            ToeicContent content = (ToeicContent) item.getContent();

            views.questionText.text(content.question);
            views.choiceText.text(content.choice);
            views.explanationText.text(content.explanation);

        }
    }

    /**
     * The throwable is ignored; any failed next load is reported to the user as having reached the
     * last entry.
     */
    private void showLastAlert(Throwable err) {

        showMessageDialog(R.string.dialog_title_info_last, R.string.dialog_content_info_last);
    }

    /**
     * Only a title is shown here, unlike the last-entry dialog, which also has a message.
     */
    private void showFirstAlert(Throwable err) {

        showTitleDialog(R.string.dialog_title_info_first);
    }

     void bindButtons() {

        // Each click starts a fresh deferred load, and position advances only when that load
        // succeeds.
        views.prevButton.clicked(v -> prevLoad.subscribe()); // 이전
        views.nextButton.clicked(v -> nextLoad.subscribe()); // 다음
        views.closeButton.clicked(this::close);
    }

     /**
      * Info dialog with an OK button whose listener does nothing, so the button simply dismisses
      * it.
      */
     void showMessageDialog(int titleResId, int messageResId) {

        new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.main_category_icon_nor)
                .setTitle(titleResId)
                .setMessage(messageResId)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {})
                .create()
                .show();
    }

     void showTitleDialog(int titleResId) {

        new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.main_category_icon_nor)
                .setTitle(titleResId)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {})
                .create()
                .show();
    }

     /**
      * Looks up the entry at position again rather than using the one last drawn, then picks the
      * text to speak by type: the word, the toeic question or the talk example.
      */
     void onVoiceClick(View view) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());

        CategoryItem item = getCurrentCategoryItem();

        String voiceText = "";

        if (item.item.itemType() == Item.ItemType.WORD) {

            voiceText = ((WordContent) item.item.getContent()).word;

        } else if (item.item.itemType() == Item.ItemType.TOEIC) {

            voiceText = ((ToeicContent) item.item.getContent()).question;

        } else if (item.item.itemType() == Item.ItemType.TALK) {

            voiceText = ((TalkContent) item.item.getContent()).example;

        }

        // The stored preference selects the accent: "usa" gives index 0, "eng" gives 1, and any
        // other value, including the default resource string if it matches neither, opens a
        // chooser.
        switch (pref.getString("setting_voice_type", getString(R.string.setting_voice_type_value))) {
            case "usa":
                playVoice(voiceText, 0);
                break;
            case "eng":
                playVoice(voiceText, 1);
                break;
            default:
                //기타 발음듣기

                String title = getString(R.string.dialog_title_select_accent);
                String[] actions = getResources().getStringArray(R.array.dialog_items_sound_array);

                // The chooser passes the chosen row index to playVoice, so row 0 of the sound
                // array means the US accent and every other row means the UK accent.
                ActionListDialogFragment dialog = ActionListDialogFragment.newInstance(R.drawable.setting_sound_icon, title, actions,  BaseDialogFragment.ButtonType.BUTTON0, MainActivity.getInstance().themeInfo);
                // voiceText is reassigned above and so cannot be captured by the lambda; this
                // effectively final copy can.
                String selectedText = voiceText;
                dialog.setOnActionListener(action -> playVoice(selectedText, action));

                dialog.show(getFragmentManager());
                break;
        }
    }

     /**
      * Only index 0 maps to the US accent; any other value, such as 1 or 2, maps to UK. The
      * request is posted on the shared event bus and not spoken here.
      */
     static void playVoice(String text, int accentIndex) {

        SpeakEvent.Accent accent = accentIndex == 0 ? SpeakEvent.Accent.US : SpeakEvent.Accent.UK;

        BusProvider.getInstance().post(new SpeakEvent(text, accent));
    }

    private void close(View view) {
        // Dismissing while allowing state loss avoids the IllegalStateException that a plain
        // dismiss throws after the activity has saved its state.
        dismissAllowingStateLoss();
    }

    private static void reportError(Object object) {

        // Used only for the starting load, where there is no neighbour to report, so the error is
        // just logged.
        CoreLog.log(object);
    }
    
    /**
     * Sets the same views as applyDarkTheme, so each call fully overwrites the other's colours and
     * button backgrounds; a view added to one must be added to both.
     */
    public void applyLightTheme() {

        // 스크롤 바 영역의 글자색등...
        views.wordText.textColor(Color.parseColor("#808080"));
        views.displayText.textColor(Color.parseColor("#808080"));
        views.voiceUsaText.textColor(Color.parseColor("#808080"));
        views.voiceEngText.textColor(Color.parseColor("#808080"));
        views.grammerText.textColor(Color.parseColor("#808080"));
        views.conciseText.textColor(Color.parseColor("#808080"));
        views.talkExplanationText.textColor(Color.parseColor("#4d4d4d"));

        views.prevButton.background(R.drawable.dialog_action_left_button);
        views.nextButton.background(R.drawable.dialog_action_right_button);
        views.closeButton.background(R.drawable.dialog_action_botton_button);

        views.splitLine1.backgroundColor(Color.parseColor("#808080"));
        views.splitLine2.backgroundColor(Color.parseColor("#808080"));
    }

    public void applyDarkTheme() {

        views.wordText.textColor(Color.parseColor("#b6b6b6"));
        views.displayText.textColor(Color.parseColor("#b6b6b6"));
        views.voiceUsaText.textColor(Color.parseColor("#b6b6b6"));
        views.voiceEngText.textColor(Color.parseColor("#b6b6b6"));
        views.grammerText.textColor(Color.parseColor("#b6b6b6"));
        views.conciseText.textColor(Color.parseColor("#b6b6b6"));
        views.talkExplanationText.textColor(Color.parseColor("#e6e6e6"));

        // 버튼 세개
        views.prevButton.background(R.drawable.dialog_action_left_button_bk);
        views.nextButton.background(R.drawable.dialog_action_right_button_bk);
        views.closeButton.background(R.drawable.dialog_action_botton_button_bk);

        views.splitLine1.backgroundColor(Color.parseColor("#b6b6b6"));
        views.splitLine2.backgroundColor(Color.parseColor("#b6b6b6"));
    }

    /**
     * Opens the data source on first use with the alphabetical-order preference (default false)
     * and the main activity's study mode, then reuses it until releaseWordManager clears it.
     */
    public synchronized BookmarkDataSource getWordManager() {
        if (wordManager == null) {
            boolean isInAbcOrder = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("setting_is_word_position_abc", false);
            int panelType = BookmarkDataSource.PANEL_TYPE;
            wordManager = new BookmarkDataSource(getActivity(), isInAbcOrder, MainActivity.getInstance().studyMode );
        }
        return wordManager;
    }

    /**
     * Closing and nulling the source lets the next load after a restart open a fresh one through
     * getWordManager.
     */
    public synchronized void releaseWordManager() {
        if (wordManager != null) {
            wordManager.close();
            wordManager = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The holder is built here, after onCreateView has inflated the layout, and before onStart
        // subscribes the first load that writes into it.
        views = new ViewHolder(getView());

        bindButtons();

        views.voiceButton.clicked(this::onVoiceClick);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The Russian locale is applied before inflation so the layout's string resources resolve
        // in that locale.
        Locale locale = new Locale("ru", "RU");
        LocaleUtil.setAppLocale(getActivity(), locale);

        // The title feature must be requested before the dialog's content view is set, which is
        // why it comes ahead of inflation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Colour 0 is fully transparent, so only the inflated layout and the 50-pixel decor
        // padding frame the dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        getDialog().getWindow().getDecorView().setPadding(50, 50, 50, 50);
        View view = inflater.inflate(net.lannovik.enru.R.layout.dialog_bookmark_show, container);
		  
		// The same blue fallback as in showItem is used here when the main activity lookup throws.
		String themeName="AppTheme.Main.blue";
		try{
			themeName = MainActivity.getInstance().getThemeName();
		}catch(Exception ex){
			themeName ="AppTheme.Main.blue";
		}
		
		ThemeApplier.apply(getActivity(), themeName,view);
		  
        return view;
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        // The window is widened to match its parent on both axes each time the dialog resumes,
        // before the superclass runs.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);

        super.onResume();
    }
    
    /**
     * Each field carries its view id in its InjectView annotation, and Injector.inject is given
     * the root view along with this holder. scrollView is a plain ScrollView, not a ViewQuery,
     * because showItem calls scrollTo and setBackgroundColor on it directly.
     */
    public class ViewHolder {

        public ViewHolder(View va) {

            Injector.inject(va, this);
        }

        @InjectView(id = net.lannovik.enru.R.id.progress_text)
        ViewQuery progressText;
        @InjectView(id = net.lannovik.enru.R.id.voice_button)
        ViewQuery voiceButton;
        @InjectView(id = net.lannovik.enru.R.id.wd_word_text)
        ViewQuery wordText;
        @InjectView(id = net.lannovik.enru.R.id.wd_display_text)
        ViewQuery displayText;
        @InjectView(id = net.lannovik.enru.R.id.wd_voice_usa_text)
        ViewQuery voiceUsaText;
        @InjectView(id = net.lannovik.enru.R.id.wd_voice_eng_text)
        ViewQuery voiceEngText;
        @InjectView(id = net.lannovik.enru.R.id.wd_grammer_text)
        ViewQuery grammerText;
        @InjectView(id = net.lannovik.enru.R.id.wd_concise_text)
        ViewQuery conciseText;
        @InjectView(id = net.lannovik.enru.R.id.wd_content_text)
        ViewQuery contentText;
        @InjectView(id = net.lannovik.enru.R.id.prev_button)
        ViewQuery prevButton;
        @InjectView(id = net.lannovik.enru.R.id.next_button)
        ViewQuery nextButton;
        @InjectView(id = net.lannovik.enru.R.id.close_button)
        ViewQuery closeButton;
        @InjectView(id = net.lannovik.enru.R.id.wd_voice_eng_container)
        ViewQuery voiceEngContainer;
        @InjectView(id = net.lannovik.enru.R.id.wd_voice_usa_container)
        ViewQuery voiceUsaContainer;
        @InjectView(id = net.lannovik.enru.R.id.wd_grammer_container)
        ViewQuery grammerContainer;
        @InjectView(id = net.lannovik.enru.R.id.wd_concise_container)
        ViewQuery conciseContainer;
        /* 아이템마다 컨테이너가 다름 */
        @InjectView(id = net.lannovik.enru.R.id.bookmark_talk_container)
        ViewQuery talkContainer;
        @InjectView(id = net.lannovik.enru.R.id.bookmark_toeic_container)
        ViewQuery toeicContainer;
        @InjectView(id = net.lannovik.enru.R.id.bookmark_word_container)
        ViewQuery wordContainer;
        @InjectView(id = net.lannovik.enru.R.id.wd_scroll)
        ScrollView scrollView;

        /* toeic items */
        @InjectView(id = net.lannovik.enru.R.id.wd_question_text)
        ViewQuery questionText;
        @InjectView(id = net.lannovik.enru.R.id.wd_choice_text)
        ViewQuery choiceText;
        @InjectView(id = net.lannovik.enru.R.id.wd_explanation_text)
        ViewQuery explanationText;
        @InjectView(id = net.lannovik.enru.R.id.line_split1)
        ViewQuery splitLine1;
        @InjectView(id = net.lannovik.enru.R.id.line_split2)
        ViewQuery splitLine2;

        /* talk items */
        @InjectView(id = net.lannovik.enru.R.id.wd_talk_example_text)
        ViewQuery talkExampleText;
        @InjectView(id = net.lannovik.enru.R.id.wd_talk_explanation_text)
        ViewQuery talkExplanationText;
        @InjectView(id = net.lannovik.enru.R.id.wd_talk_words_text)
        ViewQuery talkWordsText;

        @InjectView(id = net.lannovik.enru.R.id.main_word_frequency)
        ViewQuery frequencyImage;
    }

    @Override
    public void onStart() {

        super.onStart();

        // Starts the first load here, after onActivityCreated has built the views and bound the
        // buttons.
        initialLoad.subscribe(); // 시작 수행
    }

    @Override
    public void onStop() {
        // Closes the data source whenever the dialog stops; a later load reopens it through
        // getWordManager.
        releaseWordManager();
        super.onStop();
    }
}
