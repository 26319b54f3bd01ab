package telrilor.database;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** This class represents an item as read from the database file. 
 */

abstract public class ListItem implements telrilor.list.ListEntry {
	private int itemId;
	/** the kind of this list; kind 1 marks a folder
	 */
	protected int kind;
	private String name;
	private String notes;
	
	ListItem(int itemId) {
		this.itemId = itemId;
		this.kind = 0;
		this.name = "";
		this.notes = "";
	}
	/** 
	 * Copy constructor. 
	 */
	protected ListItem(ListItem li) {
		itemId=li.itemId;
		kind=li.kind;
		name=li.name;
		notes=li.notes;
	}
	public int getItemId() {
		return itemId;
	}
	public String getName() {
		return name;
	}
	public void setName(String s) {
		name = s;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String s) {
		notes = s;
	}
	public boolean isChecked() {
		return (false);
	}
	public void setChecked(boolean x) {
		return;
	}
	public boolean isFolder() {
		return (getKind()==1);
	}
	public int getKind() {
		return kind;
	}
	/**
	 * Copies only name and notes; id and kind stay this item's own.
	 */
	public final void copyFrom(ListItem op) {
		this.name = op.name;
		this.notes = op.notes;
	}
	/** True if the database must create a new id for this object.
	 */
	public boolean isUnsaved() {
		// Ids of zero or below mean the item was never stored.
		return itemId<=0;
	}
	/** Swap data of item1 and item2.
	 * Does not swap kind and itemId values.
	 */
	protected void swapWith(ListItem other) {
		String tempNotes;
		String tempName;
		
		tempName=other.name;
		other.name=this.name;
		this.name=tempName;
		
		tempNotes=other.notes;
		other.notes=this.notes;
		this.notes=tempNotes;
	}
	/**
	 * Compares by name first, then by item id.
	 */
	public int compareByName(ListItem c) {
		int cmp;
		
		// Both names must be non-null, or compareTo throws.
		cmp=name.compareTo(c.getName());
		if (cmp!=0) {
			return cmp;
		}
		if (itemId<c.getItemId()) {
			return -1;
		} else if (itemId>c.getItemId()) {
			return 1;
		} else {
			return 0;
		}
	}
	static int readItemId(DataInput input) throws IOException {
		return input.readInt();
	}
	/**
	 * Consumes the first three ints of the header, so the same stream can't be passed on to
	 * readFrom unless it is rewound first.
	 */
	static int readKind(DataInput input) throws IOException {
		// skip item id and version.
		// The only currently known version id is 1.
		input.readInt();
		input.readInt();
		return input.readInt();
	}
	/**
	 * Header layout is id, version 1, kind, one reserved int, name, notes. readFrom and readKind
	 * depend on this order, so change all three together.
	 */
	void writeTo(DataOutput output) throws IOException {
		output.writeInt(itemId);
		output.writeInt(1);
		output.writeInt(kind);
		
		// Reserve space if you want to add something to the header.
		output.writeInt(0);
		
		output.writeUTF(name);
		output.writeUTF(notes);
	}
	/** Loads the item header from the given stream.
	 * @return The version id of the header.
	 */
	int readFrom(DataInput input) throws IOException {
		int version;

		itemId = input.readInt();
		version = input.readInt();
		kind = input.readInt();
		input.readInt(); // ignore
		name = input.readUTF();
		notes = input.readUTF();
		return version;
	}
}
