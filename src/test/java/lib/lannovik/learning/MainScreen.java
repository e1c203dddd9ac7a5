package lib.lannovik.learning;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.lannovik.TestViews;
import lib.lannovik.data.user.QuizSettings;
import lib.lannovik.data.user.SettingDataManager;
import lib.wordbit.MainActivity2_;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: opens the main screen as SplashActivity does and reads what it shows. The chosen
 * categories and the position are process-wide, so close() puts them back.
 */
public final class MainScreen {
    public final MainActivity2_ activity;
    private final ActivityController<MainActivity2_> controller;
    private final String categories, studyMode;
    private final int rangeStart, rangeEnd;

    private MainScreen(String mode, Integer... categoryIds) {
        studyMode = SettingDataManager.INSTANCE.getStudyMode();
        SettingDataManager.INSTANCE.setStudyMode(mode);
        QuizSettings settings = QuizSettings.getInstance();
        categories = settings.getStoredCategory();
        rangeStart = settings.getStoredRangeStart();
        rangeEnd = settings.getStoredRangeEnd();
        settings.saveQuestionOrder(Arrays.asList(categoryIds));
        controller = Robolectric.buildActivity(MainActivity2_.class).setup();
        activity = controller.get();
    }

    /** Selects the categories as the category dialog's OK does, then opens the main screen. */
    public static MainScreen open(Integer... categoryIds) {
        return new MainScreen("study", categoryIds);
    }

    /** The same in the given study mode, as the settings store it. */
    public static MainScreen openIn(String mode, Integer... categoryIds) {
        return new MainScreen(mode, categoryIds);
    }

    public void close() {
        if (!activity.isDestroyed()) controller.pause().stop().destroy();
        List<Integer> ids = new ArrayList<>();
        for (String id : categories.split(",")) if (!id.trim().isEmpty()) ids.add(Integer.parseInt(id.trim()));
        QuizSettings.getInstance().saveQuestionOrder(ids);
        QuizSettings.getInstance().setCategoryRange("", rangeStart, rangeEnd);
        SettingDataManager.INSTANCE.setStudyMode(studyMode);
    }

    public androidx.fragment.app.Fragment fragment() {
        return activity.getSupportFragmentManager().findFragmentById(lib.lannovik.R.id.fragment_container);
    }

    /** Leaves the screen and comes back to it. */
    public void resume() {
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the screen shows the text (bounded: about 5 s). */
    public List<String> waitFor(String text) throws InterruptedException {
        waitUntil(() -> texts().toString().contains(text));
        List<String> texts = texts();
        assertTrue(text + " not in " + texts, texts.toString().contains(text));
        return texts;
    }

    /** Runs the main looper until the condition holds, for about 5 s at most. */
    public static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public List<String> texts() {
        shadowOf(Looper.getMainLooper()).idle();
        return TestViews.texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View root) {
        return TestViews.texts(root);
    }

    /** The texts of the dialog shown last. */
    public static List<String> dialogTexts() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", dialog != null && dialog.isShowing());
        return texts(dialog.getWindow().getDecorView());
    }

    public View view(int id) {
        return activity.findViewById(id);
    }

    public void click(int id) {
        assertTrue(view(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the nearest clickable view around the text shown under root that starts so. */
    public static void clickText(View root, String text) {
        View view = TestViews.find(root, text);
        assertTrue(text + " not in " + texts(root), view != null);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
