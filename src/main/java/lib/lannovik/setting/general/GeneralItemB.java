package lib.lannovik.setting.general;

import android.content.Context;

/**
 * Built only through create. initValue runs after the base dialog constructor finishes.
 */
public final class GeneralItemB extends DialogTheme {

    private Context context;

    public static GeneralItemB create(Context context) {
        return new GeneralItemB(context);
    }

    private GeneralItemB(Context context) {
        super(context);
        this.context = context;
        initValue();
    }

    private void initValue() {
    }

}
