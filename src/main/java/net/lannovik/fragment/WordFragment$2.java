package net.lannovik.fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import android.view.View;

import lib.page.core.app.CoreLog;
import lib.core.util.ViewQuery;

import net.lannovik.enru.R;

class WordFragment$2 extends BottomSheetBehavior.BottomSheetCallback {
    final WordFragment this$0;

    WordFragment$2(WordFragment wordfragment) {
        this.this$0 = wordfragment;
    }

    /**
     * Forces a new layout pass and a redraw after the sheet changes state.
     */
    static void refreshView(final View view) {
        view.requestLayout();
        view.invalidate();
    }

    @Override
    public void onSlide(final View bottomSheet, float slideOffset) {
        CoreLog.debug("bottomSheet.getY() => " + bottomSheet.getY() + " aq.id(R.id.board_navigator).getView().getTranslationY() " + ((ViewQuery) this.this$0.aq.id(R.id.wd_navigator)).getView().getTranslationY());
        // Once the sheet's top slides below wd_navigator's top, it counts as collapsed.
        // board_navigator hides and the four collapsed views show; above that line it is reversed.
        // This runs on every slide step.
        if(bottomSheet.getY() > ((ViewQuery) this.this$0.aq.id(R.id.wd_navigator)).getView().getTop()) {
            ((ViewQuery) this.this$0.aq.id(R.id.board_navigator)).gone();
            this.this$0.views.collapsedView1.visibleOrGone(true);
            this.this$0.views.collapsedView2.visibleOrGone(true);
            this.this$0.views.collapsedView3.visibleOrGone(true);
            this.this$0.views.collapsedView4.visibleOrGone(true);
        } else {
            ((ViewQuery) this.this$0.aq.id(R.id.board_navigator)).visible();
            this.this$0.views.collapsedView1.visibleOrGone(false);
            this.this$0.views.collapsedView2.visibleOrGone(false);
            this.this$0.views.collapsedView3.visibleOrGone(false);
            this.this$0.views.collapsedView4.visibleOrGone(false);
        }
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        switch (newState) {
            case BottomSheetBehavior.STATE_DRAGGING:
                CoreLog.debug("STATE_DRAGGING");
                break;

            case BottomSheetBehavior.STATE_SETTLING:
                CoreLog.debug("STATE_SETTLING");
                break;

            case BottomSheetBehavior.STATE_EXPANDED:
                CoreLog.debug("STATE_EXPANDED");
                break;
            case BottomSheetBehavior.STATE_COLLAPSED:
                CoreLog.debug("STATE_COLLAPSED");
                break;
            case BottomSheetBehavior.STATE_HIDDEN:
                CoreLog.debug("STATE_HIDDEN");
                break;
        }

        // Posted so relayout happens after this callback returns, not while the behaviour is still
        // handling the state change.
        bottomSheet.post(() -> refreshView(bottomSheet));
    }

}
