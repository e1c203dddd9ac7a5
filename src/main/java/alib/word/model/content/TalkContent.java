package alib.word.model.content;

/**
 * The content of a talk item (item_type 4): a sentence with its translation and notes.
 */
public class TalkContent extends ItemContent {
    public String example;
    public String explanation;
    public String words;
    public String korean_display;
    public String concise;
}
