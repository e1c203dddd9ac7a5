package lib.lannovik.setting;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import lib.lannovik.ThemeResolver;
import lib.lannovik.setting.appinfo.AppInfoSettings;
import lib.lannovik.setting.general.GeneralSettings;
import lib.lannovik.setting.others.OthersSettings2;
import lib.lannovik.setting.pronunciation.PronunciationSettings2;
import lib.lannovik.setting.support.SupportSettings;
import lib.wordbit.BaseActivity;
import lib.wordbit.Navigator;

/**
 * The settings screen: the sections in a scroll view and a close button. SettingActivity2_ creates
 * the sections and binds the views; initView runs before the sections bind theirs, so each section
 * already has this activity when it sets itself up.
 */
public class SettingActivity2 extends BaseActivity {

	protected LinearLayout layoutBg;
	protected ScrollView scrollView;
	protected Button buttonClose;

	protected SettingLearnCount learnCountSetting;
	protected SettingStudyMode studyModeSetting;
	protected SupportSettings supportSetting;
	protected GeneralSettings generalSetting;
	protected PronunciationSettings2 pronunciationSetting;
	protected OthersSettings2 othersSetting;
	protected AppInfoSettings appInfoSetting;

	protected void initView() {
		learnCountSetting.initialize(this);
		studyModeSetting.initialize(this);
		supportSetting.setSettingActivity(this);
		generalSetting.initialize(this);
		pronunciationSetting.setBaseActivity(this);
		othersSetting.initialize(this);

		ThemeResolver.applyActivityTheme(this);
		layoutBg.setBackgroundColor(ThemeResolver.getContentBackgroundColor());
		ThemeResolver.applyDefaultButtonTheme(buttonClose);
	}

	/**
	 * The sections open their lists, dialogs and the restarted screen from Navigator's current
	 * activity, which is this screen while it shows.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Navigator.setCurrentActivity(this);
	}

	/**
	 * Shows the counts again after the history is deleted. May be called off the UI thread: the
	 * count section queries in the background and posts its views to the UI thread.
	 */
	public void refresh() {
		learnCountSetting.updateLearnCount();
		learnCountSetting.updateLearnLevelCount();
	}

	/**
	 * The main screen finished when it opened this one, so closing starts it again with the
	 * settings made here.
	 */
	protected void onClickClose() {
		Navigator.restartMainActivity(this);
		finish();
	}
}
