/*
 * Edits a daily time window as two HH:MM text fields plus an on/off checkbox. They are stored in
 * Prefs as one "HH:MM~HH:MM" string and one boolean. The text watchers check each field when it
 * reaches two and five characters: they insert the colon after a valid hour and restore the
 * previous text when the hour or the full time is invalid. Completing one field moves the other,
 * so the end stays later than the start by at most one hour. onPrepareDialogBuilder inflates the
 * layout and binds the views before showDialog sizes the window. The OK button validates,
 * dismisses, saves and then notifies the listener.
 */
package alib.wordcommon.setting;

import alib.wordcommon.R;
import lib.lannovik.ThemeResolver;
import lib.lannovik.utils.DimenUtils;
import lib.page.core.app.AppContext;
import lib.page.core.app.Prefs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

public class CustomPreferenceAvoidAlarmOn extends DialogPreference {
	private Context context;
	private LayoutInflater inflater;
	private EditText startTimeEdit;
	private EditText endTimeEdit;
	private CheckBox alarmCheck;
	private Button okButton;
	/**
	 * These texts are captured in each watcher's beforeTextChanged. onTextChanged compares against
	 * them to act only when the text grew, and writes them back to reject a keystroke.
	 */
	private String previousStartText;
	private String previousEndText;
	/**
	 * Notified after saveSettings, which runs only when OK is pressed with both fields complete;
	 * may be null.
	 */
	private PreferenceCallbacks.OnChangeListener listener;
	/**
	 * Mirrors startTimeWatcher for the end field, except that a completed end time recomputes the
	 * start field through resolveStartTime.
	 */
	private TextWatcher endTimeWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			previousEndText = s.toString();
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Deletions pass through unchecked. The setText calls below re-enter this watcher, but
			// they either shrink the text or land on length 3, so they do nothing.
			if (s.length() > previousEndText.length()) {
				if (s.length() == 2) { // 시 입력 중
					// A colon typed after one digit becomes a leading zero, e.g. "7:" turns into
					// "07" and is then written back as "07:".
					String str = normalizeTime(s.toString());
					if (isValidHour(str)) {// 시를 입력함 시를 완성해서 시간 입력하도록 한다
						str += ":";
						endTimeEdit.setText(str);
						endTimeEdit.setSelection(str.length());
					} else {
						endTimeEdit.setText(previousEndText);
					}
				} else if (s.length() == 5) {
					// Both the hour and the minute must be in range, e.g. "07:75" is rejected and
					// the previous "07:7" is restored.
					if (isCompleteTime(s.toString())) {
						// When the window is empty, inverted or longer than an hour, this moves
						// the start to one hour before this end. Setting the start runs its
						// watcher, which leaves the end unchanged once the window is in range, so
						// the exchange stops.
						startTimeEdit.setText(resolveStartTime());
					} else {
						endTimeEdit.setText(previousEndText);
					}
				}
			}
			// Puts the cursor after the last character, so typing continues at the end after any
			// replacement above.
			endTimeEdit.setSelection(endTimeEdit.getText().length());
		}
	};
	/**
	 * A completed start time pushes the end forward through resolveEndTime.
	 */
	private TextWatcher startTimeWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			previousStartText = s.toString();
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.length() > previousStartText.length()) {
				if (s.length() == 2) { // 시를 입력 중
					if (isValidHour(normalizeTime(s.toString()))) {
						String str = normalizeTime(s.toString());// 숫자일 경우만 시를 추가
						str += ":";
						startTimeEdit.setText(str);
					} else {
						startTimeEdit.setText(previousStartText);
					}
				} else if (s.length() == 5) // 시간을 입력 완성
				{
					if (isCompleteTime(s.toString()))// 시간이 유효한 경우
					{
						endTimeEdit.setText(resolveEndTime());
					} else {
						startTimeEdit.setText(previousStartText);
					}
				}
			}
			startTimeEdit.setSelection(startTimeEdit.getText().length());
		}
	};

	public CustomPreferenceAvoidAlarmOn(final Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Removes a colon and prefixes a zero, so "9:" gives "09". Text without a colon is returned
	 * unchanged.
	 */
	private String normalizeTime(String s) {
		if (s.contains(":")) {
			s = s.replace(":", "");
			s = new StringBuffer().append("0").append(s).toString();
		}
		return s;
	}

	/**
	 * The watchers are attached before the stored times are written, so loading fires them. With
	 * the end still empty, the first setText fills the end from the start; the second setText then
	 * overwrites it with the stored value.
	 */
	private void bindViews(View view) {
		// Bind textedits
		startTimeEdit = (EditText) view.findViewById(R.id.edit_start_time);
		startTimeEdit.addTextChangedListener(startTimeWatcher);

		endTimeEdit = (EditText) view.findViewById(R.id.edit_end_time);
		endTimeEdit.addTextChangedListener(endTimeWatcher);

		alarmCheck = (CheckBox) view.findViewById(R.id.check_alarm);
		alarmCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Turning the alarm on needs both fields at five characters. Otherwise a toast
					// is shown and the box is unchecked again, which re-enters this listener with
					// isChecked false.
					if (!isTimeRangeValid()) {
						Toast.makeText(AppContext.getContext(),
								R.string.error_invaild_time, Toast.LENGTH_LONG)
								.show();
						alarmCheck.setChecked(false);
					}
				}
			}
		});
		
		String interval = null;
		String startTime = null;
		String endTime = null;
		
		// The stored value must have the form "HH:MM~HH:MM": the start is characters 0–4, the
		// separator is at 5 and the end is 6–10. A shorter string makes substring throw.
		interval = Prefs.getString2("setting_avoid_time_interval", "07:00~08:00");
		startTime = interval.substring(0, 5);
		endTime = interval.substring(6, 11);
		startTimeEdit.setText(startTime);
		endTimeEdit.setText(endTime);
		
		// Set after the times, so when the stored flag is true the checkbox listener sees filled
		// fields.
		boolean isAlarmOn = Prefs.getBoolean2("setting_avoid_alarm_on", false);
		alarmCheck.setChecked(isAlarmOn);
	}

	/**
	 * Checks only the lengths. The digit ranges are checked by the watchers when a field grows to
	 * five characters, and again in saveSettings.
	 */
	private boolean isTimeRangeValid() {
		String startTime = startTimeEdit.getText().toString();
		String endTime = endTimeEdit.getText().toString();

		if (startTime.length() == 5 && endTime.length() == 5) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * When isIntervalOutOfRange is true, returns the end moved back one hour, wrapping before
	 * midnight, e.g. end "00:30" gives "23:30". Otherwise returns the current start unchanged.
	 */
	private String resolveStartTime() {
		String str = "";
		if (isIntervalOutOfRange()) {
			str = endTimeEdit.getText().toString();
			String hourString = str.substring(0, 2);
			int hInt = Integer.parseInt(hourString);
			hInt -= 1;
			hourString = Integer.toString(hInt == -1 ? 23 : hInt);
			hourString = hourString.length() == 1 ? "0" + hourString
					: hourString;
			str = new StringBuffer().append(hourString).append(str.substring(2, 5)).toString();
		} else {
			str = startTimeEdit.getText().toString();
		}
		return str;
	}

	/**
	 * Dismisses first, then saves and notifies. With an incomplete field the dialog stays open and
	 * shows a toast.
	 */
	private void bindOkButton(View view) {
		okButton = (Button) view.findViewById(R.id.button_ok);
		// Setup ok button listener
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isTimeRangeValid()) {
					CustomPreferenceAvoidAlarmOn.this.getDialog().dismiss();
					applyAndDismiss();
				} else {
					Toast.makeText(AppContext.getContext(), R.string.error_invaild_time,
							Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	/**
	 * Accepts a two-character hour or a five-character time, and requires the first two characters
	 * to parse to 0–23; any other length gives false.
	 */
	private boolean isValidHour(String s) {
		boolean isValid = false;
		if (s.length() == 2 || s.length() == 5) {
			if (isNumeric(s.substring(0, 2)))// 비어있지 않으면서 숫자이면 true
			{
				int i = Integer.parseInt(s.substring(0, 2));
				if (i < 24 && i >= 0) {
					isValid = true;
				} else {
					isValid = false;
				}
			} else {
				isValid = false;
			}
		}
		return isValid;
	}

	/**
	 * When the window is out of range, returns the start moved forward one hour, wrapping 23 to
	 * 00, e.g. "23:15" gives "00:15". Otherwise keeps the current end.
	 */
	private String resolveEndTime() {
		String str = "";
		if (isIntervalOutOfRange()) {
			str = startTimeEdit.getText().toString();
			String hourString = str.substring(0, 2);
			int hInt = Integer.parseInt(hourString);
			hInt += 1;
			hourString = Integer.toString(hInt == 24 ? 0 : hInt);
			hourString = hourString.length() == 1 ? "0" + hourString
					: hourString;
			str = new StringBuffer().append(hourString).append(str.substring(2, 5)).toString();
		} else {
			str = endTimeEdit.getText().toString();
		}
		return str;
	}

	/**
	 * Needs five characters, with characters 3–4 parsing to 0–59. The character at index 2 is not
	 * examined here; isCompleteTime adds the colon check.
	 */
	private boolean isValidMinute(String s) {
		if (s.length() == 5) {
			if (isNumeric(s.substring(3, 5))) {
				int i = Integer.parseInt(s.substring(3, 5));
				if (i <= 59 && i >= 0) {
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * True when the end is not after the start or is more than one hour after it. For example,
	 * 07:00~08:00 and 23:30~00:30 are in range, while 07:00~08:01 and 08:00~07:30 are not. A field
	 * shorter than five characters counts as time 0, which makes the difference negative or very
	 * large, so the result is true.
	 */
	private boolean isIntervalOutOfRange() {
		String startTime = startTimeEdit.getText().toString();
		String endTime = endTimeEdit.getText().toString();
		long startTimeStamp = 0, endTimeStamp = 0;

		if (startTime.length() == 5) {
			startTimeStamp = parseTime(startTime).getTime();
		}

		if (endTime.length() == 5) {
			endTimeStamp = parseTime(endTime).getTime();
		}

		// A start in hour 00 is moved to the next day by parseTime; unless the end is in hour 00
		// as well, compare the start on the end's day.
		if (startTime.length() == 5 && endTime.length() == 5
				&& startTime.startsWith("00") && !endTime.startsWith("00")) {
			startTimeStamp -= 24L * 60 * 60 * 1000;
		}

		boolean inRange = (endTimeStamp - startTimeStamp) <= 0;
		inRange |= (endTimeStamp - startTimeStamp) > (1000 * 60 * 60);

		return inRange;
	}

	private boolean isCompleteTime(String s) {
		return isValidHour(s) && isValidMinute(s) && s.contains(":");
	}

	private void applyAndDismiss() {
		saveSettings();
		if (listener != null) {
			listener.onChanged();
		}
	}
	
	/**
	 * Any string Integer.parseInt accepts counts, including a sign, so callers still range-check
	 * the number.
	 */
	private boolean isNumeric(String str)
	{
		try
		{
		    Integer.parseInt(str);
		}
		catch(NumberFormatException nfe)
		{
		    return false;
		}
		return true;
	}

	/**
	 * Builds today's date at the given hour and minute in the default time zone, moving hour 00 to
	 * the next day so a window across midnight compares as increasing. Expects digits at positions
	 * 0–1 and 3–4.
	 */
	private Date parseTime(String s) {
		int hourOfDay = Integer.parseInt(s.substring(0, 2));
		int minute = Integer.parseInt(s.substring(3, 5));
		int offset = 0;

		if (hourOfDay == 0) {
			offset = 1;
		}

		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hourOfDay);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, offset);

		return c.getTime();
	}
	
	/**
	 * The flag is always written. The interval is written only when both fields pass the hour and
	 * minute checks, so incomplete text keeps the previously stored interval.
	 */
	private void saveSettings() {
		if (alarmCheck.isChecked()) {
			Prefs.putBoolean("setting_avoid_alarm_on", true);
		} else {
			Prefs.putBoolean("setting_avoid_alarm_on", false);
		}
		
		String startTime = startTimeEdit.getText().toString();
		String endTime = endTimeEdit.getText().toString();

		if(isValidHour(startTime) && isValidMinute(startTime) && isValidHour(endTime) && isValidMinute(endTime))
		{
			Prefs.putString("setting_avoid_time_interval",new StringBuffer().append(startTime).append("~").append(endTime).toString());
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
	 * Null clears the title and both built-in buttons, leaving the layout's OK button as the only
	 * path to saveSettings.
	 */
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);

		View view = View.inflate(getContext(),
				R.layout.dialog_setting_turn_off_for_alarms, null);
		bindViews(view);
		bindOkButton(view);

		builder.setTitle(null);

		builder.setNegativeButton(null, null);
		builder.setPositiveButton(null, null);

		builder.setView(view);
	}

	/**
	 * getDialog() returns the dialog only after super.showDialog creates it. The window is
	 * therefore centered, made transparent and sized to 330×450 dp afterwards.
	 */
	@Override
	protected void showDialog(Bundle state) {
		super.showDialog(state);

		getDialog().getWindow().setGravity(Gravity.CENTER);
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		getDialog().getWindow().setLayout(
				DimenUtils.dpToPx(context, 330),
				DimenUtils.dpToPx(context, 450));
	}
	
	 
}
