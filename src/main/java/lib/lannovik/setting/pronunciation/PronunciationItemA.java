package lib.lannovik.setting.pronunciation;

import android.content.Context;

/**
 * Built only through create. The title step runs after the base dialog constructor finishes.
 */
public final class PronunciationItemA extends DialogChoiceVoice {

    private Context context;

    public static PronunciationItemA create(Context context) {
        return new PronunciationItemA(context);
    }
    private PronunciationItemA(Context context) {
        super(context);
        this.context = context;
        initTitle();
    }

    private void initTitle() {
    }
}
