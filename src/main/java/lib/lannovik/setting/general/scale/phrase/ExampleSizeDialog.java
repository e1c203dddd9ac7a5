/*
 * Final dialog built only through create, which calls the private constructor; its list, buttons
 * and settings come from ExampleSizeDialogBase.
 */
package lib.lannovik.setting.general.scale.phrase;

import android.content.Context;

public final class ExampleSizeDialog extends ExampleSizeDialogBase {

    private Context context4;


    private ExampleSizeDialog(Context context) {
        super(context);
        this.context4 = context;
        populate();
    }


    public static ExampleSizeDialog create(Context context) {
        return new ExampleSizeDialog(context);
    }


    private void populate() {
        // NOP
    }

}
