/*
 * Shows one PIN-entry window over other apps and checks four-digit input against the PIN that
 * SettingDataManager holds. A single instance, bound to the application context, keeps the window,
 * its four dot views and the typed digits. show inflates and adds the window, and hide removes it;
 * each does nothing when there is nothing to change. Each keypad digit goes through addDigit,
 * which fills the dots. At the fourth digit it either removes the window and opens the main
 * screen, or clears the input and shows the warning.
 */
package lib.wordbit.pinlock;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.lannovik.R;
import lib.lannovik.data.user.SettingDataManager;
import lib.wordbit.Navigator;

/**
 * The PIN lock: a full-screen window over other apps (the overlay permission asked for in the
 * settings) with the PIN keypad of the PIN screen. The stored PIN opens the main screen; a wrong
 * one shows the warning and entry starts over. Shown on screen-on while a PIN is set, removed on
 * screen-off.
 */
public class PinOverlay {

	private static final int PIN_LENGTH = 4;

	private static PinOverlay instance;

	private final Context context;
	private final WindowManager windowManager;
	private final StringBuilder input = new StringBuilder();

	private View view;
	private LinearLayout[] dots;
	private TextView textWarning;

	private PinOverlay(Context context) {
		// The static instance keeps this context, so the application context is stored rather than
		// the caller's.
		this.context = context.getApplicationContext();
		this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
	}

	public static synchronized PinOverlay getInstance(Context context) {
		if (instance == null) {
			instance = new PinOverlay(context);
		}
		return instance;
	}

	public void show() {
		if (view != null) return;
		view = LayoutInflater.from(context).inflate(R.layout.activity_pin, null);
		dots = new LinearLayout[] {
				view.findViewById(R.id.pin_hide1), view.findViewById(R.id.pin_hide2),
				view.findViewById(R.id.pin_hide3), view.findViewById(R.id.pin_hide4)};
		textWarning = view.findViewById(R.id.text_warning_not_match);
		((TextView) view.findViewById(R.id.text_pin_title)).setText(R.string.pin_title_enter);
		textWarning.setVisibility(View.INVISIBLE);

		int[] keys = {R.id.button_keypad_0, R.id.button_keypad_1, R.id.button_keypad_2, R.id.button_keypad_3,
				R.id.button_keypad_4, R.id.button_keypad_5, R.id.button_keypad_6, R.id.button_keypad_7,
				R.id.button_keypad_8, R.id.button_keypad_9};
		for (int i = 0; i < keys.length; i++) {
			// The digit comes from the key's place in keys: index 0 is button_keypad_0 and gives
			// '0', and index 7 gives '7'.
			final char digit = (char) ('0' + i);
			view.findViewById(keys[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addDigit(digit);
				}
			});
		}
		// The lock cannot be closed without the PIN: cancel only removes the last digit.
		view.findViewById(R.id.button_keypad_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (input.length() > 0) input.setLength(input.length() - 1);
				showDots();
			}
		});

		// Input left from an earlier show is cleared so the dots start empty.
		input.setLength(0);
		showDots();
		// From Android O on, TYPE_APPLICATION_OVERLAY is the window type apps may use to draw over
		// other apps, in place of the older TYPE_PHONE.
		int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
				type, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.OPAQUE);
		windowManager.addView(view, params);
	}

	public void hide() {
		if (view == null) return;
		windowManager.removeView(view);
		view = null;
	}

	private void addDigit(char digit) {
		// Digits past the fourth are ignored, so the input never exceeds PIN_LENGTH.
		if (input.length() >= PIN_LENGTH) return;
		input.append(digit);
		showDots();
		if (input.length() < PIN_LENGTH) return;

		if (input.toString().equals(SettingDataManager.INSTANCE.getPinCode())) {
			hide();
			Navigator.startMainActivity(context);
		} else {
			// On a wrong PIN, for example "1234" against a stored "1111", the input is cleared and
			// the next digit starts a new four-digit attempt; the warning stays visible.
			input.setLength(0);
			textWarning.setVisibility(View.VISIBLE);
			showDots();
		}
	}

	private void showDots() {
		for (int i = 0; i < dots.length; i++) {
			dots[i].setSelected(i < input.length());
		}
	}
}
