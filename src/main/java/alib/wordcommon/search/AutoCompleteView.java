/*
 * Text input that serves as the drawer's search box. It hands every key event to its superclass
 * before the input method sees it, except a back key press, and its filtering override only
 * delegates to the superclass.
 */
package alib.wordcommon.search;

import android.content.Context;
import android.support.v7.widget.g;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * 自动完成输入框
 */
public class AutoCompleteView extends g
{
    public AutoCompleteView(Context context)
    {
        super(context);
    }

    public AutoCompleteView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AutoCompleteView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        // back key down is not consumed here and skips the superclass handling
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
        {
            return false;
        }
        // Every other key, including the release of the back key, goes through the superclass.
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode)
    {
        super.performFiltering(text, keyCode);
    }
}
