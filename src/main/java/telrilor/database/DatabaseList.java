package telrilor.database;

/**
 * Parent Class of mutable lists. Subclassed into ItemList and Folder
 *
 */

public abstract class DatabaseList extends ListItem
{
	DatabaseList(int itemId) {
		super(itemId);
	}
	/**
	 * Does nothing here. Folder and ItemList override it, so a list handed out by the facade saves
	 * through it.
	 */
	void setStorage(Storage storage) {
		// does nothing by default
	}
}
