package telrilor.database;

/**
 * Factory for storage object.
 * An Object retrieved from a Storage must have a reference to the
 * Storage, so that saving an object doesn't mean that a reference to
 * the Storage has to be specified.
 */

public abstract class Storage {
	
	/**
	 * Reading is the only thing a subclass must provide.
	 */
	abstract DatabaseList getList(int itemId) throws DatabaseException;
	abstract ListEntry getEntry(int itemId) throws DatabaseException;

	// kind 0 is an item list, kind 1 a folder
	protected DatabaseList createItem(int itemId,int type) throws DatabaseException {
		if (type == 0) {
			return new ItemList(this,itemId);
		} else if (type == 1) {
			return new Folder(this,itemId);
		}
		throw new DatabaseOperationException("Unknown Type");
	}

	/**
	 * These defaults always throw, which makes a storage read-only unless it overrides them.
	 */
	ItemList createItemList() throws DatabaseException {
		throw new DatabaseOperationException("Immutable Folder");
	}
	
	Folder createFolder() throws DatabaseException {
		throw new DatabaseOperationException("Immutable Folder");
	}

	void saveRecord(ListItem item) throws DatabaseException
	{
		throw new DatabaseOperationException("Immutable Folder");
	}

	void deleteRecord(int itemId) throws DatabaseException {
		throw new DatabaseOperationException("Immutable Folder");
	}
}
