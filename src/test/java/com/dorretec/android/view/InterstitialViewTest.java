/*
 * Robolectric tests of the InterstitialView activity. An intent carries the mediatype, the picture
 * path as viewinfo, and the size. The tests find the first ImageView in the window, wait for its
 * picture, and read the broadcasts the application has sent to see the chargeable and click
 * reports. A mediatype 0 screen with no content is checked to finish during setup.
 */
package com.dorretec.android.view;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The full-screen ad screen (the ads themselves are stand-ins): an image ad shows the picture it
 * is given, reports itself chargeable, and a tap on it reports the click and closes the screen; a
 * page ad with no page closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialViewTest {

    @Test
    public void imageAdShowsAndClosesOnTap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Writes a real 32×48 PNG to the cache directory, so the screen decodes an actual file
        // from the path it is given.
        File picture = new File(app.getCacheDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // mediatype 1 is the image ad; 0, in the other test, is the page ad.
        Intent intent = new Intent(app, InterstitialView.class).putExtra("mediatype", 1)
                .putExtra("viewinfo", picture.getPath()).putExtra("width", 320).putExtra("height", 480);
        InterstitialView ad = Robolectric.buildActivity(InterstitialView.class, intent).setup().get();

        ImageView image = null;
        // The picture arrives after setup, so the loop runs the main looper up to 50 times, 50 ms
        // apart, and searches the window again each time until an ImageView with a drawable
        // appears.
        for (int i = 0; i < 50 && (image == null || image.getDrawable() == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            image = firstImage(ad.getWindow().getDecorView());
        }
        assertTrue(image != null && image.getDrawable() != null);
        assertTrue(actions(app).contains("com.dorretec.android.action.CHARGEABLE"));

        image.performClick();
        // Waits up to 50 rounds of 50 ms for the tap to finish the screen; this loop does not run
        // the main looper.
        for (int i = 0; i < 50 && !ad.isFinishing(); i++) {
            Thread.sleep(50);
        }
        assertTrue(ad.isFinishing());
        assertTrue(actions(app).contains("com.dorretec.android.action.ADCLICK"));
    }

    @Test
    public void pageAdWithoutContentClosesAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        InterstitialView ad = Robolectric.buildActivity(InterstitialView.class,
                new Intent(app, InterstitialView.class).putExtra("mediatype", 0)).setup().get();
        // With no page to show, the screen is already finishing after setup.
        assertTrue(ad.isFinishing());
    }

    /**
     * Gathers the action of every broadcast the application has sent so far, so contains tells
     * whether a report was ever sent.
     */
    private static List<String> actions(Application app) {
        List<String> actions = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) actions.add(sent.getAction());
        return actions;
    }

    /**
     * Depth-first search that returns the first ImageView met, or null if the tree has none.
     */
    private static ImageView firstImage(View view) {
        if (view instanceof ImageView) return (ImageView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = firstImage(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
