/*
 * Shows the list of wrong answers in a WrongFragment, with home, edit and delete-all buttons in
 * the action bar. onCreate sets the Russian locale and the main activity's theme (blue if that
 * fails), colours the status bar from a theme attribute, adds the fragment and wires the buttons.
 * Edit posts a ClickActionbarBtnEvent on the shared bus and then re-checks whether the edit button
 * should show. Delete-all asks for confirmation, removes every item in the WrongDb folder and
 * closes the screen. The bus subscriber is registered in onResume and unregistered in onPause.
 */
package net.lannovik.enru;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources.Theme;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.squareup.otto.Subscribe;

import java.util.Locale;

import alib.word.event.BookmarkEmptyEvent;
import alib.word.event.BusProvider;
import alib.word.event.ClickActionbarBtnEvent;
import lib.core.inject.InjectWrapper;
import lib.core.inject.Injector;
import lib.core.util.ViewQuery;
import lib.lannovik.database.WrongDb;
import lib.page.core.util.LocaleUtil;
import lib.wordbit.BaseActivity;
import net.lannovik.data.BookmarkDataSource;
import net.lannovik.fragment.WrongFragment;
import net.lannovik.theme.ThemePrefs;

public class WrongActivity extends BaseActivity {

	static final String logTag = BookmarkActivity.class.getSimpleName();

	/**
	 * Injector fills these fields from the activity's view tree, so it must be built after
	 * setContentView.
	 */
	class ButtonHolder {
		public ButtonHolder(ViewQuery root) {
			Injector.inject(root, this);
		}

		@InjectWrapper(id = R.id.wd_home_button) 
		public ViewQuery homeButton;
		
		@InjectWrapper(id = R.id.wd_edit_button) 
		public ViewQuery editButton;

		@InjectWrapper(id = R.id.bookmark_note_delete_all)
		public ViewQuery deleteAllButton;
		
	}

	private ButtonHolder buttons;
	private String pendingTitle = null;

	private WrongFragment fragment;
	
	/**
	 * Has effect only on API 21 and later. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for
	 * setStatusBarColor to apply, and translucent status is cleared because it would override the
	 * colour.
	 */
	public static void setStatusBarColor(Activity activity, int statusBarColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(statusBarColor);
        }
    }

	public class HideModeSubscriber {

		@Subscribe
		public void onHideModeButton(BookmarkEmptyEvent hideModeButton) {
		}
	}

	HideModeSubscriber hideModeListener = new HideModeSubscriber();

	private WrongFragment currentFragment() {
		return fragment;
	}

	private void onDeleteAllClicked(View view) {
		showResetDialog();
	}
	
	/**
	 * The positive button deletes all wrong answers; cancel only closes the dialog.
	 */
	public void showResetDialog() {
    	
    	final int type = BookmarkDataSource.currentMode;
    	final String category = MainActivity.getInstance().studyMode;
    	
    	final BookmarkDataSource dialog = new BookmarkDataSource(this, true, category);

        new AlertDialog.Builder(this).setTitle(R.string.setting_reset_all_wrong_dialog_title)
                .setMessage(R.string.setting_reset_all_wrong_dialog_description)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int which) {
                        deleteAllWrongAnswers(dialog, which);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	ignoreDialogClick(dialog, which);
                    }
                })
                .setIcon(R.drawable.setting_refresh_icon)
                .show();
    }

    static void ignoreDialogClick(DialogInterface dialog, int which) {
    }

	/**
	 * Deletes the items of the folder returned by getFavoriteFolderId, fetched in "position"
	 * order. The finally block releases the database even when the delete throws; in that case the
	 * exception propagates and finish is not reached.
	 */
	final void deleteAllWrongAnswers(DialogInterface dialog, int which) {
		WrongDb dao = WrongDb.getInstance();
		try {

			dao.deleteItems(dao.getItems(dao.getFavoriteFolderId(), "position"));

		} finally {
			WrongDb.release();
		}
		finish();
	}

	private void finishWithResult(View view) {
		setResult(RESULT_OK);
		finish();
	}

	private void onPostSetup() {
	}

	private void updateDeleteButtonVisibility() {
		WrongFragment fragment = currentFragment();
		// The edit button is hidden only when the fragment exists and reports itself empty; with
		// no fragment it stays visible.
		int hidden = fragment != null && fragment.isEmpty() ? 1 : 0;
		buttons.editButton.visibleOrGone(hidden == 0);
	}

	public void onClickEditOrDoneButton(View view) {
		BusProvider.getInstance().post(new ClickActionbarBtnEvent(view));
		updateDeleteButtonVisibility();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The locale goes in before super.onCreate so resources load in Russian.
		LocaleUtil.setAppLocale(this, new Locale("ru", "RU"));
		
		super.onCreate(savedInstanceState);
		
        try {
			int themeId = ThemePrefs.getThemeResId(this, MainActivity.getInstance().getThemeName());
			setTheme(themeId);
		}
		catch(Exception e) {
			setTheme(R.style.AppTheme_Main_blue);
		}
		
        setContentView(R.layout.activity_wronganswer);
        
		// With resolveRefs set to true, the attribute resolves to its final value, whose data is
		// used as the colour int.
		TypedValue typedValue = new TypedValue();
		final Theme theme = this.getTheme();
		theme.resolveAttribute(net.lannovik.enru.R.attr.ref_band_background_color, typedValue, true);
		setStatusBarColor(this, typedValue.data);

		// The fragment is added with the "favorite" argument; commit is asynchronous, so the
		// fragment may not be attached yet when onCreate returns.
		fragment = WrongFragment.newInstance("favorite");
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();

		buttons = new ButtonHolder(new ViewQuery(this));

		buttons.homeButton.clicked(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finishWithResult(view);
			}
		});

		buttons.editButton.clicked(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onClickEditOrDoneButton(view);
			}
		});

		buttons.deleteAllButton.clicked(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onDeleteAllClicked(view);
			}
		});

		onPostSetup();
	}

	@Override
	protected void onPause() {
		// Unregistering in onPause balances the register in onResume, so the subscriber receives
		// bus events only while the screen is in the foreground.
		BusProvider.getInstance().unregister(hideModeListener);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		BusProvider.getInstance().register(hideModeListener);
	}
	
}
