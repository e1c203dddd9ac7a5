/*
 * Base for the quiz tests. startQuiz saves the stored study mode, category order and range. It
 * then stores "quiz" and a one-category order and fixes switch mode, difficulty and retry. Next it
 * builds MainActivity2_ and idles until the quiz shows a word or a dialog opens. restore runs
 * after each test: it destroys the activity and writes the saved values back. The click, text and
 * slide helpers act on the started activity and idle afterwards, so posted work has run before the
 * next assertion.
 */
package lib.lannovik.quiz;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.lannovik.BaseItemController;
import lib.lannovik.R;
import lib.lannovik.TestViews;
import lib.lannovik.data.ItemRepository;
import lib.lannovik.data.user.QuizSettings;
import lib.lannovik.data.user.SettingDataManager;
import lib.wordbit.MainActivity2_;
import lib.wordbit.quiz.QuizFragment;
import lib.wordbit.quiz.QuizUtil;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the main screen with the study mode stored as "quiz", as the program does, and reads
 * what it shows. The settings and the position it changes are process-wide, so they are put back.
 */
public abstract class QuizTestSupport {
    /** The four choices of the meaning-choice question. */
    protected static final int[] MEANING_CHOICES = {R.id.text_example1_4x1, R.id.text_example2_4x1, R.id.text_example3_4x1, R.id.text_example4_4x1};

    /**
     * Set only by startQuiz; every helper that reaches main or controller needs startQuiz to have
     * run first.
     */
    protected ActivityController<MainActivity2_> controller;
    protected MainActivity2_ main;
    /**
     * Stays null until startQuiz runs, which restore uses as the sign that there is nothing to put
     * back.
     */
    private String studyMode;
    private String categories;
    private int rangeStart, rangeEnd;

    /** Starts the quiz on Уровень 2, chosen as the category dialog does (four words, so four choices). */
    protected QuizFragment startQuiz() {
        // Category 101 is the default because, per this method's comment, it holds four words,
        // enough for four choices.
        return startQuiz(101);
    }

    protected QuizFragment startQuiz(int categoryId) {
        studyMode = SettingDataManager.INSTANCE.getStudyMode();
        SettingDataManager.INSTANCE.setStudyMode("quiz");
        QuizSettings settings = QuizSettings.getInstance();
        categories = settings.getStoredCategory();
        rangeStart = settings.getStoredRangeStart();
        rangeEnd = settings.getStoredRangeEnd();
        // The stored order is replaced by the one category, so the quiz takes its items from it
        // alone.
        settings.saveQuestionOrder(Collections.singletonList(categoryId));
        QuizUtil.QuizSettings.setSwitchMode(QuizUtil.SwitchMode.NORMAL);
        QuizUtil.QuizSettings.setDifficulty(QuizUtil.Difficulty.NORMAL);
        QuizUtil.QuizSettings.setRetry(false);
        controller = Robolectric.buildActivity(MainActivity2_.class).setup();
        main = controller.get();
        // Up to 50 rounds of idle, about five seconds of sleeping. It stops early once the
        // fragment shows a word, or once any dialog has opened, as when a category is too small.
        // The returned fragment may still be null if neither happens.
        for (int i = 0; i < 50 && (quizFragment() == null || text(R.id.text_main_word_4x1).isEmpty())
                && ShadowDialog.getLatestDialog() == null; i++) idle();
        return quizFragment();
    }

    @After
    public void restore() {
        // Also skips the teardown of controller, which is null when startQuiz never ran.
        if (studyMode == null) return;
        controller.pause().stop().destroy();
        SettingDataManager.INSTANCE.setStudyMode(studyMode);
        List<Integer> ids = new ArrayList<>();
        // Stored categories are comma-separated ids, and blank pieces are skipped: "101, 7," gives
        // [101, 7], and an empty string gives an empty list.
        for (String id : categories.split(",")) if (!id.trim().isEmpty()) ids.add(Integer.parseInt(id.trim()));
        QuizSettings.getInstance().saveQuestionOrder(ids);
        QuizSettings.getInstance().setCategoryRange("", rangeStart, rangeEnd);
    }

    protected QuizFragment quizFragment() {
        // The cast throws if the container holds a fragment that is not a QuizFragment.
        return (QuizFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Shows the item of the given category and id, as choosing it in the category dialog does. */
    protected void show(int categoryId, int itemId) {
        // The repository position moves first; subscribeCategory with CURRENT then makes the
        // fragment load that position's item.
        ItemRepository.moveTo(ItemRepository.getItemByIds(categoryId, itemId));
        quizFragment().subscribeCategory(BaseItemController.Move.CURRENT);
        idle();
    }

    protected static void idle() {
        for (int i = 0; i < 2; i++) {
            try {
                // Two rounds of sleep then drain give work from other threads time to post, and
                // catch work posted during the first drain.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    protected void click(String text) {
        // Searches the whole window, so dialogs over the screen are not reached, and only visible,
        // enabled views qualify.
        View view = find(main.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no " + text + " in " + texts());
        view.performClick();
        idle();
    }

    /** Drags the slider's thumb from its start to the end of its track and lets go. */
    protected void slide(int sliderId) {
        View track = ((WLLayoutSliderQuizOff) main.findViewById(sliderId)).views.slider.holder.slideLayout;
        // The gesture runs along the track's middle: down at x 1, move and up at the full width,
        // at 0, 10 and 20 ms.
        float y = track.getHeight() / 2f;
        track.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        track.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, track.getWidth(), y, 0));
        track.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, track.getWidth(), y, 0));
        idle();
    }

    protected String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    protected boolean shown(int id) {
        return main.findViewById(id).isShown();
    }

    protected List<String> texts() {
        return TestViews.texts(main.getWindow().getDecorView());
    }

    private static View find(View view, String text) {
        // A hidden or disabled view is skipped together with all its children.
        if (!view.isShown() || !view.isEnabled()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
