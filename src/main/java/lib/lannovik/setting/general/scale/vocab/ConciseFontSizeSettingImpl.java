/*
 * Final subclass of ConciseFontSizeSetting that can be built only through create, which
 * VocabSizeActivity_ calls with itself as the context.
 */
package lib.lannovik.setting.general.scale.vocab;

import android.content.Context;

public final class ConciseFontSizeSettingImpl extends ConciseFontSizeSetting
{
  private Context boundContext;

  private ConciseFontSizeSettingImpl(Context context)
  {
    super(context);
    this.boundContext = context;
    populate();
  }

  public static ConciseFontSizeSettingImpl create(Context context)
  {
    return new ConciseFontSizeSettingImpl(context);
  }

  private void populate()
  {
  }
}
