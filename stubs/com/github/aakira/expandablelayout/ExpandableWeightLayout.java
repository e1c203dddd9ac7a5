/*
 * Stand-in for ExpandableWeightLayout of the expandable-layout library (com.github.aakira), which
 * no registry serves: a section inside a LinearLayout that opens to its layout weight or closes to
 * no height, with a short animation.
 */
package com.github.aakira.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ExpandableWeightLayout extends RelativeLayout {

    private float expandWeight = -1;
    private ValueAnimator animator;

    public ExpandableWeightLayout(Context context) {
        super(context);
    }

    public ExpandableWeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableWeightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void expand() {
        moveTo(getExpandWeight());
    }

    public void collapse() {
        moveTo(0f);
    }

    // The weight from the layout is the open size; a layout without one opens to 1.
    private float getExpandWeight() {
        if (expandWeight < 0) {
            float weight = ((LinearLayout.LayoutParams) getLayoutParams()).weight;
            expandWeight = weight > 0 ? weight : 1f;
        }
        return expandWeight;
    }

    private void moveTo(float target) {
        getExpandWeight();
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(params.weight, target);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.weight = (Float) animation.getAnimatedValue();
                setLayoutParams(params);
            }
        });
        animator.start();
    }
}
