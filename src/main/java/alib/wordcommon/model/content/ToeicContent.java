/*
 * Holds one test item's question, choices, answer and explanation, and renders the choice lines
 * with the line holding the answer tagged by a suffix.
 */
package alib.wordcommon.model.content;

import android.text.TextUtils;

import d.a_2;
import d.e.c_2;

public class ToeicContent extends ItemContent {
    public String question;
    public String choice;
    public String answer;
    public String explanation;

    public String markedChoice() {
        if (TextUtils.isEmpty(choice))
            return "";

        final ToeicContent content = this;
        // A line is tagged when it contains the answer in parentheses; for example, answer "B"
        // tags "(B) went" and leaves "(A) go" unchanged.
        return (String) c_2.a(
                a_2.a(choice.split("\n"))
                        .b(s -> s.contains("(" + content.answer + ")")? String.format("%s   <= 정답", s) : s), "\n")
                .e()
                .a();
    }
}
