package lib.page.core.ng.slider.slidetounlock;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Track whose first child is the thumb. The thumb is dragged from the start to the end of the
 * track; released at or past FINISH_OFFSET it stays at the end, otherwise it slides back.
 * Events go to the owner given at construction and to the listener set later.
 */
public class SlideLayout extends FrameLayout {
    public static final float FINISH_OFFSET = 0.9f;

    private final SlideLayoutListener owner;
    private SlideLayoutListener listener;
    private float downX;
    private boolean dragging;

    public SlideLayout(Context context, SlideLayoutListener owner) {
        super(context);
        this.owner = owner;
    }

    public void setSlideLayoutListener(SlideLayoutListener listener) {
        this.listener = listener;
    }

    private View thumb() {
        return getChildAt(0);
    }

    private float maxOffset() {
        return getWidth() - thumb().getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View thumb = thumb();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the thumb starts a drag.
                float left = thumb.getLeft() + thumb.getTranslationX();
                dragging = event.getX() >= left && event.getX() <= left + thumb.getWidth();
                if (dragging) {
                    downX = event.getX() - thumb.getTranslationX();
                    owner.onSlideStart(this);
                    if (listener != null) listener.onSlideStart(this);
                }
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) return false;
                float x = Math.max(0, Math.min(maxOffset(), event.getX() - downX));
                thumb.setTranslationX(x);
                float offset = maxOffset() > 0 ? x / maxOffset() : 0;
                owner.onSlideProgress(this, offset);
                if (listener != null) listener.onSlideProgress(this, offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                boolean finished = maxOffset() > 0 && thumb.getTranslationX() / maxOffset() >= FINISH_OFFSET;
                if (finished) {
                    thumb.setTranslationX(maxOffset());
                } else {
                    thumb.animate().translationX(0).start();
                }
                owner.onSlideEnd(this, finished);
                if (listener != null) listener.onSlideEnd(this, finished);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
