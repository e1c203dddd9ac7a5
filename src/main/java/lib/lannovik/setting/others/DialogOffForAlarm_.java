package lib.lannovik.setting.others;

import android.content.Context;

/**
 * Built only through create. init runs after the base dialog constructor finishes.
 */
public final class DialogOffForAlarm_ extends DialogOffForAlarm {

    private Context context;

    public static DialogOffForAlarm_ create(Context context){
        return new DialogOffForAlarm_(context);
    }
    private DialogOffForAlarm_(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
    }

}
