package alib.word.event;

import android.view.View;

/**
 * A button of a list screen's action bar was clicked (edit, done...): the list fragment switches
 * its edit mode by the view's id.
 */
public class ClickActionbarBtnEvent {
	public final View view;

	public ClickActionbarBtnEvent(View view) {
		this.view = view;
	}
}
