/*
 * Renders one page of the guide. A single layout holds seven groups, and the fragment shows only
 * the group that matches the page index stored in its arguments. The call order matters: onAttach
 * casts the activity to GuidePageHost, onCreate reads the page index, and onCreateView binds the
 * views and calls showPage. The first page wires a start button that moves the pager forward and a
 * skip button that ends the guide. The last page wires a tutorial button that ends the guide
 * through the host.
 */
package lib.lannovik.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import lib.page.core.app.ui.FontUtil;
import lib.lannovik.AppResources;

public class GuidePageFragment extends Fragment {

    /**
     * Read from the "page" argument in onCreate, which runs before onCreateView uses it in
     * showPage.
     */
    private int page;

    private ImageView illustration1;
    private ImageView illustration2;
    private ImageView illustration3;
    private ImageView illustration4;
    private ImageView illustration5;
    private ImageView illustration6;
    private ImageView illustration7;
    private RelativeLayout tutorialButton;
    private RelativeLayout startTutorialButton;
    private RelativeLayout skipTutorialButton;
    private TextView goLabel;
    private TextView passLabel;
    private TextView startLabel;

    /**
     * One container per page. showPage makes exactly one of them visible.
     */
    private RelativeLayout group1;
    private RelativeLayout group2;
    private RelativeLayout group3;
    private RelativeLayout group4;
    private RelativeLayout group5;
    private RelativeLayout group6;
    private RelativeLayout group7;


    /**
     * The listener is null when the activity does not implement GuidePageHost, because onAttach
     * swallows the failed cast.
     */
    private void onTutorialClicked(View view) {
        if (listener != null) {
            listener.finishGuide();
        }
    }

    /**
     * Index 0 shows group1 and index 5 shows group6. Any index outside 0 to 5, including 6, shows
     * group7. The start and skip handlers are attached only on page 0, and the tutorial handler
     * only in the final branch, so those buttons do nothing on other pages.
     */
    private void showPage() {
        if (page == 0) {
            group1.setVisibility(View.VISIBLE);
            group2.setVisibility(View.GONE);
            group3.setVisibility(View.GONE);
            group4.setVisibility(View.GONE);
            group5.setVisibility(View.GONE);
            group6.setVisibility(View.GONE);
            group7.setVisibility(View.GONE);
            startTutorialButton.setOnClickListener(view -> onStartClicked(view));
            skipTutorialButton.setOnClickListener(view -> onSkipClicked(view));
        } else if (page == 1) {
            group1.setVisibility(View.GONE);
            group2.setVisibility(View.VISIBLE);
            group3.setVisibility(View.GONE);
            group4.setVisibility(View.GONE);
            group5.setVisibility(View.GONE);
            group6.setVisibility(View.GONE);
            group7.setVisibility(View.GONE);
        } else if (page == 2) {
            group1.setVisibility(View.GONE);
            group2.setVisibility(View.GONE);
            group3.setVisibility(View.VISIBLE);
            group4.setVisibility(View.GONE);
            group5.setVisibility(View.GONE);
            group6.setVisibility(View.GONE);
            group7.setVisibility(View.GONE);
        } else if (page == 3) {
            group1.setVisibility(View.GONE);
            group2.setVisibility(View.GONE);
            group3.setVisibility(View.GONE);
            group4.setVisibility(View.VISIBLE);
            group5.setVisibility(View.GONE);
            group6.setVisibility(View.GONE);
            group7.setVisibility(View.GONE);
        } else if (page == 4) {
            group1.setVisibility(View.GONE);
            group2.setVisibility(View.GONE);
            group3.setVisibility(View.GONE);
            group4.setVisibility(View.GONE);
            group5.setVisibility(View.VISIBLE);
            group6.setVisibility(View.GONE);
            group7.setVisibility(View.GONE);
        } else if (page == 5) {
            group1.setVisibility(View.GONE);
            group2.setVisibility(View.GONE);
            group3.setVisibility(View.GONE);
            group4.setVisibility(View.GONE);
            group5.setVisibility(View.GONE);
            group6.setVisibility(View.VISIBLE);
            group7.setVisibility(View.GONE);
        } else {
            group1.setVisibility(View.GONE);
            group2.setVisibility(View.GONE);
            group3.setVisibility(View.GONE);
            group4.setVisibility(View.GONE);
            group5.setVisibility(View.GONE);
            group6.setVisibility(View.GONE);
            group7.setVisibility(View.VISIBLE);
            tutorialButton.setOnClickListener(view -> onTutorialClicked(view));
        }
    }

    /**
     * The index travels in the arguments bundle, which the framework restores when it recreates
     * the fragment. lastPage is stored under "max".
     */
    public static GuidePageFragment newInstance(int page, int lastPage) {
        GuidePageFragment fragment = new GuidePageFragment();

        Bundle args = new Bundle();
        args.putInt("page", page);
        args.putInt("max", lastPage);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set in onAttach and used by the skip and tutorial buttons to end the guide.
     */
    private GuidePageHost listener;

    /**
     * Lets a page fragment communicate with its host activity.
     */
    public interface GuidePageHost {
        /**
         * GuideBaseActivity implements this by marking the guide shown and restarting the main
         * activity.
         */
        public void finishGuide();
    }

    /**
     * Ends the guide through the host, as the tutorial button does, but without a null check on
     * listener.
     */
    private void onSkipClicked(View view) {
        listener.finishGuide();
    }

    /**
     * Goes through the static GuideBaseActivity.getInstance rather than the host listener. It
     * therefore needs a guide that has been created and not yet destroyed.
     */
    private static void onStartClicked(View view) {
        GuideBaseActivity.getInstance().MoveNext(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the ViewPager adds the returned view itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                AppResources.LayoutIds.fragment_guide, container, false);

        group1 = (RelativeLayout) rootView.findViewById(AppResources.ViewIds.group_1);
        group2 = (RelativeLayout) rootView.findViewById(AppResources.ViewIds.group_2);
        group3 = (RelativeLayout) rootView.findViewById(AppResources.ViewIds.group_3);
        group4 = (RelativeLayout) rootView.findViewById(AppResources.ViewIds.group_4);
        group5 = (RelativeLayout) rootView.findViewById(AppResources.ViewIds.group_5);
        group6 = (RelativeLayout) rootView.findViewById(AppResources.ViewIds.group_6);
        group7 = (RelativeLayout) rootView.findViewById(AppResources.ViewIds.group_7);
        illustration1 = (ImageView) rootView.findViewById(AppResources.ViewIds.ll_image1);
        illustration2 = (ImageView) rootView.findViewById(AppResources.ViewIds.ll_image2);
        illustration3 = (ImageView) rootView.findViewById(AppResources.ViewIds.ll_image3);
        illustration4 = (ImageView) rootView.findViewById(AppResources.ViewIds.ll_image4);
        illustration5 = (ImageView) rootView.findViewById(AppResources.ViewIds.ll_image5);
        illustration6 = (ImageView) rootView.findViewById(AppResources.ViewIds.ll_image6);
        illustration7 = (ImageView) rootView.findViewById(AppResources.ViewIds.ll_image7);
        tutorialButton = (RelativeLayout) rootView.findViewById(AppResources.ViewIds.btn_tutorial);
        goLabel = (TextView) rootView.findViewById(AppResources.ViewIds.textview_button_state1_go);
        passLabel = (TextView) rootView.findViewById(AppResources.ViewIds.textview_button_state1_pass);
        startLabel = (TextView) rootView.findViewById(AppResources.ViewIds.textview_button_finished_start);
        startTutorialButton = (RelativeLayout) rootView.findViewById(AppResources.ViewIds.btnStartTutorial);
        skipTutorialButton = (RelativeLayout) rootView.findViewById(AppResources.ViewIds.btnSkipTutorial);

        // Must come after every lookup above, since showPage dereferences the groups and buttons.
        showPage();

        // The three button labels share one bold font loaded from the given asset path.
        FontUtil.setFont(goLabel, "font/Asap-Bold.ttf");
        FontUtil.setFont(passLabel, "font/Asap-Bold.ttf");
        FontUtil.setFont(startLabel, "font/Asap-Bold.ttf");
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the cast fails, listener stays null and no error is raised.
            listener = (GuidePageHost) activity;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // getArguments returns a bundle here only when the fragment was built through newInstance.
        page = getArguments().getInt("page");
    }

}
