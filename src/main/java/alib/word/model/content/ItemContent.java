package alib.word.model.content;

/**
 * The content_data of an item, parsed by Gson into the class of its item type (Item.clazzMap).
 * A type that can be bookmarked or studied as vocabulary says so.
 */
public abstract class ItemContent {

    public boolean bookmarkable() {
        return false;
    }

    public boolean vocable() {
        return false;
    }
}
