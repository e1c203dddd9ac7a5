package lib.lannovik.setting.others;

import android.content.Context;

/**
 * Built only through create. init runs after the base dialog constructor finishes.
 */
public final class DialogOffApp_ extends DialogOffApp {

    private Context context;
    public static DialogOffApp_ create(Context context) {
        return new DialogOffApp_(context);
    }

    private DialogOffApp_(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
    }

}
