/*
 * Extends PhraseSizeActivity with view lookup, click wiring, dialog creation and thread switching.
 * onCreate installs its own view-change notifier, creates the three size dialogs, runs the
 * parent's onCreate, restores the prior notifier and sets the layout. Every setContentView variant
 * then fires onViewChanged, which finds the views, attaches click handlers and calls setupViews.
 * loadContent runs the parent's version on a background thread, while loadItem runs the parent's
 * version on the UI thread.
 */
package lib.lannovik.setting.general.scale.phrase;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.page.core.widget.DeepScrollView;
import lib.lannovik.AppResources;
import lib.lannovik.database2.CategoryItem;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhraseSizeActivity_
    extends PhraseSizeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects listeners registered while it is the current notifier and calls their onViewChanged
     * when notifyViewChanged runs.
     */
    private final OnViewChangedNotifier injectorHelper = new OnViewChangedNotifier();

    private void injectFields(android.os.Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which is injectorHelper because onCreate
        // swaps it in before calling this method.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // All three dialogs get this activity as their context and exist before the parent's
        // onCreate runs.
        exampleDialog = ExampleSizeDialog.create(this);
        explanationDialog = ExplanationSizeDialog.create(this);
        wordDialog = WordSizeDialog.create(this);
    }


    @Override
    protected void loadContent() {

        // Runs the parent's loadContent off the UI thread with no delay. A throwable is handed to
        // the default uncaught exception handler rather than dropped inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PhraseSizeActivity_.super.loadContent();
                } catch (java.lang.Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }


    @Override
    protected void loadItem(final CategoryItem item) {

        // Posts the parent's loadItem to the UI thread with no delay, so callers on the background
        // thread still reach views from the UI thread.
        UiThreadExecutor.runTask("", new java.lang.Runnable() {


            @Override
            public void run() {
                PhraseSizeActivity_.super.loadItem(item);
            }

        },
                0L
        );
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each lookup returns null if the current layout lacks that id, which is why every
        // listener below is guarded by a null check.
        this.scrollView = ((DeepScrollView) finder.internalFindViewById(AppResources.ViewIds.scroll));
        this.sentenceText = ((TextView) finder.internalFindViewById(AppResources.ViewIds.text_sentence));
        this.explainText = ((TextView) finder.internalFindViewById(AppResources.ViewIds.text_explain));
        this.referenceText = ((TextView) finder.internalFindViewById(AppResources.ViewIds.text_reference));
        this.sentenceItem = ((LinearLayout) finder.internalFindViewById(AppResources.ViewIds.item_sentence));
        this.meaningItem = ((LinearLayout) finder.internalFindViewById(AppResources.ViewIds.item_meaning));
        this.detailItem = ((LinearLayout) finder.internalFindViewById(AppResources.ViewIds.item_detail));
        this.defaultItem = ((LinearLayout) finder.internalFindViewById(AppResources.ViewIds.item_default));
        this.closeButton = ((Button) finder.internalFindViewById(AppResources.ViewIds.button_close));
        if (this.sentenceItem != null) {
            this.sentenceItem.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PhraseSizeActivity_.this.onSentenceClicked();
                }

            });
        }
        if (this.meaningItem != null) {
            this.meaningItem.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PhraseSizeActivity_.this.onMeaningClicked();
                }

            });
        }
        if (this.detailItem != null) {
            this.detailItem.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PhraseSizeActivity_.this.onDetailClicked();
                }

            });
        }
        if (this.defaultItem != null) {
            this.defaultItem.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PhraseSizeActivity_.this.onDefaultClicked();
                }

            });
        }
        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PhraseSizeActivity_.this.onCloseClicked();
                }

            });
        }
        // Called last so setupViews sees every field assigned above.
        setupViews();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaces. Restoring that one afterwards keeps
        // registrations made during injectFields and the parent's onCreate on injectorHelper only.
        OnViewChangedNotifier previousContextInjectorHelper = OnViewChangedNotifier.replaceNotifier(injectorHelper);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousContextInjectorHelper);
        // Goes through the override below, which fires onViewChanged once the layout is inflated.
        setContentView(AppResources.LayoutIds.activity_setting_phrase_size);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Notifying after each content change reruns onViewChanged, so fields and listeners follow
        // the newest layout.
        injectorHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        injectorHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectorHelper.notifyViewChanged(this);
    }

}
