package alib.word.model.content;

import android.text.TextUtils;

import rx.Observable;
import rx.observables.StringObservable;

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
                StringObservable.join(Observable.from(choice.split("\n")).map(v -> {
                    return v.contains("(" + answer + ")") ? String.format("%s  %s", v, " <= 정답") : v;
                }), "\n").toBlocking().single();
    }
}
