/*
 * Builds a slide-to-close control from an inflated layout wrapping an NGLayoutSlider and forwards
 * the slider's callbacks to a caller's SlideListener. setup() must run before updateTheme(), since
 * it inflates the layout and creates views, which stay null until then. While the thumb moves, its
 * background switches to a "pre" drawable once the slide passes the threshold and back otherwise,
 * in the dark or light variant chosen by Theme.
 */
package alib.wordcommon.quiz;

import alib.wordcommon.R;
import alib.wordcommon.Theme;
import alib.wordcommon.util.ActionLogger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ngcommon.ngslider.NGLayoutSlider;
import com.ngcommon.ngslider.slidetounlock.SlideChangeListener;
import com.ngcommon.ngslider.slidetounlock.SlideLayout;

public class WLLayoutSliderQuizOff extends LinearLayout {


	/**
	 * Finds the container and slider in the inflated layout, initialises the slider, then sizes it
	 * and clears its backgrounds.
	 */
	class SliderViews {
		RelativeLayout container;
		NGLayoutSlider slider;
		
		SliderViews(View view){
			container = (RelativeLayout) view.findViewById(R.id.container);
			slider = (NGLayoutSlider)view.findViewById(R.id.button_slide);
			slider.initView(getContext());

			styleSlider();
		}
		private void styleSlider(){
			// Thumb size is 68 by 48 dp converted to pixels; this reads the context field, which
			// setup() sets before creating SliderViews.
			int minSlideThumbWidth = ActionLogger.dpToPx(context, 68);
			int minSlideThumbHeight = ActionLogger.dpToPx(context, 48);

			slider.holder.rootLayout.setMinimumHeight(minSlideThumbHeight);
			// The track height is set both as the minimum and on the layout params, and
			// requestLayout then applies the new sizes.
			slider.holder.rootLayout.getLayoutParams().height = minSlideThumbHeight;

			slider.holder.thumb.getLayoutParams().width = minSlideThumbWidth;
			slider.holder.thumb.getLayoutParams().height = minSlideThumbHeight;
			slider.requestLayout();

            // Backgrounds start transparent; updateTheme() assigns the themed drawables.
            slider.holder.slideLayout.setBackgroundColor(0x0);
            slider.holder.thumb.setBackgroundColor(0x0);

			// set an empty slide listener
			slider.holder.slideLayout.setSlideChangeListener(new SlideChangeListener() {
				@Override
				public void onSlideStart(SlideLayout arg0) {
				}
				@Override
				public void onSlideChanged(SlideLayout arg0, float arg1) {
				}
				@Override
				public void onSlideDone(SlideLayout arg0, boolean arg1) {
				}
			});
			
		}
	}
	public SliderViews views;
	private View rootView;
	private Context context;

	public WLLayoutSliderQuizOff(Context context) {
		this(context, null);
	}
	public WLLayoutSliderQuizOff(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public WLLayoutSliderQuizOff(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Puts the close icon on the thumb and the dark or light drawables on thumb and track; needs
	 * views, so it works only after setup().
	 */
	public void updateTheme(){
		views.slider.holder.thumbIcon.setImageResource(R.drawable.quiz_close_icon);
			
		if(Theme.isDark()){
			views.slider.holder.thumb.setBackgroundResource(R.drawable.selector_quiz_slider_button_background_black);
			views.slider.holder.rootLayout.setBackgroundResource(R.drawable.selector_quiz_slide_rounded_background_black);
		}else{
			views.slider.holder.thumb.setBackgroundResource(R.drawable.selector_quiz_slider_button_background_light);
			views.slider.holder.rootLayout.setBackgroundResource(R.drawable.selector_quiz_slide_rounded_background_light);
		}
	}


	/**
	 * A null listener is allowed: both forwarded callbacks check it before calling.
	 */
	public void setup(Context context, final SlideListener listener) {
		this.context = context;
        LayoutInflater mInflater = LayoutInflater.from(this.context.getApplicationContext());
        RelativeLayout rootView = (RelativeLayout) mInflater.inflate(R.layout.layout_slider_quiz_off, null, false);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.rootView = rootView;
        
        this.addView(this.rootView);

        views = new SliderViews(this.rootView);
		views.slider.setOnSlideListener(new NGLayoutSlider.OnSlideListener() {
			@Override
			public void onSlideComplete() {
				if(listener!=null) {
					listener.onSlideComplete();
				}
			}
			@Override
			public void onSlideProgress(boolean isPassedThreshold) {
				
				if(listener!=null)listener.onSlideProgress(isPassedThreshold);
				
				// The thumb drawable is set after forwarding the progress: the pre variant once
				// past the threshold, the normal one otherwise.
				if(Theme.isDark()){
	    			views.slider.holder.thumb.setBackgroundResource(isPassedThreshold ? R.drawable.selector_quiz_slider_button_background_pre_black : R.drawable.selector_quiz_slider_button_background_black);
				}else{
	    			views.slider.holder.thumb.setBackgroundResource(isPassedThreshold ? R.drawable.selector_quiz_slider_button_background_pre_light : R.drawable.selector_quiz_slider_button_background_light);
				}
			}
		});
	}

    /**
     * Callbacks forwarded from the slider: progress with whether the threshold is passed, and
     * completion.
     */
    public interface SlideListener {

        void onSlideComplete();
        void onSlideProgress(boolean isPassedThreshold);

    }


}
