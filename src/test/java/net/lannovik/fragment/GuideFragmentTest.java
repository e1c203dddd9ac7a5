/*
 * Opens the guide, presses start and expects the pager on its second page, then presses skip and
 * expects an intent for MainActivity.
 */
package net.lannovik.fragment;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.lannovik.Ui;
import net.lannovik.enru.GuideActivity;
import net.lannovik.enru.MainActivity;
import net.lannovik.enru.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The guide's first page: start turns to the next page, skip leaves for the study screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideFragmentTest {

    @Rule
    public final Ui ui = new Ui();

    @Test
    public void startTurnsThePageAndSkipOpensStudy() throws Exception {
        GuideActivity guide = ui.start(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.pager);
        Ui.settle();
        Ui.click(guide, R.id.btnStartTutorial);
        // ViewPager counts pages from zero, so 1 is the page after the first.
        assertEquals(1, pager.getCurrentItem());
        Ui.click(guide, R.id.btnSkipTutorial);
        // Robolectric only records the start request, so the intent is read from the activity's
        // shadow and nothing is launched.
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
