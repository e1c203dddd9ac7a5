/*
 * Opens the main screen in "cover" mode and checks that the cover fragment shows the cover, its
 * guide and its own navigator instead of the study navigator. Next on the cover navigator moves at
 * once. Hiding the bottom sheet swaps the navigators, and a move with the study navigator then
 * brings the sheet back to collapsed.
 */
package lib.lannovik.learning.cover;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import lib.lannovik.R;
import lib.lannovik.learning.MainScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cover mode: the card lies under a cover; the cover's navigator moves at once, the one below the
 * cover once the cover has closed again.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverModeTest {
    private MainScreen screen;

    @After
    public void closeScreen() {
        screen.close();
    }

    @Test
    public void coverLiesOverTheCardAndItsNavigatorMoves() throws Exception {
        screen = MainScreen.openIn("cover", 100);
        screen.waitFor("apple");
        // The cover mode picks the cover fragment for the container.
        assertTrue(screen.fragment() instanceof CoverLearningFragment);
        assertEquals(View.VISIBLE, screen.view(R.id.layout_cover).getVisibility());
        assertEquals(View.VISIBLE, screen.view(R.id.cover_navigator).getVisibility());
        assertEquals(View.GONE, screen.view(R.id.study_navigator).getVisibility());
        assertEquals(View.VISIBLE, screen.view(R.id.layout_cover_guide).getVisibility());

        ((ViewGroup) screen.view(R.id.cover_navigator)).getChildAt(1).performClick();
        assertTrue(screen.waitFor("book").contains("(2/4)"));

        // Setting the hidden state stands in for the user's drag, and the idle lets the sheet's
        // callbacks run.
        BottomSheetBehavior.from(screen.view(R.id.layout_cover)).setState(BottomSheetBehavior.STATE_HIDDEN); // dragged down
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, screen.view(R.id.study_navigator).getVisibility());
        assertEquals(View.GONE, screen.view(R.id.cover_navigator).getVisibility());
        // the card's buttons and the navigator under the cover have their faces in cover mode too
        assertNotNull(((ImageButton) ((ViewGroup) screen.view(R.id.study_navigator)).getChildAt(1)).getDrawable());
        assertNotNull(((ImageButton) screen.view(R.id.button_favorite)).getDrawable());

        ((ViewGroup) screen.view(R.id.study_navigator)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.waitFor("house").contains("(3/4)"));
        // The move puts the cover back in its collapsed state over the new card.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(screen.view(R.id.layout_cover)).getState());
    }
}
