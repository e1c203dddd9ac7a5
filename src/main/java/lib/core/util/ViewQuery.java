package lib.core.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.androidquery.AbstractAQuery;

/**
 * Fluent view access in the style of AQuery: id(..) points the query at a view under the root,
 * and each setter acts on that view and returns this query.
 */
public class ViewQuery extends AbstractAQuery<ViewQuery> {

	public ViewQuery(Activity activity) {
		super(activity);
	}

	public ViewQuery(View root) {
		super(root);
	}

	public ViewQuery(Context context) {
		super(context);
	}

	public ViewQuery visibleOrGone(boolean visible) {
		return visible ? visible() : gone();
	}

	public ViewQuery visibleOrInvisible(boolean visible) {
		return visible ? visible() : invisible();
	}

	public ViewQuery alpha(float alpha) {
		if (view != null) {
			view.setAlpha(alpha);
		}
		return this;
	}

	public CharSequence text() {
		return getText();
	}
}
