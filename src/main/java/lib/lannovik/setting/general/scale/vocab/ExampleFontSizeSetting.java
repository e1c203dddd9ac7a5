/*
 * Font-size choice list for the example-sentence text on the vocabulary size screen, filled from
 * string resources and the user's saved setting.
 */
package lib.lannovik.setting.general.scale.vocab;

import android.content.Context;

import lib.lannovik.AppResources;
import lib.wordbit.Navigator;
import lib.lannovik.data.user.SettingDataManager;
import lib.lannovik.setting.general.scale.FontListDialog;

public class ExampleFontSizeSetting extends FontListDialog
{
  public ExampleFontSizeSetting(Context context)
  {
    super(context);
  }

  /**
   * Sets title and choice array from resources, takes the fallback from the app settings'
   * getSpacing and the current choice from SettingDataManager's stored example size.
   */
  protected void loadSettings()
  {
    this.title = this.context.getResources().getString(AppResources.StringIds.setting_word_example_font_size_title);
    this.values = this.context.getResources().getStringArray(AppResources.ArrayIds.setting_word_example_font_size_values);
    this.defaultValue = Navigator.getApp().getSpacing();
    this.currentValue = SettingDataManager.INSTANCE.getVocbFontExample();
  }
}
