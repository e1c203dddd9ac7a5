/*
 * Holds the text fields of a word entry, as Gson builds them from content_data, and formats some
 * of them for display. examplesPerLines and SolvePerLines split example or solve on newlines,
 * group the lines into windows of eachLineCount, keep the first lines groups and join the result
 * with newlines; examples calls examplesPerLines with groups of two lines. conciseForDisplay
 * numbers the lines of concise with circled digits, and conciseGrammer reduces grammer to at most
 * two distinct entries and caches the result.
 */
package alib.word.model.content;

import android.text.TextUtils;

import net.calnovan.common.text.Joiner;

import rx.Observable;
import rx.observables.StringObservable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class WordContent extends ItemContent {
    public static int MAX_EXAMPLE    = 10;
    public static int EXAMPLE_LINE_2 = 2;
    public static int EXAMPLE_LINE_3 = 3;

    public String detail;
    public String word;
    public String concise;
    public String content;
    public String solve;
    public String example;
    public String voice;
    public String grammer;
    public String display;

    public String voice_eng;
    public String voice_usa;

    /**
     * Nine circled numbers, so conciseForDisplay can number at most nine lines.
     */
    private String[] special_number = {"①", "②", "③", "④", "⑤", "⑥", "⑦", "⑧", "⑨"};

    public String examples(int count, boolean newLineEach) {
        return examplesPerLines(EXAMPLE_LINE_2, count, newLineEach);
    }

    public String SolvePerLines(int eachLineCount, int lines, boolean newLineEach) {
        String result = "";

        if (TextUtils.isEmpty(solve) || lines == 0) {} else {
            List<String> onelineList = new ArrayList<>(lines * eachLineCount);
            // window emits inner Observables, so map turns each group into one joined string, and
            // the nested forEach adds each string to onelineList before Joiner runs.
            Observable.from(solve.split("\n")).window(eachLineCount).take(lines).map(v -> StringObservable.join(v, newLineEach ? "\n\n" : "\n")).forEach(v -> v.forEach(lines1 -> onelineList.add(lines1)));
            result = Joiner.of("\n").join(onelineList);
        }

        return result;
    }

    public String examplesPerLines(int eachLineCount, int lines, boolean newLineEach) {
        String result = "";

        if (TextUtils.isEmpty(example) || lines == 0) {
        } else {
            List<String> onelineList = new ArrayList<>(lines * eachLineCount);
            // Differs from SolvePerLines only in the separator used when newLineEach is false: a
            // space goes before each newline, so lines "a" and "b" join to "a \nb".
            Observable.from(example.split("\n")).window(eachLineCount).take(lines).map(v -> StringObservable.join(v, newLineEach ? "\n\n" : " \n")).forEach(v -> v.forEach(lines1 -> onelineList.add(lines1)));
            result = Joiner.of("\n").join(onelineList);
        }

        return result;
    }

    @Override
    public boolean bookmarkable() {
        return true;
    }

    public String conciseForDisplay() {
        // All ① marks are stripped first so already-numbered text is not numbered twice. The first
        // nine lines get a special_number entry each, and later ones start a new line without one.
        // For example, "a\nb" becomes "① a \n② b ".
        concise = concise.replace("①", "");
        int index = 0;
        String result = "";
        for (String line : concise.split("\n")) {
            result += (index < special_number.length ? special_number[index++] + " " : "\n") + line.trim() + " ";
        }

        // replaceAll is what starts each number from ② onward on its own line; for an empty
        // concise the loop still builds "①" followed by two spaces, and that is returned
        // unchanged.
        return !TextUtils.isEmpty(concise) ? result.replaceAll("([②③④⑤⑥⑦⑧⑨])", "\n$1") : result;
    }

    /**
     * Cache for conciseGrammer; it stays null while grammer is empty and is not recomputed once
     * set, even if grammer changes.
     */
    private String conciseGrammer = null;

    /**
     * Rewrites the grammer field itself: it is trimmed and loses one leading comma, then all
     * spaces are removed before the split on commas. The HashSet removes duplicates, so which two
     * entries are kept follows set order, not their order in the text; ", n,v,n" gives n and v in
     * either order.
     */
    public String conciseGrammer() {
        if (conciseGrammer == null && !TextUtils.isEmpty(grammer)) {
            grammer = grammer.trim();
            if (grammer.startsWith(",")) {
                grammer = grammer.substring(1, grammer.length());
            }

            // at most two distinct grammar entries, joined with ", "
            conciseGrammer = StringObservable.join(
                            Observable.from(new ArrayList<>(new HashSet<>(Arrays.asList(grammer.replace(" ", "").split("\\,")))))
                            .map(v -> v.trim())
                            .take(2), ", ")
                            .toBlocking().single();
        }
        return conciseGrammer;
    }

    @Override
    public boolean vocable() {
        return true;
    }
}
