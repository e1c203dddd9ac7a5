/*
 * Supplies FontListDialog with the explanation size choices: title and size list from resources,
 * the default from Navigator.getApp().getTop() and the current value from the stored phrase mean
 * font setting.
 */
package lib.lannovik.setting.general.scale.phrase;

import android.content.Context;

import lib.lannovik.AppResources;
import lib.wordbit.Navigator;
import lib.lannovik.data.user.SettingDataManager;
import lib.lannovik.setting.general.scale.FontListDialog;

/**
 * Explanation 크기 변경 dialog
 */
public class ExplanationSizeDialogBase extends FontListDialog {

    public ExplanationSizeDialogBase(Context context) {
        super(context);
    }

    @Override
    protected void loadSettings() {
        title = context.getResources().getString(AppResources.StringIds.setting_talk_explanation_font_size_title);
        values = context.getResources().getStringArray(AppResources.ArrayIds.setting_talk_explanation_font_size_values);
        defaultValue = Navigator.getApp().getTop();
        // A stored value of zero or less leaves the default row checked.
        currentValue = SettingDataManager.INSTANCE.getPhraseFontMean();
    }
}
