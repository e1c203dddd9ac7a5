/*
 * Asks the user whether to study the same set again or go on to the next one, and reports the
 * choice to a ConfirmListener. onCreate looks up the two buttons, and onAttachedToWindow themes
 * them and binds their listeners. The same-set button calls onConfirm and the next-set button
 * calls onCancel; each then dismisses the dialog.
 */
package lib.lannovik.repeat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import lib.lannovik.AppResources;
import lib.lannovik.BaseDialog;
import lib.lannovik.ThemeResolver;

class RepeatRestudyDialog extends BaseDialog {
	private Button sameSetButton;
	private Button nextSetButton;

	/**
	 * Set once, in the constructor. Each button's listener calls one of its two methods.
	 */
	private RepeatManager.ConfirmListener callback;

	public RepeatRestudyDialog(Context context,
			RepeatManager.ConfirmListener listener) {
		super(context);
		callback = listener;
	}

	// Back is ignored so that one of the buttons has to be chosen.
	@Override
	public void onBackPressed() {
		return;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.dialog_repeat_restudy_24);

		sameSetButton = (Button) findViewById(AppResources.ViewIds.button_same_set);
		nextSetButton = (Button) findViewById(AppResources.ViewIds.button_next_set);
	}

	private void bindListeners() {
		sameSetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onConfirm();
				dismiss();
			}
		});

		nextSetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onCancel();
				dismiss();
			}
		});
	}

	private void applyTheme() {
		ThemeResolver.applyButtonTheme(sameSetButton);
		ThemeResolver.applyButtonTheme(nextSetButton);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		applyTheme();
		bindListeners();
	}
}
