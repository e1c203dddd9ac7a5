/*
 * Drives the learning screen by coordinating controllers that a generated subclass injects before
 * onCreate attaches this fragment as their listener. Resuming starts a repeating timer that
 * reloads cards on the UI thread, shows the toolbar and restarts the controllers. Pausing stops
 * the timer and releases the controllers. Each time a view is created, resetControllers resets the
 * controllers and offers the guide dialog while AppSettings' guide status is 0. setCategory must
 * be called before applyMode or getItem use the category.
 */
package alib.wordcommon.learning;

import alib.wordcommon.AppConfig;
import alib.wordcommon.Keys;
import alib.wordcommon.R;
import alib.wordcommon.ResultDialogs;
import alib.wordcommon.debug.DebugLog;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.Item;
import alib.wordcommon.settings.AppSettings;
import alib.wordcommon.state.ProgressState;
import lib.core.util.Prefs;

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

public class LearningFragment extends Fragment
  implements ToolbarController.Listener
{
  /**
   * Controller fields are package-private so that LearningFragment_ can assign them during
   * injection. They are null until then.
   */
  AnswerController answerController;
  AudioController audioController;
  LearningCardController cardController;
  private CategoryItem category;
  /**
   * Defaults to STUDY; applyMode changes it only for the "board" setting.
   */
  LearningMode mode = LearningMode.STUDY;
  PlayerController playerController;
  ProgressController progressController;
  private View rootView;
  private Timer timer;
  ToolbarController toolbarController;

  /**
   * Returns the generated subclass, which injects the controllers before attachControllers runs.
   */
  public static LearningFragment newInstance()
  {
    return new LearningFragment_();
  }

  /**
   * Called from onCreate, so the controllers must already exist. The subclass creates them before
   * it calls super.onCreate.
   */
  private void attachControllers()
  {
    this.toolbarController.addListener(this);
    this.progressController.addListener(this);
    this.cardController.addListener(this);
    this.playerController.addListener(this);
    this.audioController.addListener(this);
    this.answerController.addListener(this);
  }

  /**
   * Releases first, so each resume restarts the controllers from a stopped state instead of
   * starting them twice. Progress visibility follows the SHOW_PROGRESS preference and defaults to
   * shown.
   */
  private void refreshControllers()
  {
    releaseControllers();
    boolean bool = Prefs.getBoolean(Keys.SHOW_PROGRESS, true);
    this.progressController.setProgressVisible(bool);
    this.playerController.show();
    this.audioController.start();
    this.progressController.show();
    this.playerController.start();
  }

  private void releaseControllers()
  {
    this.cardController.release();
    this.progressController.hide();
    this.playerController.stop();
    this.audioController.stop();
  }

  private void showGuideDialog()
  {
    // Status 0 keeps the question open. Skipping sets status 1, so the dialog stops appearing.
    // Choosing to show starts the main screen and finishes this activity without changing the
    // status.
    if (AppSettings.getGuideStatus() == 0)
    {
      final NGDialogTextView localNGDialogTextView = new NGDialogTextView();
      localNGDialogTextView.setShowsDialog(true);
      localNGDialogTextView.listener = new NGDialogTextView.Listener()
      {
        @Override
        public void onViewsCreated(LinearLayout paramLinearLayout, TextView paramTextView1, ImageView paramImageView, TextView paramTextView2, TextView paramTextView3, TextView paramTextView4)
        {
          // Hides the header, fills the body text and the two button labels, and styles the
          // buttons as left and right actions on a light background.
          localNGDialogTextView.headerView.setVisibility(8);
          paramTextView2.setText(R.string.text_dialog_guide_newui_content);
          localNGDialogTextView.bodyView.setBackgroundColor(LearningFragment.this.getResources().getColor(R.color.bg_light));
          paramTextView3.setText(R.string.text_dialog_guide_newui_skip);
          paramTextView4.setText(R.string.text_dialog_guide_newui_show);
          paramTextView3.setBackgroundResource(R.drawable.selector_button_dialog_action_left_light);
          paramTextView4.setBackgroundResource(R.drawable.selector_button_dialog_action_right_light);
        }

        @Override
        public void onButtonClicked(boolean paramBoolean)
        {
          // true goes to completeTutorial; false records status 1, so later resets skip this
          // dialog.
          if (paramBoolean)
            LearningFragment.this.completeTutorial();
          else
            AppSettings.setGuideStatus(1);
        }

        @Override
        public boolean isCancelable()
        {
          // The dialog cannot be dismissed without choosing one of its two buttons.
          return false;
        }
      };
      localNGDialogTextView.show(getFragmentManager(), "dialog_guide_new_ui_confirm");
    }
  }

  /**
   * Uses getActivity twice, so it must run while the fragment is attached.
   */
  private void completeTutorial()
  {
    AppConfig.startMainScreen(getActivity());
    getActivity().finish();
  }

  // Tries to load up to four times, then falls back.
  private void loadWithRetry()
  {
    // i counts attempts. After failures 1 to 3 the loop retries. On the fourth failure i is 4, so
    // loadFallback runs once and any error it throws is swallowed. A success on any attempt
    // returns at once.
    int i = 0;
    while (true)
    {
      i++;
      try
      {
        this.cardController.load();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        if (i <= 3)
          continue;
        try
        {
          this.cardController.loadFallback();
        }
        catch (Exception localException1)
        {
        }
      }
      return;
    }
  }

  private void startTimer()
  {
    // Stopping first keeps at most one timer running. A new Timer is created each time because a
    // cancelled java.util.Timer cannot schedule again.
    stopTimer();
    this.timer = new Timer();
    this.timer.schedule(new TimerTask()
    {
      private void reload()
      {
        LearningFragment.this.loadWithRetry();
      }

      @Override
      public void run()
      {
        // TimerTask runs on the Timer's background thread, so the reload is posted to the UI
        // thread.
        LearningFragment.this.getActivity().runOnUiThread(() -> reload());
      }
    }
    , 50L, 1000L);
  }

  private void stopTimer()
  {
    if (this.timer != null)
    {
      // cancel stops future runs and purge drops cancelled tasks. The field keeps the cancelled
      // Timer.
      this.timer.cancel();
      this.timer.purge();
    }
  }

  void applyMode()
  {
    // Any mode other than "study" or "board" leaves mode as it was, STUDY by default.
    if ("study".equals(AppConfig.getLearningMode()))
    {
      this.mode = LearningMode.STUDY;
    }
    else if ("board".equals(AppConfig.getLearningMode()))
    {
      this.mode = LearningMode.COVER;
      this.toolbarController.showCover();
    }
    // Pushes the settled mode and the stored category into the progress controller; the category
    // is null if setCategory was never called.
    this.progressController.setMode(this.mode);
    this.progressController.setCategory(this.category);
    this.progressController.bindCategory(this.category);
    this.progressController.refresh();
  }

  public Item getItem()
  {
    // Requires setCategory to have been called first.
    return this.category.item;
  }

  LearningMode getMode()
  {
    return this.mode;
  }

  void registerListener(ProgressState paramProgressState)
  {
    this.answerController.addListener(paramProgressState);
  }

  void replaceListener(ProgressState paramProgressState)
  {
    this.answerController.replaceListener(paramProgressState);
  }

  /**
   * Runs each time the subclass reports a new view. It resets four controllers and then checks
   * again whether to show the guide dialog.
   */
  public void resetControllers()
  {
    this.cardController.reset();
    this.progressController.reset();
    this.playerController.reset();
    this.audioController.reset();
    showGuideDialog();
  }

  void setCategory(CategoryItem paramCategoryItem)
  {
    this.category = paramCategoryItem;
  }

  @Deprecated
  public void showTutorialOverlay()
  {
    // Shows the result dialog for the current category over the root of the view tree that
    // contains the learning content container.
    ResultDialogs.showResult(getActivity(), this.rootView.findViewById(R.id.container_learning_content).getRootView(), this.category);
  }

  void unregisterListener(ProgressState paramProgressState)
  {
    this.answerController.removeListener(paramProgressState);
  }

  public CategoryItem getCategory()
  {
    return this.category;
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    attachControllers();
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    this.rootView = paramLayoutInflater.inflate(R.layout.fragment_learning, paramViewGroup, false);
    return this.rootView;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Stops the timer first, then hides the toolbar and releases the controllers started in
    // onResume.
    stopTimer();
    this.toolbarController.hide();
    releaseControllers();
  }

  @Override
  public void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt)
  {
    DebugLog.log("onRequestPermissionsResult requestCode===>" + paramInt);
    // Request code 100 is handled here; other codes get the default handling. A grant result of 0
    // is PackageManager.PERMISSION_GRANTED, so the overlay shows only when the first permission
    // was granted. An empty result array is treated as denied and is only logged.
    if (paramInt != 100)
    {
      super.onRequestPermissionsResult(paramInt, paramArrayOfString, paramArrayOfInt);
    }
    else if ((paramArrayOfInt.length > 0) && (paramArrayOfInt[0] == 0))
    {
      DebugLog.log("onRequestPermissionsResult 1requestCode===>" + paramInt);
      showTutorialOverlay();
    }
    else
    {
      DebugLog.log("onRequestPermissionsResult 2requestCode===>" + paramInt);
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();
    startTimer();
    this.toolbarController.show();
    this.toolbarController.animateIn();
    this.toolbarController.refresh();
    refreshControllers();
    // The CURRENT progress state is registered as an answer listener before the answer controller
    // starts.
    registerListener(ProgressState.CURRENT);
    this.answerController.start();
  }

  @Override
  public void onStop()
  {
    super.onStop();
  }

  /**
   * STUDY matches the "study" setting and COVER matches "board".
   */
  enum LearningMode
  {
    STUDY, COVER;
  }
}
