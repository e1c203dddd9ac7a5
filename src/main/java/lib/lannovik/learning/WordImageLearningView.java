/*
 * Binds the word-with-image card's views onto WordImageSub fields and queues selected superclass
 * methods on the main thread. Creating the object registers it with the current
 * OnViewChangedNotifier. On notification, onViewChanged finds the text, pronunciation, grammar,
 * meaning, beginner-guide and detail views, wires four tap targets and calls initView. Because
 * initView is overridden here too, that call only queues the superclass initView.
 */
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
 * Word-with-image card. The overrides here move the superclass work onto the main thread. The
 * choice of thread is the only change they make.
 */
public final class WordImageLearningView extends WordImageSub implements OnViewChangedListener {
    private Context context;

    @Override
    protected void updateBeginnerGuide(){
        // The superclass guide update runs later from the main thread's queue, not within this
        // call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WordImageLearningView.super.updateBeginnerGuide();
            }
        }, 0L);
    }

    @Override
    protected void updateMoreButton(){
        // Queued like updateBeginnerGuide, so the more button changes only when the queue reaches
        // this task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WordImageLearningView.super.updateMoreButton();
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews hasViews){
        // Each lookup yields null when the host has no root view or no such id. Views without a
        // handler below are only given a field here.
        layout_main = (LinearLayout)hasViews.internalFindViewById(R.id.layout_main_word_image);
        text_voice2_symbol = (TextView)hasViews.internalFindViewById(R.id.text_voice2_symbol_imge);
        text_main = (TextView)hasViews.internalFindViewById(R.id.text_main_word_image);

        layout_tts = (LinearLayout)hasViews.internalFindViewById(R.id.layout_tts_word_image);
        icon_tts = (ImageView)hasViews.internalFindViewById(R.id.icon_tts_word_image);
        text_tts = (TextView)hasViews.internalFindViewById(R.id.text_tts_word_image);

        layout_grammer = (LinearLayout)hasViews.internalFindViewById(R.id.layout_grammer_word_image);
        text_grammer = (TextView)hasViews.internalFindViewById(R.id.text_grammer_word_image);

        text_mean = (TextView)hasViews.internalFindViewById(R.id.text_mean_word_image);
        layout_beginner_image_open = (LinearLayout)hasViews.internalFindViewById(R.id.layout_beginner_image_open);
        layout_beginner_image_close = (LinearLayout)hasViews.internalFindViewById(R.id.layout_beginner_image_close);
        layout_beginnner_guide = (LinearLayout)hasViews.internalFindViewById(R.id.layout_beginnner_guide);
        layout_detail = (LinearLayout)hasViews.internalFindViewById(R.id.layout_detail_word_image);
        image_beginner_image = (ImageView)hasViews.internalFindViewById(R.id.image_beginner_image);
        button_report_error = (Button)hasViews.internalFindViewById(R.id.button_report_error_word_image);

        text_beginner_image_open = (TextView)hasViews.internalFindViewById(R.id.text_beginner_image_open);
        image_triangle_beginner_guide = (ImageView)hasViews.internalFindViewById(R.id.image_triangle_beginner_guide);
        bubble_beginner_guide = (LinearLayout)hasViews.internalFindViewById(R.id.bubble_beginner_guide);
        text_beginner_guide1 = (TextView)hasViews.internalFindViewById(R.id.text_beginner_guide1);
        text_beginner_guide2 = (TextView)hasViews.internalFindViewById(R.id.text_beginner_guide2);

        // Taps anywhere on the main layout go to onClickWordContainer.
        if (layout_main != null) {
            layout_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickWordContainer(v);
                }
            });
        }

        if (button_report_error != null) {
            button_report_error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickErrorReport(v);
                }
            });
        }

        // The open and close layouts each get a handler only if they exist, so a missing one
        // cannot be tapped from this binding.
        if (layout_beginner_image_open != null) {
            layout_beginner_image_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMainImageOpen();
                }
            });
        }

        if (layout_beginner_image_close != null) {
            layout_beginner_image_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMainImageClose();
                }
            });
        }
        // This calls the override below, so the superclass initView is queued on the main thread
        // rather than run inline.
        initView();
    }

    @Override
    protected void showDetail(boolean show){
        // Posted to the main thread, because the superclass body changes views and starts the
        // image load.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WordImageLearningView.super.showDetail(show);
            }
        }, 0L);
    }

    @Override
    protected void initView() {
        // Because the setup is queued, code that needs it finished cannot assume so right after
        // initView returns.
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

    private WordImageLearningView(Context context) {
        this.context = context;

        // Registers with whichever notifier is current during construction.
        injectDependencies();
    }

    // views are bound once the host calls onViewChanged
    private void injectDependencies() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }
}
