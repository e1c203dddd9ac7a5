/*
 * A confirmation dialog shown by RepeatManager while repeat study is on. Cancel only dismisses it.
 * Continue notifies the listener, then turns repeat off, which also clears the all-learned flag,
 * then dismisses. Views are found in onCreate, then themed and wired in onAttachedToWindow once
 * they exist.
 */
package lib.lannovik.repeat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import lib.lannovik.AppResources;
import lib.lannovik.BaseDialog;
import lib.lannovik.ThemeResolver;

class RepeatOffDialog extends BaseDialog {
	private Button cancelButton;
	private Button continueButton;
	private RepeatManager.RepeatOffListener listener;

	public RepeatOffDialog(Context context, RepeatManager.RepeatOffListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.dialog_repeat_off);
		
		cancelButton =(Button) findViewById(AppResources.ViewIds.button_cancel);
		continueButton =(Button) findViewById(AppResources.ViewIds.button_continue);
	}

	private void setupButtons() {

		ThemeResolver.applyDialogButtonTheme(cancelButton, true);
		ThemeResolver.applyDialogButtonTheme(continueButton, true);
	}
	
	private void bindListeners() {

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before setRepeatOn(false), so during the callback isRepeatOn()
				// still returns true.
				listener.onContinue();
				RepeatManager.getInstance().setRepeatOn(false);
				dismiss();
			}
		});
	}
	
	@Override
	public void onAttachedToWindow() {
		
		super.onAttachedToWindow();
		
		setupButtons();
		bindListeners();
	}

}
