package alib.wordcommon.example;

import alib.word.model.CategoryItem;
import alib.word.model.content.WordContent;
import alib.wordcommon.R;

import android.app.Activity;
import android.text.Html;
import android.view.View;

import lib.lannovik.tts.SpeechPlayer;

/**
 * The example speaker (wd_example_tts): a tap reads the item's example sentences aloud. The
 * example text holds each sentence followed by its translation, one per line; the sentences are
 * read without their bracketed parts.
 */
public class ExampleSpeaker {

    public static void setup(Activity activity, final CategoryItem item) {
        View area = activity.findViewById(R.id.wd_example_tts);
        if (area == null) return;
        area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeechPlayer.getInstance().speak(getSentences(item));
            }
        });
    }

    static String getSentences(CategoryItem item) {
        String[] lines = ((WordContent) item.item.getContent()).example.split("\n");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lines.length; i += 2) {
            text.append(Html.fromHtml(lines[i].replaceAll("\\([^)]*\\)", "")).toString().trim()).append(' ');
        }
        return text.toString().trim();
    }
}
