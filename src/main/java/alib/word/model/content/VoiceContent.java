package alib.word.model.content;

/**
 * The content of a voice item (item_type 5); none of its fields is read.
 */
public class VoiceContent extends ItemContent {
}
