/*
 * Checks the app's launch path. SplashActivity, once set up, must have asked to start
 * MainActivity2_. That same intent then opens the main screen, and the test waits until the first
 * word of the shipped database and its meaning appear in the view tree.
 */
package net.lannovik.enru;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import lib.lannovik.TestViews;
import lib.wordbit.MainActivity2_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: the launcher opens the main screen, which shows the first word of the
 * shipped database with its meaning. Run alone, it prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLeadsToMainScreenShowingFirstWord() throws Exception {
        // setup() runs create, start and resume, so the splash must ask for the next activity
        // during those steps; the shadow records that request instead of launching anything.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity2_.class.getName(), next.getComponent().getClassName());

        // Passing the splash's own intent lets the main screen see whatever extras the splash put
        // on it.
        ActivityController<MainActivity2_> controller = Robolectric.buildActivity(MainActivity2_.class, next).setup();
        MainActivity2_ main = controller.get();
        List<String> texts = new ArrayList<>();
        // The word appears only after work that posts back to the main looper. Each round waits
        // 100 ms, runs the looper's pending tasks, then reads the views again. It gives up after
        // 50 rounds, about 5 s, and leaves the assertions below to report the failure.
        for (int i = 0; i < 50 && !texts.contains("apple"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            texts = TestViews.texts(main.getWindow().getDecorView());
        }
        System.out.println("Main screen: " + texts);
        assertTrue(texts.toString(), texts.contains("apple"));
        // The meaning is matched in the joined text rather than as an exact view text, so it may
        // sit inside a longer string.
        assertTrue(texts.toString(), texts.toString().contains("яблоко"));
        // Tears the activity down so it does not outlive the test.
        controller.pause().stop().destroy();
    }
}
