package lib.lannovik.setting.others;

import android.content.Context;

/**
 * Built only through create. initValue runs after the base dialog constructor finishes.
 */
public final class OthersItemB extends DialogOffApp {

    private Context context;
    public static OthersItemB create(Context context) {
        return new OthersItemB(context);
    }

    private OthersItemB(Context context) {
        super(context);
        this.context = context;
        initValue();
    }

    private void initValue() {
    }

}
