package lib.lannovik.setting.others;

import android.content.Context;

/**
 * Built only through create. The OK-button step runs after the base dialog constructor finishes.
 */
public final class OthersItemC extends DialogOffForAlarm {

    private Context context;

    public static OthersItemC create(Context context){
        return new OthersItemC(context);
    }
    private OthersItemC(Context context) {
        super(context);
        this.context = context;
        setOkButtonListener();
    }

    private void setOkButtonListener() {
    }

}
