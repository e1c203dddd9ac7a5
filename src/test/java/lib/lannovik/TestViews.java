package lib.lannovik;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import lib.lannovik.data.ItemRepository;
import lib.wordbit.MainActivity2_;
import net.lannovik.enru.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/** What the D1 tests share: the program's start, the texts a view shows, a tap on a shown text. */
public class TestViews {

    private static ActivityController<MainActivity2_> main;

    /** The word store is one object for the process: it opens again on this test's files. */
    public static MainActivity2_ startMain() throws InterruptedException {
        ItemRepository.reset();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity2_.class, next).setup();
        for (int i = 0; i < 50 && !texts(main.get().getWindow().getDecorView()).contains("apple"); i++) idle();
        return main.get();
    }

    /** Closes what startMain opened, so that its clock stops posting into the next test. */
    public static void closeMain() {
        if (main != null) main.pause().stop().destroy();
        main = null;
    }

    public static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the nearest view, from the one showing text up, that takes clicks. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }
}
