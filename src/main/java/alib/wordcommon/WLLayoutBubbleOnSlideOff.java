/*
 * Wraps an inflated bubble layout that shows a today label and a today-count, and exposes its
 * subviews through the public holder. The constructors inflate nothing, so initView must run
 * before refreshTextColor or any use of holder, which stays null until then. refreshTextColor
 * reads the highlight color from ThemeResolver on each call, so calling it again picks up a
 * changed theme.
 */
package alib.wordcommon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.lannovik.ThemeResolver;

public class WLLayoutBubbleOnSlideOff extends LinearLayout {
    private View bubbleView;
    private Context context;
    public BubbleHolder holder;

    /**
     * Caches the findViewById lookups once, so callers reach the subviews through fields.
     */
    public class BubbleHolder {
        public RelativeLayout container;
        public LinearLayout todayCountLayout;
        public TextView todayCountLabel;
        public TextView todayLabel;

        BubbleHolder(View view) {
            this.container = (RelativeLayout) view.findViewById(R.id.container);
            this.todayCountLayout = (LinearLayout) view.findViewById(R.id.bubble_today_count);
            this.todayLabel = (TextView) view.findViewById(R.id.textview_bubble_today);
            this.todayCountLabel = (TextView) view.findViewById(R.id.textview_bubble_today_count);
        }
    }

    public WLLayoutBubbleOnSlideOff(Context context) {
        this(context, null);
    }

    public WLLayoutBubbleOnSlideOff(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public WLLayoutBubbleOnSlideOff(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public void refreshTextColor() {
        this.holder.todayCountLabel.setTextColor(ThemeResolver.getHighlightColor());
    }

    public void initView(Context context) {
        this.context = context;
        // Inflating with no parent and attachToRoot false drops the root's XML layout params,
        // which is why wrap_content is set by hand before addView.
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(this.context.getApplicationContext()).inflate(R.layout.layout_bubble_on_slide_off, null, false);
        inflate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.bubbleView = inflate;
        addView(this.bubbleView);
        // The holder is built from the view just added, so a second initView call adds another
        // bubble and repoints holder to it.
        this.holder = new BubbleHolder(this.bubbleView);
    }
}
