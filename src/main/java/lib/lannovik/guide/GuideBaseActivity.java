/*
 * Shows a seven-page swipeable guide in a ViewPager with previous, next and close buttons. A
 * subclass must bind pager and the buttons and then call setupPager, which installs the adapter,
 * the page listener and the click handlers. Each page change updates which buttons show and calls
 * trackPage. Ending the guide through the close button or a page's finishGuide call first runs
 * markGuideShown and then restarts the main activity. A static reference to the live guide lets
 * page fragments move it forward.
 */
package lib.lannovik.guide;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import lib.page.core.util.LibLog;
import lib.wordbit.Navigator;
import lib.lannovik.data.user.QuizSettings;

public class GuideBaseActivity extends FragmentActivity implements GuidePageFragment.GuidePageHost {

    /**
     * Set to the most recently created guide in onCreate and cleared when that guide is
     * destroyed.
     */
    private static GuideBaseActivity current;

    /**
     * Created in setupPager. It supplies one GuidePageFragment per position.
     */
    private GuidePagerAdapter adapter;

    /**
     * These stay null until the subclass binds them, which happens before setupPager dereferences
     * them.
     */
    protected ViewPager pager;
    protected RelativeLayout prevButton;
    protected RelativeLayout nextButton;
    protected RelativeLayout closeButton;

    /**
     * The page last reported by onPageSelected, read again in onResume.
     */
    private int currentPage = 0;
    /**
     * The adapter's count, so valid page indexes run from 0 to 6.
     */
    private int pageCount = 7;
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int page) {

            LibLog.logError("onPageSelected : " + page);
            currentPage = page;
            if (currentPage == 0) {
                prevButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
            } else if (currentPage == 1) {
                prevButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
            } else if (currentPage == 2) {
                prevButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
            } else if (currentPage == 3) {
                prevButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
            } else if (currentPage == 4) {
                prevButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
            } else if (currentPage == 5) {
                prevButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
            } else {
                prevButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.GONE);

            }
            showIntroduction(page);
        }

        @Override
        public void onPageScrolled(int page, float offset, int offsetPixels) {
        }
    };

    /**
     * Returns null before any guide is created or after the current one is destroyed.
     */
    public static GuideBaseActivity getInstance() {
        return current;
    }

    private void onCloseClicked(View view) {
        finishGuide();
    }

    /**
     * The label is one-based: page 0 is tracked as "introduction1".
     */
    private void showIntroduction(int page) {
        trackPage("introduction" + (page + 1));
    }

    private void onPrevClicked(View view) {
        MovePrevious(view);
    }

    private void onNextClicked(View view) {
        MoveNext(view);
    }

    /**
     * ViewPager clamps the index to the adapter's range, so pressing next on page 6 stays on page
     * 6.
     */
    public void MoveNext(View view) {
        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }

    public void MovePrevious(View view) {
        pager.setCurrentItem(pager.getCurrentItem() - 1);
    }

    protected void trackPage(String page) {
        if (page != null && page.equals("")) {

        }
    }


    /**
     * Requires pager and all three buttons to be bound already. The button state for page 0 is set
     * directly here, matching what onPageSelected does for page 0.
     */
    protected void setupPager() {
        adapter = new GuidePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(pageListener);

        nextButton.setOnClickListener(view -> onNextClicked(view));
        prevButton.setOnClickListener(view -> onPrevClicked(view));
        closeButton.setOnClickListener(view -> onCloseClicked(view));

        prevButton.setVisibility(View.GONE);
    }

    /**
     * Called by the close button and by page fragments through GuidePageHost. In GuideActivity_,
     * markGuideShown runs on a background thread, so the restart can begin before that work
     * finishes.
     */
    @Override
    public void finishGuide() {
        markGuideShown();
        Navigator.restartMainActivity(this);
    }

    /**
     * Sets the vibrate setting to true in QuizSettings.
     */
    protected void markGuideShown() {
        QuizSettings.getInstance().setVibrateOn(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the guide appear over the lock screen and dismiss the keyguard.
        getWindow()
                .addFlags(
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                );

        // Lets GuidePageFragment's start button reach this activity through getInstance.
        current = this;
    }

    @Override
    protected void onResume() {
        super.onResume();

        showIntroduction(currentPage);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the guide ends it without calling finishGuide, so markGuideShown does not run on
        // that path.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only if it still points here, so a newer guide created before
        // this one is destroyed keeps its reference.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem runs only
     * when no fragment exists yet for a position.
     */
    private class GuidePagerAdapter extends FragmentPagerAdapter {

        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // With a count of 7, every page receives 6 as its last index.
            return GuidePageFragment.newInstance(position, getCount() - 1);
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }

}
