/*
 * Shows a themed confirmation dialog with an icon, title, message and two buttons: OK calls the
 * listener, if there is one, and then dismisses, while cancel only dismisses. The constructor
 * resolves the icon and message through the app context at once, but the title and button labels
 * stay as resource ids until bound. onCreate must have found the views before onAttachedToWindow
 * binds the content, sets the listeners and applies ThemeResolver colors.
 */
package lib.lannovik.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.page.core.app.AppContext;
import lib.lannovik.AppResources;
import lib.lannovik.BaseDialog;
import lib.lannovik.ThemeResolver;

class TwoButtonDialog extends BaseDialog {

	private LinearLayout background;
	private LinearLayout titleLayout;
	private ImageView iconView;
	private TextView titleView;
	private TextView messageView;
	private Button cancelButton;
	private Button okButton;
	private DialogUtils.TwoButtonListener listener;

	private int titleRes;
	private String message;
	private int cancelRes;
	private int okRes;
	private Drawable icon;

	public TwoButtonDialog(Context context, int iconRes, int titleRes,
			int messageRes, int okRes, int cancelRes,
			DialogUtils.TwoButtonListener listener) {
		super(context);

		// getDrawable(int) throws Resources.NotFoundException for an unknown id, so a bad icon id
		// fails when the dialog is constructed rather than when it is shown.
		icon = AppContext.getContext().getResources().getDrawable(iconRes);
		this.titleRes = titleRes;
		message = AppContext.getContext().getResources().getText(messageRes).toString();
		this.cancelRes = cancelRes;
		this.okRes = okRes;
		this.listener = listener;
	}

	private void bindContent()
	{
		iconView.setImageDrawable(icon);
		// setText(int) resolves the title, cancel and OK ids against the view's own context at
		// bind time.
		titleView.setText(titleRes);
		messageView.setText(message);
		cancelButton.setText(cancelRes);
		okButton.setText(okRes);
	}
	private void setupButtons()
	{
		this.cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		this.okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null listener is allowed; the dialog still closes.
				if (listener != null)
				{
					listener.onConfirm();
				}
				dismiss();
			}
		});
	}
	
	/**
	 * Colors are read from ThemeResolver each time the dialog attaches, so they match the theme in
	 * force at that moment.
	 */
	private void applyColors()
	{
		background.setBackgroundColor(ThemeResolver.getBackgroundColor());
		titleLayout.setBackgroundColor(ThemeResolver.getNormalColor());
		messageView.setTextColor(ThemeResolver.getTextStateList());
		ThemeResolver.applyDefaultButtonTheme(this.okButton);
		ThemeResolver.applyDefaultButtonTheme(this.cancelButton);
	}
	
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		bindContent();
		setupButtons();
		applyColors();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.dialog_alert_2_button);

		background = (LinearLayout) findViewById(AppResources.ViewIds.bg);
		titleLayout = (LinearLayout) findViewById(AppResources.ViewIds.layout_title);
		iconView = (ImageView) findViewById(AppResources.ViewIds.icon_title);
		titleView = (TextView) findViewById(AppResources.ViewIds.text_title);
		messageView = (TextView) findViewById(AppResources.ViewIds.text_des);
		cancelButton = (Button) findViewById(AppResources.ViewIds.button_cancel);
		okButton = (Button) findViewById(AppResources.ViewIds.button_ok);
	}
}
