/*
 * A LinearLayout that, once setup is called, inflates a slide-to-confirm layout into itself, gives
 * its NGLayoutSlider fixed sizes and transparent backgrounds, and forwards slide events to a
 * caller's SlideListener. While forwarding, it swaps the slide button's background between normal
 * and pressed drawables for the light or dark theme. The constructors only build the empty layout,
 * so views stays null and applyTheme fails until setup has run. Each setup call inflates and adds
 * another child.
 */
package lib.lannovik.quiz;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import lib.page.core.ng.slider.NGLayoutSlider;
import lib.page.core.ng.slider.slidetounlock.SlideLayout;
import lib.page.core.ng.slider.slidetounlock.SlideLayoutListener;
import lib.lannovik.R;
import lib.lannovik.ThemeResolver;
import lib.lannovik.utils.DimenUtils;

public class WLLayoutSliderQuizOff extends LinearLayout {

    private View root;

    /**
     * Null until setup; holds the slider and container found in the inflated layout.
     */
    public SliderViews views;
    /**
     * Set by setup before SliderViews is built, because setupSlider uses it for the dp conversion.
     */
    private Context context;

    public WLLayoutSliderQuizOff(Context context) {
        this(context, null);
    }

    public WLLayoutSliderQuizOff(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WLLayoutSliderQuizOff(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Dereferences views, so setup must come first; ThemeResolver is asked at call time, so
     * calling it again after a theme change picks the other set of drawables.
     */
    public void applyTheme() {
        views.slider.holder.closeIcon.setImageResource(R.drawable.quiz_close_icon);
        if (ThemeResolver.isDarkTheme()) {
            views.slider.holder.slideButton.setBackgroundResource(R.drawable.selector_quiz_slider_button_background_black);
            views.slider.holder.slideBackground.setBackgroundResource(R.drawable.selector_quiz_slide_rounded_background_black);
        } else {
            views.slider.holder.slideButton.setBackgroundResource(R.drawable.selector_quiz_slider_button_background_light);
            views.slider.holder.slideBackground.setBackgroundResource(R.drawable.selector_quiz_slide_rounded_background_light);
        }
    }

    public void setup(Context context, final SlideListener listener) {
        // Stored before SliderViews is created below, since that constructor reads this field.
        this.context = context;
        // Inflated with the application context and no parent, so the layout params are set by
        // hand before the view is added.
        RelativeLayout v = (RelativeLayout) LayoutInflater.from(this.context.getApplicationContext()).inflate(R.layout.layout_slider_quiz_off, null, false);

        // Fills this layout in both directions.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        v.setLayoutParams(lp);
        root = v;

        addView(root);

        this.views = new SliderViews(root);

        this.views.slider.setOnSlideListener(new NGLayoutSlider.OnSlideListener() {

            @Override
            public void onSlideChanged(boolean complete) {
                // The listener may be null; slide events then only update the button background.
                if (listener != null) {
                    listener.onSlideChanged(complete);
                }

                // While complete is true the button shows the pre drawable for the current theme,
                // otherwise the normal one.
                if (ThemeResolver.isDarkTheme()) {
                    views.slider.holder.slideButton.setBackgroundResource(complete ? R.drawable.selector_quiz_slider_button_background_pre_black : R.drawable.selector_quiz_slider_button_background_black);
                } else {
                    views.slider.holder.slideButton.setBackgroundResource(complete ? R.drawable.selector_quiz_slider_button_background_pre_light : R.drawable.selector_quiz_slider_button_background_light);
                }
            }

            @Override
            public void onSlideComplete() {
                if (listener != null) {
                    listener.onSlideComplete();
                }
            }
        });
    }

    /**
     * Finds the container and slider inside the inflated root, initialises the slider, then
     * applies fixed sizes and backgrounds.
     */
    class SliderViews {
        NGLayoutSlider slider;
        RelativeLayout container;

        SliderViews(View view) {
            this.container = (RelativeLayout) view.findViewById(R.id.container);
            this.slider = (NGLayoutSlider) view.findViewById(R.id.button_slide);

            // Uses the outer view's getContext, not the context passed to setup.
            this.slider.init(getContext());
            setupSlider();
        }

        private void setupSlider() {
            // Fixed sizes of 68 dp wide and 48 dp tall, converted to pixels with the context
            // stored by setup.
            int sliderWidhth = DimenUtils.dpToPx(context, 68);
            int sliderHeight = DimenUtils.dpToPx(context, 48);

            slider.holder.slideBackground.setMinimumHeight(sliderHeight);
            slider.holder.slideBackground.getLayoutParams().height = sliderHeight;
            slider.holder.slideButton.getLayoutParams().width = sliderWidhth;
            slider.holder.slideButton.getLayoutParams().height = sliderHeight;

            // The layout params were changed in place, which does not by itself request a new
            // layout pass.
            this.slider.requestLayout();

            // Replaces these backgrounds with transparent colours; applyTheme and the slide
            // callback later set the button's drawable.
            this.slider.holder.slideLayout.setBackgroundColor(Color.TRANSPARENT);
            slider.holder.slideButton.setBackgroundColor(Color.TRANSPARENT);

            // Slide start, end and progress are ignored here; completion reaches the caller
            // through the OnSlideListener set in setup.
            slider.holder.slideLayout.setSlideLayoutListener(new SlideLayoutListener() {
                @Override
                public void onSlideStart(SlideLayout view) {
                }

                @Override
                public void onSlideEnd(SlideLayout view, boolean isSlideFinish) {
                }

                @Override
                public void onSlideProgress(SlideLayout view, float offset) {
                }
            });

        }


    }

    /**
     * Implemented by the owner of this layout: onSlideChanged receives the slider's complete flag
     * and onSlideComplete is called on completion.
     */
    public interface SlideListener {
        void onSlideChanged(boolean state);

        void onSlideComplete();
    }
}
