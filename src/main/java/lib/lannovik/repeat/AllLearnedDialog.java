/*
 * A congratulation dialog shown by RepeatManager once everything has been learned. onCreate
 * inflates the layout and finds the title and button. Fonts, theme and the click listener are
 * applied in onAttachedToWindow, which runs after onCreate, so the views already exist. Pressing
 * continue notifies the listener, then dismisses the dialog.
 */
package lib.lannovik.repeat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import lib.page.core.app.ui.FontUtil;
import lib.lannovik.AppResources;
import lib.lannovik.BaseDialog;
import lib.lannovik.ThemeResolver;

class AllLearnedDialog extends BaseDialog {
	private Button continueButton;
	private TextView titleView;
	/**
	 * This listener is called on every continue click without a null check, so the caller must
	 * supply one.
	 */
	private RepeatManager.AllLearnedListener listener;

	public AllLearnedDialog(Context context, RepeatManager.AllLearnedListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.dialog_repeat_all_learened);
		titleView = (TextView) findViewById(AppResources.ViewIds.title_congrats);
		continueButton =(Button) findViewById(AppResources.ViewIds.button_continue);
	}

	
	private void setupViews() {

		FontUtil.setFont(titleView, "font/Quicksand-Bold.ttf");
		ThemeResolver.applyViewTheme(continueButton);
	}
	
	private void bindListeners() {

		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The listener runs before dismiss, so it is called while the dialog is still
				// showing.
				listener.onContinue();
				dismiss();
			}
		});
	}
	
	@Override
	public void onAttachedToWindow() {
		
		super.onAttachedToWindow();
		
		setupViews();
		bindListeners();
	}

}
