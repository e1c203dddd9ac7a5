/*
 * Stand-in for the NotoTextView widget library (not served by a registry): a plain TextView; its
 * callers set the Noto typeface themselves.
 */
package io.chooco13;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NotoTextView extends TextView {
    public NotoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
