package alib.word.event;

/**
 * Asks for the list of wrong-answer notes to be opened.
 */
public class WrongListEvent {
}
