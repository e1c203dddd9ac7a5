/*
 * Subclass of SettingActivity2 that finds its views, wires the close button and creates its
 * sub-settings panels. onCreate installs this activity's notifier while the sub-settings are
 * created so each registers with it, restores the previous notifier, and then sets the layout.
 * Each setContentView overload calls notifyViewChanged, which runs onViewChanged here and in every
 * registered sub-setting. onViewChanged assigns the views, hooks the close button and finishes
 * with initView.
 */
package lib.lannovik.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import lib.lannovik.AppResources;
import lib.lannovik.setting.appinfo.AppInfoSettings;
import lib.lannovik.setting.general.GeneralSettings;
import lib.lannovik.setting.others.OthersSettings2;
import lib.lannovik.setting.pronunciation.PronunciationSettings2;
import lib.lannovik.setting.support.SupportSettings;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds SettingActivity2's views and its sub-settings through an AndroidAnnotations view-change
 * notifier.
 */
public final class SettingActivity2_ extends SettingActivity2 implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

	/**
	 * Lets registered listeners look up views through this activity.
	 */
	@Override
	public <T extends View> T internalFindViewById(int resId) {
		return findViewById(resId);
	}

	@Override
	public void onViewChanged(HasViews viewFinder) {
		layoutBg= (LinearLayout) viewFinder.internalFindViewById(AppResources.ViewIds.bg);
		scrollView= (ScrollView) viewFinder.internalFindViewById(AppResources.ViewIds.scroll);
		buttonClose= (Button) viewFinder.internalFindViewById(AppResources.ViewIds.button_close);

		// Skips the listener when the layout has no close button.
		if (buttonClose != null) {
			buttonClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickClose();
				}

			});
		}

		initView();
	}

	private void initComponents(Bundle savedInstanceState) {
		// Registers with whichever notifier is current, which is this activity's own while
		// onCreate runs.
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		// Each create call registers its sub-setting with the same notifier, so the sub-settings
		// receive the same view-changed call as the activity.
		learnCountSetting = SettingLearnCount.create(this);
		studyModeSetting = SettingStudyMode.create(this);
		supportSetting = SupportSettings.create(this);
		generalSetting = GeneralSettings.create(this);
		pronunciationSetting = PronunciationSettings2.create(this);
		othersSetting = OthersSettings2.create(this);
		appInfoSetting = AppInfoSettings.create(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap makes registrations during initComponents and super.onCreate go to this
		// activity's notifier; restoring afterwards leaves the notifier that was current before.
		final OnViewChangedNotifier previousInjectionHelper = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
		this.initComponents(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousInjectionHelper);
		// Runs after the restore; the override below then notifies this activity's own notifier.
		setContentView(AppResources.LayoutIds.activity_setting2);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		this.injectionHelper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		this.injectionHelper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		this.injectionHelper.notifyViewChanged(this);
	}
}
