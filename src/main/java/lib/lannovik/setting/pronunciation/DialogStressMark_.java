package lib.lannovik.setting.pronunciation;

import android.content.Context;

/**
 * Built only through create. init runs after the base dialog constructor finishes.
 */
public final class DialogStressMark_ extends DialogStressMark {

    private Context context;

    public static DialogStressMark_ create(Context context) {
        return new DialogStressMark_(context);
    }

    private DialogStressMark_(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
    }


}
