/*
 * Fills the top of the quiz result screen: a correct or wrong animation, the answered word with
 * its first meaning, and a count text. It also lets three child panels bind their own content.
 * setPresenter must run first, because it hands the ResultBlock to the panels and bind reads the
 * result data from it. bind picks the wrong or correct branch from the result flag and applies
 * theme colors last; reset reuses the word stored by bind to reveal the answer afterwards. Both
 * branches also change shared state in QuizSettings and the retry flag.
 */
package lib.lannovik.quiz.result;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import lib.page.core.app.AppContext;
import lib.page.core.app.ui.FontUtil;
import lib.lannovik.AppResources;
import lib.lannovik.ThemeResolver;
import lib.lannovik.database2.CategoryItem;
import lib.lannovik.database2.Item;
import lib.lannovik.data.user.QuizSettings;
import lib.lannovik.data.user.SettingDataManager;
import lib.lannovik.tts.SpeechPlayer;
import lib.wordbit.quiz.QuizUtil;

public class ResultHeader {
    private QuizItem stateHolder;

    LinearLayout headerLayout;

    TextView countText;

    ImageView animationIcon;

    ImageView staticIcon;

    TextView wordText;

    TextView subtitleText;

    LinearLayout pointLayout;


    ImageView optionIcon;

    TextView captionText;

    TextView titleText;

    ConstraintLayout rootLayout;

    WordPanel wordPanel;

    TalkPanel talkPanel;

    PatternPanel patternPanel;

    private CategoryItem currentWord;
    private ResultBlock presenter;


    /**
     * The drawable resources must be animation lists, because the background is cast to
     * AnimationDrawable before start. The static icon is hidden while the animation shows.
     */
    private void playResultAnimation(boolean isCorrect) {
        animationIcon.setVisibility(View.VISIBLE);
        staticIcon.setVisibility(View.GONE);

        if (isCorrect) {
            animationIcon.setBackground(AppContext.getContext().getResources().getDrawable(AppResources.Drawable2.icon_ani_correct));
        } else {
            animationIcon.setBackground(AppContext.getContext().getResources().getDrawable(AppResources.Drawable2.icon_ani_wrong_answer));
        }

        AnimationDrawable background = (AnimationDrawable) animationIcon.getBackground();
        background.start();

    }

    /**
     * Masks the word and meaning with "?" and "-", and on a retry attempt also clears the stored
     * answers.
     */
    private void showWrongState() {


        playResultAnimation(false);

        wordText.setText("?");


        subtitleText.setText("-");

        if (QuizUtil.QuizSettings.isRetry()) {
            QuizSettings.getInstance().clearAnswers();
        }

        String countString = QuizSettings.getInstance().getProfileName();
        countText.setText(countString);

    }

    /**
     * A correct answer clears the cache and the retry flag before the word is shown.
     */
    private void showCorrectState() {


        playResultAnimation(true);
        QuizSettings.getInstance().clearCache();

        QuizUtil.QuizSettings.setRetry(false);

        String countString = QuizSettings.getInstance().getProfileName();
        countText.setText(countString);


        showWord();
    }

    /**
     * Text size is 30 unless the plain word has more than 13 characters, so a 14-character word
     * gives 22. Ends with autoAdvance, so this can trigger auto TTS.
     */
    private void showWord() {
        Item currentItem = currentWord.getItem();

        String plainWord = currentItem.getPlainWord();
        wordText.setText(plainWord);
        wordText.setTextSize(30.0f);
        if (plainWord.length() > 13) {
            wordText.setTextSize(22.0f);
        }

        String subTitle = currentItem.getFirstMeaning();
        subtitleText.setText(subTitle);

        autoAdvance();
    }

    private void hideAnimationIcon() {
        animationIcon.setVisibility(View.GONE);
        staticIcon.setVisibility(View.VISIBLE);
    }

    private void applyBackground() {
        headerLayout.setBackgroundColor(ThemeResolver.getActionBarColor());
        applyTextColors();

        rootLayout.setBackgroundResource(ThemeResolver.getDetailBackgroundId());
    }

    private void applyTextColors() {

        countText.setTextColor(ThemeResolver.getCountTextColor());


        FontUtil.setFont(titleText, "font/Quicksand-Bold.ttf");
        captionText.setTextColor(ThemeResolver.getTtsTextStateList());
        wordText.setTextColor(ThemeResolver.getQuizResultDetailColor());

        // Flag 1 overrides the theme word color with the point color. This runs after the branch
        // in bind, so the override holds.
        if (stateHolder.getFlag() == 1) {
            wordText.setTextColor(AppContext.getContext().getResources().getColor(AppResources.ColorRes.point_color));
        }

    }

    /**
     * The panels bind before the branch. applyBackground runs last because applyTextColors reads
     * stateHolder's flag.
     */
    public void bind() {
        stateHolder = presenter.getResultData();
        currentWord = stateHolder.getWord();

        wordPanel.bind();
        talkPanel.bind();
        patternPanel.bind();

        // flag 0: the answer was wrong
        if (stateHolder.getFlag() == 0) {
            showWrongState();
        } else {
            showCorrectState();
        }

        applyBackground();
    }

    /**
     * Speaks the short form of the word; currentWord must have been set by an earlier bind.
     */
    void onWordClick(View view) {
        SpeechPlayer.getInstance().speak(currentWord.getItem().getShortWord());
    }

    public void setPresenter(ResultBlock presenter) {
        this.presenter = presenter;

        wordPanel.attach(presenter);
        talkPanel.attach(presenter);
        patternPanel.attach(presenter);
    }

    /**
     * Reveals the word after a wrong answer: swaps to the static icon, clears stored answers, sets
     * the count to "0" and shows currentWord. bind must have run first, and showWord may trigger
     * auto TTS.
     */
    public void reset() {
        hideAnimationIcon();
        QuizSettings.getInstance().clearAnswers();
        countText.setText("0");
        showWord();


        wordPanel.bindWordContent();


        talkPanel.checkDescription();
        patternPanel.bindDetails();
    }

    /**
     * When auto TTS is on, this simulates a tap on pointLayout so its click listener runs as if
     * the user pressed it.
     */
    void autoAdvance() {
        if (SettingDataManager.INSTANCE.isAutoTTS()) {
            pointLayout.performClick();
        }
    }
}
