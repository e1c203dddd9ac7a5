package lib.wordbit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Turns certain exceptions thrown by the superclass into a plain false result.
 */
public class LannoVikBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    public LannoVikBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean a(CoordinatorLayout parent, V child, int layoutDirection) {
        return super.a(parent, child, layoutDirection);
    }

    @Override
    public boolean a(CoordinatorLayout parent, V child, MotionEvent event) {
        // A NullPointerException from the superclass is swallowed and reported as false.
        try {
            return super.a(parent, child, event);
        } catch (NullPointerException e) {
            return false;
        }
    }

    @Override
    public boolean b(CoordinatorLayout parent, V child, MotionEvent event) {
        try {
            // Here an IllegalArgumentException is swallowed too.
            return super.b(parent, child, event);
        } catch (NullPointerException | IllegalArgumentException e) {
            return false;
        }
    } 
}
