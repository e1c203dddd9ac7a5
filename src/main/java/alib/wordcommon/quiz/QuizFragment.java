/*
 * Hosts one quiz screen: it wires a presenter, data manager, progress tracker, score manager and
 * action helper to itself, loads quiz data, and asks the action helper to show the current or next
 * question. Instances come from createFragment, whose generated subclass injects the collaborators
 * before onCreate registers listeners, and calls start once the view exists. Each resume restarts
 * a one-second reload timer, refreshes presenter and data, then shows a question; pause stops the
 * timer and pauses the presenter. Results from launched activities set a one-shot flag, clear
 * progress, or replace the category item and show a question at once.
 */
package alib.wordcommon.quiz;

import alib.wordcommon.R;
import alib.wordcommon.AppConfig;
import alib.wordcommon.StudyData;
import alib.wordcommon.settings.AppSettings;
import alib.wordcommon.progress.ProgressState;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.Item;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ngcommon.base.NGDialogTextView;

import java.util.Timer;
import java.util.TimerTask;

import lib.core.common.Prefs;

public class QuizFragment extends Fragment implements QuizPresenter.Listener {
    String lastAnswer;
    String pendingAnswer = "";
    String currentAnswer  ="";
    private View rootView;

    /**
     * One-shot flag set by onActivityResult; the next showQuestion reads it to pick NEXT over
     * CURRENT and then clears it.
     */
    private boolean retryNext = false;

    private CategoryItem categoryItem;

    /**
     * The collaborator fields are not set in this class; the generated subclass fills them before
     * onCreate runs, so instances must be made through createFragment.
     */
    QuizPresenter presenter;

    QuizDataManager dataManager;

    ProgressTracker progressTracker;

    ScoreManager scoreManager;

    QuizActionHelper timerHelper;

    public QuizFragment()
    {
    }

    // initialize

    public static QuizFragment createFragment()
    {
        // Returns the generated subclass so dependency injection and the start-after-view-created
        // hook take effect.
        return new QuizFragment_();
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState)
    {
        // layout
        rootView = inflater.inflate(R.layout.fragment_quiz, container, false);

        return rootView;
    }

    // I - REGISTER LISTENERS

    private void registerListeners()
    {
        // presenter
        presenter.attach(this);
        // Every collaborator gets this fragment as its listener; this runs from onCreate, so the
        // fields must already be injected by then.
        progressTracker.attach(this);
        dataManager.attach(this);
        scoreManager.attach(this);

        // quiz action helper
        timerHelper.attach(this);
    }

    // II - REFRESH DATA AND UI

    private void refreshData()
    {
        // Resets the three managers before loading so items and scores from an earlier pass do not
        // mix with the fresh load; the restore-correct preference defaults to true when unset.
        resetState();
        loadWithRetry();
        boolean restore_correct = Prefs.getBoolean(StudyData.KEY_RESTORE_CORRECT, true);
        progressTracker.setRestoreCorrect(restore_correct);
    }

    private void showQuestion()
    {
        // Mode 5 routes to the A view and any other mode to B, while retryNext picks NEXT or
        // CURRENT; for example, after a 1002 result with mode 5 this calls setModeA(NEXT).
        int quizMode = presenter.getQuizMode();
        if (retryNext) {
            if (quizMode == 5) {
                setModeA(ProgressState.NEXT);
            } else {
                setModeB(ProgressState.NEXT);
            }
        } else {
            if (quizMode == 5) {
                setModeA(ProgressState.CURRENT);
            } else {
                setModeB(ProgressState.CURRENT);
            }
        }
        // Cleared so NEXT applies to one display only; later calls fall back to CURRENT.
        retryNext = false;
    }

    private void resetState()
    {
        // reset state
        dataManager.reset();
        progressTracker.reset();
        scoreManager.reset();
    }

    private void showGuideDialog() {
        try {
            // Shown only while the stored flag is 0; a negative result stores 1 so it stops
            // appearing, while a positive result leaves the flag at 0 and leaves the screen
            // through exit().
            if (AppSettings.getNewUiDialogShown() == 0) {
                NGDialogTextView dialogTextView = new NGDialogTextView();
                dialogTextView.setShowsDialog(true);

                dialogTextView.listener = new NGDialogTextView.OnDialogListener() {
                    @Override
                    public void onBindViews(LinearLayout view, TextView title, ImageView imageView,TextView content, TextView button1, TextView button2) {
                        dialogTextView.headerView.setVisibility(View.GONE);
                        content.setText(R.string.text_dialog_guide_newui_content);
                        dialogTextView.contentLayout.setBackgroundColor(getResources().getColor(R.color.bg_light));


                        button1.setText(R.string.text_dialog_guide_newui_skip);
                        button2.setText(R.string.text_dialog_guide_newui_show);

                        button1.setBackgroundResource(R.drawable.selector_button_dialog_action_left_light);
                        button2.setBackgroundResource(R.drawable.selector_button_dialog_action_right_light);

                    }

                    @Override
                    public void onResult(boolean ok) {
                        if (ok) {
                            exit();
                        } else {
                            AppSettings.setNewUiDialogShown(1);
                        }
                    }


                    @Override
                    public boolean isCancelable() {
                        return false;
                    }
                };
                dialogTextView.show(getFragmentManager(), "dialog_guide_new_ui_confirm");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private Timer refreshTimer;
    // loads the quiz data; after four failed attempts falls back to the default data
    private void loadWithRetry()
    {
        // count is bumped before each attempt: attempts 1 to 4 throw, at the fourth failure count
        // is 4 and 4 > 3, so loadDefault runs once; an exception from that fallback is dropped and
        // the method returns either way.
        int count = 0;
        while (true) {
            count++;
            try {
                dataManager.load();
                return;
            } catch (Exception ex) {
                ex.printStackTrace();
                if (count > 3) {
                    try {
                        dataManager.loadDefault();
                    } catch (Exception e) {
                    }
                    return;
                }
            }
        }
    }
    // reloads the quiz data every second on the UI thread while resumed
    private void startTimer() {
        // Cancels any earlier timer first so repeated resumes do not leave two timers running.
        stopTimer();

        // Timer tasks run on a background thread, so the reload is posted to the UI thread; the
        // first run comes after 50 ms, then every 1000 ms until stopTimer.
        refreshTimer = new Timer();
        refreshTimer.schedule( new TimerTask(){
            public void run(){
                getActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            loadWithRetry();
                        }
                    });
            }
        }, 50, 1000);
    }

    private void stopTimer() {
        if(refreshTimer!=null){
            // cancel stops future runs and purge drops cancelled tasks from the queue; the field
            // keeps the old Timer, and cancelling it again has no effect.
            refreshTimer.cancel();
            refreshTimer.purge();
        }
    }

    // III - ACTIONS

    // quiz action helper
    void applyMode(ProgressState state)
    {
        timerHelper.apply(state);
    }

    // I - SETUP CATEGORY ITEM

    void setCategoryItem(CategoryItem cate)
    {
        categoryItem = cate;
    }

    /**
     * Called by the generated subclass once the view is created; starts the managers before the
     * guide dialog may appear.
     */
    public void start()
    {
        dataManager.start();

        progressTracker.start();

        scoreManager.start();

        showGuideDialog();
    }

    // II- QUIZ ACTION
    void setModeA(ProgressState state)
    {
        timerHelper.showModeA(state);
    }

    Item getItem()
    {
        // Throws NullPointerException if no category item has been set yet.
        return categoryItem.item;
    }

    void setModeB(ProgressState state)
    {
        timerHelper.showModeB(state);
    }

    public CategoryItem getCategoryItem()
    {
        return categoryItem;
    }

    public void exit()
    {
        // Opens the main activity and finishes the host, so the quiz screen is left entirely.
        AppConfig.startMainActivity(getActivity());
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int request, int result, Intent data)
    {
        super.onActivityResult(request, result, data);

        // Android delivers results before onResume, so 1002 makes the following resume show the
        // NEXT state.
        if (result == 1002)
        {
            retryNext = true;
        }
        else if (result == 1003)
        {
            progressTracker.clear();
        }
        else if (result == 1001)
        {
            // Needs data carrying a "result" parcelable extra; the item is swapped in and a
            // question is shown right away.
            lastAnswer = pendingAnswer;
            
            setCategoryItem((CategoryItem) data.getParcelableExtra("result"));

            showQuestion();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listeners are registered here, after the generated subclass has injected the
        // collaborators ahead of super.onCreate.
        registerListeners();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The timer starts first, presenter state is refreshed before the local data reload, and
        // the question is shown only after data and the restore flag are set.
        startTimer();

        presenter.resume();
        presenter.refreshSettings();
        presenter.refreshData();

        refreshData();

        showQuestion();

        timerHelper.resume();
    }
  
    @Override
    public void onPause()
    {
        super.onPause();

        // Stops the periodic reloads while the fragment is not in the foreground.
        stopTimer();

        // pause
        presenter.pause();
    }    
}
