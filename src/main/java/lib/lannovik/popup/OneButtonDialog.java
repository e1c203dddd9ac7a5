/*
 * Shows a message dialog with a single OK button that calls the listener, if there is one, and
 * then dismisses. The message text is resolved from its resource id in the constructor. onCreate
 * finds the views, and onAttachedToWindow then sets the text, wires the button and sets its font.
 */
package lib.lannovik.popup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import lib.page.core.app.AppContext;
import lib.page.core.app.ui.FontUtil;
import lib.lannovik.AppResources;
import lib.lannovik.BaseDialog;

class OneButtonDialog extends BaseDialog {

	private TextView messageView;
	private Button okButton;
	private DialogUtils.OneButtonListener listener;
	
	private String message;

	public OneButtonDialog(Context context, int messageRes,
			DialogUtils.OneButtonListener listener) {
		super(context);

		// Resolved through the application context rather than the dialog's own context, and at
		// construction, so an unknown id throws Resources.NotFoundException before the dialog is
		// shown.
		message = AppContext.getContext().getResources().getText(messageRes).toString();
		this.listener = listener;
	}

	private void setupOkButton()
	{
		this.okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null)
				{
					// A null listener is allowed; the dialog still closes.
					listener.onConfirm();
				}
				dismiss();
			}
		});
	}
	
	private void applyFont()
	{
		FontUtil.setFont(this.okButton, "font/Quicksand-Bold.ttf");
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
		messageView.setText(this.message);
		setupOkButton();
		applyFont();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.dialog_alert_1_button);

		messageView = (TextView) findViewById(AppResources.ViewIds.text_des);
		okButton = (Button) findViewById(AppResources.ViewIds.button_ok);
	}
}
