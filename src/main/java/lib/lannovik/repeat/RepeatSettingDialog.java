/*
 * Edits the repeat settings held by the RepeatManager singleton: an on/off switch, a repeat count
 * chosen on a seek bar, and an option to go on to the next set. onCreate looks up the views.
 * onAttachedToWindow binds the listeners, applies the theme and then loads the stored values,
 * keeping the loaded on/off state and count as a baseline. Until confirm, the listeners change
 * only the dialog's working fields and views. Confirm writes the on/off state and count back,
 * schedules or renews the due time, and calls PromptListener methods according to what changed.
 * Cancel closes the dialog without saving.
 */
package lib.lannovik.repeat;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lib.page.core.app.AppContext;
import lib.lannovik.AppResources;
import lib.lannovik.BaseDialog;
import lib.lannovik.ThemeResolver;

class RepeatSettingDialog extends BaseDialog {

	private enum ButtonState {
		NOR, SELECTED, DISABLE
	}

	/**
	 * Shared manager that supplies the stored values in loadSettings and receives the saved ones
	 * on confirm.
	 */
	private RepeatManager settings = RepeatManager.getInstance();
	private RepeatManager.PromptListener callback;

	private CheckBox onOffCheck;
	private TextView refreshTime;

	private TextView repeatCountText;
	private TextView repeatDescription;
	private SeekBar repeatSeek;
	private LinearLayout goNextButton;

	/**
	 * Values read in loadSettings. Confirm compares the working values against them to decide
	 * which manager calls and callbacks to make.
	 */
	private boolean initialChecked;
	private int initialRepeatCount;
	private boolean checked;
	private int repeatCount;
	/**
	 * Whether go to next set is picked. It is read only on confirm, when repeat was already on and
	 * stays on.
	 */
	private boolean nextSetSelected;

	private Button cancelButton;
	private Button confirmButton;

	private LinearLayout background;
	private LinearLayout titleBackground;
	private TextView title;
	private TextView titleCount;
	private ImageView goNextImage;
	private TextView goNextText;

	public RepeatSettingDialog(Context context,
			RepeatManager.PromptListener listener) {
		super(context);
		callback = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.dialog_repeat_setting);

		onOffCheck = (CheckBox) findViewById(AppResources.ViewIds.check_on_off);
		refreshTime = (TextView) findViewById(AppResources.ViewIds.text_refresh_time);
		repeatCountText = (TextView) findViewById(AppResources.ViewIds.text_repeat_count);
		repeatDescription = (TextView) findViewById(AppResources.ViewIds.text_des_repeat_count);
		repeatSeek = (SeekBar) findViewById(AppResources.ViewIds.seek_repeat_count);
		goNextButton = (LinearLayout) findViewById(AppResources.ViewIds.button_go_next_set);
		cancelButton = (Button) findViewById(AppResources.ViewIds.button_cancel);
		confirmButton = (Button) findViewById(AppResources.ViewIds.button_confirm);

		findViews();
	}

	/**
	 * Shows a stored count on the seek bar and the labels. Progress is the count divided by 10 in
	 * integer division, so 30 gives progress 3, and 5 gives progress 0, which the seek listener
	 * maps back to 5.
	 */
	private void setRepeatCount(int count) {
		int value = count / 10;
		repeatSeek.setProgress(value);
		repeatCountText.setText(String.valueOf(count));

		Resources res = AppContext.getContext().getResources();
		String leftCards = res
				.getString(AppResources.StringIds.des_repeat_count);
		repeatDescription.setText(String.format(Locale.US, leftCards, count));
	}

	/**
	 * NOR and SELECTED both enable the seek bar and show repeatCount. DISABLE greys them out and
	 * shows 0 without changing repeatCount, which confirm still saves.
	 */
	private void setRepeatState(ButtonState state) {
		if (state == ButtonState.NOR) {
			repeatSeek.setEnabled(true);
			repeatSeek.setSelected(false);
			repeatCountText.setEnabled(true);
			repeatCountText.setText(String.valueOf(repeatCount));
		} else if (state == ButtonState.SELECTED) {
			repeatSeek.setEnabled(true);
			repeatSeek.setSelected(true);
			repeatCountText.setEnabled(true);
			repeatCountText.setText(String.valueOf(repeatCount));
		} else if (state == ButtonState.DISABLE) {
			repeatSeek.setEnabled(false);
			repeatCountText.setEnabled(false);
			repeatCountText.setText("0");
		}
	}

	/**
	 * Brings the checkbox, refresh time, seek bar and next-set option in line with the on/off
	 * value. Turning repeat on also clears any next-set pick. Turning it off leaves
	 * nextSetSelected as it is, but confirm reads that flag only while repeat is on.
	 */
	private void applyOnOff(boolean checked) {
		if (checked) {
			onOffCheck.setChecked(true);
			updateRefreshTime(true);
			setRepeatState(ButtonState.NOR);
			setNextSetState(ButtonState.NOR);
			nextSetSelected = false;
		} else {
			onOffCheck.setChecked(false);
			updateRefreshTime(false);
			setRepeatState(ButtonState.DISABLE);
			setNextSetState(ButtonState.DISABLE);
		}
	}

	/**
	 * When repeat is on, fills the refresh_time format string with time and shows it together with
	 * the count description. When it is off, both are hidden with INVISIBLE, so they keep their
	 * space in the layout.
	 */
	private void setRefreshTime(boolean checked, String time) {
		if (checked) {
			Resources res = AppContext.getContext().getResources();
			String refresh = res
					.getString(AppResources.StringIds.refresh_time);
			refreshTime.setText(String.format(Locale.US, refresh, time));
			refreshTime.setVisibility(View.VISIBLE);
			repeatDescription.setVisibility(View.VISIBLE);
		} else {
			refreshTime.setVisibility(View.INVISIBLE);
			repeatDescription.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Copies the stored values into both the baseline and the working fields, then pushes them to
	 * the views. It needs the views that onCreate looked up.
	 */
	private void loadSettings() {
		initialChecked = settings.isRepeatOn();
		initialRepeatCount = settings.getRepeatCount();

		checked = initialChecked;
		repeatCount = initialRepeatCount;
		nextSetSelected = false;

		setRepeatCount(repeatCount);
		applyOnOff(checked);
	}

	private void setNextSetState(ButtonState state) {
		if (state == ButtonState.NOR) {
			goNextButton.setEnabled(true);
			goNextButton.setSelected(false);
		} else if (state == ButtonState.SELECTED) {
			goNextButton.setEnabled(true);
			goNextButton.setSelected(true);
		} else if (state == ButtonState.DISABLE) {
			goNextButton.setEnabled(false);
		}

		setGoNextState(state);
	}

	/**
	 * The parameter shadows the checked field. If repeat is being switched on in this dialog (on
	 * now but off at load), the time shown is the current time plus RepeatManager.getDayMillis();
	 * otherwise it is the manager's stored due time. Both are formatted as HH:mm in the default
	 * locale and time zone.
	 */
	private void updateRefreshTime(boolean checked) {
		String time;
		if (checked && initialChecked != this.checked) {
			long currentTime = System.currentTimeMillis();
			long dueMillis = RepeatManager.getDayMillis();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
			Date date = new Date(currentTime + dueMillis);
			time = simpleDateFormat.format(date);
		} else {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
			Date date = new Date(settings.getDueTime());
			time = simpleDateFormat.format(date);
		}

		setRefreshTime(checked, time);
	}

	private void bindListeners() {
		onOffCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A CheckBox has already toggled by the time onClick runs, so the working flag
				// follows the new checked state.
				boolean checked = ((CheckBox) v).isChecked();
				if (checked) {
					RepeatSettingDialog.this.checked = true;
					applyOnOff(true);
				} else {
					RepeatSettingDialog.this.checked = false;
					applyOnOff(false);
				}
			}
		});

		repeatSeek
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Progress 0 maps to 5, and every other step maps to ten times the
						// progress, so progress 4 gives 40.
						if (progress < 1) {
							repeatCount = 5;
						} else {
							repeatCount = progress * 10;
						}
						repeatCountText.setText(String.valueOf(repeatCount));

						Resources res = AppContext.getContext().getResources();
						String leftCards = res
								.getString(AppResources.StringIds.des_repeat_count);
						repeatDescription.setText(String.format(Locale.US,
								leftCards, repeatCount));
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});

		// Toggles the next-set pick, and the button's selected state shows it.
		goNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (nextSetSelected) {
					nextSetSelected = false;
					setNextSetState(ButtonState.NOR);
				} else {
					nextSetSelected = true;
					setNextSetState(ButtonState.SELECTED);
				}
			}
		});

		// Closes without touching the manager or calling the listener, so any working changes are
		// dropped.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The on/off state and the count are saved in every case, including when repeat is
				// turned off.
				settings.setRepeatOn(checked);
				settings.setRepeatCount(repeatCount);
				// If repeat is newly switched on, this schedules the next day and starts the next
				// run. If it was on and stays on, it renews the due time and calls onRepeat when
				// next set was picked. If it is switched off, nothing more is done here.
				if (checked && !initialChecked) {
					settings.scheduleNextDay();
					settings.startNext();
				} else if (checked && initialChecked) {
					settings.renewDueTime();
					if (nextSetSelected) {
						callback.onRepeat();
					}
				}
				// A changed count calls onStop, for example when 30 was loaded and 50 is saved.
				// onLater is then called on every confirm.
				if (repeatCount != initialRepeatCount) {
					callback.onStop();
				}
				callback.onLater();
				dismiss();
			}
		});
	}

	/**
	 * NOR and SELECTED look the same here; the selected look comes from goNextButton.
	 */
	private void setGoNextState(ButtonState state) {
		if (state == ButtonState.NOR) {
			goNextImage.setEnabled(true);
			goNextText.setEnabled(true);
		} else if (state == ButtonState.SELECTED) {
			goNextImage.setEnabled(true);
			goNextText.setEnabled(true);
		} else if (state == ButtonState.DISABLE) {
			goNextImage.setEnabled(false);
			goNextText.setEnabled(false);
		}
	}

	/**
	 * Themes the checkbox drawable, the count text, the seek bar, the next-set button and both
	 * action buttons, then applies the background, title and skip icon colours.
	 */
	private void applyTheme() {
		onOffCheck.setButtonDrawable(ThemeResolver.getCustomCheckboxId());
		repeatCountText.setTextColor(ThemeResolver.getTextStateList());
		ThemeResolver.applySeekBarTheme(repeatSeek);
		applyNextSetTheme();

		ThemeResolver.applyDefaultButtonTheme(cancelButton);
		ThemeResolver.applyDefaultButtonTheme(confirmButton);

		applyColors();
	}

	private void applyNextSetTheme() {
		goNextButton
				.setBackgroundResource(ThemeResolver.getLittleRoundButtonId());
		goNextText.setTextColor(ThemeResolver.getTextStateList());
	}

	private void findViews() {
		background = (LinearLayout) findViewById(AppResources.ViewIds.bg);
		titleBackground = (LinearLayout) findViewById(AppResources.ViewIds.title_bg);
		title = (TextView) findViewById(AppResources.ViewIds.title);
		titleCount = (TextView) findViewById(AppResources.ViewIds.title_count);
		goNextImage = (ImageView) findViewById(AppResources.ViewIds.image_go_next_set);
		goNextText = (TextView) findViewById(AppResources.ViewIds.text_go_next_set);
	}

	private void applyColors() {
		background.setBackgroundColor(ThemeResolver.getBackgroundColor());
		titleBackground.setBackgroundColor(ThemeResolver
				.getTitleBackgroundColor());
		title.setTextColor(ThemeResolver.getTextStateList());
		titleCount.setTextColor(ThemeResolver.getTextStateList());
		goNextImage.setImageResource(ThemeResolver.getSkipIconId());
	}

	/**
	 * Listeners are bound before loadSettings, so the setProgress call in setRepeatCount can reach
	 * onProgressChanged and set repeatCount from the resulting progress.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		bindListeners();
		applyTheme();

		loadSettings();
	}
}
