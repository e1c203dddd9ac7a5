/*
 * Declares the callback that the dialog preferences invoke after saving a change.
 */
package alib.wordcommon.setting;

public class PreferenceCallbacks {

	public interface OnChangeListener {
		void onChanged();
	}
}
