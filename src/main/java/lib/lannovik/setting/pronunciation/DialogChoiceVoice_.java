package lib.lannovik.setting.pronunciation;

import android.content.Context;

/**
 * Built only through create. init runs after the base dialog constructor finishes.
 */
public final class DialogChoiceVoice_ extends DialogChoiceVoice {

    private Context context;

    public static DialogChoiceVoice_ create(Context context) {
        return new DialogChoiceVoice_(context);
    }
    private DialogChoiceVoice_(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
    }
}
