/*
 * Puts the main screen in quiz mode through the shared preference before it starts, then waits for
 * the question "cat". The four choices sit in two row layouts. The test taps one whose text is not
 * the right meaning and checks it, then reads the ResultData that the popup intent carries. Last,
 * it checks the newest entry in WrongDb.
 */
package net.lannovik.fragment;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lib.lannovik.database.WrongDb;

import net.lannovik.Ui;
import net.lannovik.enru.MainActivity;
import net.lannovik.enru.PopupPushActivity;
import net.lannovik.enru.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The quiz that MainActivity shows in study mode "quiz": four meanings for the word; a wrong one,
 * checked, opens the result popup and is kept in the wrong-answer list.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizFragmentTest {

    @Rule
    public final Ui ui = new Ui();

    @Test
    public void wrongChoiceOpensResultAndIsNoted() throws Exception {
        // commit() writes at once, so the mode is stored before MainActivity reads it on start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("setting_study_mode", "quiz").commit();
        MainActivity main = ui.start(MainActivity.class);
        Ui.until("question", () -> "cat".equals(Ui.text(main, R.id.wd_word_text)));
        StringBuilder choices = new StringBuilder();
        ViewGroup wrong = null;
        // Each row holds button groups whose first child is the TextView with the choice. Every
        // choice whose trimmed text differs from the right meaning replaces wrong, so wrong ends
        // as the last wrong choice met.
        for (int id : new int[]{R.id.layout_sentense1, R.id.layout_sentense2}) {
            ViewGroup row = main.findViewById(id);
            for (int i = 0; i < row.getChildCount(); i++) {
                ViewGroup button = (ViewGroup) row.getChildAt(i);
                String text = ((TextView) button.getChildAt(0)).getText().toString();
                choices.append(text).append('|');
                if (!text.trim().equals("кошка, кот")) wrong = button;
            }
        }
        // Each text is followed by '|', and split drops the trailing empty part. For example
        // "a|b|c|d|" splits into 4 parts, so this checks that exactly four choices were read.
        assertEquals(choices.toString(), 4, choices.toString().split("\\|").length);
        // The whole button group gets the click, the same as a tap on the choice.
        wrong.performClick();
        Ui.click(main, R.id.check_button);

        Intent popup = shadowOf(main).getNextStartedActivity();
        assertEquals(PopupPushActivity.class.getName(), popup.getComponent().getClassName());
        // The popup intent holds a Bundle under "bundle" with the result under "options"; position
        // 0 marks the first question.
        ResultData result = popup.getBundleExtra("bundle").getParcelable("options");
        assertEquals(0, result.position);
        JSONArray noted = WrongDb.getInstance().getItems(WrongDb.getInstance().getFavoriteFolderId(), "position");
        // Entries are read ordered by "position", so the last one is the newest; its item id 1 is
        // the id this test expects for "cat".
        assertEquals(noted.toString(), 1, noted.optJSONObject(noted.length() - 1).optInt("item_id"));
    }
}
