package lib.core.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import lib.core.util.ViewQuery;

/**
 * Fragment with a ViewQuery over its own view, ready from onViewCreated on (so before
 * onActivityCreated).
 */
public abstract class BaseFragment extends Fragment {

	protected ViewQuery query;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		query = new ViewQuery(view);
	}

	@Override
	public void onDestroyView() {
		query = null;
		super.onDestroyView();
	}
}
