package lib.lannovik.learning;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lib.lannovik.R;

/**
 * Word-with-image card. Some overrides here move the superclass work onto the main thread and some
 * onto a background thread. The choice of thread is the only change they make.
 */
public final class WordImageLearningView extends WordImageSub implements OnViewChangedListener {
    private Context context;

    @Override
    protected void updateBeginnerGuide(){
        // A zero delay still posts the task, so this method returns before the superclass body
        // runs. Callers cannot rely on its effect being visible right after the call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Calls the superclass body directly. Calling the overridden method here would
                // post the task again on every run.
                WordImageLearningView.super.updateBeginnerGuide();
            }
        }, 0L);
    }

    @Override
    protected void updateMoreButton(){
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WordImageLearningView.super.updateMoreButton();
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews hasViews){
        mainLayout = (LinearLayout)hasViews.internalFindViewById(R.id.layout_main_word_image);
        voiceSymbolText = (TextView)hasViews.internalFindViewById(R.id.text_voice2_symbol_imge);
        mainWordText = (TextView)hasViews.internalFindViewById(R.id.text_main_word_image);

        ttsLayout = (LinearLayout)hasViews.internalFindViewById(R.id.layout_tts_word_image);
        ttsIcon = (ImageView)hasViews.internalFindViewById(R.id.icon_tts_word_image);
        ttsText = (TextView)hasViews.internalFindViewById(R.id.text_tts_word_image);

        grammarLayout = (LinearLayout)hasViews.internalFindViewById(R.id.layout_grammer_word_image);
        grammarText = (TextView)hasViews.internalFindViewById(R.id.text_grammer_word_image);

        meaningText = (TextView)hasViews.internalFindViewById(R.id.text_mean_word_image);
        beginnerOpenLayout = (LinearLayout)hasViews.internalFindViewById(R.id.layout_beginner_image_open);
        beginnerCloseLayout = (LinearLayout)hasViews.internalFindViewById(R.id.layout_beginner_image_close);
        beginnerGuideLayout = (LinearLayout)hasViews.internalFindViewById(R.id.layout_beginnner_guide);
        detailLayout = (LinearLayout)hasViews.internalFindViewById(R.id.layout_detail_word_image);
        beginnerImage = (ImageView)hasViews.internalFindViewById(R.id.image_beginner_image);
        reportErrorButton = (Button)hasViews.internalFindViewById(R.id.button_report_error_word_image);

        beginnerOpenText = (TextView)hasViews.internalFindViewById(R.id.text_beginner_image_open);
        guideTriangleImage = (ImageView)hasViews.internalFindViewById(R.id.image_triangle_beginner_guide);
        guideBubbleLayout = (LinearLayout)hasViews.internalFindViewById(R.id.bubble_beginner_guide);
        guideText1 = (TextView)hasViews.internalFindViewById(R.id.text_beginner_guide1);
        guideText2 = (TextView)hasViews.internalFindViewById(R.id.text_beginner_guide2);

        // Tapping anywhere on the main word area triggers the voice action, not just the speaker
        // icon.
        if (mainLayout != null) {
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickVoiceButton(v);
                }
            });
        }

        if (reportErrorButton != null) {
            reportErrorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickErrorReport(v);
                }
            });
        }

        // The open and close areas switch the beginner image. Each area gets a listener only if
        // the layout contains it.
        if (beginnerOpenLayout != null) {
            beginnerOpenLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMainImageOpen();
                }
            });
        }

        if (beginnerCloseLayout != null) {
            beginnerCloseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMainImageClose();
                }
            });
        }
        // Called last so it runs with every view field and click listener already set.
        initialize();
    }

    @Override
    protected void showDetail(boolean show){
        // Runs the superclass body on a background thread. Any Throwable goes to the default
        // uncaught handler, so a failure is reported like a crash instead of vanishing inside the
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // This runs off the main thread, so any view change made here has to be posted
                    // back to the main thread.
                    WordImageLearningView.super.showDetail(show);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void initView() {
        // Queued like the other main-thread overrides. Setup that follows this call must not
        // assume the view is already initialised.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WordImageLearningView.super.initView();
            }
        }, 0L);
    }

    public static WordImageLearningView create(Context context) {
        WordImageLearningView wordImageLearningView = new WordImageLearningView(context);
        return wordImageLearningView;
    }

    /**
     * Fields stay null until the host calls onViewChanged.
     */
    private WordImageLearningView(Context context) {
        this.context = context;

        injectDependencies();
    }

    // views are bound once the host calls onViewChanged
    private void injectDependencies() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }
}
