package lib.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import net.lannovik.enru.R;

/**
 * Dialog in the app's frame: a title bar with icon and title, a content area
 * (android.R.id.content) that subclasses fill, and a button bar chosen by ButtonType.
 */
public abstract class BaseDialogFragment extends DialogFragment {

	/**
	 * BUTTON0: no buttons; BUTTON1: a close button; BUTTON2: OK and close.
	 */
	public enum ButtonType {
		BUTTON0, BUTTON1, BUTTON2
	}

	/**
	 * Called by the OK button; returning true dismisses the dialog.
	 */
	public interface OnClickOkListener {
		boolean onClick(View v);
	}

	private View dialogView;
	private OnClickOkListener onClickOk;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	protected View createDialogView(LayoutInflater inflater, ViewGroup container, ButtonType buttonType) {
		dialogView = inflater.inflate(R.layout.dialog_frame_button2, container, false);
		View okButton = dialogView.findViewById(R.id.dialog_ok_button);
		View closeButton = dialogView.findViewById(R.id.dialog_close_button_text);
		okButton.setOnClickListener(this::onOkClicked);
		closeButton.setOnClickListener(v -> dismiss());
		if (buttonType != ButtonType.BUTTON2) {
			okButton.setVisibility(View.GONE);
			dialogView.findViewById(R.id.bottom_buttons_divider).setVisibility(View.GONE);
		}
		if (buttonType == ButtonType.BUTTON0) {
			dialogView.findViewById(R.id.dialog_button_container).setVisibility(View.GONE);
		}
		return dialogView;
	}

	private void onOkClicked(View v) {
		if (onClickOk == null || onClickOk.onClick(v)) {
			dismiss();
		}
	}

	public void setOnClickOk(OnClickOkListener listener) {
		this.onClickOk = listener;
	}

	public void setDialogTitle(String title) {
		((TextView) dialogView.findViewById(android.R.id.title)).setText(title);
	}

	public void setDialogTitle(int titleResId) {
		((TextView) dialogView.findViewById(android.R.id.title)).setText(titleResId);
	}

	public void setIcon(int iconResId) {
		((ImageView) dialogView.findViewById(android.R.id.icon)).setImageResource(iconResId);
	}

	public void show(FragmentManager manager) {
		show(manager, getClass().getSimpleName());
	}
}
