/*
 * Holds one checklist line of text, a checked flag and a note. It is serialized as a UTF text, an
 * int whose bit 0 is the checked flag, and a UTF note.
 */
package telrilor.database;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class Item implements telrilor.list.ListEntry {
	
	private boolean checked;
	private String text;
	private String note;
	
	public Item() {
		text ="";
		note ="";
		checked = false;
	} 
	

	public Item(String text) {
		this.note ="";
		this.text = text;
		checked = false;
	}
	
	/**
	 * The checked flag is not copied, so a copy keeps its own flag, which is false for a new Item.
	 */
	void copyFrom(Item other) {
		text = other.text;
		note = other.note;
	}

	public String getName() {
		return text;
	}
	
	public String getNotes() {
		return note;
	}

	public boolean isChecked() {
		return checked;
	}
	
	public void setChecked(boolean value) {
		checked = value;
	}

	public void setText(String newText) {
		text = newText;
	}

	public void setNotes(String newNotes) {
		note = newNotes;
	}
	
	public void writeTo(DataOutput out) throws IOException {
		out.writeUTF(text);
		int flags =0;
		if (checked) {
			flags |=1;
		}
		out.writeInt(flags);
		out.writeUTF(note);
	}

	public void readFrom(DataInput in, int version) throws IOException {
		text = in.readUTF();
		// Bits other than bit 0 are ignored on read, and version is not used.
		checked = ((in.readInt() & 1) != 0);
		note = in.readUTF();
	}

	/* (non-Javadoc)
	 * @see telrilor.list.ListEntry#isFolder()
	 */
	public boolean isFolder() {
		return false;
	}

}
