/*
 * Checks that the theme setting drives the main screen's colours. colours() sets a theme, opens
 * the main screen and waits for its first word, then reads the background, the status bar and the
 * word's text colour; the first test compares these readings across two themes. The theme as the
 * test found it is kept in a field and put back after each test, with the resolver's cache
 * cleared. The random theme is checked on the resolver alone: the drawn theme must stay the same
 * on repeated calls.
 */
package lib.lannovik;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.lannovik.data.user.SettingDataManager;
import lib.lannovik.learning.MainScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Colour themes: the chosen one colours the status bar, the backgrounds and the text. */
@RunWith(RobolectricTestRunner.class)
public class ThemeResolverTest {
    /**
     * JUnit builds one instance per test, so this holds the setting as this test found it.
     */
    private final String theme = SettingDataManager.INSTANCE.getThemeType();
    private MainScreen screen;

    @After
    public void restoreTheme() {
        // A screen is still open here only when colours() failed before its own close, since it
        // sets the field to null after closing.
        if (screen != null) screen.close();
        SettingDataManager.INSTANCE.setThemeType(theme);
        // Clears the cache so that the next test resolves the theme from the setting just
        // restored.
        ThemeResolver.resetThemeCache();
    }

    private int[] colours(String theme) throws Exception {
        SettingDataManager.INSTANCE.setThemeType(theme);
        screen = MainScreen.open(100);
        screen.waitFor("apple");
        int background = ((ColorDrawable) screen.view(R.id.bg_main).getBackground()).getColor();
        // Both backgrounds must agree, so one colour stands for them in the result.
        assertEquals(background, ((ColorDrawable) screen.view(R.id.bg_learning).getBackground()).getColor());
        // Order is background, status bar, word text; the test reads them as indexes 0, 1 and 2.
        int[] colours = {background, screen.activity.getWindow().getStatusBarColor(),
                ((TextView) screen.view(R.id.text_main_word)).getCurrentTextColor()};
        screen.close();
        screen = null;
        return colours;
    }

    @Test
    public void chosenThemeColoursStatusBarBackgroundsAndText() throws Exception {
        int[] dark = colours("theme1");
        assertEquals(colour(R.color.bg_content_dark), dark[0]);
        int[] light = colours("theme2");
        assertEquals(colour(R.color.bg_content_light), light[0]);
        assertEquals(ThemeResolver.getActionBarColor(), light[1]);
        // Besides the background, the two themes must differ in status bar colour and text colour.
        assertNotEquals(dark[1], light[1]);
        assertNotEquals(dark[2], light[2]);
    }

    private static int colour(int colour) {
        return lib.page.core.app.AppContext.getContext().getColor(colour);
    }

    @Test
    public void randomThemeIsDrawnOnceUntilReset() {
        SettingDataManager.INSTANCE.setThemeType("random");
        ThemeResolver.resetThemeCache();
        String drawn = ThemeResolver.getCurrentTheme();
        // The drawn name must be theme1 to theme12: theme7 matches the first alternative and
        // theme11 the second.
        assertTrue(drawn, drawn.matches("theme([1-9]|1[0-2])"));
        for (int i = 0; i < 20; i++) assertEquals(drawn, ThemeResolver.getCurrentTheme());
    }
}
