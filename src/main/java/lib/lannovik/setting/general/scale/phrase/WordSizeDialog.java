/*
 * Final dialog built only through create, which calls the private constructor; its list, buttons
 * and settings come from WordSizeDialogBase.
 */
package lib.lannovik.setting.general.scale.phrase;

import android.content.Context;

public final class WordSizeDialog extends WordSizeDialogBase {

    private Context context2;


    private WordSizeDialog(Context context) {
        super(context);
        this.context2 = context;
        populate();
    }


    public static WordSizeDialog create(Context context) {
        return new WordSizeDialog(context);
    }


    private void populate() {
        // NOP
    }

}
