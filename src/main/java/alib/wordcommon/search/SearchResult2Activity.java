/*
 * Shows one word's content in a dimmed, dialog-like window that can appear over the lock screen.
 * onCreate sets up the window and binds the header and footer through DialogViews. It resolves the
 * word either from a parcelled ProductData in the "bundle" extra or from an "item_id" extra, looks
 * it up in the bookmark data source, and hands it to the content area. The back key and a tap on
 * the navigator close the screen with result code 1020, and leaving the foreground finishes it.
 */
package alib.wordcommon.search;

import alib.word.model.CategoryItem;
import alib.wordcommon.AppConfig;
import alib.wordcommon.R;
import alib.wordcommon.learnlevel.LearnLevel;
import alib.wordcommon.model.ProductData;
import lib.lannovik.ThemeResolver;
import lib.page.core.app.ui.FontUtil;
import lib.wordbit.BaseActivity;
import net.lannovik.data.BookmarkDataSource;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SearchResult2Activity extends BaseActivity
{

    /**
     * Set only when the screen is started with the "bundle" extra; its item id selects the word.
     */
    private ProductData productOptions;
    private WLLayoutWordContentArea contentArea;

    private BookmarkDataSource wordDatabase;
    private CategoryItem category;
    private String pendingWord = null;

    @Override
    public void onBackPressed()
    {
        closeWithResult();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Finishing on pause means the screen never survives going to the background; showing it
        // again needs a new start.
        finish();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ThemeResolver.applyActivityStatusBar(this);
        // These flags show the window above the keyguard, dismiss a non-secure keyguard, and dim
        // whatever lies behind the window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // A fully transparent background plus a 0.65 dim makes the content appear as a dialog over
        // the previous screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getWindow().setDimAmount(0.65f);

        setContentView(R.layout.activity_search2_show);
        ThemeResolver.applyActivityTheme(this);

        // Created before the extras are read, because the item-type branch below writes into its
        // header views.
        dialogViews = new DialogViews(findViewById(R.id.container_content_view));
        dialogViews.navigatorLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                closeWithResult();
            }
        });

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // On the bundle path the header icon and title keep their layout defaults; only the extras
        // path sets them.
        boolean startWithBundle = (bundle != null);

        if (startWithBundle)
        {
            // The parcel under "options" is read without a null check, and its item id picks the
            // word from the database.
            productOptions = bundle.getParcelable("options");
            int word_id = productOptions.getItem_id();
            category = getWordDatabase().findItem(word_id);

        }
        else
        {
            // -1 is the default for a missing extra. A missing item id closes the screen before
            // any content is set up, while an unmatched type only clears the header.
            int itemType = intent.getIntExtra("type_list", -1);
            int wordId = intent.getIntExtra("item_id", -1);
            if (wordId == -1)
            {
                finish();
                return;
            }
            category = getWordDatabase().findItem(wordId);

            // Each learn level gets its own header icon and title; any other type, including -1,
            // clears both.
            if (itemType == LearnLevel.FAVORITE)
            {
                dialogViews.navigationIcon.setImageResource(R.drawable.menu_bookmark_icon);
                dialogViews.progressText.setText(getString(R.string.favorite_text));
            }
            else if (itemType == LearnLevel.WRONG)
            {
                dialogViews.navigationIcon.setImageResource(R.drawable.menu_wronganswers_icon_copy);
                dialogViews.progressText.setText(getString(R.string.wrong_text));
            }
            else if (itemType == LearnLevel.UNKNOWN)
            {
                dialogViews.navigationIcon.setImageResource(R.drawable.menu_unknown_icon);
                dialogViews.progressText.setText(getString(R.string.dialog_category_toplevel_unknown_title));
            }
            else if (itemType == LearnLevel.UNCERTAIN)
            {
                dialogViews.navigationIcon.setImageResource(R.drawable.menu_uncertain_icon);
                dialogViews.progressText.setText(getString(R.string.dialog_category_toplevel_uncertain_title));
            }
            else if (itemType == LearnLevel.LEARNED)
            {
                dialogViews.navigationIcon.setImageResource(R.drawable.menu_learned_icon);
                dialogViews.progressText.setText(getString(R.string.dialog_category_toplevel_learned_title));
            }
            else
            {
                dialogViews.navigationIcon.setImageResource(0);
                dialogViews.progressText.setText(null);
            }
        }
        contentArea = (WLLayoutWordContentArea) findViewById(R.id.layout_word_content_area);
        contentArea.setup(this, this, false, category);

        // Runs after the layout and ThemeResolver.applyActivityTheme, so the dark or light button
        // styling replaces the layout's defaults.
        applyTheme();
    }

    private void applyTheme()
    {
        if (ThemeResolver.isDarkTheme())
        {
            dialogViews.navigatorLayout.setBackgroundResource(R.drawable.selector_button_dialog_action_left_right_black);
            dialogViews.closeButton.setTextColor(getResources().getColor(R.color.dialog_bottom_button_textcolor_black));
        }
        else
        {
            dialogViews.navigatorLayout.setBackgroundResource(R.drawable.selector_button_dialog_action_left_right_light);
            dialogViews.closeButton.setTextColor(getResources().getColor(R.color.dialog_bottom_button_textcolor_light));
        }
        dialogViews.titleBar.setBackgroundResource(ThemeResolver.getDialogHeaderId());
    }

    private DialogViews dialogViews;

    private void closeWithResult()
    {
        // 1020 is the only result code this activity sets.
        setResult(1020);
        finish();
    }

    public BookmarkDataSource getWordDatabase()
    {
        // Fetched from AppConfig on first use and then reused for the rest of the activity's life.
        if (wordDatabase == null)
        {
            wordDatabase = AppConfig.getDatabase();
        }
        return wordDatabase;
    }

    /**
     * Holds the header and footer views of the dialog layout, looked up once from the content
     * container. The constructor also sets the close button's bold font.
     */
    public class DialogViews
    {
        public RelativeLayout titleBar;
        public ImageView navigationIcon;
        public TextView progressText;
        public LinearLayout navigatorLayout;
        public TextView closeButton;

        public DialogViews(View root)
        {
            titleBar = (RelativeLayout) root.findViewById(R.id.bookmark_dialog_titlebar);
            navigationIcon = (ImageView) root.findViewById(R.id.imageview_navigation_icon);
            progressText = (TextView) root.findViewById(R.id.progress_text);
            navigatorLayout = (LinearLayout) root.findViewById(R.id.wd_navigator);
            closeButton = (TextView) root.findViewById(R.id.close_button);
            FontUtil.setFont(closeButton, "font/Quicksand-Bold.ttf");
        }
    }

}
