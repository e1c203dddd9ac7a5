/*
 * Renders one page of the guide from a single layout that holds seven content groups; the page
 * index decides which group is visible. newInstance stores the index in the fragment arguments,
 * onCreate reads it back, and onCreateView then builds the view and applies it. The host is
 * reached in two ways. The Callback captured in onAttach serves the skip and finish buttons, which
 * close the guide. GuideActivity.getInstance serves the start button, which moves to the next
 * page.
 */
package alib.wordcommon.guide;

import alib.wordcommon.R;
import lib.core.util.view.FontUtil;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GuideFragment extends Fragment
{
  /**
   * Holds the host activity when it implements Callback. Otherwise it stays null, and the skip and
   * finish clicks then do nothing.
   */
  private Callback activityCallback;
  private RelativeLayout firstGroup;
  private RelativeLayout secondGroup;
  private RelativeLayout thirdGroup;
  private RelativeLayout fourthGroup;
  private RelativeLayout fifthGroup;
  private RelativeLayout sixthGroup;
  private RelativeLayout seventhGroup;
  /**
   * Zero-based page index from the "page" argument. 0 selects the first group, and 6 or any higher
   * value selects the seventh.
   */
  private int pageIndex;
  private ImageView image1;
  private ImageView image2;
  private ImageView image3;
  private ImageView image4;
  private ImageView image5;
  private ImageView image6;
  private ImageView image7;
  private RelativeLayout tutorialButton;
  private RelativeLayout startTutorialButton;
  private RelativeLayout skipTutorialButton;
  private TextView goButton;
  private TextView passButton;
  private TextView startButton;

  /**
   * Stores the page index under "page" and the last index under "max". onCreate reads the
   * arguments, so a fragment built without them fails there.
   */
  public static GuideFragment newInstance(int paramInt1, int paramInt2)
  {
    GuideFragment localGuideFragment = new GuideFragment();
    Bundle localBundle = new Bundle();
    localBundle.putInt("page", paramInt1);
    localBundle.putInt("max", paramInt2);
    localGuideFragment.setArguments(localBundle);
    return localGuideFragment;
  }

  /**
   * Shows exactly one of the seven groups (VISIBLE is 0, GONE is 8). For example, index 3 shows
   * only the fourth group.
   */
  private void updatePage()
  {
    if (this.pageIndex == 0)
    {
      this.firstGroup.setVisibility(0);
      this.secondGroup.setVisibility(8);
      this.thirdGroup.setVisibility(8);
      this.fourthGroup.setVisibility(8);
      this.fifthGroup.setVisibility(8);
      this.sixthGroup.setVisibility(8);
      this.seventhGroup.setVisibility(8);
      // Click handlers are wired only on the first page and the last page; the other pages attach
      // none here.
      this.startTutorialButton.setOnClickListener(view -> onNextClicked(view));
      this.skipTutorialButton.setOnClickListener(view -> onSkipClicked(view));
    }
    else if (this.pageIndex == 1)
    {
      this.firstGroup.setVisibility(8);
      this.secondGroup.setVisibility(0);
      this.thirdGroup.setVisibility(8);
      this.fourthGroup.setVisibility(8);
      this.fifthGroup.setVisibility(8);
      this.sixthGroup.setVisibility(8);
      this.seventhGroup.setVisibility(8);
    }
    else if (this.pageIndex == 2)
    {
      this.firstGroup.setVisibility(8);
      this.secondGroup.setVisibility(8);
      this.thirdGroup.setVisibility(0);
      this.fourthGroup.setVisibility(8);
      this.fifthGroup.setVisibility(8);
      this.sixthGroup.setVisibility(8);
      this.seventhGroup.setVisibility(8);
    }
    else if (this.pageIndex == 3)
    {
      this.firstGroup.setVisibility(8);
      this.secondGroup.setVisibility(8);
      this.thirdGroup.setVisibility(8);
      this.fourthGroup.setVisibility(0);
      this.fifthGroup.setVisibility(8);
      this.sixthGroup.setVisibility(8);
      this.seventhGroup.setVisibility(8);
    }
    else if (this.pageIndex == 4)
    {
      this.firstGroup.setVisibility(8);
      this.secondGroup.setVisibility(8);
      this.thirdGroup.setVisibility(8);
      this.fourthGroup.setVisibility(8);
      this.fifthGroup.setVisibility(0);
      this.sixthGroup.setVisibility(8);
      this.seventhGroup.setVisibility(8);
    }
    else if (this.pageIndex == 5)
    {
      this.firstGroup.setVisibility(8);
      this.secondGroup.setVisibility(8);
      this.thirdGroup.setVisibility(8);
      this.fourthGroup.setVisibility(8);
      this.fifthGroup.setVisibility(8);
      this.sixthGroup.setVisibility(0);
      this.seventhGroup.setVisibility(8);
    }
    else
    {
      // Any index not matched above, including 6 and larger values, shows the seventh group and
      // wires the finish button.
      this.firstGroup.setVisibility(8);
      this.secondGroup.setVisibility(8);
      this.thirdGroup.setVisibility(8);
      this.fourthGroup.setVisibility(8);
      this.fifthGroup.setVisibility(8);
      this.sixthGroup.setVisibility(8);
      this.seventhGroup.setVisibility(0);
      // Finishing goes through the Callback, which in GuideActivity records the guide as done and
      // finishes the activity.
      this.tutorialButton.setOnClickListener(view -> onFinishClicked(view));
    }
  }

  private void onFinishClicked(View paramView)
  {
    if (this.activityCallback != null)
      this.activityCallback.close();
  }

  /**
   * Skipping from the first page ends the guide in the same way as finishing from the last page.
   */
  private void onSkipClicked(View paramView)
  {
    if (this.activityCallback != null)
      this.activityCallback.close();
  }

  /**
   * Static, so it uses nothing from this fragment. It advances whichever GuideActivity is
   * registered with getInstance.
   */
  private static void onNextClicked(View paramView)
  {
    GuideActivity.getInstance().MoveNext(paramView);
  }

  @Override
  public void onAttach(Activity paramActivity)
  {
    super.onAttach(paramActivity);
    // A host that does not implement Callback is tolerated: the ClassCastException is swallowed
    // and activityCallback stays null.
    try
    {
      this.activityCallback = ((Callback)paramActivity);
      return;
    }
    catch (ClassCastException localClassCastException)
    {
    }
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Runs before onCreateView, so updatePage already knows which group to show.
    this.pageIndex = getArguments().getInt("page");
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // attachToRoot is false; the fragment system adds the returned view to the container itself.
    ViewGroup localView = (ViewGroup) paramLayoutInflater.inflate(R.layout.fragment_guide, paramViewGroup, false);
    this.firstGroup = ((RelativeLayout)localView.findViewById(R.id.group_1));
    this.secondGroup = ((RelativeLayout)localView.findViewById(R.id.group_2));
    this.thirdGroup = ((RelativeLayout)localView.findViewById(R.id.group_3));
    this.fourthGroup = ((RelativeLayout)localView.findViewById(R.id.group_4));
    this.fifthGroup = ((RelativeLayout)localView.findViewById(R.id.group_5));
    this.sixthGroup = ((RelativeLayout)localView.findViewById(R.id.group_6));
    this.seventhGroup = ((RelativeLayout)localView.findViewById(R.id.group_7));
    this.image1 = ((ImageView)localView.findViewById(R.id.ll_image1));
    this.image2 = ((ImageView)localView.findViewById(R.id.ll_image2));
    this.image3 = ((ImageView)localView.findViewById(R.id.ll_image3));
    this.image4 = ((ImageView)localView.findViewById(R.id.ll_image4));
    this.image5 = ((ImageView)localView.findViewById(R.id.ll_image5));
    this.image6 = ((ImageView)localView.findViewById(R.id.ll_image6));
    this.image7 = ((ImageView)localView.findViewById(R.id.ll_image7));
    this.tutorialButton = ((RelativeLayout)localView.findViewById(R.id.btn_tutorial));
    this.goButton = ((TextView)localView.findViewById(R.id.textview_button_state1_go));
    this.passButton = ((TextView)localView.findViewById(R.id.textview_button_state1_pass));
    this.startButton = ((TextView)localView.findViewById(R.id.textview_button_finished_start));
    this.startTutorialButton = ((RelativeLayout)localView.findViewById(R.id.btnStartTutorial));
    this.skipTutorialButton = ((RelativeLayout)localView.findViewById(R.id.btnSkipTutorial));
    // Must follow all the lookups above, because it sets visibility and listeners on the fields
    // they fill.
    updatePage();
    // The font is applied to all three button labels, whichever group is visible.
    FontUtil.applyFont(this.goButton, "font/Asap-Bold.ttf");
    FontUtil.applyFont(this.passButton, "font/Asap-Bold.ttf");
    FontUtil.applyFont(this.startButton, "font/Asap-Bold.ttf");
    return localView;
  }

  /**
   * Implemented by the hosting activity; close ends the guide.
   */
  public static abstract interface Callback
  {
    public abstract void close();
  }
}
