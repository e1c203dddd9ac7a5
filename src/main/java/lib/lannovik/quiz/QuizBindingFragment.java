/*
 * Connects a quiz fragment's views to the AndroidAnnotations view-change mechanism. onCreate makes
 * bindingHelper the current notifier while this fragment and anything registered during
 * super.onCreate are added to it, then puts the previous notifier back. onViewCreated notifies
 * every collected listener, and they look up views through internalFindViewById against rootView.
 */
package lib.lannovik.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuizBindingFragment extends lib.wordbit.quiz.QuizFragment implements HasViews, OnViewChangedListener {
	private final OnViewChangedNotifier bindingHelper = new OnViewChangedNotifier();
	private View rootView;

	private void bindPresenter(Bundle bundle) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = super.onCreateView(inflater, container, savedInstanceState);
		return this.rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Keeps the notifier that was current so it can be restored afterwards; without restoring,
		// later registrations elsewhere would keep going into this fragment's helper.
		OnViewChangedNotifier helper = OnViewChangedNotifier.replaceNotifier(this.bindingHelper);
		bindPresenter(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(helper);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.bindingHelper.notifyViewChanged((HasViews) this);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		initView();
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Null before onCreateView and after onDestroyView, so a listener called outside that
		// window gets no views.
		return this.rootView == null ? null : this.rootView.findViewById(id);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.rootView = null;
	}
}
