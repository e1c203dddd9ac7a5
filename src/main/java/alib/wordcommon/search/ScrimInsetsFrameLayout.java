/*
 * Frame layout that paints a drawable over the areas covered by the system window insets.
 * readAttributes loads the drawable from the ScrimInsetsView style. fitSystemWindows stores the
 * insets, turns drawing on only when a drawable exists, and reports the insets to an optional
 * callback. draw then paints four edge bands on top of the children. The drawable's callback is
 * set on attach to the window and cleared on detach.
 */
package alib.wordcommon.search;

import alib.wordcommon.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.q;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Draws the inset foreground drawable over the system window insets.
 */
public class ScrimInsetsFrameLayout extends FrameLayout
{
    private Drawable insetForeground;

    private Rect insetBounds;
    /**
     * This one Rect is reused for each band, so draw allocates nothing per frame.
     */
    private Rect scrimBounds = new Rect();

    private OnInsetsCallback insetsCallback;

    public ScrimInsetsFrameLayout(Context context)
    {
        super(context);
        readAttributes(context, null, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr)
    {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsView, defStyleAttr, 0);
        if (a == null)
        {
            return;
        }
        insetForeground = a.getDrawable(R.styleable.ScrimInsetsView_insetForeground);
        a.recycle();
        // Drawing stays off until fitSystemWindows supplies insets and finds a drawable.
        setWillNotDraw(true);
    }

    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();
        // Nothing is painted before the first insets arrive, or when there is no drawable.
        if (insetBounds == null || insetForeground == null)
        {
            return;
        }

        int sc = canvas.save();
        // Offsetting by the scroll position keeps the bands fixed to the view's edges while its
        // content scrolls.
        canvas.translate(getScrollX(), getScrollY());

        // Top
        scrimBounds.set(0, 0, width, insetBounds.top);
        // Example: a 1080x1920 view with top inset 63 and bottom inset 126 gets a top band over y
        // 0..63 and a bottom band over y 1794..1920. The side bands span only y 63..1794, so the
        // corners are not painted twice.
        insetForeground.setBounds(scrimBounds);
        insetForeground.draw(canvas);

        // Bottom
        scrimBounds.set(0, height - insetBounds.bottom, width, height);
        insetForeground.setBounds(scrimBounds);
        insetForeground.draw(canvas);

        // Left
        scrimBounds.set(0, insetBounds.top, insetBounds.left, height - insetBounds.bottom);
        insetForeground.setBounds(scrimBounds);
        insetForeground.draw(canvas);

        // Right
        scrimBounds.set(width - insetBounds.right, insetBounds.top, width, height - insetBounds.bottom);
        insetForeground.setBounds(scrimBounds);
        insetForeground.draw(canvas);

        canvas.restoreToCount(sc);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets)
    {
        // A copy is stored, so later changes to the passed Rect do not alter the saved insets.
        insetBounds = new Rect(insets);
        setWillNotDraw(insetForeground == null);
        q.c(this);
        if (insetsCallback != null)
        {
            insetsCallback.onInsetsChanged(insets);
        }
        // Returning true marks the insets as consumed by this view.
        return true;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (insetForeground != null)
        {
            // Registering this view as the drawable's callback lets a changing drawable invalidate
            // it. Detach clears the callback so the drawable keeps no reference to a detached
            // view.
            insetForeground.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (insetForeground != null)
        {
            insetForeground.setCallback(null);
        }
    }


    public void setOnInsetsCallback(OnInsetsCallback callback)
    {
        insetsCallback = callback;
    }

    public interface OnInsetsCallback
    {
        void onInsetsChanged(Rect insets);
    }

}
