/*
 * Final dialog built only through create, which calls the private constructor; its list, buttons
 * and settings come from ExplanationSizeDialogBase.
 */
package lib.lannovik.setting.general.scale.phrase;

import android.content.Context;

public final class ExplanationSizeDialog extends ExplanationSizeDialogBase {

    private Context context3;


    private ExplanationSizeDialog(Context context) {
        super(context);
        this.context3 = context;
        populate();
    }


    public static ExplanationSizeDialog create(Context context) {
        return new ExplanationSizeDialog(context);
    }


    private void populate() {
        // NOP
    }

}
