/*
 * Generated subclass that injects per-activity collaborator instances into QuizFragment and calls
 * start once its view has been created. onCreate swaps in this fragment's own notifier while
 * injection registers it as listener, so the later onViewCreated notification reaches
 * onViewChanged and thus start.
 */
package alib.wordcommon.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuizFragment_
    extends QuizFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void injectDependencies_(Bundle savedInstanceState)
    {
        presenter = QuizPresenter_.getInstance_(getActivity());
        timerHelper = QuizActionHelper_.getInstance_(getActivity());
        dataManager = QuizDataManager_.getInstance_(getActivity());
        progressTracker = StudyData_.getInstance_(getActivity());
        scoreManager = ScoreManager_.getInstance_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The notifier is swapped only around injection and super.onCreate, then restored, so the
        // registration lands on this fragment's notifier and not on another component's.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection precedes super.onCreate because the parent's onCreate attaches listeners to
        // these fields.
        injectDependencies_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Returns null once onDestroyView has cleared the stored view.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        start();
    }

}
