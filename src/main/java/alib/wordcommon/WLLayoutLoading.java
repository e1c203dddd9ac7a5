/*
 * A loading overlay that fills its parent: initView inflates the layout and caches the container
 * and loading image in holder, and applyTheme then picks a dark or light background color and
 * loading drawable. applyTheme dereferences holder, so it must follow initView.
 */
package alib.wordcommon;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import lib.lannovik.ThemeResolver;

public class WLLayoutLoading extends RelativeLayout {
    private View loadingView;

    private Context context;
    public LoadingHolder holder;

    /**
     * Keeps the two lookups that applyTheme restyles.
     */
    public class LoadingHolder {
        public RelativeLayout container;
        public ImageView loadingImage;

        LoadingHolder(View view) {
            container = (RelativeLayout) view.findViewById(R.id.container);
            loadingImage = (ImageView) view.findViewById(R.id.container_layout_loading_imageview_loading_in_main);
        }
    }

    public WLLayoutLoading(Context context) {
        this(context, null);
    }

    public WLLayoutLoading(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public WLLayoutLoading(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * The mode is read from ThemeResolver on each call, so calling this again after a theme change
     * reapplies both the color and the image.
     */
    public void applyTheme() {
        if (ThemeResolver.isDarkTheme()) {
            this.holder.container.setBackgroundColor(Color.parseColor("#212121"));
            this.holder.loadingImage.setImageResource(R.drawable.loading_bk);
        } else {
            this.holder.container.setBackgroundColor(Color.parseColor("#f5f5f5"));
            this.holder.loadingImage.setImageResource(R.drawable.loading_lit);
        }
    }

    public void initView(Context context) {
        this.context = context;
        // Match_parent on both axes makes the overlay cover the whole view; the params are set by
        // hand because inflating with no parent drops the XML ones.
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(this.context.getApplicationContext()).inflate(R.layout.layout_loading, null, false);
        inflate.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.loadingView = inflate;
        addView(this.loadingView);
        this.holder = new LoadingHolder(this.loadingView);
    }
}
