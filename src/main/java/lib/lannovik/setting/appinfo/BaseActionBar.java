package lib.lannovik.setting.appinfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.lannovik.R;
import lib.lannovik.ThemeResolver;
import lib.page.core.app.AppContext;
import lib.wordbit.Navigator;

/**
 * App-info row of the settings screen: the app name with its version; a tap opens the app's store
 * page. headerAppInfo and itemAppInfo must be bound before applyTheme runs.
 */
public class BaseActionBar {

	protected TextView headerAppInfo;
	protected LinearLayout itemAppInfo;

	private TextView itemAppInfoTitle;

	protected void applyTheme() {
		ImageView icon = itemAppInfo.findViewById(R.id.image_item_setting_icon);
		itemAppInfoTitle = itemAppInfo.findViewById(R.id.text_item_setting_title);
		icon.setImageResource(R.drawable.ic_launcher);
		itemAppInfo.findViewById(R.id.text_item_setting_summary).setVisibility(View.GONE);

		ThemeResolver.applyTextFontTheme(headerAppInfo);
		ThemeResolver.applySettingItemTheme(itemAppInfo, itemAppInfoTitle);
		itemAppInfo.findViewById(R.id.underline).setBackgroundColor(ThemeResolver.getDividerListColor());
		loadAppInfo();
	}

	/**
	 * Reads the version from the package manager; the title is set through the view's queue, so
	 * this may run off the UI thread.
	 */
	public void loadAppInfo() {
		Context context = AppContext.getContext();
		final String title = context.getString(R.string.app_name) + " v" + Navigator.getVersionName();
		itemAppInfoTitle.post(new Runnable() {
			@Override
			public void run() {
				itemAppInfoTitle.setText(title);
			}
		});
	}

	protected void onClickItemAppInfo() {
		Context context = AppContext.getContext();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.url_google_play)));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
