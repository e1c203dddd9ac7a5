package alib.word.data;

/**
 * The order in which the word screens step through a category.
 */
public class ListOrder {

	/**
	 * PLANNED follows the category's own order, ABC the alphabetical one.
	 */
	public enum Type {
		PLANNED, ABC
	}
}
