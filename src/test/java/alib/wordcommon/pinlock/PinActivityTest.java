/*
 * Robolectric tests of the generated PinActivity_ keypad. Digits are tapped through the key
 * buttons, and the tests check the title's switch from entry to confirmation, what AppSettings
 * holds after a matching second entry, and how a mismatch and the cancel key behave.
 */
package alib.wordcommon.pinlock;

import alib.wordcommon.R;
import alib.wordcommon.settings.AppSettings;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The PIN keypad that the program opens (Navigator.startPinActivity): a PIN entered twice is
 * stored and switches the PIN lock on.
 */
@RunWith(RobolectricTestRunner.class)
public class PinActivityTest {

    /**
     * Indexed by digit, so KEYS[d] is the button for d; only 0 to 5 are mapped, and a digit above
     * 5 passed to type would throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] KEYS = {R.id.button_keypad_0, R.id.button_keypad_1, R.id.button_keypad_2,
            R.id.button_keypad_3, R.id.button_keypad_4, R.id.button_keypad_5};

    private static void type(PinActivity_ activity, int... digits) {
        for (int digit : digits) activity.findViewById(KEYS[digit]).performClick();
    }

    @Test
    public void pinEnteredTwiceIsStoredAndLockSwitchedOn() {
        PinActivity_ activity = Robolectric.buildActivity(PinActivity_.class).setup().get();
        // Four digits complete the first entry, after which the title shows the confirmation
        // prompt.
        type(activity, 1, 2, 3, 4);
        assertEquals(activity.getString(R.string.pin_title_confirm), ((TextView) activity.findViewById(R.id.text_pin_title)).getText().toString());
        type(activity, 1, 2, 3, 4);
        assertEquals("1234", AppSettings.getPin());
        assertTrue(AppSettings.isPinLockEnabled());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mismatchStartsOverAndCancelWithNoDigitCloses() {
        PinActivity_ activity = Robolectric.buildActivity(PinActivity_.class).setup().get();
        type(activity, 1, 2, 3, 4);
        // A different second PIN shows the mismatch warning and puts the title back to the entry
        // prompt, so entry starts over.
        type(activity, 4, 3, 2, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_warning_not_match).getVisibility());
        assertEquals(activity.getString(R.string.pin_title_enter), ((TextView) activity.findViewById(R.id.text_pin_title)).getText().toString());

        type(activity, 5);
        // With the 5 still typed, the first cancel leaves the screen open; the second, with no
        // digit left, closes it.
        activity.findViewById(R.id.button_keypad_cancel).performClick();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.button_keypad_cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
