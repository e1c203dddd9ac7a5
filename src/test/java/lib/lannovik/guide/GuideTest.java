/*
 * Starts the main screen with vibration off, takes the guide intent that the main screen launches
 * and opens the guide from that same intent. The test then walks all seven pager pages through the
 * page fragments' own buttons. Finishing the last page must start the main screen again and switch
 * vibration back on.
 */
package lib.lannovik.guide;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import lib.lannovik.R;
import lib.lannovik.data.user.QuizSettings;
import lib.wordbit.MainActivity2_;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first-run guide that the main screen opens: seven pages, and its end marks it seen and
 * returns to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /**
     * Index i is the view group that page i shows; each page also contains the previous page's
     * group, hidden.
     */
    private static final int[] GROUPS = {R.id.group_1, R.id.group_2, R.id.group_3, R.id.group_4,
            R.id.group_5, R.id.group_6, R.id.group_7};

    /**
     * Matches a fragment by its "page" argument instead of by the pager position, and returns null
     * when no fragment has that index.
     */
    private static View page(GuideActivity_ guide, int index) {
        for (Fragment f : guide.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("page") == index) return f.getView();
        }
        return null;
    }

    @Test
    public void firstStartShowsSevenPagesAndTheEndReturnsToMainScreen() throws Exception {
        // Switched off first, so the final assertion can only pass if the end of the guide turns
        // vibration on.
        QuizSettings.getInstance().setVibrateOn(false);
        ActivityController<MainActivity2_> controller = Robolectric.buildActivity(MainActivity2_.class).setup();
        MainActivity2_ main = controller.get();
        // The intent the main screen started is reused to build the guide, so the guide receives
        // the same extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GuideActivity_.class.getName(), intent.getComponent().getClassName());

        GuideActivity_ guide = Robolectric.buildActivity(GuideActivity_.class, intent).setup().get();
        ViewPager pager = guide.findViewById(R.id.pager);
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(View.GONE, guide.findViewById(R.id.guide_prev).getVisibility());
        // The start button on page 0 already moves to page 1, so the loop presses next only from i
        // = 2 onward.
        page(guide, 0).findViewById(R.id.btnStartTutorial).performClick();
        for (int i = 1; i < 7; i++) {
            if (i > 1) guide.findViewById(R.id.guide_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            // On each page the page's own group is visible and the previous page's group is gone.
            assertEquals(View.VISIBLE, page(guide, i).findViewById(GROUPS[i]).getVisibility());
            assertEquals(View.GONE, page(guide, i).findViewById(GROUPS[i - 1]).getVisibility());
        }
        assertEquals(View.GONE, guide.findViewById(R.id.guide_next).getVisibility());

        page(guide, 6).findViewById(R.id.btn_tutorial).performClick();
        Intent back = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity2_.class.getName(), back.getComponent().getClassName());
        // The setting may change after the click returns, so this polls up to 50 times 20 ms,
        // about one second.
        for (int i = 0; i < 50 && !QuizSettings.getInstance().isVibrateOn(); i++) Thread.sleep(20);
        assertTrue(QuizSettings.getInstance().isVibrateOn());
        // Tears down the main activity that was started at the beginning.
        controller.pause().stop().destroy();
    }
}
