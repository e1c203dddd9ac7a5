/*
 * Offers five lock-screen choices as radio buttons, whose labels and values come from two parallel
 * string arrays. Tapping one dismisses the dialog, stores an expiry time in Prefs and notifies the
 * listener. A positive value means that many minutes from now, -1 means the next midnight, and 0
 * stores zero. When the stored expiry is already past, the first choice is shown checked.
 */
package alib.wordcommon.setting;

import alib.wordcommon.R;
import lib.lannovik.ThemeResolver;
import lib.lannovik.utils.DimenUtils;
import lib.page.core.app.Prefs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Calendar;

public class CustomPreferenceTurnOffLockScreen extends DialogPreference {
	private Context context;
	private LayoutInflater inflater;
	private RadioButton alwaysOnRadio;
	private RadioButton tenMinRadio;
	private RadioButton oneHourRadio;
	private RadioButton threeHourRadio;
	private RadioButton todayRadio;
	private String[] optionTitles;
	private String[] optionValues;
	/**
	 * This initial value matches none of saveExpireTime's cases, so nothing is stored if no radio
	 * is found checked.
	 */
	private String selectedValue = "-100";
	private PreferenceCallbacks.OnChangeListener listener;

	public CustomPreferenceTurnOffLockScreen(final Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.inflater = LayoutInflater.from(context);

	}

	/**
	 * Reads the choice from whichever radio is checked, not from v. Positions 0–4 map to
	 * optionValues in the same order the titles were applied.
	 */
	private View.OnClickListener optionClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			if (alwaysOnRadio.isChecked()) {
				selectedValue = optionValues[0];
			} else if (tenMinRadio.isChecked()) {
				selectedValue = optionValues[1];
			} else if (oneHourRadio.isChecked()) {
				selectedValue = optionValues[2];
			} else if (threeHourRadio.isChecked()) {
				selectedValue = optionValues[3];
			} else if (todayRadio.isChecked()) {
				selectedValue = optionValues[4];
			}
			CustomPreferenceTurnOffLockScreen.this.getDialog().dismiss();
			applyAndClose();
		}
	};

	/**
	 * Sets the hour and minute on the current day in the default time zone, zeroes the seconds,
	 * then adds offsetInDays, e.g. (1, 0, 0) is the start of tomorrow.
	 */
	private static long timestampAt(int offsetInDays, int hourOfDay,
			int minute) {
		Calendar c = Calendar.getInstance();

		c.set(Calendar.HOUR_OF_DAY, hourOfDay);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, offsetInDays);

		return c.getTime().getTime();
	}

	/**
	 * A stored time earlier than now, including the 0 written for the always-on choice or a
	 * missing key, checks the always-on radio.
	 */
	private void checkIfExpired() {
		long expireTimeStamp = 0L;
		long currentTimeStamp = 0L;

		expireTimeStamp = Prefs.getPreferences().getLong(
				"setting_onscreen_expire_time_stamp", 0L);
		currentTimeStamp = System.currentTimeMillis();
		if (expireTimeStamp < currentTimeStamp) {
			alwaysOnRadio.setChecked(true);
		}
	}

	/**
	 * Both arrays need at least five entries in radio order. Every value must parse as an integer
	 * for saveExpireTime.
	 */
	private void bindRadios(View view) {
		alwaysOnRadio = (RadioButton) view.findViewById(R.id.radio_always_on);
		tenMinRadio = (RadioButton) view.findViewById(R.id.radio_10_min_off);
		oneHourRadio = (RadioButton) view.findViewById(R.id.radio_1_hr_off);
		threeHourRadio = (RadioButton) view.findViewById(R.id.radio_3_hr_off);
		todayRadio = (RadioButton) view.findViewById(R.id.radio_today_off);
		
		Resources res = context.getResources();
		
		optionTitles = res.getStringArray(
				R.array.setting_onscreen_expire_time_titles);

		alwaysOnRadio.setText(optionTitles[0]);
		tenMinRadio.setText(optionTitles[1]);
		oneHourRadio.setText(optionTitles[2]);
		threeHourRadio.setText(optionTitles[3]);
		todayRadio.setText(optionTitles[4]);

		
		
		optionValues = res.getStringArray(R.array.setting_onscreen_expire_time_values);

		alwaysOnRadio.setOnClickListener(optionClickListener);
		tenMinRadio.setOnClickListener(optionClickListener);
		oneHourRadio.setOnClickListener(optionClickListener);
		threeHourRadio.setOnClickListener(optionClickListener);
		todayRadio.setOnClickListener(optionClickListener);
		checkIfExpired();
	}

	private void applyAndClose() {
		saveExpireTime();
		if (listener != null) {
			listener.onChanged();
		}
	}

	/**
	 * The multiplication is done in long, e.g. 10 gives now + 600,000 ms. Negative values other
	 * than -1 store nothing and keep the previous expiry.
	 */
	private void saveExpireTime() {
		int value = Integer.parseInt(selectedValue);
		long currentTimeStamp = System.currentTimeMillis();

		if (value > 0) {
			long offset = value * 60000L; // 60,000ms = 1 minutes
			long expirationTimeStamp = currentTimeStamp + offset;

			Prefs.putLong("setting_onscreen_expire_time_stamp", expirationTimeStamp);
		} else if (value == -1) {
			long expirationTimeStamp = timestampAt(1, 0, 0);
			Prefs.putLong("setting_onscreen_expire_time_stamp", expirationTimeStamp);
		} else if (value == 0) {
			long expirationTimeStamp = 0;
			Prefs.putLong("setting_onscreen_expire_time_stamp", expirationTimeStamp);
		}
	}

	public void setListener(PreferenceCallbacks.OnChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		TextView titleView = (TextView) view.findViewById(android.R.id.title);
		TextView summaryView = (TextView) view
				.findViewById(android.R.id.summary);
		titleView.setTextColor(ThemeResolver.getSettingTitleColor());
		summaryView.setTextColor(ThemeResolver.getSettingSummaryColor());
	}

	/**
	 * With a null title and null buttons the radios are the only controls, and a tap saves at
	 * once.
	 */
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);

		View view = View.inflate(getContext(),
				R.layout.dialog_setting_turn_off_lockscreen, null);
		bindRadios(view);

		builder.setTitle(null);

		builder.setNegativeButton(null, null);
		builder.setPositiveButton(null, null);

		builder.setView(view);
	}

	/**
	 * The window is changed after super.showDialog because the dialog does not exist before it;
	 * its size is 310×450 dp.
	 */
	@Override
	protected void showDialog(Bundle state) {
		super.showDialog(state);

		getDialog().getWindow().setGravity(Gravity.CENTER);
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		getDialog().getWindow().setLayout(
				DimenUtils.dpToPx(context, 310),
				DimenUtils.dpToPx(context, 450));
	}

	 
}
