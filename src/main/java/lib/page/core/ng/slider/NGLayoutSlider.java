/*
 * Builds a slide-to-unlock view in code and turns the raw drag progress of a SlideLayout into two
 * callbacks for one listener. init must run before anything uses holder. It nests slideBackground,
 * then slideLayout, then slideButton, then closeIcon, so slideButton is the SlideLayout's first
 * child and serves as its thumb. Progress events flip the complete flag, which reports only its
 * changes. A release resets the flag to false and, when the thumb ended past the finish point,
 * reports completion.
 */
package lib.page.core.ng.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import lib.page.core.ng.slider.slidetounlock.SlideLayout;
import lib.page.core.ng.slider.slidetounlock.SlideLayoutListener;

/**
 * Slide-to-unlock control: a thumb (slideButton, holding closeIcon) dragged along a track
 * (slideBackground, holding slideLayout). init builds the parts. onSlideChanged reports whether the
 * thumb is past the finish point, onSlideComplete a release past it.
 */
public class NGLayoutSlider extends FrameLayout {

    public interface OnSlideListener {
        void onSlideChanged(boolean complete);

        void onSlideComplete();
    }

    public static class Holder {
        public ImageView closeIcon;
        public FrameLayout slideButton;
        public FrameLayout slideBackground;
        public SlideLayout slideLayout;
    }

    public Holder holder;
    private OnSlideListener onSlideListener;
    private boolean complete;

    public NGLayoutSlider(Context context) {
        super(context);
    }

    public NGLayoutSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context) {
        holder = new Holder();
        holder.slideBackground = new FrameLayout(context);
        addView(holder.slideBackground, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));

        holder.slideLayout = new SlideLayout(context, new SlideLayoutListener() {
            @Override
            public void onSlideStart(SlideLayout view) {
            }

            @Override
            public void onSlideEnd(SlideLayout view, boolean isSlideFinish) {
                // The flag is reset before the completion call so the next drag starts from false;
                // onSlideChanged(false) fires here if the thumb had passed the finish point.
                setComplete(false);
                if (isSlideFinish && onSlideListener != null) {
                    onSlideListener.onSlideComplete();
                }
            }

            @Override
            public void onSlideProgress(SlideLayout view, float offset) {
                // With FINISH_OFFSET 0.9, offsets 0.5, 0.92 and 0.95 produce one
                // onSlideChanged(true), at 0.92, because setComplete skips repeated values.
                setComplete(offset >= SlideLayout.FINISH_OFFSET);
            }
        });
        holder.slideBackground.addView(holder.slideLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        holder.slideButton = new FrameLayout(context);
        // This is the first child added to slideLayout, so it is the view that SlideLayout drags
        // as its thumb.
        holder.slideLayout.addView(holder.slideButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));

        holder.closeIcon = new ImageView(context);
        holder.slideButton.addView(holder.closeIcon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * The listener may be set before or after init; the callbacks read the field when an event
     * arrives, and a null listener drops them.
     */
    public void setOnSlideListener(OnSlideListener listener) {
        this.onSlideListener = listener;
    }

    private void setComplete(boolean complete) {
        if (this.complete != complete) {
            this.complete = complete;
            if (onSlideListener != null) {
                onSlideListener.onSlideChanged(complete);
            }
        }
    }
}
