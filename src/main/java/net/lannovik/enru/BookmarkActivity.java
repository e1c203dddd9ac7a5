/*
 * Hosts the favourite-bookmark list: onCreate applies the locale and the saved theme, colours the
 * status bar from the theme, adds a BookmarkFragment for the favorite folder and wires three
 * buttons. The home button returns RESULT_OK and finishes; the edit button posts a
 * ClickActionbarBtnEvent on the shared bus and then refreshes its own visibility; the delete-all
 * button asks for confirmation, then empties the favourites in BookmarkDb and rebuilds the static
 * lists in BookmarkDataSource before finishing. A bus subscriber is registered only between
 * onResume and onPause.
 */
package net.lannovik.enru;

import alib.word.event.BookmarkEmptyEvent;
import alib.word.event.BusProvider;
import alib.word.event.ClickActionbarBtnEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.squareup.otto.Subscribe;

import java.util.Locale;

import lib.core.inject.InjectWrapper;
import lib.core.inject.Injector;
import lib.core.util.ViewQuery;
import lib.lannovik.database.BookmarkDb;
import lib.page.core.app.CoreLog;
import lib.page.core.util.LocaleUtil;
import lib.wordbit.BaseActivity;

import net.lannovik.data.BookmarkDataSource;
import net.lannovik.fragment.BookmarkFragment;
import net.lannovik.theme.ThemePrefs;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookmarkActivity extends BaseActivity {
    static final String TAG = BookmarkActivity.class.getSimpleName();
    /**
     * Registered on the bus in onResume and unregistered in onPause, so it receives
     * BookmarkEmptyEvent only while the activity is in the foreground.
     */
    public class BusSubscriber {
        @Subscribe
        public void onHideModeButton(BookmarkEmptyEvent ev) {
        }
    }

    /**
     * Injector binds each annotated ViewQuery field to the view with the given id in the activity
     * layout; onCreate builds it after setContentView.
     */
    class ButtonHolder {
        public ButtonHolder(ViewQuery parent) {
            Injector.inject(parent, this);
        }

        @InjectWrapper (id= R.id.wd_home_button)
        public ViewQuery homeButton;

        @InjectWrapper (id= R.id.wd_edit_button)
        public ViewQuery editButton;

        @InjectWrapper (id= R.id.bookmark_note_delete_all)
        public ViewQuery deleteAllButton;
    }
    /**
     * Acts only on API 21 and later, where system bar backgrounds must be enabled and translucency
     * cleared for the colour to show; older versions are left unchanged.
     */
    public static void applyStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        }
    }

    private ButtonHolder holder;
    private BookmarkFragment fragment;
    private String filterText = null;
    BusSubscriber busListener = new BusSubscriber();

    /**
     * Wired to the delete-all button, not the home button; it opens the reset confirmation.
     */
    private void onHomeClicked(View view) {
        CoreLog.debug("this.holder.home_button.clicked");
		 showResetFavoritesDialog();
    }

    /**
     * Runs on the dialog's yes button: it deletes every word item in the favourite folder and
     * reloads wordItems from folder 1. The database is released even if a step throws, and the
     * activity finishes only when the reset succeeds.
     */
    private void onResetConfirmed(BookmarkDataSource dataSource, DialogInterface dialog, int which) {
        BookmarkDb dbHelper = BookmarkDb.getInstance();
        try {
            dbHelper.deleteItems(dbHelper.getItems(dbHelper.getFavoriteFolderId(), "word"));
            BookmarkDataSource.wordItems = dbHelper.getItems(1,"word");
            // favoriteItems is made anew, so no entry of the reset favourites stays. Every item
            // except type 4 is added.
            BookmarkDataSource.favoriteItems = new JSONArray();

            for (int i = 0; i < BookmarkDataSource.wordItems.length(); i++) {
                JSONObject o = BookmarkDataSource.wordItems.optJSONObject(i);

                // optInt yields 0 when item_type is missing, so such items are kept; a list of
                // types 1, 4, 2 keeps two entries.
                if (o.optInt("item_type") != 4)
                    BookmarkDataSource.favoriteItems.put(o);
            }
        } finally {
            BookmarkDb.release();
        }
        finish();
    }
    static void onDialogIgnored(DialogInterface dialog, int which) {
    }

    /**
     * Home button handler, with the same result as the back key.
     */
    private void onBackKey(View view) {
        CoreLog.debug("BACKKEY");
    	setResult(Activity.RESULT_OK);
    	finish();
    }
    
    private void initListeners() {
    }

    /**
     * The edit button is hidden while the fragment is in edit mode and shown otherwise, including
     * before the fragment exists.
     */
    private void updateEditButtonVisibility() {
        final BookmarkFragment bf = getFragment();
        boolean isEditMode = bf != null && bf.isEditMode();
        this.holder.editButton.visibleOrGone(!isEditMode);
    }


    private BookmarkFragment getFragment() {
        return this.fragment;
    }

    /**
     * Builds a data source for MainActivity's current study mode and asks for confirmation; only
     * yes resets, and cancel does nothing.
     */
    public void showResetFavoritesDialog() {

        int mode=  BookmarkDataSource.currentMode;
        MainActivity activity = MainActivity.getInstance();
        String category = activity.studyMode;
        BookmarkDataSource dataSource = new BookmarkDataSource(this, true, category);

            new AlertDialog.Builder(this)
                    .setTitle(R.string.setting_reset_all_favorite_dialog_title)
                    .setMessage(R.string.setting_reset_all_favorite_dialog_description)
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> onResetConfirmed(dataSource, dialog, which))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> onDialogIgnored(dialog, which)).setIcon(R.drawable.setting_refresh_icon).show();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        finish();
    }



    /**
     * The event is posted before the visibility check, so a subscriber that toggles edit mode can
     * do so first.
     */
    public void onClickEditOrDoneButton(View v) {
        BusProvider.getInstance().post(new ClickActionbarBtnEvent(v));
        updateEditButtonVisibility();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is set before super.onCreate and the theme before setContentView, so both
        // apply to the inflated layout.
        LocaleUtil.setAppLocale(this, new Locale("ru", "RU"));
        super.onCreate(savedInstanceState);
        try {
            // Any failure while getting the saved theme falls back to the blue style.
            setTheme(ThemePrefs.getThemeResId(this, MainActivity.getInstance().getThemeName()));
        }catch(Exception ee){
            setTheme(R.style.AppTheme_Main_blue);
        }
        this.setContentView(R.layout.activity_bookmark);
        final TypedValue value = new TypedValue ();
        // Resolves the theme's band colour attribute; value.data then holds the colour used for
        // the status bar.
        getTheme().resolveAttribute (R.attr. ref_band_background_color , value , true );
        applyStatusBarColor(this, value.data);

        // Shows the favorite list in fragment_container; the reference is kept for the edit-mode
        // check.
        this.fragment = BookmarkFragment.create("favorite");
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().add(R.id.fragment_container, this.fragment).commit();

        holder = new ButtonHolder(new ViewQuery(this));
        holder.homeButton.clicked(v -> onBackKey(v));
        holder.editButton.clicked(v -> onClickEditOrDoneButton(v));
        holder.deleteAllButton.clicked(v -> onHomeClicked(v));

        this.initListeners();

    }
    @Override
    protected void onPause() {
        // Unregistered before super.onPause, mirroring the registration after super.onResume.
        BusProvider.getInstance().unregister(this.busListener);
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        BusProvider.getInstance().register(this.busListener);

    }

}
