package alib.wordcommon.learnlevel;

/**
 * The word lists ("type_list"): the three learn levels as the learnlevel table stores them, and
 * the favourite and wrong-answer lists as the program's edited lists number them.
 */
public class LearnLevel {
    public static final int UNKNOWN = 1;
    public static final int UNCERTAIN = 2;
    public static final int LEARNED = 3;
    public static final int FAVORITE = 5;
    public static final int WRONG = 6;

    /** The settings header's names for the first two levels. */
    public static final int DONT_KNOW = UNKNOWN;
    public static final int CONFUSED = UNCERTAIN;
}
