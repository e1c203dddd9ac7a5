package lib.core.inject;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

import lib.core.util.ViewQuery;

/**
 * Fills the fields of a holder marked with InjectView or InjectWrapper from a root, which is a
 * View, an Activity or a ViewQuery. A ViewQuery field gets its own query over the found view;
 * any other field gets the view itself.
 */
public class Injector {

	public static void inject(Object root, Object target) {
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int id;
				InjectView injectView = field.getAnnotation(InjectView.class);
				InjectWrapper injectWrapper = field.getAnnotation(InjectWrapper.class);
				if (injectView != null) {
					id = injectView.id();
				} else if (injectWrapper != null) {
					id = injectWrapper.id();
				} else {
					continue;
				}
				View view = findView(root, id);
				try {
					field.setAccessible(true);
					if (ViewQuery.class.isAssignableFrom(field.getType())) {
						field.set(target, new ViewQuery(view));
					} else {
						field.set(target, view);
					}
				} catch (IllegalAccessException e) {
					throw new IllegalStateException("cannot inject " + field.getName(), e);
				}
			}
		}
	}

	private static View findView(Object root, int id) {
		if (root instanceof View) {
			return ((View) root).findViewById(id);
		}
		if (root instanceof Activity) {
			return ((Activity) root).findViewById(id);
		}
		// The query keeps pointing at the view it pointed at before.
		ViewQuery query = (ViewQuery) root;
		View current = query.getView();
		View view = query.id(id).getView();
		query.id(current);
		return view;
	}
}
