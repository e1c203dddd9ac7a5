package lib.lannovik.setting.general.scale.phrase;

import android.content.Context;

import lib.lannovik.AppResources;
import lib.wordbit.Navigator;
import lib.lannovik.data.user.SettingDataManager;
import lib.lannovik.setting.general.scale.FontListDialog;

/**
 * 예제 크기 변경 dialog
 */
public class ExampleSizeDialogBase extends FontListDialog {

    public ExampleSizeDialogBase(Context context) {
        super(context);
    }

    @Override
    protected void loadSettings() {
        // The current size comes from the stored phrase sentence setting. The default comes from
        // the app's default talk example font size.
        title = context.getResources().getString(AppResources.StringIds.setting_talk_example_font_size_title);
        values = context.getResources().getStringArray(AppResources.ArrayIds.setting_talk_example_font_size_values);
        defaultValue = Navigator.getApp().getOffset();
        currentValue = SettingDataManager.INSTANCE.getPhraseFontSentence();
    }
}
