package alib.word.event;

/**
 * Asks for the list of known words to be opened.
 */
public class KnownListEvent {
}
