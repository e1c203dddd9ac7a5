/*
 * Final subclass of ExampleFontSizeSetting, constructed only through create, which
 * VocabSizeActivity_ calls with itself as the context.
 */
package lib.lannovik.setting.general.scale.vocab;

import android.content.Context;

public final class ExampleFontSizeSettingImpl extends ExampleFontSizeSetting
{
  private Context boundContext;

  private ExampleFontSizeSettingImpl(Context context)
  {
    super(context);
    this.boundContext = context;
    populate();
  }

  public static ExampleFontSizeSettingImpl create(Context context)
  {
    return new ExampleFontSizeSettingImpl(context);
  }

  private void populate()
  {
  }
}
