/*
 * Runs the lower part of the quiz result screen: the answer, action and guide layouts, the
 * favorite button, a today-count bubble and a slider. render sets the guide texts, binds the
 * favorite state, hides the bubble and fills its text, picks layouts from the result flag, then
 * applies the theme. The button handlers change the shared retry flag in QuizUtil.QuizSettings.
 * They then ask the presenter's base fragment to show the same item again or move to the next one.
 * setPresenter must be called before render or any handler, since these read presenter.
 */
package lib.lannovik.quiz.result;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lib.page.core.app.AppContext;
import lib.page.core.app.ui.FontUtil;
import lib.page.core.app.ui.ToastUtil;
import lib.lannovik.AppResources;
import lib.lannovik.ThemeResolver;
import lib.lannovik.database2.CategoryItem;
import lib.lannovik.data.user.EditedDataManager;
import lib.lannovik.data.user.EditedItems;
import lib.lannovik.data.user.QuizSettings;
import lib.lannovik.prefs.Preferences;
import lib.lannovik.quiz.WLLayoutSliderQuizOff;
import lib.lannovik.utils.DimenUtils;
import lib.wordbit.MainActivity;
import lib.wordbit.Navigator;
import lib.wordbit.quiz.QuizUtil;

public class ResultPanel {

    ImageButton favoriteButton;

    LinearLayout navigatorContainer;



    LinearLayout answerLayout;

    WLLayoutSliderQuizOff sliderLayout;

    LinearLayout nextButtonLayout;

    TextView nextText;



    LinearLayout guideLayout;

    TextView retryGuideText;

    TextView answerGuideText;

    LinearLayout actionLayout;

    LinearLayout retryButton;

    TextView retryText;

    LinearLayout answerButton;

    TextView answerText;





    LinearLayout todayCountBubble;

    TextView todayCountText;

    private ResultBlock presenter;

    /**
     * Hides all three layouts first so only the chosen ones show. isOn true shows the answer
     * layout. False after a wrong answer (flag 0) shows the retry/answer actions, plus the guide
     * when help is enabled; otherwise it shows the answer layout.
     */
    private void updateVisibility(boolean isOn) {
        guideLayout.setVisibility(View.GONE );
        actionLayout.setVisibility(View.GONE);
        answerLayout.setVisibility(View.GONE);

        if(isOn) {
            answerLayout.setVisibility(View.VISIBLE);
        } else {
            // flag 0: the answer was wrong
            if (presenter.getResultData().getFlag() == 0) {
                actionLayout.setVisibility(View.VISIBLE);
                if (Preferences.showPreferenceHelp()) {
                    guideLayout.setVisibility(View.VISIBLE);
                }
            } else {
                answerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only a MainActivity host is asked to check its study mode; other activities are left alone.
     */
    private void notifyHost() {
        Activity activity = Navigator.getCurrentActivity();
        if(activity instanceof MainActivity) {
            ((MainActivity) activity).checkStudyMode();
        }
    }


    /**
     * Completing the slide closes the app from the result screen. Each slide change shows the
     * today-count bubble only while the slider is on.
     */
    void setupSlider() {
        sliderLayout.setup(Navigator.getCurrentActivity(), new WLLayoutSliderQuizOff.SlideListener() {
            @Override
            public void onSlideComplete() {
                presenter.baseFragment.closeAppInQuizResult();
            }
            @Override
            public void onSlideChanged(boolean isOn) {
                todayCountBubble.setVisibility(isOn ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Starts from the not-yet-revealed state, which still depends on the result flag.
     */
    private void resetVisibility() {
        updateVisibility(false);
    }

    private void applyTheme() {
        sliderLayout.applyTheme();
       favoriteButton.setImageResource( ThemeResolver.getFavoriteIconId());

        todayCountText.setTextColor(ThemeResolver.getNormalColor());

        retryGuideText.setTextColor(ThemeResolver.getTextStateList());
        answerGuideText.setTextColor(ThemeResolver.getTextStateList());

        answerLayout.setBackgroundColor(ThemeResolver.getContentBackgroundColor() );
        actionLayout.setBackgroundColor(ThemeResolver.getContentBackgroundColor() );


        ThemeResolver.applyViewTheme(nextButtonLayout);
        ThemeResolver.applyViewTheme(retryButton);

        FontUtil.setFont(nextText, "font/Quicksand-Bold.ttf");
        FontUtil.setFont(retryText, "font/Quicksand-Bold.ttf");
        FontUtil.setFont(answerText, "font/Quicksand-Bold.ttf");
    }

    /**
     * Marks the next attempt as a retry, subscribes the same item again and brings the quiz UI
     * back.
     */
    void onRetryClick() {
        QuizUtil.QuizSettings.setRetry(true);
        presenter.baseFragment.subscribeCurrent();
        presenter.baseFragment.showQuizUi(true);
    }

    /**
     * Progress resets only when this was not a retry; a retry skips resetProgress. The next item
     * is then subscribed and the quiz UI shown.
     */
    void onNextClick(View view) {
        notifyHost();

        if( QuizUtil.QuizSettings.isRetry() == false) {
            QuizSettings.getInstance().resetProgress();
        }
        presenter.baseFragment.subscribeNext();
        presenter.baseFragment.showQuizUi(true);

    }

    protected void setTodayCountText(String count) {
        todayCountText.setText(count);
    }

    /**
     * Animates the button, sets its selected state to the new value and shows a saved or deleted
     * toast to match.
     */
    protected void toggleBookmark(boolean isFavorite) {
        DimenUtils.animateView(favoriteButton);

        setFavoriteSelected(isFavorite);
        if (isFavorite) {
            ToastUtil.showTopToast(AppResources.StringIds.bookmark_saved, Toast.LENGTH_SHORT);

        } else {
            ToastUtil.showTopToast(AppResources.StringIds.bookmark_delete, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Toggles the current item's favorite status. updateFavoriteItem returns the new state, which
     * drives toggleBookmark; with no current item nothing happens.
     */
    protected void updateTodayCount() {
        CategoryItem topWord = presenter.baseFragment.getCurrentItem();
        if (topWord != null) {
            boolean isFavorite = EditedDataManager.INSTANCE.updateFavoriteItem(topWord);
            toggleBookmark(isFavorite);
        }
    }


    /**
     * Clears the retry flag, has the presenter show the correct answer for the wrong case, then
     * reveals the answer layout.
     */
    void onAnswerClick(View view) {

        QuizUtil.QuizSettings.setRetry(false);

        presenter.showCorrectAnswerWrongCase();
        updateVisibility(true);

    }

    protected void setFavoriteVisible(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        favoriteButton.setVisibility(visibility);
    }

    void onFavoriteClick(View view) {
        updateTodayCount();
    }

    protected void setFavoriteSelected(boolean isFavorite) {
        if (isFavorite) {
            favoriteButton.setSelected(true);
        } else {
            favoriteButton.setSelected(false);
        }
    }

    /**
     * Puts the last book from QuizSettings into the count bubble text.
     */
    void refreshFavorite() {
        setTodayCountText(QuizSettings.getInstance().getLastBook());
    }

    /**
     * The guide strings contain HTML markup, so they are parsed with Html.fromHtml before being
     * set.
     */
    void setGuideTexts() {
        Resources resources = AppContext.getContext().getResources();
        retryGuideText.setText( Html.fromHtml(resources.getString(AppResources.StringIds.quiz_result_screen_guide_on_button_retry)));
        answerGuideText.setText(Html.fromHtml(resources.getString(AppResources.StringIds.quiz_result_screen_guide_on_button_answer)));
    }

    /**
     * Hides the favorite button when the item id equals Navigator.getApp().getColumns(). The
     * selected state follows whether the item is stored at the favorite level.
     */
    void bindResult(CategoryItem topWord) {
        boolean isPlaceHolder = topWord.getItemId() == Navigator.getApp().getColumns();
        setFavoriteVisible(!isPlaceHolder );
        boolean isFavorite = EditedDataManager.INSTANCE.isExistItem(EditedItems.Level.Companion.getFavoriteLevel(), topWord.getItemId());
        setFavoriteSelected( isFavorite );
    }


    public void setPresenter(ResultBlock presenter) {
        this.presenter = presenter;
    }

    /**
     * The bubble is hidden before its text is refreshed; the slider listener shows it again when
     * switched on.
     */
    public void render() {
        setGuideTexts();
        bindResult(presenter.baseFragment.getCurrentItem());

        todayCountBubble.setVisibility(View.GONE);
        refreshFavorite();

        resetVisibility();


        applyTheme();
    }
}
