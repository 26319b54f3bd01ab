package telrilor.database;

/**
 * Immutable entry of a Folder.
 * Has name, id and type, but no info about its contents
 */

public final class ListEntry extends ListItem
{
	public ListEntry(int itemId) {
		super(itemId);
	}
	
	/**
	 * Takes the header of a loaded list, so a folder can list it without its contents.
	 */
	ListEntry(DatabaseList copyFrom) {
		super(copyFrom);
	}
	
	public void swapWith(ListItem other) {
		super.swapWith(other);
	}
}
