/*
 * Hosts the item popup by wiring its views and presenters, and by moving bookmark work between
 * threads for ContentPopupBase. In onCreate the presenters are created before the base onCreate
 * reads the intent and initializes them. The layout is set afterwards, which fires onViewChanged
 * to bind every view field, attach the click handlers and draw the header. applyItemState and
 * toggleBookmark run their base logic on a background executor. setBookmarkVisible,
 * setBookmarkSelected and onBookmarkChanged post their base logic to the UI thread, so
 * EditedDataManager calls stay off the main thread while every view change they cause lands back
 * on it.
 */
package lib.lannovik.editedlist;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lib.lannovik.AppResources;
import lib.lannovik.database2.CategoryItem;

public final class ContentPopupActivity_ extends ContentPopupBase
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier that holds this activity's view-change listener; each setContentView variant
     * triggers it, so the view fields are rebound whenever the content changes.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    /**
     * Runs while the injector is the current notifier, so the static registration below attaches
     * this activity to it. The presenters must exist here because the base onCreate calls
     * initialize on each of them right after.
     */
    private void initComponents(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        favoritePresenter = LearnLevelButtonsView.create(this);
        wordImagePresenter = WordImageItemView.create(this);
        wordPresenter = WordItemView.create(this);
        talkPresenter = TalkItemView.create(this);
        patternPresenter = PatternItemView.create(this);
    }

    @Override
    void applyItemState(final CategoryItem item)
    {
        // The base method queries EditedDataManager, so it runs on a worker; its calls to
        // setBookmarkVisible and setBookmarkSelected go through the overrides below and are posted
        // back to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                    ContentPopupActivity_.super.applyItemState(item);
                }
                catch(Throwable e)
                {
                    // Any failure in the base logic is handed to the default uncaught-exception
                    // handler together with the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Binds each view field from the current layout; an id missing from the layout leaves its
        // field null, which is why the click handlers below are attached only to buttons that were
        // found.
        layoutTitle = (LinearLayout)hasViews.internalFindViewById(AppResources.ViewIds.layout_title);
        icon = (ImageView)hasViews.internalFindViewById(AppResources.ViewIds.icon);
        title = (TextView)hasViews.internalFindViewById(AppResources.ViewIds.title);
        buttonFavorite = (ImageButton)hasViews.internalFindViewById(AppResources.ViewIds.button_favorite);
        layoutContent = (ConstraintLayout)hasViews.internalFindViewById(AppResources.ViewIds.layout_content);
        scrollView = (ScrollView)hasViews.internalFindViewById(AppResources.ViewIds.scroll);
        containerWordImage = (LinearLayout)hasViews.internalFindViewById(AppResources.ViewIds.container_word_image);
        containerWord = (LinearLayout)hasViews.internalFindViewById(AppResources.ViewIds.container_word);
        containerTalk = (LinearLayout)hasViews.internalFindViewById(AppResources.ViewIds.container_talk);
        containerPattern = (LinearLayout)hasViews.internalFindViewById(AppResources.ViewIds.container_pattern);
        layoutButtons = (LinearLayout)hasViews.internalFindViewById(AppResources.ViewIds.layout_buttons);
        buttonPrev = (ImageButton)hasViews.internalFindViewById(AppResources.ViewIds.button_prev);
        buttonNext = (ImageButton)hasViews.internalFindViewById(AppResources.ViewIds.button_next);
        buttonClose = (Button)hasViews.internalFindViewById(AppResources.ViewIds.button_close);
        if(buttonPrev != null)
            buttonPrev.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    showPrevious();
                }
            });
        if(buttonNext != null)
            buttonNext.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    showNext();
                }
            });
        if(buttonClose != null)
            buttonClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onCloseClick();
                }
            });
        if(buttonFavorite != null)
            buttonFavorite.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onFavoriteClick(view);
                }
            });
        // Runs only after every field is bound, because setupHeader sets the icon, title and theme
        // colors on them.
        setupHeader();
    }

    @Override
    protected void onBookmarkChanged(final boolean flag)
    {
        // Called from toggleBookmark's worker thread, so the animation, selection change and toast
        // are moved to the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                ContentPopupActivity_.super.onBookmarkChanged(flag);
            }
        }, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        // Lets the notifier look views up through the activity, with the return type inferred at
        // each call site.
        return findViewById(i);
    }

    @Override
    protected void setBookmarkVisible(final boolean visible)
    {
        // Reached from applyItemState on a worker, so the visibility change is posted to the UI
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                ContentPopupActivity_.super.setBookmarkVisible(visible);
            }
        }, 0L);
    }

    @Override
    protected void setBookmarkSelected(final boolean selected)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                ContentPopupActivity_.super.setBookmarkSelected(selected);
            }
        }, 0L);
    }

    @Override
    protected void toggleBookmark()
    {
        // The base toggle calls EditedDataManager.updateFavoriteItem, so it runs on a worker; its
        // onBookmarkChanged call is posted back by the override above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                    ContentPopupActivity_.super.toggleBookmark();
                }
                catch(Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Makes the injector current so that the registration in initComponents attaches to it,
        // then restores the previous notifier once the base onCreate has finished.
        OnViewChangedNotifier helper = OnViewChangedNotifier.replaceNotifier(injector);
        initComponents(bundle);
        // The base onCreate reads the intent and initializes the presenters, so it must follow
        // initComponents and precede setContentView, whose header setup needs the icon and title
        // ids taken from the intent.
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(helper);
        // Inflating the layout here fires onViewChanged, so views are bound before onResume
        // renders the current item.
        setContentView(AppResources.LayoutIds.activity_content_popup);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // Rebinds all view fields and reruns setupHeader whenever the content view changes.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        injector.notifyViewChanged(this);
    }
}
