package lib.lannovik.setting.general;

import android.content.Context;

/**
 * Built only through create. initValue runs after the base dialog constructor finishes.
 */
public final class GeneralItemA extends DialogSortWordList {
    private Context context;

    public static GeneralItemA create(Context context){
        return new GeneralItemA(context);
    }
    private GeneralItemA(Context context) {
        super(context);
        this.context = context;
        initValue();
    }

    private void initValue() {
    }
}
