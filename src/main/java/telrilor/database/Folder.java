/*
 * Holds a folder's entries as a Vector of lightweight ListEntry headers and writes only their ids
 * to its record. readFrom rebuilds each header through the storage the folder was created with.
 * Mutating methods change the vector, keep it sorted by name where entries are added, and then
 * save through storage. createList and createFolder undo the change if a save fails. Only a folder
 * flagged as root may create sub-folders, and folders cannot be moved between folders.
 */
package telrilor.database;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

/**
 * Mutable list of entries. Only the root folder can contain further folders.
 */

public final class Folder extends DatabaseList implements telrilor.list.ItemSource  {
	
		private Vector entries;
		private Storage storage;
		/**
		 * Set only through setRoot; RecordStoreDatabase sets it for the folder loaded as record 1.
		 */
		private boolean root;
		
		Folder(Storage storage, int id) {
			super(id);
			this.storage = storage;
			entries = new Vector();
			kind = 1;
			root = false;
		}

		void addItemsTo(Vector v) {
			for (int i = 0; i < size(); i++) {
				v.addElement(getEntryAt(i));
			}
		}
		
		void setRoot(boolean isRoot) {
			root = isRoot;
		}
		
		public boolean isRoot() {
			return root;
		}
		
		void setStorage(Storage storage){
			this.storage = storage;
		}
		
		private void saveToStorage() throws DatabaseException {
			storage.saveRecord(this);
		}
		
		/**
		 * The target is loaded fresh, given the entry, sorted and saved before the entry leaves
		 * this folder. If saving the target fails, this folder is left unchanged.
		 */
		public void moveItem(int index, int parentIdTarget) throws DatabaseException {
			if (this.getItemId() == parentIdTarget)
				return;
			ListEntry entry = getEntryAt(index);
			if (entry.isFolder()) {
				throw new DatabaseOperationException("Folders may not be moved");
			}
			// The target id is cast to Folder, so it must name a folder record.
			Folder target = (Folder)storage.getList(parentIdTarget);
			target.addEntry(entry);
			target.sortEntries();
			target.saveToStorage();
			entries.removeElementAt(index);
			saveToStorage();
		}
	
		/**
		 * The entry is added and sorted before any record is written. If a save fails, the entry is
		 * taken out again, the new record is deleted and the error rethrown.
		 */
		public ItemList createList(String name) throws DatabaseException {
			ItemList list= storage.createItemList();
			list.setName(name);
			entries.addElement(new ListEntry(list));
			sortEntries();
			try {
				storage.saveRecord(list);
				saveToStorage();
				return list;			
			} catch (DatabaseException e) {
				entries.removeElementAt(indexOfEntryId(list.getItemId()));
				storage.deleteRecord(list.getItemId());
				throw e;
			}
		}
		
		public Folder createFolder(String name) throws DatabaseException {
			if (!isRoot()) {
				// Only a folder flagged as root may hold sub-folders, which keeps folders one
				// level deep.
				throw new DatabaseOperationException("New folders only under Root Folder");
			}
			Folder folder = storage.createFolder();
			folder.setName(name);
			entries.addElement(new ListEntry(folder));
			sortEntries();
			try {
				storage.saveRecord(folder);
				saveToStorage();
				return folder;			
			} catch (DatabaseException e) {
				entries.removeElementAt(indexOfEntryId(folder.getItemId()));
				storage.deleteRecord(folder.getItemId());
				throw e;
			}
		}
			
		public void reload() throws DatabaseException {
			// Only the entry vectors are exchanged, so this object takes the stored entries and
			// the freshly loaded copy keeps the old ones.
			Folder f = (Folder)storage.getList(getItemId());
			swapEntries(f);
		}
		
		private void swapEntries(Folder f) {
			Vector v= f.entries;
			f.entries = entries;
			entries = v;
		}

		public void removeEntry(int index) throws DatabaseException {
			// The child record is deleted first; if storage refuses, the entry stays and nothing
			// is saved.
			storage.deleteRecord(getRecordAt(index).getItemId());
			entries.removeElementAt(index);
			storage.saveRecord(this);
		}

		public DatabaseList getChild(int index) throws DatabaseException {
			return storage.getList(getRecordAt(index).getItemId());
		}

		public void refreshEntry(int index) throws DatabaseException {
			// The entry is re-read by id, so a renamed child shows its stored name at the same
			// position. Sorting is not redone.
			entries.setElementAt(
				storage.getEntry(getRecordAt(index).getItemId()),
				index);
			
		}

		public void updateEntry(ListItem item) throws DatabaseException {
			storage.saveRecord(item);
			// An index of -1 means the item is not in this folder, and only the save happens.
			int index = indexOfEntryId(item.getItemId());
			if (index >= 0)
				refreshEntry(index);
		}
		
		public ItemList duplicateList(ItemList list) throws DatabaseException {
			ItemList newItemList =null;
			try {
				// A copy of "Shopping" is named "Shopping*". createList has already added and
				// saved its entry when the item copying begins.
				String newName= list.getName()+"*";
				newItemList=createList(newName);
				newItemList.copyFrom(list);
				// setName is repeated after copyFrom, so the starred name holds whatever copyFrom
				// copied.
				newItemList.setName(newName);
				for (int j = 0;j < list.size();j++) {
					Item item = new Item();
					// Item.copyFrom copies text and note only, so every copied item starts
					// unchecked.
					item.copyFrom(list.getItem(j));
					newItemList.addItem(item);
				}
				newItemList.save();
				return newItemList;
			} catch (DatabaseException e) {
				if (newItemList != null) {
					// removeEntry deletes the new record and saves this folder without the entry.
					removeEntry(indexOfEntryId(newItemList.getItemId()));
				}
				throw e;
			}
		}

		void addEntry(ListEntry entry) {
			entries.addElement(entry);
		}

		public ListItem getRecordAt(int index) {
			return (ListItem)entries.elementAt(index);
		}

		public ListEntry getEntryAt(int index) {
			return (ListEntry)entries.elementAt(index);
		}

		public int size() {
			return entries.size();
		}
		/* (non-Javadoc)
		 * @see telrilor.list.ItemSource#itemAt(int)
		 */
		public telrilor.list.ListEntry itemAt(int index) {
			return (telrilor.list.ListEntry)entries.elementAt(index);
		}

		void writeTo(DataOutput out) throws IOException {
			super.writeTo(out);
			int count = size();
			// only entries that are not unsaved are written
			int sum = 0;
			for (int i= 0;i < count;i++) {
				// Entries flagged unsaved are left out of the count and the id list, so the
				// written count always matches the ids that follow.
				if (!getRecordAt(i).isUnsaved()) {
					sum++;
				}
			}
			out.writeInt(sum);
			for (int i= 0;i < count;i++) {
				if (!getRecordAt(i).isUnsaved()) {
					out.writeInt(getRecordAt(i).getItemId());
				}
			}
		}
	
		int readFrom(DataInput in) throws IOException {
			int version = super.readFrom(in);
			int count = in.readInt();
			for (int i= 0;i < count;i++) {
				int id =in.readInt();
				ListItem entry;
				try {				
					// The storage here is the one the folder was created with, so entries are read
					// from the same store as the folder itself.
					entry= storage.getEntry(id);
				} catch (DatabaseException e) {
					// An unreadable child gives a placeholder with id 0 and a visible failure
					// name, instead of failing the whole folder.
					entry = new ListEntry(0);
					entry.setName("### Failure id=("+id+") ###");
				}
				entries.addElement(entry);
			}
			return version;
		}

		private void sortEntries()
		{
			// Compares every pair and swaps out-of-order elements, which leaves entries ascending
			// by compareByName in O(n²) steps.
			int s = entries.size();
			int i,j;
			for (i = 0;i < s-1;i++) {
				for (j= i+1;j < s;j++) {
					if (((ListItem)entries.elementAt(i)).compareByName(
								((ListItem)entries.elementAt(j))
								) > 0) {
						Object tmp = entries.elementAt(i);
						entries.setElementAt(entries.elementAt(j),i);
						entries.setElementAt(tmp,j);
					}
				}
			}
		}
		
		/**
		 * Linear search by id; returns -1 when no entry has that id.
		 */
		public int indexOfEntryId(int entryId) {
			for (int i = 0;i < size();i++) {
				if (getRecordAt(i).getItemId() == entryId) {
					return i;
				}
			}
			return -1;
		}
	}
