/*
 * Binds the plain word card's views onto WordSub fields and splits selected superclass methods
 * across threads. Creating the object registers it with the current OnViewChangedNotifier.
 * onViewChanged finds the word, pronunciation, grammar, meaning, detail, example list and report
 * views, then wires three tap targets. It ends with initView, which is not overridden here and so
 * runs inline. updateMoreButton and updateDetail are queued on the main thread, while
 * applyTextSize runs on a background executor.
 */
package lib.lannovik.learning;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lib.lannovik.R;

public final class WordLearningView extends WordSub implements OnViewChangedListener {
    private Context context;

    @Override
    protected  void applyTextSize() {
        // The superclass text sizing runs off the main thread and the call returns at once. A
        // throwable goes to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    WordLearningView.super.applyTextSize();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void updateMoreButton(){
        // The more button reflects the card's state only once the main thread's queue reaches this
        // task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WordLearningView.super.updateMoreButton();
            }
        }, 0L);
    }

    @Override
    protected void updateDetail(){
        // The detail area updates later on the main thread, not within this call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WordLearningView.super.updateDetail();
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews hasViews){
        layout_main = (LinearLayout)hasViews.internalFindViewById(R.id.layout_main_word);
        text_voice2_symbol = (TextView)hasViews.internalFindViewById(R.id.text_voice2_symbol_word);
        text_main = (TextView)hasViews.internalFindViewById(R.id.text_main_word);

        layout_tts = (LinearLayout)hasViews.internalFindViewById(R.id.layout_tts_word);
        // The field here is icon_tts_word, while the image and talk cards use icon_tts.
        icon_tts_word = (ImageView)hasViews.internalFindViewById(R.id.icon_tts_word);
        text_tts = (TextView)hasViews.internalFindViewById(R.id.text_tts_word);

        layout_grammer = (LinearLayout)hasViews.internalFindViewById(R.id.layout_grammer_word);
        text_grammer = (TextView)hasViews.internalFindViewById(R.id.text_grammer_word);

        text_mean = (TextView)hasViews.internalFindViewById(R.id.text_mean_word);
        button_more = (LinearLayout)hasViews.internalFindViewById(R.id.button_more_word);
        text_more = (TextView)hasViews.internalFindViewById(R.id.text_more_word);
        layout_detail = (LinearLayout)hasViews.internalFindViewById(R.id.layout_detail_word);
        header_example = (TextView)hasViews.internalFindViewById(R.id.header_example);
        // The example list is only bound here. This class sets no adapter or layout manager on it.
        list_example = (RecyclerView)hasViews.internalFindViewById(R.id.list_example);
        layout_more_info = (LinearLayout)hasViews.internalFindViewById(R.id.layout_more_info);
        button_report_error = (Button)hasViews.internalFindViewById(R.id.button_report_error_word);


        // A view the host lacks keeps its field null and gets no handler, here and in the two
        // checks below.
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

        // The more button is a layout, not a Button. A tap toggles through onClickMoreDetail.
        if (button_more != null) {
            button_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMoreDetail();
                }
            });
        }
        // Like the image card, this card finishes with initView, after the fields and listeners
        // are set.
        initView();
    }

    public static WordLearningView create(Context context) {
        WordLearningView wordLearning = new WordLearningView(context);
        return wordLearning;
    }

    private WordLearningView(Context context) {
        this.context = context;

        // Registers with whichever notifier is current during construction.
        injectDependencies();
    }

    // views are bound once the host calls onViewChanged
    private void injectDependencies() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }
}
