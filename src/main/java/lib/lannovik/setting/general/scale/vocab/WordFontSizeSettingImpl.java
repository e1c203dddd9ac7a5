/*
 * Final subclass of WordFontSizeSetting, constructed only through create, which VocabSizeActivity_
 * calls with itself as the context.
 */
package lib.lannovik.setting.general.scale.vocab;

import android.content.Context;

public final class WordFontSizeSettingImpl extends WordFontSizeSetting
{
  private Context boundContext;

  private WordFontSizeSettingImpl(Context context)
  {
    super(context);
    this.boundContext = context;
    populate();
  }

  public static WordFontSizeSettingImpl create(Context context)
  {
    return new WordFontSizeSettingImpl(context);
  }

  private void populate()
  {
  }
}
