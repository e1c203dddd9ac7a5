/*
 * Runs a six-page first-launch guide in a ViewPager with previous, next and close buttons. Each
 * page change sets which arrow buttons show and calls trackPage, which builds an event name from
 * the page number; the arrows move the pager by one page. Closing, or a GuideFragment calling back
 * through PageCallbacks, clears the first-launch flag and opens MainActivity. The running activity
 * is kept in a static field from onCreate to onDestroy.
 */
package net.lannovik.enru;

import alib.word.data.StudyPrefs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import lib.page.core.app.CoreLog;

import net.lannovik.fragment.GuideFragment;

public class GuideActivity extends FragmentActivity implements  
	GuideFragment.PageCallbacks
{

	private ViewPager pager;
	private GuidePagerAdapter pagerAdapter;
	
	private RelativeLayout prevButton;
	private RelativeLayout nextButton;
	private RelativeLayout closeButton;
	
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points to that activity, so an
	 * older instance's destroy does not clear a newer one.
	 */
	private static GuideActivity instance;

	/**
	 * Returns the stored activity; when none is stored, it constructs one directly.
	 */
	public static GuideActivity getInstance() {
		if (instance == null) {
			instance = new GuideActivity();
		}

		return instance;
	}

	/**
	 * Index of the selected page; pageListener updates it, and onResume tracks it again.
	 */
	private int currentPage = 0;
	
	private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
 
        @Override
        public void onPageSelected(int position) {
        	CoreLog.debug("onPageSelected : " + position);
        	
        	 	currentPage = position;
	        	// Page 0 hides previous, pages 1 to 4 show both buttons, and the last page (5,
	        	// with pages 0 to 5) hides next, so the arrows never offer a move past either end.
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
	    		} else {
	                prevButton.setVisibility(View.VISIBLE);
	                nextButton.setVisibility(View.GONE);
	             }   
            
        	
        	trackPage(position);
        }

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}
    };

	private void onCloseClicked(View view) {

		onGuideFinished();
	}

	private void onPrevClicked(View view) {

		MovePrevious(view);
	}

	/**
	 * 페이지별 트래킹
	 * 
	 * @param pageNum
	 */
	private void trackPage(int pageNum)
	{
		// Pages are numbered from 1 and every branch appends that number, so page index 2 gives
		// introduction3.
		int pidx = pageNum + 1;
		String s = "introduction";
		switch (pidx)
		{
		case 1:
			s = s + pidx;
			break;

		case 2:
			s = s + pidx;
			break;
			
		case 3:
			s = s + pidx;
			break;
			
		case 4:
			s = s + pidx;
			break;
			
		case 5:
			s = s + pidx;
			break;
			
		default:
			s = s + pidx;
			break;
		}
		logEvent(s);
	}

	private void onNextClicked(View view) {

		MoveNext(view);
	}

	public void MoveNext(View view)
	{
	    pager.setCurrentItem(pager.getCurrentItem() + 1);
    }
	
	public void MovePrevious(View view)
	{
	    pager.setCurrentItem(pager.getCurrentItem() - 1);
	}
	
	protected void logEvent(String name) {
		
		if(name != null && name.equals("")){

		}
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the guide show over the lock screen and dismisses a non-secure keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD|
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        setContentView(R.layout.activity_guide);
         CoreLog.debug("onPageSelected1111");
        // Stored before the pager is built, so getInstance returns this activity.
        instance = this;
        
        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
 
        // Watches the ViewPager for page changes
        pager.setOnPageChangeListener(pageListener);
         prevButton = (RelativeLayout) findViewById(R.id.guide_prev);
        
        nextButton = (RelativeLayout) findViewById(R.id.guide_next);						
       
		    closeButton = (RelativeLayout) findViewById(R.id.guide_close);
		    
        		nextButton.setOnClickListener(v -> onNextClicked(v));
        		prevButton.setOnClickListener(v -> onPrevClicked(v));
        		closeButton.setOnClickListener(v -> onCloseClicked(v));
        		
        		// Previous starts hidden because page 0 is shown first and onPageSelected is not
        		// called for it.
        		prevButton.setVisibility(View.GONE);
         
    }

    /**
     * Creates one GuideFragment per page and passes it the page index and the last index, 5.
     */
    private class GuidePagerAdapter extends FragmentPagerAdapter {
        
        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            
            return GuideFragment.newInstance(position, getCount() - 1);
        }
 
        @Override
        public int getCount() {
            return 6;
        }
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	// Tracks the current page again on every resume, including the first one, when it is page
    	// 0.
    	trackPage(currentPage);
    }

    @Override
    protected void onDestroy() {
    	if (instance == this) {
    		instance = null;
    	}
    	super.onDestroy();
    }

	@Override
	public void onGuideFinished() {
		
		final Context ctx = getApplicationContext();
		
		// The first-launch flag is cleared before leaving, so it stays cleared even if starting
		// MainActivity fails; such a failure is swallowed and the guide stays open.
		StudyPrefs.setFirstLaunch(ctx, false);
		try {
            Intent i;
            
            i = new Intent(this, MainActivity.class);
            
            startActivity(i);
            finish();
            
        }
        catch(Exception e){

        } 
	}
}
