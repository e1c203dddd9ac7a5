/*
 * Shows the dialog at the end of a repeat run, where the user picks one of two exclusive options,
 * a new category or a restart, and then confirms it. onCreate looks up the views.
 * onAttachedToWindow then binds the click listeners, themes the views, clears the choice and hides
 * the restart option when ItemRepository has no current item. The option buttons toggle the shared
 * flags through setNewCategoryState and setRestartState, which also keep the confirm button
 * enabled only while one option is picked. Confirm reports the pick to the ResultListener as onYes
 * or onNo and closes the dialog.
 */
package lib.lannovik.repeat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.page.core.app.ui.FontUtil;
import lib.lannovik.AppResources;
import lib.lannovik.BaseDialog;
import lib.lannovik.ThemeResolver;
import lib.lannovik.data.ItemRepository;
import lib.lannovik.database2.CategoryItem;

class RepeatFinishDialog extends BaseDialog {
	private enum ButtonState {
		NOR, SELECTED, DISABLE
	}

	private LinearLayout newCategoryButton;
	private LinearLayout restartButton;
	private Button confirmButton;

	/**
	 * At most one of these flags is true, because each state setter clears the other one. Confirm
	 * reads them to choose the callback.
	 */
	private boolean newCategorySelected = false;
	private boolean restartSelected = false;

	/**
	 * Receives onYes for a new category and onNo for a restart. It is set once, in the
	 * constructor.
	 */
	private RepeatManager.ResultListener callback;
	private TextView congratsTitle;
	private TextView newCategoryText;
	private TextView restartText;

	public RepeatFinishDialog(Context context,
			RepeatManager.ResultListener listener) {
		super(context);
		callback = listener;
	}

	// Back is ignored so that a choice has to be confirmed.
	@Override
	public void onBackPressed() {
		return;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.dialog_repeat_finish_category);

		congratsTitle = (TextView) findViewById(AppResources.ViewIds.title_congrats);
		newCategoryButton = (LinearLayout) findViewById(AppResources.ViewIds.button_new_category);
		restartButton = (LinearLayout) findViewById(AppResources.ViewIds.button_restart);
		confirmButton = (Button) findViewById(AppResources.ViewIds.button_confirm);

		// The option labels are looked up here as well, so that applyTheme can colour them later
		// in onAttachedToWindow.
		findViews();
	}

	/**
	 * Maps a ButtonState onto the enabled and selected flags. DISABLE only clears enabled and
	 * leaves the selected flag as it was.
	 */
	private void setButtonState(Button button, ButtonState state) {
		if (state == ButtonState.NOR) {
			button.setEnabled(true);
			button.setSelected(false);
		} else if (state == ButtonState.SELECTED) {
			button.setEnabled(true);
			button.setSelected(true);
		} else if (state == ButtonState.DISABLE) {
			button.setEnabled(false);
		}
	}

	/**
	 * Sets the new-category flag from the state and always clears the restart flag and its look,
	 * so picking one option deselects the other. A DISABLE state leaves the new-category flag
	 * unchanged.
	 */
	private void setNewCategoryState(ButtonState state) {
		if (state == ButtonState.SELECTED) {
			newCategorySelected = true;
		} else if (state == ButtonState.NOR) {
			newCategorySelected = false;
		}
		restartSelected = false;
		setRestartButtonState(ButtonState.NOR);
		setNewCategoryBackground(state);
		// Confirm is enabled only while one option is picked. For example, a second tap on new
		// category leaves both flags false, and confirm is disabled again.
		if (!newCategorySelected && !restartSelected) {
			setButtonState(confirmButton, ButtonState.DISABLE);
		} else {
			setButtonState(confirmButton, ButtonState.NOR);
		}
	}

	/**
	 * Clears both flags and disables confirm, so the dialog starts with nothing picked each time
	 * it is attached.
	 */
	private void resetState() {
		newCategorySelected = false;
		restartSelected = false;

		confirmButton.setEnabled(false);
	}

	/**
	 * Works like setNewCategoryState in reverse: it sets the restart flag, clears the new-category
	 * flag and its look, then enables confirm only if a flag is set.
	 */
	private void setRestartState(ButtonState state) {
		if (state == ButtonState.SELECTED) {
			restartSelected = true;
		} else if (state == ButtonState.NOR) {
			restartSelected = false;
		}
		newCategorySelected = false;
		setRestartButtonState(state);
		setNewCategoryBackground(ButtonState.NOR);
		if (!newCategorySelected && !restartSelected) {
			setButtonState(confirmButton, ButtonState.DISABLE);
		} else {
			setButtonState(confirmButton, ButtonState.NOR);
		}
	}

	private void bindListeners() {
		newCategoryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap toggles the option: false goes to SELECTED and sets the flag, and true
				// goes back to NOR and clears it.
				if (newCategorySelected) {
					setNewCategoryState(ButtonState.NOR);
				} else {
					setNewCategoryState(ButtonState.SELECTED);
				}
			}
		});

		restartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (restartSelected) {
					setRestartState(ButtonState.NOR);
				} else {
					setRestartState(ButtonState.SELECTED);
				}
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// New category is checked first, but the setters never leave both flags true. With
				// neither flag set no callback fires, and confirm is disabled in that case anyway.
				if (newCategorySelected) {
					callback.onYes();
				} else if (restartSelected) {
					callback.onNo();
				}
				// Dismisses after every confirm tap, whichever callback ran.
				dismiss();
			}
		});
	}

	private void setNewCategoryBackground(ButtonState state) {
		if (state == ButtonState.NOR) {
			newCategoryButton.setEnabled(true);
			newCategoryButton.setSelected(false);
		} else if (state == ButtonState.SELECTED) {
			newCategoryButton.setEnabled(true);
			newCategoryButton.setSelected(true);
		} else if (state == ButtonState.DISABLE) {
			newCategoryButton.setEnabled(false);
		}
	}

	/**
	 * Returns the repository's current item. onAttachedToWindow treats null as meaning there is no
	 * category to restart.
	 */
	private CategoryItem hasCategory() {
		return ItemRepository.INSTANCE.getCurrentItem();
	}

	private void setRestartButtonState(ButtonState state) {
		if (state == ButtonState.NOR) {
			restartButton.setEnabled(true);
			restartButton.setSelected(false);
		} else if (state == ButtonState.SELECTED) {
			restartButton.setEnabled(true);
			restartButton.setSelected(true);
		} else if (state == ButtonState.DISABLE) {
			restartButton.setEnabled(false);
		}
	}

	/**
	 * Sets the title font, gives both option buttons the rounded background and the text colour
	 * list, and themes the confirm button.
	 */
	private void applyTheme() {
		boolean status = true;
		FontUtil.setFont(congratsTitle, "font/Quicksand-Bold.ttf");
		applyNewCategoryTheme();
		applyRestartTheme();

		ThemeResolver.applyDialogButtonTheme(confirmButton, status);
	}

	private void findViews() {
		newCategoryText = (TextView) findViewById(AppResources.ViewIds.text_new_category);
		restartText = (TextView) findViewById(AppResources.ViewIds.text_restart);
	}

	private void applyNewCategoryTheme() {
		newCategoryButton.setBackgroundResource(ThemeResolver
				.getButtonLittleRoundId(true));
		newCategoryText.setTextColor(ThemeResolver
				.getColorTextStateList(true));
	}

	private void applyRestartTheme() {
		restartButton.setBackgroundResource(ThemeResolver
				.getButtonLittleRoundId(true));
		restartText.setTextColor(ThemeResolver
				.getColorTextStateList(true));
	}

	/**
	 * Relies on the views looked up in onCreate. Listeners and theme are applied before
	 * resetState, so confirm ends up disabled with no option picked.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		bindListeners();
		applyTheme();
		resetState();

		// The restart option is shown only when there is a current item. When it is GONE it cannot
		// be tapped, so new category is the only possible pick.
		if (hasCategory() != null) {
			restartButton.setVisibility(View.VISIBLE);
		} else {
			restartButton.setVisibility(View.GONE);
		}
	}
}
