/*
 * Supplies LearningFragment's controllers and triggers its view-dependent reset. onCreate builds
 * every controller from its provider before the parent's onCreate attaches listeners to them.
 * onViewCreated then notifies this fragment's view-change listener, which runs resetControllers.
 */
package alib.wordcommon.learning;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class LearningFragment_ extends LearningFragment
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
  private View rootView2;

  /**
   * Runs while annotationHelper is the active notifier, so this fragment registers with its own
   * helper.
   */
  private void injectDependencies(Bundle paramBundle)
  {
    this.toolbarController = ToolbarProvider.create(getActivity());
    this.answerController = AnswerProvider.create(getActivity());
    this.cardController = LearningCardProvider.create(getActivity());
    this.progressController = ProgressProvider.create(getActivity());
    this.playerController = PlayerProvider.create(getActivity());
    this.audioController = AudioProvider.create(getActivity());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int paramInt)
  {
    // No view exists before onCreateView or after onDestroyView, so lookups return null at those
    // times.
    if (this.rootView2 == null)
      return null;
    return this.rootView2.findViewById(paramInt);
  }

  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    resetControllers();
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    // Installs this fragment's notifier for the duration of setup and keeps the previous one,
    // which is restored afterwards.
    OnViewChangedNotifier localNotifier = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
    injectDependencies(paramBundle);
    // super.onCreate runs attachControllers, so injection has to come first.
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    this.rootView2 = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    return this.rootView2;
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    this.rootView2 = null;
  }

  @Override
  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    // Triggers onViewChanged, and through it resetControllers, once the view hierarchy exists.
    this.annotationHelper.notifyViewChanged(this);
  }
}
