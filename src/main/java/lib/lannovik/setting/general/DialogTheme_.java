package lib.lannovik.setting.general;

import android.content.Context;

/**
 * Built only through create. init runs after the base dialog constructor finishes.
 */
public final class DialogTheme_ extends DialogTheme {

    private Context context;

    public static DialogTheme_ create(Context context) {
        return new DialogTheme_(context);
    }

    private DialogTheme_(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
    }

}
