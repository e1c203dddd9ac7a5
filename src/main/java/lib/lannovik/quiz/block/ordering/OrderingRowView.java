/*
 * Lays out one row of tappable word chips for the ordering quizzes. The constructor copies the
 * given words, inflates a horizontal, centered row layout as its only child, then creates one
 * TextView per word inside that row. A tap passes the chip view and its current text to the
 * WordListener. getViews exposes the chips so the presenter can enable, disable and look them up.
 */
package lib.lannovik.quiz.block.ordering;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.page.core.app.ui.FontUtil;
import lib.lannovik.AppResources;
import lib.lannovik.ThemeResolver;
import lib.lannovik.utils.DimenUtils;

public class OrderingRowView extends LinearLayout {
    private Context context;
    private LinearLayout rowLayout;
    private List<String> words = new ArrayList<>();
    private List<TextView> wordViews = new ArrayList<>();
    /**
     * May be null, in which case taps are ignored.
     */
    private OrderingBasePresenter.WordListener listener;

    public OrderingRowView(Context context, List wordList, OrderingBasePresenter.WordListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        words.addAll(wordList);
        inflateRow();
        addWords();
    }

    private void inflateRow() {
        // Inflated without a parent, so its layout params are set here before it is added.
        rowLayout = (LinearLayout) LayoutInflater.from(context.getApplicationContext()).inflate(AppResources.LayoutIds.layout_quiz_ordering_row, null, false);
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowLayout.setLayoutParams(lp);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setGravity(Gravity.CENTER);
        addView(rowLayout);
    }

    private void styleWord(TextView wordView) {
        wordView.setBackgroundResource(ThemeResolver.getLittleRoundButtonId());
        wordView.setTextColor(ThemeResolver.getDefaultTextStateList());
    }

    private void addWords() {
        for (String word : words) {
            final TextView wordView = new TextView(context);

            // Each chip is 42dp tall with 5dp margins and 8dp padding; its width follows the text.
            LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DimenUtils.dpToPx(42), 0);
            int margin = DimenUtils.dpToPx(5);
            tvParams.setMargins(margin, margin, margin, margin);

            int padding = DimenUtils.dpToPx(8);
            wordView.setPadding(padding, padding, padding, padding);

            wordView.setLayoutParams(tvParams);
            FontUtil.setNormalFont(wordView, "sans-serif-medium");
            wordView.setTextSize(18);
            wordView.setText(word);
            wordView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the tapped view's own text, so the listener gets exactly what the chip
                    // shows.
                    String text = ((TextView) v).getText().toString();
                    if (listener != null) listener.onWordSelected(v, text);
                }
            });
            rowLayout.addView(wordView);
            wordViews.add(wordView);
            styleWord(wordView);
        }
    }

    /**
     * Returns the live list in creation order, not a copy.
     */
    public List<TextView> getViews() {
        return wordViews;
    }

}
