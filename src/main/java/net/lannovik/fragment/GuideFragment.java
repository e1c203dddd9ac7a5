/*
 * Renders one page of a guide, where the page index from the arguments decides which of six layout
 * groups is visible. Page 0 wires the start and skip buttons, and the final branch wires the
 * tutorial button. Start moves on through GuideActivity's instance. Skip and the tutorial button
 * report completion through PageCallbacks, which the hosting activity must implement to receive
 * it.
 */
package net.lannovik.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import net.lannovik.enru.GuideActivity;
import net.lannovik.enru.R;

public class GuideFragment extends Fragment {
    /**
     * Argument keys: newInstance writes both, and onCreate reads the page.
     */
    private static final String ARG_PAGE = "page";
    private static final String ARG_MAX = "max";

    private int page;
    /**
     * Null when the host activity does not implement PageCallbacks, because onAttach swallows the
     * ClassCastException.
     */
    private PageCallbacks callbacks;
    private RelativeLayout pageOneLayout;
    private RelativeLayout pageTwoLayout;
    private RelativeLayout pageThreeLayout;
    private RelativeLayout pageFourLayout;
    private RelativeLayout pageFiveLayout;
    private RelativeLayout pageSixLayout;

    private RelativeLayout tutorialButton;

    private RelativeLayout startButton;
    private RelativeLayout skipButton;

    public interface PageCallbacks {
        void onGuideFinished();
    }

    /**
     * onCreate reads the page from these arguments, so the fragment has to be built here to have
     * any arguments at all.
     */
    public static GuideFragment newInstance(int index, int max) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, index);
        args.putInt(ARG_MAX, max);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (PageCallbacks)activity;
        } catch (ClassCastException e) {
            // empty
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key yields 0, which is the first page.
        page = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup)inflater.inflate(R.layout.fragment_guide, container, false);
        pageOneLayout = (RelativeLayout)root.findViewById(R.id.group_1);
        pageTwoLayout = (RelativeLayout)root.findViewById(R.id.group_2);
        pageThreeLayout = (RelativeLayout)root.findViewById(R.id.group_3);
        pageFourLayout = (RelativeLayout)root.findViewById(R.id.group_4);
        pageFiveLayout = (RelativeLayout)root.findViewById(R.id.group_5);
        pageSixLayout = (RelativeLayout)root.findViewById(R.id.group_6);
        tutorialButton = (RelativeLayout)root.findViewById(R.id.btn_tutorial);
        startButton = (RelativeLayout)root.findViewById(R.id.btnStartTutorial);
        skipButton = (RelativeLayout)root.findViewById(R.id.btnSkipTutorial);

        // Runs after every findViewById because it uses all six groups and the buttons.
        updatePageVisibility();

        return root;
    }

    /**
     * Exactly one of six groups is shown. Indexes 0 to 4 map to group_1 through group_5. Any other
     * index, such as 5, 9 or -1, falls to the else branch and shows group_6.
     */
    private void updatePageVisibility() {
        if (page == 0) {
            pageOneLayout.setVisibility(View.VISIBLE);
            pageTwoLayout.setVisibility(View.GONE);
            pageThreeLayout.setVisibility(View.GONE);
            pageFourLayout.setVisibility(View.GONE);
            pageFiveLayout.setVisibility(View.GONE);
            pageSixLayout.setVisibility(View.GONE);

            // Only page 0 wires start and skip; on other pages this code gives those buttons no
            // listener.
            startButton.setOnClickListener(v -> onTutorialStartClicked(v));
            skipButton.setOnClickListener(v -> onSkipClicked(v));
        } else if (page == 1) {
            pageOneLayout.setVisibility(View.GONE);
            pageTwoLayout.setVisibility(View.VISIBLE);
            pageThreeLayout.setVisibility(View.GONE);
            pageFourLayout.setVisibility(View.GONE);
            pageFiveLayout.setVisibility(View.GONE);
            pageSixLayout.setVisibility(View.GONE);

        } else if (page == 2) {
            pageOneLayout.setVisibility(View.GONE);
            pageTwoLayout.setVisibility(View.GONE);
            pageThreeLayout.setVisibility(View.VISIBLE);
            pageFourLayout.setVisibility(View.GONE);
            pageFiveLayout.setVisibility(View.GONE);
            pageSixLayout.setVisibility(View.GONE);
        } else if (page == 3) {
            pageOneLayout.setVisibility(View.GONE);
            pageTwoLayout.setVisibility(View.GONE);
            pageThreeLayout.setVisibility(View.GONE);
            pageFourLayout.setVisibility(View.VISIBLE);
            pageFiveLayout.setVisibility(View.GONE);
            pageSixLayout.setVisibility(View.GONE);
        } else if (page == 4) {
            pageOneLayout.setVisibility(View.GONE);
            pageTwoLayout.setVisibility(View.GONE);
            pageThreeLayout.setVisibility(View.GONE);
            pageFourLayout.setVisibility(View.GONE);
            pageFiveLayout.setVisibility(View.VISIBLE);
            pageSixLayout.setVisibility(View.GONE);
        } else {
            pageOneLayout.setVisibility(View.GONE);
            pageTwoLayout.setVisibility(View.GONE);
            pageThreeLayout.setVisibility(View.GONE);
            pageFourLayout.setVisibility(View.GONE);
            pageFiveLayout.setVisibility(View.GONE);
            pageSixLayout.setVisibility(View.VISIBLE);

            // Only the last branch wires the tutorial button to finish the guide.
            tutorialButton.setOnClickListener(v -> onNextClicked(v));
        }
    }

    //on click event handler of "start" button
    static void onTutorialStartClicked(View v) {
        // Advancing to the next page is left to the GuideActivity instance, not to the callbacks.
        GuideActivity.getInstance().MoveNext(v);
    }

    final void onNextClicked(View v) {
        // Nothing happens when the host does not implement PageCallbacks.
        if (callbacks != null) {
            callbacks.onGuideFinished();
        }
    }

    final void onSkipClicked(View v) {
        callbacks.onGuideFinished();
    }
}
