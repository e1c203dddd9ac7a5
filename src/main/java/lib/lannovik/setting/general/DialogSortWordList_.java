package lib.lannovik.setting.general;

import android.content.Context;

/**
 * Built only through create. init runs after the base dialog constructor finishes.
 */
public final class DialogSortWordList_ extends DialogSortWordList {
    private Context context;

    public static DialogSortWordList_ create(Context context){
        return new DialogSortWordList_(context);
    }
    private DialogSortWordList_(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
    }
}
