/*
 * Bottom-sheet behavior that keeps the stock layout and touch handling but turns some runtime
 * exceptions thrown by the superclass into "not handled" results.
 */
package lib.wordbit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class LannoVikBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    public LannoVikBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        // A NullPointerException during interception is reported as false, so the
        // CoordinatorLayout keeps dispatching the event instead of the exception escaping.
        try {
            return super.onInterceptTouchEvent(parent, child, event);
        } catch (NullPointerException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        // Here IllegalArgumentException is caught as well as NullPointerException; returning false
        // tells the CoordinatorLayout this behavior did not consume the event.
        try {
            return super.onTouchEvent(parent, child, event);
        } catch (NullPointerException | IllegalArgumentException e) {
            return false;
        }
    } 
}
