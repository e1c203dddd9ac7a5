package alib.wordcommon.pinlock;

import alib.wordcommon.R;
import alib.wordcommon.settings.AppSettings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The PIN keypad: four digits are entered, then entered again to confirm. When both match, the
 * PIN is stored and the PIN lock switched on; otherwise the warning shows and entry starts over.
 * Cancel removes the last digit, or closes the screen when none is entered.
 */
public class PinActivityBase extends Activity {
    private static final int PIN_LENGTH = 4;

    protected LinearLayout pinHide1;
    protected LinearLayout pinHide2;
    protected LinearLayout pinHide3;
    protected LinearLayout pinHide4;
    protected TextView textPinTitle;
    protected TextView textWarningNotMatch;

    private final StringBuilder input = new StringBuilder();
    /** The first entry while the second one confirms it; null while the first is entered. */
    private String firstPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
    }

    protected void afterViews() {
        input.setLength(0);
        firstPin = null;
        textPinTitle.setText(R.string.pin_title_enter);
        textWarningNotMatch.setVisibility(View.INVISIBLE);
        showDots();
    }

    protected void onKeypad0Click() { addDigit('0'); }
    protected void onKeypad1Click() { addDigit('1'); }
    protected void onKeypad2Click() { addDigit('2'); }
    protected void onKeypad3Click() { addDigit('3'); }
    protected void onKeypad4Click() { addDigit('4'); }
    protected void onKeypad5Click() { addDigit('5'); }
    protected void onKeypad6Click() { addDigit('6'); }
    protected void onKeypad7Click() { addDigit('7'); }
    protected void onKeypad8Click() { addDigit('8'); }
    protected void onKeypad9Click() { addDigit('9'); }

    protected void onKeypadCancelClick() {
        if (input.length() == 0) {
            finish();
            return;
        }
        input.setLength(input.length() - 1);
        showDots();
    }

    private void addDigit(char digit) {
        if (input.length() >= PIN_LENGTH) return;
        input.append(digit);
        showDots();
        if (input.length() == PIN_LENGTH) {
            onPinEntered(input.toString());
        }
    }

    private void onPinEntered(String pin) {
        input.setLength(0);
        if (firstPin == null) {
            firstPin = pin;
            textPinTitle.setText(R.string.pin_title_confirm);
            textWarningNotMatch.setVisibility(View.INVISIBLE);
        } else if (firstPin.equals(pin)) {
            AppSettings.setPin(pin);
            AppSettings.setPinLockEnabled(true);
            finish();
        } else {
            firstPin = null;
            textPinTitle.setText(R.string.pin_title_enter);
            textWarningNotMatch.setVisibility(View.VISIBLE);
        }
        showDots();
    }

    private void showDots() {
        LinearLayout[] dots = {pinHide1, pinHide2, pinHide3, pinHide4};
        for (int i = 0; i < dots.length; i++) {
            dots[i].setSelected(i < input.length());
        }
    }
}
