package lib.lannovik.popup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import lib.lannovik.AppResources;
import lib.lannovik.BaseDialog;

class NativeAdDialog extends BaseDialog {

	private ImageButton closeButton;
	private boolean enabled = false;
	
	public NativeAdDialog(Context context) {
		super(context);
	}
	
	/**
	 * Only dismisses. Nothing else is notified.
	 */
	private void onCloseClicked(View v)
	{
		dismiss();
	}

	private void setupCloseButton()
	{
		// Reset on every attach, so the close button starts disabled each time the dialog is
		// shown.
		enabled = false;
		
	    this.closeButton.setOnClickListener(v -> onCloseClicked(v));
	    this.closeButton.setEnabled(this.enabled);
	}

	/**
	 * No ad service is built into the app, so there is no ad to wait for: the close button is
	 * enabled at once.
	 */
	private void setupAds()
	{
		enabled = true;
		this.closeButton.setEnabled(this.enabled);
	}
	
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		setupCloseButton();
		setupAds();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.dialog_native_ad);

		this.closeButton = (ImageButton) findViewById(AppResources.ViewIds.button_ad_close);
	}

}
