package alib.word.event;

/**
 * A list screen's list has become empty.
 */
public class BookmarkEmptyEvent {
}
