/*
 * An AppCompat auto-complete text field whose only change in behaviour is in onKeyPreIme;
 * filtering passes straight to the superclass.
 */
package lib.lannovik.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class AutoCompleteView extends androidx.appcompat.widget.AppCompatAutoCompleteTextView {
    
    public AutoCompleteView(Context context) {
        super(context);
    }

    public AutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoCompleteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // For the back key's down event this returns false without calling the superclass, so
        // AutoCompleteTextView's own back handling (dismissing its dropdown) is skipped and the
        // event goes on to the input method.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        
        return super.onKeyPreIme(keyCode, event);
    }
    
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        super.performFiltering(text, keyCode);
    }
}
