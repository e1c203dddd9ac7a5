/*
 * A FrameLayout that remembers the system-window insets it receives and, after drawing its
 * children, paints the insetForeground drawable from its layout attributes over the four inset
 * bands along its edges. fitSystemWindows stores the insets, turns drawing on only when a drawable
 * exists, requests a redraw and reports the insets to an optional OnInsetsCallback. The attach and
 * detach overrides tie the drawable's callback to this view.
 */
package lib.lannovik.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import lib.lannovik.R;

public class ScrimInsetsFrameLayout extends FrameLayout {
    private Drawable insetForeground;

    /**
     * Null until the first fitSystemWindows call, so draw paints no bands before then.
     */
    private Rect insets;
    
    /**
     * Reused for every band so draw allocates nothing per frame.
     */
    private Rect scrimRect = new Rect();
    private OnInsetsCallback insetsCallback;

    public ScrimInsetsFrameLayout(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }
    
    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }
    
    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsView, defStyle, 0);
        if (array == null) {
            return;
        }
        insetForeground = array.getDrawable(R.styleable.ScrimInsetsView_insetForeground);

        array.recycle();

        // Drawing stays off until insets arrive; fitSystemWindows turns it on only if a drawable
        // is set.
        setWillNotDraw(true);
    }
    
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();
        
        // Paint the foreground over the top, bottom, left and right insets
        if (insets != null && insetForeground != null) {
            int sc = canvas.save();
            // Offsetting by the scroll position keeps the bands on the visible edges when content
            // is scrolled; restoreToCount undoes the translation.
            canvas.translate(getScrollX(), getScrollY());

            scrimRect.set(0, 0, width, insets.top);
            insetForeground.setBounds(scrimRect);
            insetForeground.draw(canvas);
            
            scrimRect.set(0, height - insets.bottom, width, height);
            insetForeground.setBounds(scrimRect);
            insetForeground.draw(canvas);

            // Side bands span only the height between the top and bottom bands, so no corner is
            // painted twice. Example: a 1080×1920 view with insets top 63, bottom 126, left 0 and
            // right 0 gets bands (0,0,1080,63) and (0,1794,1080,1920), and both side bands have
            // zero width.
            scrimRect.set(0, insets.top, insets.left, height - insets.bottom);
            insetForeground.setBounds(scrimRect);
            insetForeground.draw(canvas);

            scrimRect.set(width - insets.right, insets.top, width, height - insets.bottom);
            insetForeground.setBounds(scrimRect);
            insetForeground.draw(canvas);

            canvas.restoreToCount(sc);
        }
    }
    
    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // A copy is kept so later changes to the caller's Rect do not alter what draw uses.
        this.insets = new Rect(insets);
        setWillNotDraw(insetForeground == null);
        ViewCompat.postInvalidateOnAnimation(this);

        if (insetsCallback != null) {
            insetsCallback.onInsetsChanged(insets);
        }
        
        // Returning true marks the insets as consumed, and because the superclass is not called,
        // no padding is applied from them.
        return true;
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (insetForeground != null) {
            // Registering this view as the drawable's callback lets the drawable request redraws;
            // clearing it on detach lets go of the view.
            insetForeground.setCallback(this);
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (insetForeground != null) {
            insetForeground.setCallback(null);
        }
    }
    
    public void setOnInsetsCallback(OnInsetsCallback insetsCallback) {
        this.insetsCallback = insetsCallback;
    }
    
    public interface OnInsetsCallback {
        void onInsetsChanged(Rect insets);
    }
}
