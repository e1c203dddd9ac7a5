package lib.page.core.ng.slider.slidetounlock;

/**
 * Drag events of a SlideLayout. offset runs from 0 (thumb at the start) to 1 (thumb at the end).
 */
public interface SlideLayoutListener {
    void onSlideStart(SlideLayout view);

    void onSlideEnd(SlideLayout view, boolean isSlideFinish);

    void onSlideProgress(SlideLayout view, float offset);
}
