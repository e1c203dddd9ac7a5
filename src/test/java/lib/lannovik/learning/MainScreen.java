package lib.lannovik.learning;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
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
        View view = find(root, text);
        assertTrue(text + " not in " + texts(root), view != null);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
