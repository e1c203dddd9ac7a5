/*
 * Brings a view nested at any depth inside this ScrollView into sight. The view's left and top are
 * summed through each enclosing ViewGroup up to this scroll view, which gives its rectangle in the
 * scrolled content. ScrollView then computes the vertical delta that shows that rectangle, and the
 * view scrolls smoothly by it.
 */
package lib.page.core.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;

public class DeepScrollView extends ScrollView {
    public DeepScrollView(Context context) {
        super(context);
    }

    public DeepScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeepScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DeepScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Sums the child's offsets up the parent chain until this scroll view is reached
    private void accumulateOffset(ViewParent parent, View child, Point accumulated) {
        ViewGroup group = (ViewGroup) parent;
        accumulated.x += child.getLeft();
        accumulated.y += child.getTop();
        // Recursion stops only when the parent is this scroll view, so the view must be a
        // descendant of it; each step adds the child's position within its own parent.
        if (group == this) {
            return;
        }
        accumulateOffset(group.getParent(), group, accumulated);
    }

    public void scrollToView(View v) {
        final Point offset = new Point();
        accumulateOffset(v.getParent(), v, offset);
        // Example: a view 40 px tall at top 30 in a group at top 200 in this scroll view gives y
        // from 230 to 270.
        Rect view = new Rect(offset.x, offset.y, offset.x + v.getWidth(), offset.y + v.getHeight());
        // Scrolls only vertically; the delta is 0 when the rectangle is already fully shown.
        smoothScrollBy(0, computeScrollDeltaToGetChildRectOnScreen(view));
    }

    /**
     * Scrolls to the view after the delay, once a pending layout has placed it.
     */
    public void scrollToView(final View v, long delayMillis) {
        postDelayed(new Runnable() {
            public void run() {
                scrollToView(v);
            }
        }, delayMillis);
    }
}
