package net.lannovik.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.view.View;

import net.lannovik.enru.R;

/**
 * Warning about the categories that a study mode can use. The message is chosen by type (1 to 4,
 * R.array.choice_dialog_messages). The first listener answers OK, the second, when given, Cancel;
 * each listener closes the dialog itself.
 */
public class ChoiceDialog extends AlertDialog {

	public ChoiceDialog(Context context, View.OnClickListener first, View.OnClickListener second, int type) {
		super(context);
		setMessage(context.getResources().getStringArray(R.array.choice_dialog_messages)[type - 1]);
		setCancelable(false);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (Message) null);
		if (second != null) {
			setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (Message) null);
		}
		setOnShowListener(dialog -> {
			getButton(BUTTON_POSITIVE).setOnClickListener(first);
			if (second != null) {
				getButton(BUTTON_NEGATIVE).setOnClickListener(second);
			}
		});
	}
}
