package lib.lannovik.setting.pronunciation;

import android.content.Context;

/**
 * Built only through create. The title step runs after the base dialog constructor finishes.
 */
public final class PronunciationItemB extends DialogStressMark {

    private Context context;

    public static PronunciationItemB create(Context context) {
        return new PronunciationItemB(context);
    }

    private PronunciationItemB(Context context) {
        super(context);
        this.context = context;
        initTitle();
    }

    private void initTitle() {
    }


}
