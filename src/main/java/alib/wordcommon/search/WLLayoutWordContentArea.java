package alib.wordcommon.search;

import alib.word.model.CategoryItem;
import alib.word.model.content.WordContent;
import alib.wordcommon.AppConfig;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.lannovik.ThemeResolver;

/**
 * One word's content in the search popup: the word, its pronunciation, its numbered meanings and
 * its examples, one line each. setup fills it once; a null item leaves it empty.
 */
public class WLLayoutWordContentArea extends LinearLayout {

    public WLLayoutWordContentArea(Context context) {
        this(context, null);
    }

    public WLLayoutWordContentArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The flag (false from SearchResult2Activity) is not read here. */
    public void setup(Activity activity, Context context, boolean flag, CategoryItem item) {
        if (item == null) return;
        WordContent content = (WordContent) item.item.getContent();
        addLine(context, item.item.key, 28);
        addLine(context, content.voice_usa, 16);
        addLine(context, content.conciseForDisplay(), 18);
        AppConfig.addExampleViews(this, item);
    }

    private void addLine(Context context, String text, float size) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(ThemeResolver.getTextNormalColor());
        addView(view);
    }
}
