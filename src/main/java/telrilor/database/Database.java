/*
 * Puts read-only fixed lists from a bundled resource, which have negative ids, and the editable
 * record store, which has zero and positive ids, behind one Storage. getInstance builds the single
 * instance on first call, and failures propagate as DatabaseException. Lists handed out get this
 * Database as their storage, so later saves and lookups come back through the id checks here. Any
 * write to a negative id is rejected.
 */
package telrilor.database;

import java.util.Vector;

public final class Database extends Storage {

	FixedListStorage fixedStorage;
	RecordStoreDatabase recordStore;
	private static Database instance;
	
	public static Database getInstance() throws DatabaseException {
		if (instance == null) {
			// Set only once both stores are open, so a failed start leaves no half-built instance.
			Database db = new Database();
			db.fixedStorage = new FixedListStorage("FixedLists.bin");
			db.recordStore = new RecordStoreDatabase("ListDatabase");
			instance = db;
		}
		return instance;
	}
	
	public Folder getRootFolder() throws DatabaseException
	{
		Folder root = recordStore.loadRootFolder();
		root.setStorage(this);
		return root;
	}
	
	public Folder getRootFolderWithFixed() throws DatabaseException {
		Folder root = getRootFolder();
		// Fixed root entries are appended after the stored entries and are not sorted in with
		// them.
		addFixedEntries(root);
		return root;
	}

	public Vector getFolders() throws DatabaseException {
		Vector v= new Vector();
		Folder root = getRootFolder();
		// The root is listed first under a fixed display name, set on a copy and not on the
		// folder. Only its sub-folders follow; item lists are left out.
		ListItem mainEntry = new ListEntry(root);
		mainEntry.setName("Main Folder");
		v.addElement(mainEntry);
		for (int i = 0;i < root.size();i++) {
			ListItem entry = root.getEntryAt(i);
			if (entry.isFolder())
				v.addElement(entry);
		}		
		return v;
	}

	private void addFixedEntries(Folder folder) throws DatabaseException {
		if (fixedStorage == null)
			return;
		Vector v = new Vector();
		fixedStorage.addRootEntries(v);
		for (int i= 0;i < v.size();i++) {
			folder.addEntry((ListEntry)v.elementAt(i));
		}
	}

	ListEntry getEntry(int itemId) throws DatabaseException
	{
		// Negative ids are sent to the fixed storage only when it exists; otherwise every id goes
		// to the record store.
		if (itemId < 0 && fixedStorage != null) {
			return fixedStorage.getEntry(itemId);
		}
		return recordStore.getEntry(itemId);
	}
	
	DatabaseList getList(int itemId) throws DatabaseException
	{
		DatabaseList l;
		if (itemId < 0 && fixedStorage != null) {
			l = fixedStorage.getList(itemId);
		} else {
			l= recordStore.getList(itemId);
		}
		// Replacing the concrete store with this Database makes saves of the list pass through
		// saveRecord below, which refuses fixed ids.
		l.setStorage(this);
		return l;
	}

	ItemList createItemList() throws DatabaseException {
		return recordStore.createItemList();
	}
	
	Folder createFolder() throws DatabaseException {
		Folder f = recordStore.createFolder();
		f.setStorage(this);
		return f;
	}

	void saveRecord(ListItem item) throws DatabaseException
	{
		// Fixed items live in a read-only resource, so saving or deleting a negative id fails
		// instead of reaching the record store.
		if (item.getItemId() < 0) {
			throw new DatabaseOperationException("Fixed List, Save");
		} else {	
			recordStore.saveRecord(item);
		}
	}
	
	void deleteRecord(int itemId) throws DatabaseException {
		if (itemId < 0) {
			throw new DatabaseOperationException("Fixed DBItem, delete");
		}
		recordStore.deleteRecord(itemId);
	}
}
