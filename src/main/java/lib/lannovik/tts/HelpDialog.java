/*
 * Shows a notice dialog with OK and cancel buttons and a "do not show again" check. onCreate
 * inflates the layout and binds the three views. When the dialog is attached to its window, the
 * listeners are wired and the rounded backgrounds are applied. If the check is ticked, both
 * buttons call disableNotice before dismissing. Only OK notifies the HelpDialogListener.
 */
package lib.lannovik.tts;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import lib.page.core.app.AppContext;
import lib.lannovik.AppResources;
import lib.lannovik.BaseDialog;
import lib.lannovik.data.user.QuizSettings;

public class HelpDialog extends BaseDialog {

    public LinearLayout cancelButton;
    public LinearLayout okButton;
    public CheckedTextView doNotShowAgainCheck;

    /**
     * May be null, in which case OK only records the check and dismisses.
     */
    private HelpDialogListener listener;

    public HelpDialog(Context context, HelpDialogListener listener) {
        super(context);
        this.listener = listener;
    }

    public interface HelpDialogListener {
        void onConfirmed();
    }

    private void setupLayout() {
    }

    /**
     * Relies on the views bound in onCreate. onCreate runs when the dialog is first shown, before
     * its window is attached.
     */
    private void setupListeners() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // disableNotice runs before the listener, so the listener sees the setting already
                // changed.
                if (doNotShowAgainCheck.isChecked()) {
                    disableNotice();
                }
                if (listener != null) {
                    listener.onConfirmed();
                }
                dismiss();
            }
        });
        doNotShowAgainCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CheckedTextView does not toggle itself when clicked, so the handler flips the
                // state by hand.
                boolean isChecked = doNotShowAgainCheck.isChecked();
                doNotShowAgainCheck.setChecked(!isChecked);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel records the check the same way OK does but skips onConfirmed.
                if (doNotShowAgainCheck.isChecked()) {
                    disableNotice();
                }
                dismiss();
            }
        });
    }

    private void disableNotice() {
        // Sets the showAnswer setting to true.
        QuizSettings.getInstance().setShowAnswer(true);

    }

    private void applyBackgrounds() {
        // Drawables are loaded through the application context's resources rather than the
        // dialog's context.
        LinearLayout titleBar = (LinearLayout) this.findViewById(AppResources.ViewIds.bookmark_dialog_titlebar);
        titleBar.setBackgroundDrawable(AppContext.getContext().getResources().getDrawable(AppResources.DrawableIds.round_dialog_top_bg));

        LinearLayout buttonBar = (LinearLayout) this.findViewById(AppResources.ViewIds.wd_navigator);
        buttonBar.setBackgroundDrawable(AppContext.getContext().getResources().getDrawable(AppResources.DrawableIds.round_bottom_white));
    }

    @Override
    public void onAttachedToWindow() {
        // Each attach wires the listeners and backgrounds again. The new listeners replace the
        // previous ones rather than adding to them.
        super.onAttachedToWindow();

        setupLayout();
        setupListeners();
        applyBackgrounds();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede the lookups, which return null until this layout is inflated.
        setContentView(AppResources.LayoutIds.dialog_notice_tts2setting);
        cancelButton = (LinearLayout) this.findViewById(AppResources.ViewIds.tts_cancel);
        okButton = (LinearLayout) this.findViewById(AppResources.ViewIds.tts_ok);
        doNotShowAgainCheck = (CheckedTextView) this.findViewById(AppResources.ViewIds.textview_check_do_not_show_again);
    }
}
