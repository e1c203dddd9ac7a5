package lib.lannovik.setting.others;

import android.content.Context;

/**
 * Built only through create. The icon step runs after the base dialog constructor finishes.
 */
public final class OthersItemA extends DialogGoogleBackup {

    private Context context;
    public static OthersItemA create(Context context) {
        return new OthersItemA(context);
    }

    private OthersItemA(Context context) {
        super(context);
        this.context = context;
        applyIcon();
    }

    private void applyIcon() {
    }

}
