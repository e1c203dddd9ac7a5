package alib.word.model.content;

import android.text.TextUtils;

import d.a_2;
import d.f.c_2;

public class ToeicContent extends ItemContent {
    public String question;
    public String answer;
    public String explanation;
    public String choice;

    // joins the choices line by line, marking the one that matches the answer
    public String markedChoice() {
        // A line is marked when it contains the answer in parentheses, so answer "B" marks "(B)
        // run". An empty choice gives "".
        return TextUtils.isEmpty(choice) ? "" :
                (String) c_2.a(a_2.a(choice.split("\n")).b(v -> {
                    String vv = (String) v;
                    return vv.contains("(" + answer + ")") ? String.format("%s  %s", vv, " <= 정답") : vv;
                }), "\n").f().a();
    }
}
