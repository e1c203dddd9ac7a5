/*
 * Same view as the library's ExpandableWeightLayout, with all three constructors passed through
 * and the two-argument one using defStyle 0; only attachment differs, where an AssertionError from
 * the parent's onAttachedToWindow is caught and attachment carries on.
 */
package lib.lannovik.category;

import android.content.Context;
import android.util.AttributeSet;

public class ExpandableWeightLayoutEx extends com.github.aakira.expandablelayout.ExpandableWeightLayout {

    public ExpandableWeightLayoutEx(Context context) {
        super(context);
    }

    public ExpandableWeightLayoutEx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableWeightLayoutEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        try {
            super.onAttachedToWindow();
        } catch (AssertionError e) {
            // swallow the parent's assertion failure on attach
        }
    }
}
