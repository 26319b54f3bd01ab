/*
 * Holds the Items of one list and writes them all into the list's own record after the inherited
 * header. save and reload go through the storage set on the list and fail when that storage is
 * null. parseItems and formatItems turn items into and out of separated text, with notes in
 * trailing parentheses. The selection helpers take a boolean array indexed like the item vector.
 */
package telrilor.database;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

/**
 * Mutable list of Items. All items of a list are stored together in the
 * list's own record.
 */


public final class ItemList extends DatabaseList implements telrilor.list.ItemSource {
	
	private Vector items;
	private Storage storage;
	
	ItemList(Storage storage, int itemId) {
		super(itemId);
		this.storage = storage;
		this.items = new Vector();
	}
	
	void setStorage(Storage storage) {
		this.storage = storage;
	}

	public void save() throws DatabaseException{
		if (storage == null) {
			throw new DatabaseOperationException("Constant List");
		}
		storage.saveRecord(this);
	}
	
	public void reload() throws DatabaseException {
		if (storage == null) {
			throw new DatabaseOperationException("Constant List");
		}
		ItemList l = (ItemList)storage.getList(this.getItemId());
		replaceContents(l);
	}
	
	/**
	 * The inherited header fields and the item vectors are exchanged, so other ends up holding
	 * this list's previous contents.
	 */
	public void replaceContents(ItemList other) {
		super.swapWith(other);
		Vector v= other.items;
		other.items = items;
		items = v;
	}
	
	/**
	 * Example with separator ',' and text "* Milk (2l), Eggs". The first piece loses its "*"
	 * marker, and its final "(2l)" becomes the note of item "Milk". The second piece gives "Eggs"
	 * with an empty note. Empty pieces are skipped.
	 */
	public void parseItems(String text, char separator) {
		int current= -1;
		int next;
		do {
			next = text.indexOf(separator,current+1);
			if (next == -1)
				next = text.length();
			String itemText = text.substring(current+1,next).trim();
			String noteText = "";
			if (itemText.length() >= 1 && (itemText.charAt(0) == '*' || itemText.charAt(0) == '-')) {
				itemText = itemText.substring(1).trim();
			}
			// The search starts at index 1, so a piece that begins with '(' keeps it as text; the
			// ')' must be the last character.
			int left = itemText.indexOf('(',1);
			int right = itemText.indexOf(')',1);
			if (left >= 0 && right > left && right == itemText.length()-1) {
				noteText = itemText.substring(left+1,right).trim();
				itemText = itemText.substring(0,left).trim();
			}
			if (!itemText.equals("")) {
				Item newItem = new Item(itemText);
				newItem.setNotes(noteText);
				addItem(newItem);
			}
			current = next;
		} while (current < text.length()-1);
	} 
	
	/**
	 * Items are joined by separator, each preceded by prefix. A non-blank note is added as "
	 * (note)" only when notesEnabled. A null usedItems means all items; otherwise the array must
	 * be at least as long as the list.
	 */
	public String formatItems(String prefix, String separator, boolean notesEnabled, boolean[] usedItems) {
		String result = "";
		for (int i =0;i  < items.size();i++) {
			if (usedItems == null || usedItems[i]) {
				if (result.length() > 0) {
					result +=separator;
				}
				result +=prefix+getItem(i).getName();
				String note= getItem(i).getNotes().trim();
				if (notesEnabled && note.length() > 0) {
					result +=" ("+note+")";
				}
			}
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see telrilor.list.ItemSource#size()
	 */
	public int size() {
		return items.size();
	}

	/* (non-Javadoc)
	 * @see telrilor.list.ItemSource#itemAt(int)
	 */
	public telrilor.list.ListEntry itemAt(int index) {
		return (telrilor.list.ListEntry)items.elementAt(index);
	}

	public Item getItem(int index) {
		return (Item)items.elementAt(index);
	}

	public void addItem(Item newItem) {
		items.addElement(newItem);
	}

	public void insertItem(Item newItem) {
		items.insertElementAt(newItem, 0);
	}

	/**
	 * @param selected has its elements removed,
	 * array must have at least size of list
	 */
	public void removeSelected(boolean[] selected) {
		// Removal runs from the end so indices not yet checked still match positions in selected.
		for (int i= items.size()-1;i >= 0;i--) {
			if (selected[i]) {
				removeItem(i);
			}
		}
	}

	/**
	 * @param selected has its elements moved to the front,
	 * array must have at least size of list
	 */
	public void moveSelectedToFront(boolean[] selected) {
		// Builds a new vector with the selected items first and the rest after, both in their
		// original order.
		Vector newItems = new Vector();
		for (int i= 0;i < items.size();i++) {
			if (selected[i]) {
				newItems.addElement(items.elementAt(i));
			}
		}
		for (int i= 0;i < items.size();i++) {
			if (!selected[i]) {
				newItems.addElement(items.elementAt(i));
			}
		}
		items = newItems;
	}

	/**
	 * @param item copy and append this item
	 * @return position of appended item
	 */
	public int appendItem(Item item) {
		// The item is copied, so later edits to the argument do not reach the list; the checked
		// flag is not carried over.
		Item newitem = new Item("");
		newitem.copyFrom(item);
		addItem(newitem);
		return size()-1;
	}

	public void removeItem(int index) {
		items.removeElementAt(index);
	}

	/* (non-Javadoc)
	 * @see telrilor.database.ListItem#writeTo(java.io.DataOutput)
	 */
	void writeTo(DataOutput out) throws IOException {
		super.writeTo(out);
		out.writeInt(size());
		int count = size();
		for (int i= 0;i < count;i++) {
			getItem(i).writeTo(out);
		}
	}

	/* (non-Javadoc)
	 * @see telrilor.database.ListItem#readFrom(java.io.DataInput)
	 */
	int readFrom(DataInput in) throws IOException {
		int version = super.readFrom(in);
		int count = in.readInt();
		// The vector is sized to count first and then filled slot by slot.
		items.setSize(count);
		for (int i= 0;i < count;i++) {
			Item item = new Item();
			item.readFrom(in, version);
			items.setElementAt(item,i);
		}
		return version;
	}
}
