/*
 * Final subclass of VoiceFontSizeSetting, constructed only through create, which
 * VocabSizeActivity_ calls with itself as the context.
 */
package lib.lannovik.setting.general.scale.vocab;

import android.content.Context;

public final class VoiceFontSizeSettingImpl extends VoiceFontSizeSetting
{
  private Context boundContext;

  private VoiceFontSizeSettingImpl(Context context)
  {
    super(context);
    this.boundContext = context;
    populate();
  }

  public static VoiceFontSizeSettingImpl create(Context context)
  {
    return new VoiceFontSizeSettingImpl(context);
  }

  private void populate()
  {
  }
}
