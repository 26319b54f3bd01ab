/*
 * Keeps every list and folder as one record in a named record store, with record id used as item
 * id and record 1 as the root folder. Each operation opens the store, works, and closes it in a
 * finally block, so no handle stays open between calls. New lists get an id by adding a one-byte
 * placeholder record that is then overwritten with the serialized list. Saving an entry rewrites
 * the full list record with the entry's header.
 */
package telrilor.database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Storage of root, lists, folders and entries inside a record store.
 * Only methods necessary for Storage class are visible
 */

public final class RecordStoreDatabase extends Storage {

	private String storeName;

	RecordStoreDatabase(String storeName) throws DatabaseException {
		this.storeName = storeName;
		ensureStore();
	}
	
	private void ensureStore() throws DatabaseException {
		try {
			// Opening without create fails when the store does not exist yet, and that triggers
			// creation.
			RecordStore store = RecordStore.openRecordStore(storeName, false);
			store.closeRecordStore();
		} catch (RecordStoreException norecordstore) {
			try {
				RecordStore store = RecordStore.openRecordStore(storeName, true);
				store.closeRecordStore();
			} catch (RecordStoreException creationproblem) {
				 throw new DatabaseOperationException(creationproblem); 
			}
			// the root folder must get record id 1
			Folder root = this.createFolder();
			// The root folder is the first record added to a new store, so it must receive record
			// id 1.
			if (root.getItemId() != 1) {
				  throw new DatabaseOperationException("Failed to init Record Store");
				}
		}
	}

	Folder loadRootFolder() throws DatabaseException {
		DatabaseList l= getList(1);
		if (l instanceof Folder) {
			Folder f = (Folder)l;
			f.setRoot(true);
			return f;
		}
		throw new DatabaseOperationException("Corrupt Database");
	}

	DatabaseList getList(int itemId) throws DatabaseException {
		try {
			RecordStore store = RecordStore.openRecordStore(storeName, false);
			DatabaseList list;
			try {
				byte[] data = store.getRecord(itemId);
				if (data == null)
					throw new RecordStoreException();
				// The kind is read from one DataInput and the list from a second one over the same
				// bytes, because readFrom starts at the beginning of the record.
				list = createItem(itemId,ListItem.readKind(toDataInput(data)));
				list.readFrom(toDataInput(data));
			} finally {
				store.closeRecordStore();
			}
			return list;
		} catch (RecordStoreException e) {
			throw new DatabaseOperationException(e);
		} catch (IOException e) {
			throw new DatabaseOperationException(e);
		}
	}
	
	/**
	 * A ListEntry reads only the header of a list record, giving name, id and kind without
	 * building the list's contents.
	 */
	ListEntry getEntry(int itemId) throws DatabaseException {
		try {
			RecordStore store = RecordStore.openRecordStore(storeName,false);
			try {
				return readEntry(store,itemId);
			} finally {
				 store.closeRecordStore();				 
			}
		} catch (RecordStoreException e) {
			throw new DatabaseOperationException(e);
		} catch (IOException e) {
			throw new DatabaseOperationException(e);
		}
	}

	private ListEntry readEntry(RecordStore store, int itemId) 
			throws RecordStoreException, IOException {
		byte[] data = store.getRecord(itemId);
		if (data == null)
			throw new RecordStoreException();
		DataInput input = toDataInput(data);
		ListEntry entry = new ListEntry(itemId);
		entry.readFrom(input);
		return entry;
	}
	
	Folder createFolder() throws DatabaseException {
		try {
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			int id;
			try {
				byte[] data = new byte[1];
				// The one-byte placeholder only reserves a record id, which becomes the new
				// folder's item id.
				id = store.addRecord(data,0,data.length);
			} finally {
				store.closeRecordStore();
			}
			Folder folder = new Folder(this,id);
			try {
				saveList(folder);
			} catch (Exception e) {
				// The placeholder cannot be read as an entry, so it is deleted in the store directly.
				store = RecordStore.openRecordStore(storeName, true);
				try {
					store.deleteRecord(id);
				} finally {
					store.closeRecordStore();
				}
				throw new DatabaseOperationException(e);
			}
			return folder;
		} catch (RecordStoreException e) {
			throw new DatabaseOperationException(e);
		}
	}

	ItemList createItemList() throws DatabaseException {
		try {
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			int id;
			try {
				byte[] data = new byte[1];
				id = store.addRecord(data,0,data.length);
			} finally {
				store.closeRecordStore();
			}
			ItemList list = new ItemList(this,id);
			try {
				saveList(list);
			} catch (Exception e) {
				store = RecordStore.openRecordStore(storeName, true);
				try {
					store.deleteRecord(id);
				} finally {
					store.closeRecordStore();
				}
				throw new DatabaseOperationException(e);
			}
			return list;
		} catch (RecordStoreException e) {
			throw new DatabaseOperationException(e);
		}
	}

	void saveRecord(ListItem item) throws DatabaseException
	{
		// Entries hold only header data, so they are routed through saveEntry, which keeps the
		// stored contents.
		if (item instanceof ListEntry) {
			saveEntry((ListEntry)item);
		} else {
			saveList((DatabaseList)item);
		}
	}


	void saveEntry(ListEntry entry) throws DatabaseException {
		// The stored list is loaded, given the entry's header via copyFrom, and written back, so
		// its items or child ids survive.
		DatabaseList base = getList(entry.getItemId());
		base.copyFrom(entry);
		saveList(base);
	}

	void saveList(DatabaseList list) throws DatabaseException {
		try {
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(bytes);
				list.writeTo(out);
				out.close();
				byte[] data= bytes.toByteArray();
				// setRecord replaces the whole record at the list's id with the newly serialized
				// bytes.
				store.setRecord(list.getItemId(),data,0,data.length);
			} finally {
				store.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			throw new DatabaseOperationException(e);
		} catch (IOException e) {
			throw new DatabaseOperationException(e);
		}
	}
	
	private boolean isDeletable(int itemId) throws DatabaseException {
		ListItem item = getEntry(itemId);
		// Entries flagged unsaved are never deleted.
		if (item.isUnsaved()) {
			return false;
		}
		// Kind 0, an item list, can always be deleted. Otherwise the record is read as a Folder
		// and may only go when it has no entries.
		if (item.getKind() == 0) {
			return true;
		}
		Folder list = (Folder)getList(itemId);
		if (list.size() > 0) {
			return false;
		}
		return true;
	}
	
	void deleteRecord(int itemId) throws DatabaseException {
		if (!isDeletable(itemId)) {
			throw new DatabaseOperationException("Item not deleteable");
		}
		try {
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			try {
				store.deleteRecord(itemId);
			} finally {
				store.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			throw new DatabaseOperationException(e);
		}
	}
	
	static DataInput toDataInput(byte[] data) throws IOException {
		return new DataInputStream(new ByteArrayInputStream(data));
	}	
}
