/*
 * Shows the outcome of one quiz item as a result panel inside a host activity, then ends that
 * activity with a result code picked by the user's action. show() must be called first: it stores
 * the activity, context and ResultData, inflates the layout, binds the child views through
 * ResultViews, wires the listeners and fills the panel for a wrong (correctCount 0) or right
 * answer. A right answer reveals the word at once through showCorrect(); a wrong one shows the
 * user's own answer and waits for the view-result button. The quiz_replay preference and the combo
 * counters in SettingPrefs persist across items and decide whether a finished item is logged and
 * whether the streak grows or resets.
 */
package alib.wordcommon.quiz;

import alib.wordcommon.AppConfig;
import alib.wordcommon.R;
import alib.wordcommon.WLLayoutBubbleOnSlideOff;
import alib.wordcommon.WLLayoutLearnLevelButton;
import alib.wordcommon.WLLayoutTextViewContentHeader;
import alib.wordcommon.settings.AppSettings;
import alib.wordcommon.example.ExampleSpeaker;
import alib.word.model.CategoryItem;
import alib.word.model.content.WordContent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import lib.lannovik.ThemeResolver;
import lib.lannovik.database.StudyLog;
import lib.lannovik.quiz.WLLayoutSliderQuizOff;
import lib.lannovik.setting.SettingPrefs;
import lib.lannovik.tts.SpeechPlayer;
import lib.page.core.app.Prefs;
import lib.page.core.app.ui.FontUtil;
import net.lannovik.data.BookmarkDataSource;

public class WLLayoutQuizResult extends LinearLayout  {

	
	/**
	 * Quiz outcome passed to show(); the fill methods and every click handler read its
	 * correctCount, title, message and categoryItem, so it is null until show() runs.
	 */
	ResultData result;

	/**
	 * Set in show(); the listeners use it to hand back a result code and close the screen.
	 */
	private Activity activity;
	/**
	 * Context given to show(), used for preferences, strings and the bubble; ResultViews reads it,
	 * which is why show() sets it before building views.
	 */
	private Context context;
	private View rootView;
	private ResultViews views;
	/**
	 * Filled on first use by getDb().
	 */
	private BookmarkDataSource db;

	
	public WLLayoutQuizResult(Context context) {
		this(context, null);
	}
	public WLLayoutQuizResult(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	/**
	 * Only calls the super constructor; the panel content is built later by show(), not at
	 * construction.
	 */
	public WLLayoutQuizResult(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}




	/**
	 * Holds the child views of the inflated result layout, looked up once by id, and runs the
	 * setup those views need right after lookup: init of the custom headers, level button and
	 * bubble, and the button fonts.
	 */
	class ResultViews {
        
        public LinearLayout popupBackground;
        public LinearLayout resultLayout;

		public LinearLayout myAnswerContainer;

		public WLLayoutTextViewContentHeader myAnswerHeader;
		public TextView myAnswerText;

    	public WLLayoutTextViewContentHeader definitionHeader;
       	public WLLayoutTextViewContentHeader exampleHeader;

        public WLLayoutSliderQuizOff slider;
        
        public LinearLayout buttonNext;
        public ImageView nextIcon;
        public TextView nextText;
        
        public ImageView answerIcon;
        public TextView imageText;
        public TextView guideText2;
        public ImageView  guideIcon1;
        public ImageView  guideIcon2;
        public ImageView oxIcon;
        public TextView wordText;
        public TextView voiceUsaText;
        public TextView conciseText;
        
        public WLLayoutLearnLevelButton learnLevelButton;
        
        public LinearLayout resultDetailContainer;
        
        public RelativeLayout bookmarkArea;
        
        public RelativeLayout ttsContainer;
        public TextView ttsText;
        public ImageView ttsIcon;
        
        /**
         * Panels for the right and wrong results; after show() exactly one of them is visible, and
         * showCorrect() always leaves oLayout visible.
         */
        public LinearLayout oLayout;
        public LinearLayout xLayout;
        public LinearLayout xGuideLayout;

        
        public LinearLayout viewResultButton;
        public TextView answerButtonText;
        
        public LinearLayout replayButton;
        public TextView replayButtonText;
        public ImageView replayIcon;
        
        public TextView comboText;
        public TextView comboDescText;

        public RelativeLayout exampleTtsArea;
        
        public LinearLayout bookmarkClipButton;
        public ImageView bookmarkClipIcon;
        
        public LinearLayout exampleContainer;
        public LinearLayout conciseContainer;
        
        /**
         * Its holder's todayCountLabel shows today's study count; the slide listener shows it only
         * while the slide reports completion.
         */
        public WLLayoutBubbleOnSlideOff bubbleSlide;
        
        public ResultViews(View view) {
        	
            popupBackground = (LinearLayout)view.findViewById(R.id.layout_popup_background);
            resultLayout = (LinearLayout)view.findViewById(R.id.result_layout);

        	myAnswerContainer = (LinearLayout) view.findViewById(R.id.layout_my_answer_container);

        	myAnswerHeader = (WLLayoutTextViewContentHeader) view.findViewById(R.id.layout_textview_contentheader_myanswer);
        	myAnswerText = (TextView) view.findViewById(R.id.textview_myanswer);
        	
        	definitionHeader = (WLLayoutTextViewContentHeader) view.findViewById(R.id.layout_textview_contentheader_definition);
        	exampleHeader = (WLLayoutTextViewContentHeader) view.findViewById(R.id.layout_textview_contentheader_example);

            slider = (WLLayoutSliderQuizOff)view.findViewById(R.id.layout_slider_quiz_result);
            
            buttonNext = (LinearLayout)view.findViewById(R.id.button_next);
            nextIcon = (ImageView)view.findViewById(R.id.imageview_button_next);
            nextText = (TextView)view.findViewById(R.id.textview_button_next);
            
            answerIcon = (ImageView)view.findViewById(R.id.imageview_button_answer);
            imageText = (TextView)view.findViewById(R.id.textview_image_1text);
            guideText2 = (TextView)view.findViewById(R.id.textview_guide2);
            guideIcon1 = (ImageView)view.findViewById(R.id.imageview_guide1);
            guideIcon2= (ImageView)view.findViewById(R.id.imageview_guide2);
            
            oxIcon = (ImageView)view.findViewById(R.id.imageview_ox);
            wordText = (TextView)view.findViewById(R.id.textview_word);
            voiceUsaText = (TextView)view.findViewById(R.id.textview_voice_usa);
            conciseText = (TextView)view.findViewById(R.id.textview_concise);
            
            learnLevelButton = (WLLayoutLearnLevelButton)view.findViewById(R.id.layout_learnlevel_button);
            // Must be initialised here, since show() later calls updateVisibility, updateSelection
            // and setCategoryItem on it.
            learnLevelButton.initView(getContext());
            
            resultDetailContainer = (LinearLayout)view.findViewById(R.id.container_result_detail);
            
            bookmarkArea = (RelativeLayout)view.findViewById(R.id.wd_bookmark_area);
            
            ttsContainer = (RelativeLayout)view.findViewById(R.id.container_tts);
            ttsText = (TextView)view.findViewById(R.id.textview_tts);
            ttsIcon = (ImageView)view.findViewById(R.id.imageview_tts);
            
            oLayout = (LinearLayout)view.findViewById(R.id.layout_o);
            xLayout = (LinearLayout)view.findViewById(R.id.layout_x);
            xGuideLayout = (LinearLayout)view.findViewById(R.id.layout_x_guide);

            
            viewResultButton = (LinearLayout)view.findViewById(R.id.button_view_result);
            answerButtonText = (TextView)view.findViewById(R.id.textview_button_answer);

            
            replayButton = (LinearLayout)view.findViewById(R.id.button_replay);
            replayButtonText = (TextView)view.findViewById(R.id.textview_button_replay);
            replayIcon = (ImageView)view.findViewById(R.id.imageview_button_replay);
            
            comboText = (TextView)view.findViewById(R.id.textview_combo);
            comboDescText = (TextView)view.findViewById(R.id.textview_combo_description_fix);
            
            exampleTtsArea = (RelativeLayout)view.findViewById(R.id.wd_example_tts);
            
            bookmarkClipButton = (LinearLayout)view.findViewById(R.id.button_bookmark_clip);
            bookmarkClipIcon = (ImageView)view.findViewById(R.id.imageview_button_bookmark_clip);
            
            exampleContainer = (LinearLayout)view.findViewById(R.id.wd_example_container);
            conciseContainer = (LinearLayout)view.findViewById(R.id.wd_concise_container);
            

            
            bubbleSlide = (WLLayoutBubbleOnSlideOff)view.findViewById(R.id.layout_bubble_slide_off);
            bubbleSlide.initView(context);
            
            // Runs last because it needs the headers and button texts found above.
            applyTexts();
            
        }
        
        private void applyTexts(){
    		FontUtil.setFont(comboDescText, "font/Quicksand-Bold.ttf");
    		// Each header gets its leading label from string resources here; refreshViews() later
    		// only re-applies their theme.
    		myAnswerHeader.initView(context, getResources().getString(R.string.quiz_result_detail_my_answer_start_text));
    		definitionHeader.initView(context, getResources().getString(R.string.quiz_result_detail_definition_start_text));
    		exampleHeader.initView(context, getResources().getString(R.string.quiz_result_detail_example_start_text));   
    		
    		FontUtil.setFont(nextText, "font/Quicksand-Bold.ttf");
    		FontUtil.setFont(replayButtonText, "font/Quicksand-Bold.ttf");
    		FontUtil.setFont(answerButtonText, "font/Quicksand-Bold.ttf");

        }
        
    }		
	    /**
	     * Rebuilds the example area from scratch: the text container is cleared and set vertical,
	     * then AppConfig adds the example views and ExampleSpeaker binds speech, both working from
	     * result.categoryItem.
	     */
	    private void setupExample(String exampleSentence) {
	    	
	    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		    LinearLayout container = (LinearLayout) findViewById(R.id.layout_example_text);
			// Clearing first means a second call of showCorrect() replaces the example views
			// instead of appending more.
			container.removeAllViewsInLayout();

			container.setOrientation(LinearLayout.VERTICAL);

			AppConfig.addExampleViews(container, result.categoryItem);
			ExampleSpeaker.setup(activity, result.categoryItem);

	    }


	    /**
	     * Fills the pronunciation label from the word content: voice_eng when the voice type
	     * setting equals "uk", voice_usa otherwise (the setting defaults to "us"); a null field is
	     * shown as an empty string in the same format.
	     */
	    private void setVoiceText(){
	    	
			WordContent content = (WordContent) result.categoryItem.item.getContent();

			if(Prefs.getString2("setting_voice_type", "us").compareTo("uk") ==0){
				views.ttsText.setText(
						getContext().getString(R.string.voice_usa_format,
						(content.voice_eng ==null?"":content.voice_eng)
						));
			}else{
				views.ttsText.setText(
						getContext().getString(R.string.voice_usa_format,
						(content.voice_usa == null ? "":content.voice_usa)
						));
			}
	    }
	    
	    /**
	     * Updates and shows the combo streak. A right answer adds one to combo_count, raises
	     * max_combo_count when the new count passes it, and sets quiz_replay back to 1. A wrong
	     * answer zeroes combo_count only when quiz_replay is 0 (set by the replay button); with
	     * the default 1 the combo is left unchanged. Example: combo 4 and max 4 with a right
	     * answer give combo 5 and max 5; combo 2 and max 6 give combo 3 and max stays 6.
	     */
	    private void updateReplayCount(){
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = preferences.edit();
	
			if(result.correctCount ==0){
				int isReplay = preferences.getInt("quiz_replay", 1);
				if(isReplay == 0){
					
					//Reset current count
					
					SettingPrefs.putInt("combo_count", 0);
				}

			}else{
				int count = SettingPrefs.getComboCount();
				int currentMaxCount = SettingPrefs.getMaxComboCount();
				count++;
				SettingPrefs.putInt("combo_count", count);
				if(currentMaxCount < count){
					SettingPrefs.putInt("max_combo_count", count);
				}
				
				// quiz_replay lives in the default shared preferences, while the combo values go
				// through SettingPrefs.
				editor.putInt("quiz_replay", 1).apply();
				editor.commit();
			}


			// Read back from SettingPrefs so the label shows the stored value on both paths.
			int tempCount = SettingPrefs.getComboCount();
			views.comboText.setText(String.valueOf(tempCount));
			

	    }

	    /**
	     * Copies the stored bookmark state of the item into the clip icon's selected state; runs
	     * at show time and again after each toggle.
	     */
	    private void updateBookmark(){
	    	if(AppConfig.isBookmarked(context, result.categoryItem.item_id)){
				views.bookmarkClipIcon.setSelected(true);
			}else{
				views.bookmarkClipIcon.setSelected(false);
			}
	    }
	    
	    /**
	     * The X guide appears only for a wrong answer and only when AppSettings enables it; a
	     * right answer hides it, and showCorrect() hides it too.
	     */
	    private void updateXGuide(){
			//show X Button Guide
			if(result.correctCount ==0){
				views.xGuideLayout.setVisibility(VISIBLE);
				if(!AppSettings.isXGuideEnabled()){
					views.xGuideLayout.setVisibility(GONE);
				}
			
			}else{
				views.xGuideLayout.setVisibility(GONE);
			}
	    }

	    /**
	     * Picks colors for the dark or light theme; both branches set the same views, so switching
	     * theme repaints each of them. comboDescText gets the same grey in both.
	     */
	    private void applyTheme(){
	    	
			if(ThemeResolver.isDarkTheme()){

				views.popupBackground.setBackgroundColor(
			    		getResources().getColor(R.color.ntheme_background_main_content_dark));

				views.imageText.setTextColor(Color.parseColor("#ffffff"));
				views.guideText2.setTextColor(Color.parseColor("#ffffff"));
				
				views.resultLayout.setBackgroundColor(Color.parseColor("#111111"));
				views.comboText.setTextColor(Color.parseColor("#cdcdcd"));
				views.comboDescText.setTextColor(Color.parseColor("#7e7e7e"));
				views.ttsText.setTextColor(Color.parseColor("#cdcdcd"));
				views.wordText.setTextColor(Color.parseColor("#ffffff"));
				views.voiceUsaText.setTextColor(Color.parseColor("#ffffff"));
				views.resultDetailContainer.setBackgroundResource(R.drawable.selector_quiz_result_container_detail_background_ntheme_black);
				views.myAnswerText.setTextColor(Color.parseColor("#9b9b9b"));
				views.conciseText.setTextColor(Color.parseColor("#ffffff"));
				views.ttsIcon.setImageResource(R.drawable.selector_button_quiz_result_tts_topright_ntheme_black);

				views.oLayout.setBackgroundColor(
			    		getResources().getColor(R.color.ntheme_background_main_content_dark));

				views.xLayout.setBackgroundColor(
			    		getResources().getColor(R.color.ntheme_background_main_content_dark));
			}else{
				views.popupBackground.setBackgroundColor(
			    		getResources().getColor(R.color.ntheme_background_main_content_light));

				views.imageText.setTextColor(Color.parseColor("#000000"));
				views.guideText2.setTextColor(Color.parseColor("#000000"));
				
				views.resultLayout.setBackgroundColor(Color.parseColor("#e7e7e7"));
				views.comboText.setTextColor(Color.parseColor("#4a4a4a"));
				views.comboDescText.setTextColor(Color.parseColor("#7e7e7e"));
				views.ttsText.setTextColor(Color.parseColor("#9b9b9b"));
				views.wordText.setTextColor(Color.parseColor("#4A4A4A"));
				views.voiceUsaText.setTextColor(Color.parseColor("#4a4a4a"));
				views.resultDetailContainer.setBackgroundResource(R.drawable.selector_quiz_result_container_detail_background_ntheme_light);
				views.myAnswerText.setTextColor(Color.parseColor("#4a4a4a"));
				views.conciseText.setTextColor(Color.parseColor("#5c5c5c"));
				views.ttsIcon.setImageResource(R.drawable.selector_button_quiz_result_tts_topright_ntheme_light);

				views.oLayout.setBackgroundColor(
			    		getResources().getColor(R.color.ntheme_background_main_content_light));

				views.xLayout.setBackgroundColor(
			    		getResources().getColor(R.color.ntheme_background_main_content_light));
			}
	    }
	    
	    /**
	     * Wires the slider and the three buttons plus the bookmark clip. Each exit path finishes
	     * the activity with its own result code: slide complete 1003, next 1002, replay 1001 with
	     * the category item in the "result" extra. The handlers read result only when they fire.
	     */
	    private void setListeners(){
	    	views.slider.setup(context, new WLLayoutSliderQuizOff.SlideListener() {
	    	
				@Override
				public void onSlideChanged(boolean isComplete) {
					// The bubble is visible while the slide reports complete and gone otherwise.
					views.bubbleSlide.setVisibility(isComplete? View.VISIBLE: View.GONE);
				}
				
				@Override
				public void onSlideComplete() {
					activity.setResult(1003);
					activity.finish();
					
				}
				
			});
	    	
	    	views.bookmarkClipButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBookmarkClick(v);
					
				}
			});
	    	
			views.buttonNext.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
					int isReplay = preferences.getInt("quiz_replay", 1);
					// Only when quiz_replay is 1 is the item logged for today with a count of 1
					// and the total quiz count raised by one. It is 0 after the replay button and
					// goes back to 1 when show() sees a right answer or the view-result button is
					// tapped.
					if(isReplay ==1){
						StudyLog.getInstance().record(getCurrentTimeStamp(),1,result.categoryItem.item_id);
						int tempCount = AppSettings.getQuizCount();
						tempCount++;
						AppSettings.setQuizCount(tempCount);
					}

					activity.setResult(1002, new Intent());
					activity.finish();					
				}
			});
			
			views.viewResultButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Revealing the answer ends the streak: the replay flag returns to 1 and
					// combo_count is zeroed in the default shared preferences, and the label is
					// set to "0" directly.
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
					SharedPreferences.Editor editor = preferences.edit();
					
					//Reset replay flag and combo count
					editor.putInt("quiz_replay", 1).apply(); 
					editor.putInt("combo_count", 0).apply();
					views.comboText.setText("0");
					editor.commit();
					
					// For a wrong answer the X icon is hidden, so the O panel that showCorrect()
					// switches to appears without the wrong mark.
					if(result.correctCount ==0){
						
						//Hide O or X status
						views.oxIcon.setVisibility(View.GONE);
					}						
					
					//Show the answer
					showCorrect();

				}
			});
			
			views.replayButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// Setting quiz_replay to 0 marks the next attempt as a replay: its next tap is
					// not logged or counted, and a wrong answer in it clears the combo.
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putInt("quiz_replay", 0).apply(); 
					editor.commit();
					
					Intent intent = new Intent();
					intent.putExtra("result", result.categoryItem );
					activity.setResult(1001, intent);
					activity.finish();
					
				}
			});
	    }
	    
	    
		/**
		 * Resets the word and pronunciation labels to the bold placeholders "?" and "-", then
		 * re-applies the current theme to each themed child, including the favorite icon and the
		 * dialog-button backgrounds from ThemeResolver.
		 */
		public void refreshViews(){
			views.wordText.setText(Html.fromHtml(String.valueOf("<B>"+ "?" +"</B>")));
			views.voiceUsaText.setText(Html.fromHtml(String.valueOf("<B>"+ "-" +"</B>")));

			views.slider.applyTheme();
			views.myAnswerHeader.refreshTheme();
			views.definitionHeader.refreshTheme();
			views.exampleHeader.refreshTheme();
			views.learnLevelButton.applyIcons();
			views.bubbleSlide.refreshTextColor();

			applyTheme();
			views.bookmarkClipIcon.setImageResource(ThemeResolver.getFavoriteIconId());
			
			views.replayButton.setBackgroundResource(ThemeResolver.getButtonDialogId());
			views.viewResultButton.setBackgroundResource(ThemeResolver.getButtonDialogId());
			views.buttonNext.setBackgroundResource(ThemeResolver.getButtonDialogId());
			
		}



	    /**
	     * Entry point; views and result are null until it runs. The order is: inflate and bind
	     * views, store result, set listeners, apply theme, fill the panel for the answer, then
	     * update the combo, bookmark and level button.
	     */
	    public void show(Activity activity, Context context, ResultData result) {
	    	
			this.activity = activity;
			this.context = context;
			
			LayoutInflater mInflater = LayoutInflater.from(this.context.getApplicationContext());
			RelativeLayout rootView = (RelativeLayout) mInflater.inflate(R.layout.layout_quiz_result, null, false);
	        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	        this.rootView = rootView;
        
	        // Each call adds another inflated root, so calling show() twice on one instance puts
	        // two panels in this layout.
	        this.addView(this.rootView);

	        // build views
	        views = new ResultViews(this.rootView);
	        
	        this.result = result;
	    	
	    	setListeners();
	        
            // Today's study count under the "yyyy-MM-dd" key (the stored count plus this quiz),
            // shown in the slide bubble.
            int count = StudyLog.getInstance().getStudyCount(getCurrentTimeStamp());
           
            
			views.bubbleSlide.holder.todayCountLabel.setText(String.valueOf(count));

	        // Runs before the answer branch below, so the answer-specific text written there
	        // replaces its placeholders.
	        refreshViews();
	        
	        String buttonNewQuizGuideText2 = this.context.getString(R.string.quiz_result_screen_guide_on_button_retry);
        	String buttonAnswerGuideText2 = this.context.getString(R.string.quiz_result_screen_guide_on_button_answer);
        	views.imageText.setText(Html.fromHtml(buttonNewQuizGuideText2));  
        	views.guideText2.setText(Html.fromHtml(buttonAnswerGuideText2));  

        	
        	//set usa text type to result screen
        	
        	setVoiceText();
        	
  		
			//show X Button Guide
			updateXGuide();						

			// Speaks the item key, not the voice text. Set before showCorrect(), which triggers
			// this through performClick() when autosound is on.
			views.ttsContainer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String textUsa = WLLayoutQuizResult.this.result.categoryItem.item.key;
					SpeechPlayer.getInstance().speak(textUsa.toString());

				}
			});

   	
			//set result message
			
			if(result.correctCount ==0){
				
				//Show X Status
				views.oxIcon.setImageResource(R.drawable.wrong_icon);
				
				views.xLayout.setVisibility(View.VISIBLE);
				views.oLayout.setVisibility(View.GONE);

				//Show my answer
				views.myAnswerContainer.setVisibility(View.VISIBLE);
				// A null or empty title shows as an empty answer line.
				boolean myAnswerIsExist = result.title !=null && result.title.length() != 0;
				if(myAnswerIsExist){
					views.myAnswerText.setText(result.title);
				}else{
					views.myAnswerText.setText("");
				}

				// The word stays behind placeholders until the view-result button calls
				// showCorrect().
				views.wordText.setText("?");
				views.voiceUsaText.setText("-");
				views.conciseText.setText("");

			}else{
				
				//Show O status
				views.oxIcon.setImageResource(R.drawable.correct_icon);
				
				views.xLayout.setVisibility(View.GONE);
				views.oLayout.setVisibility(View.VISIBLE);

				//Hide my answer
				views.myAnswerContainer.setVisibility(View.GONE);

				views.wordText.setText("?");
				views.voiceUsaText.setText("-");
				
				// A right answer is revealed at once, which also runs the autosound check.
				showCorrect();


			}
			
			
			// Runs after the answer branch and checks correctCount again, so a right answer
			// extends the combo here and a wrong one may reset it.
			updateReplayCount();
			
			
			//Show bookmark status
			
			updateBookmark();
			
			views.learnLevelButton.updateVisibility();

			
			// Selection is updated from the item before the item itself is handed to the button.
			views.learnLevelButton.updateSelection(result.categoryItem);
			views.learnLevelButton.setCategoryItem(result.categoryItem);
			


			
        }

		/**
		 * Toggles the item's bookmark through AppConfig; once it reports back, the icon is
		 * refreshed from stored state and a zero-count study record is written for today.
		 */
		void onBookmarkClick(View v) {
			
			CategoryItem item = result.categoryItem;
			AppConfig.toggleBookmark(context, item.item, new AppConfig.BookmarkCallback() {
				@Override
				public void onResult(boolean enabled, AppConfig.Bookmark newItem) {
					updateBookmark();
					saveStudy();
				}
			});
		}
	    
	    /**
	     * Stores a study record of the item for today in the study log, with a count of 0, so
	     * today's study count does not grow.
	     */
	    public void saveStudy(){
			StudyLog study = StudyLog.getInstance();
			study.record(getCurrentTimeStamp(), 0, result.categoryItem.item_id);
		}
	    
	    /**
	     * Reveals the answer: the word, the concise meaning, result.message on the pronunciation
	     * line, and the examples when the content has any, then switches to the O panel and hides
	     * the X guide. Example: a 14-character word is over 13 and drops to text size 22.5 with 20
	     * px top padding; a 13-character word stays at 30.
	     */
	    public void showCorrect(){

			WordContent content = (WordContent) result.categoryItem.item.getContent();
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			
			String word = result.categoryItem.item.key;
	    	String exampleBox = content.example;
			String concise = content.conciseForDisplay();
			String voiceUsaText = result.message;
			
			// voiceUsaText takes result.message; the separate ttsText label is filled by
			// setVoiceText() at the end.
			views.voiceUsaText.setText(voiceUsaText);
			
			views.wordText.setText(word);
			views.wordText.setTextSize(30);
			if(word.length() > 13) {
				views.wordText.setTextSize(22.5F);
				views.wordText.setPadding(0, 20, 0, 0);
			}
			
			views.conciseText.setText(concise);
			
    		views.xGuideLayout.setVisibility(View.GONE);

			views.xLayout.setVisibility(View.GONE);
	    	views.oLayout.setVisibility(View.VISIBLE);
			views.exampleContainer.setVisibility(View.VISIBLE);
			views.conciseContainer.setVisibility(View.VISIBLE);
			
			// A blank example (empty or only whitespace) hides the example container;
			// content.example must not be null here.
			if(exampleBox.toString().trim().length() > 0 ){
				setupExample(exampleBox);
				
								
			}else{
				views.exampleContainer.setVisibility(View.GONE);
			}
			
			//TTS autosound setting
			boolean isAutosound = preferences.getBoolean("setting_is_autosound", false);
			// The autosound setting defaults to off when it has never been stored.
			if(isAutosound == true ){
				views.ttsContainer.performClick();
			}	
			
			setVoiceText();
		
	    }

		

		/**
		 * Formats today's local date with the "yyyy-MM-dd" pattern; this string is the day key for
		 * every StudyLog record and count in this class.
		 */
		public String getCurrentTimeStamp(){
			@SuppressLint("SimpleDateFormat") SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
			String st = s.format(new Date());
			return st;
		}

		/**
		 * Creates the database handle on the first call and returns the same one afterwards.
		 */
		public BookmarkDataSource getDb(){
			if(db == null){
				db = AppConfig.getDatabase();
			}
			return db;
		}

}
