package lib.lannovik.setting.others;

import android.content.Context;

/**
 * Built only through create. init runs after the base dialog constructor finishes.
 */
public final class DialogGoogleBackup_ extends DialogGoogleBackup {

    private Context context;
    public static DialogGoogleBackup_ create(Context context) {
        return new DialogGoogleBackup_(context);
    }

    private DialogGoogleBackup_(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
    }

}
