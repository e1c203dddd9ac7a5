package lib.core.adapter;

/**
 * Order in which JsonArrayAdapter.addAll takes the rows of an array: ASC as they stand, DESC
 * from the last row to the first.
 */
public enum SortOrder {
	ASC, DESC
}
