/*
 * Holds a vocabulary entry's text fields and formats them for display. It numbers the concise
 * meanings with circled digits, shortens the grammar list to a de-duplicated prefix, and cuts the
 * example and solve texts into a limited number of multi-line entries. The formatting methods
 * rewrite the concise and grammer fields in place, so later reads see the cleaned text.
 */
package alib.wordcommon.model.content;

import android.text.TextUtils;

import d.a_2;
import d.b.b_2;
import d.e.c_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WordContent extends ItemContent {
    public static int MAX_EXAMPLE = 10;
    public static int EXAMPLE_LINE_3 = 3;
    public static int EXAMPLE_LINE_2 = 2;

    public String word;
    public String concise;
    public String grammer;
    public String example;
    public String content;
    public String solve;
    public String voice;
    public String voice_usa;
    public String voice_eng;
    public String kaa;
    public String detail;
    public String kab;
    public String kac;
    public String kad;
    public String display;
    /**
     * Numbers the first nine meanings; from the tenth meaning on, conciseForDisplay uses a plain
     * line break instead of a digit.
     */
    private String[] special_number = {"①", "②", "③", "④", "⑤", "⑥", "⑦", "⑧", "⑨"};

    private String conciseGrammer = null;

    /**
     * Trace: "① run\nmove" loses its ① and becomes " run\nmove", then "① run ② move ", and the
     * final replaceAll turns that into "① run \n② move ". A null concise throws.
     */
    public String conciseForDisplay() {
        String concise_display = "";
        String[] concises;
        concise = concise.replace("①", "");
        concises = concise.split("\n");
        int j = 0;
        for (String s : concises) {
            s = s.trim();
            if (s.length() == 0)
                continue;

            // trim() only strips characters up to U+0020, so a line holding just a no-break space
            // survives the trim and is dropped here instead.
            if (s.contentEquals("\u00A0"))
                continue;

            concise_display += (j < special_number.length ? special_number[j] + " " : "\n") + s.trim() + " ";
            j++;
        }

        if (!TextUtils.isEmpty(concise))
            concise_display = concise_display.replaceAll("([②③④⑤⑥⑦⑧⑨])", "\n$1");

        return concise_display;
    }

    public String conciseGrammer() {
        // Recomputes the string on every call, using the first two distinct entries, and stores
        // the result in the field.
        this.conciseGrammer = grammer_string(2);
        return this.conciseGrammer;
    }

    @Override
    public boolean vocable() {
        return true;
    }

    @Override
    public boolean bookmarkable() {
        return true;
    }

    public String examples(int count, boolean spaceBetweenEntry) {
        return examplesPerLines(EXAMPLE_LINE_2, count, spaceBetweenEntry);
    }

    public String examplesPerLines(int linePerMemorizeEntry, int count, boolean spaceBetweenEntry) {
        // A missing example or a count of zero gives an empty string before any splitting.
        if (TextUtils.isEmpty(example) || count == 0)
            return "";

        // The capacity is only a size hint; the list grows as needed.
        final List<String> outputs = new ArrayList<String>(linePerMemorizeEntry * count);
        a_2 stream =
                a_2.a(example.split("\n"))
                        .c(linePerMemorizeEntry)
                        .a(count)
                        .b(strings -> c_2.a(strings, spaceBetweenEntry ? "\n\n" : " \n"));

        stream.a((b_2<a_2>) entry -> {
            entry.a((b_2<String>) outputs::add);
        });

        return net.a.a.a.a_2.a("\n").a(outputs);
    }

    /**
     * grammer must be non-null. It is trimmed and stripped of one leading comma, then split twice
     * so that duplicates are matched case-insensitively while the first spelling is kept. For
     * example, " ,Noun, verb,noun" with count 2 yields "Noun, verb".
     */
    public String grammer_string(int count) {
        grammer = grammer.trim();
        if (grammer.startsWith(","))
            grammer = grammer.substring(1, grammer.length());

        // Both lists come from the same string with the same splits, so index i refers to the same
        // entry in each.
        List<String> gramers = new ArrayList<String>(Arrays.asList(grammer.trim().split(",")));
        List<String> confirmed = new ArrayList<String>(Arrays
                .asList(grammer.toLowerCase().trim().split(",")));
        String retstr = null;
        List<String> tmp_confirmed = new ArrayList<String>();
        List<String> confirmed_gramers = new ArrayList<String>();

        for (int i = 0; i < confirmed.size(); i++) {
            if (!tmp_confirmed.contains(confirmed.get(i).toLowerCase().trim())) {
                confirmed_gramers.add(gramers.get(i).trim());
                tmp_confirmed.add(confirmed.get(i).toLowerCase().trim());
            }
        }
        for (int i = 0; i < confirmed_gramers.size(); i++) {
            String tmp = confirmed_gramers.get(i);
            if (retstr == null)
                retstr = tmp;
            else
                retstr = String.format("%s, %s", retstr, tmp);

            // The loop stops after count entries; a count of zero or less never matches, so every
            // distinct entry is joined.
            if (i == count - 1)
                break;
        }

        return retstr;
    }

    public String SolvePerLines(int linePerMemorizeEntry, int count, boolean spaceBetweenEntry) {
        if (TextUtils.isEmpty(solve) || count == 0)
            return "";

        final List<String> outputs = new ArrayList<String>(linePerMemorizeEntry * count);
        a_2 stream =
                a_2.a(solve.split("\n"))
                        .c(linePerMemorizeEntry)
                        .a(count)
                        .b(strings -> c_2.a(strings, spaceBetweenEntry ? "\n\n" : "\n"));

        stream.a((b_2<a_2>) entry -> {
            entry.a((b_2<String>) outputs::add);
        });

        return net.a.a.a.a_2.a("\n").a(outputs);
    }
}
