package alib.word.event;

/**
 * Asks for the list of favorites to be opened.
 */
public class FavoriteListEvent {
}
