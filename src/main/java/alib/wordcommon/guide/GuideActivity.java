/*
 * Runs a seven-page swipeable guide: a ViewPager whose adapter builds one GuideFragment per page,
 * with previous, next and close buttons laid over it. Each page change sets which arrow buttons
 * show and reports a screen name for that page, and the arrows move the pager by one item. The
 * activity keeps a static reference to its running instance so that pages can reach it. Closing
 * records in AppSettings that the guide is done, hands control to AppConfig and finishes.
 */
package alib.wordcommon.guide;

import alib.wordcommon.AppConfig;
import alib.wordcommon.R;
import alib.wordcommon.settings.AppSettings;
import lib.core.debug.Logger;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.n;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

public class GuideActivity extends FragmentActivity
  implements GuideFragment.Callback
{
  /**
   * Shared with GuideFragment, whose start button reaches the activity through getInstance.
   */
  private static GuideActivity instance;
  /**
   * Zero-based index of the selected page, updated by the page listener and reported again in
   * onResume.
   */
  private int currentPage = 0;

  private ViewPager.f pageChangeListener = new ViewPager.f()
  {
    @Override
    public void onPageScrollStateChanged(int paramInt)
    {
    }

    @Override
    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
    {
    }

    @Override
    public void onPageSelected(int paramInt)
    {
      Logger.log("onPageSelected : " + paramInt);
      GuideActivity.this.currentPage = paramInt;
      // Visibility 8 is View.GONE and 0 is View.VISIBLE. Page 0 hides the previous arrow and pages
      // 1 through 5 show both arrows. Any other index, in practice the last page 6, hides the next
      // arrow.
      if (GuideActivity.this.currentPage == 0)
      {
        GuideActivity.this.prevButton.setVisibility(8);
        GuideActivity.this.nextButton.setVisibility(0);
      }
      else if (GuideActivity.this.currentPage == 1)
      {
        GuideActivity.this.prevButton.setVisibility(0);
        GuideActivity.this.nextButton.setVisibility(0);
      }
      else if (GuideActivity.this.currentPage == 2)
      {
        GuideActivity.this.prevButton.setVisibility(0);
        GuideActivity.this.nextButton.setVisibility(0);
      }
      else if (GuideActivity.this.currentPage == 3)
      {
        GuideActivity.this.prevButton.setVisibility(0);
        GuideActivity.this.nextButton.setVisibility(0);
      }
      else if (GuideActivity.this.currentPage == 4)
      {
        GuideActivity.this.prevButton.setVisibility(0);
        GuideActivity.this.nextButton.setVisibility(0);
      }
      else if (GuideActivity.this.currentPage == 5)
      {
        GuideActivity.this.prevButton.setVisibility(0);
        GuideActivity.this.nextButton.setVisibility(0);
      }
      else
      {
        GuideActivity.this.prevButton.setVisibility(0);
        GuideActivity.this.nextButton.setVisibility(8);
      }
      // Reports the screen name for the page that was just selected.
      GuideActivity.this.showIntroductionPage(paramInt);
    }
  };
  private ViewPager pager;
  private GuidePagerAdapter pagerAdapter;
  /**
   * Number of pages the adapter reports. The last valid index is pageCount - 1, which is also the
   * maximum each fragment receives.
   */
  private int pageCount = 7;
  private RelativeLayout prevButton;
  private RelativeLayout nextButton;

  private RelativeLayout closeButton;

  /**
   * Returns the activity registered by onCreate, and constructs an instance only when none is
   * registered.
   */
  public static GuideActivity getInstance()
  {
    if (instance == null)
      instance = new GuideActivity();
    return instance;
  }

  /**
   * Names are one-based: page index 0 is reported as "introduction1" and index 6 as
   * "introduction7".
   */
  private void showIntroductionPage(int paramInt)
  {
    trackScreen("introduction" + (paramInt + 1));
  }

  private void onCloseClicked(View paramView)
  {
    close();
  }

  private void onPrevClicked(View paramView)
  {
    MovePrevious(paramView);
  }

  private void onNextClicked(View paramView)
  {
    MoveNext(paramView);
  }

  public void MoveNext(View paramView)
  {
    // Steps from the pager's own current item rather than the cached currentPage. The next arrow
    // is hidden on the last page.
    this.pager.setCurrentItem(1 + this.pager.getCurrentItem());
  }

  public void MovePrevious(View paramView)
  {
    this.pager.setCurrentItem(-1 + this.pager.getCurrentItem());
  }

  // Screen tracking hook; does nothing here.
  protected void trackScreen(String paramString)
  {
    if ((paramString == null) || (paramString.equals("")));
  }

  @Override
  public void close()
  {
    // The guide is switched off and given status 1 before the AppConfig callback runs.
    // LearningFragment offers its guide dialog only at status 0, so this also stops that dialog
    // from appearing again.
    AppSettings.setGuideEnabled(false);
    AppSettings.setGuideStatus(1);
    AppConfig.onGuideFinished(this);
    finish();
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Show over the lock screen and dismiss the keyguard
    getWindow().addFlags(4718592);
    setContentView(R.layout.activity_guide_common);
    // Registers this activity for getInstance, which GuideFragment's start button uses to advance
    // the pager.
    instance = this;
    this.pager = ((ViewPager)findViewById(R.id.pager));
    this.pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager());
    this.pager.setAdapter(this.pagerAdapter);
    this.pager.setOnPageChangeListener(this.pageChangeListener);
    this.prevButton = ((RelativeLayout)findViewById(R.id.guide_prev));
    this.nextButton = ((RelativeLayout)findViewById(R.id.guide_next));
    this.closeButton = ((RelativeLayout)findViewById(R.id.guide_close));
    this.nextButton.setOnClickListener(view -> onNextClicked(view));
    this.prevButton.setOnClickListener(view -> onPrevClicked(view));
    this.closeButton.setOnClickListener(view -> onCloseClicked(view));
    // Gives the starting page its page 0 button state without waiting for a page-change callback.
    this.prevButton.setVisibility(8);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Reports the current page again each time the activity returns to the foreground.
    showIntroductionPage(this.currentPage);
  }

  @Override
  protected void onDestroy()
  {
    // Clears the static reference only while it still points at this activity, so a newer guide
    // instance keeps its registration.
    if (instance == this)
      instance = null;
    super.onDestroy();
  }

  /**
   * Supplies pageCount pages, each a fresh GuideFragment set up only by its index.
   */
  private class GuidePagerAdapter extends n
  {
    public GuidePagerAdapter(FragmentManager paramFragmentManager)
    {
      super(paramFragmentManager);
    }

    @Override
    public Fragment a(int paramInt)
    {
      // Passes the page index and the last index, for example page 3 with max 6 in the seven-page
      // guide.
      return GuideFragment.newInstance(paramInt, -1 + getCount());
    }

    @Override
    public int getCount()
    {
      return GuideActivity.this.pageCount;
    }
  }
}
