/*
 * Serves lists from a bundled binary resource that is never written to. The constructor scans the
 * resource once to map each negative id to its byte offset, then pre-reads every entry except the
 * root. getEntry answers from that cache. getList reopens the resource and reads a whole list each
 * time. Id -n uses slot n of both arrays.
 */
package telrilor.database;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Read-only Storage backed by a resource file: an item count, then for
 * each item its size followed by its data. Item ids are negative.
 */

final class FixedListStorage extends Storage {

	String resourceName;
	int offsets[];
	ListEntry cache[];
	FixedListStorage(String resourceName) throws DatabaseException 
	{
		this.resourceName = resourceName;
		try {
			loadIndex();			
		} catch (IOException e){
			e.printStackTrace();
			throw new DatabaseOperationException("Loading of fixed lists failed",e);
		}
	}
	
	private void loadIndex() throws IOException,DatabaseException {	
		InputStream input = getClass().getResourceAsStream("/"+resourceName);
		if (input== null) {
			throw new DatabaseOperationException ("No Fixed Lists");
		}
		DataInputStream in= new DataInputStream(input);
		int itemCount;
		try {
			itemCount = in.readInt();
			offsets = new int[itemCount+1]; // skip 0, valid offset always >= 4
			cache = new ListEntry[itemCount+1];
			// Example: the count fills bytes 0 to 3 and the first size bytes 4 to 7, so the first
			// item begins at offset 8. It is then followed by that item's size bytes.
			int index=4; // offset after the item count
			for (int i= 0;i < itemCount;i++) {
				int size = in.readInt();
				index+=4;
				in.mark(16);
				int itemId= ListItem.readItemId(in);
				// Id -k must have 1 <= k <= itemCount; with 3 items only -1, -2 and -3 pass.
				if (-itemId < 1|| -itemId >= offsets.length) {
					throw new DatabaseOperationException("Wrong ID, Invalid DB");
				}
				// The id is taken to fill the item's first four bytes, so skipping size-4 more
				// bytes lands on the next size field.
				in.skip(size-4); // skip itemId
				offsets[-itemId] = index;
				index+=size;
			} 
		} finally {
			in.close();
		}
		// Id -1 is the root folder and is read only through getList. The other entries are read
		// here, so a bad resource fails at startup and later getEntry calls hit the cache.
		for (int i = 2;i < itemCount+1;i++) {
			getEntry(-i);
		}
	}
	
	void addRootEntries(Vector v) throws DatabaseException {
		DatabaseList l = getList(-1);
		if (!(l instanceof Folder)) {
			throw new DatabaseOperationException("Invalid database");
		}
		Folder f = (Folder)l;
		f.addItemsTo(v);
	}
	
	ListEntry getEntry(int itemId) throws DatabaseException {
		// This also rejects id -1, so the root can only be read as a full list.
		if (-itemId <= 1 || -itemId >= offsets.length) {
			throw new DatabaseOperationException("Invalid Id");
		}
		if (cache[-itemId] != null) {
			return cache[-itemId];
		}
		try {
			InputStream input = getClass().getResourceAsStream("/"+resourceName);
			if (input== null) {
				throw new DatabaseOperationException ("NFL3");
			}
			DataInputStream in= new DataInputStream(input);
			// Offsets count from the start of the resource, so each read opens a fresh stream and
			// skips forward.
			in.skip(offsets[-itemId]);
			ListEntry entry = new ListEntry(itemId);
			try {
				entry.readFrom(in);
			} finally {
				in.close();
			}
			cache[-itemId] = entry;
			return entry;
		} catch (IOException e) {
			throw new DatabaseOperationException("F2R1",e);
		}
	}
	
	DatabaseList getList(int itemId) throws DatabaseException {
		if (-itemId < 1 || -itemId >= offsets.length) {
			throw new DatabaseOperationException("Invalid Id");
		}
		try {
			InputStream input = getClass().getResourceAsStream("/"+resourceName);
			if (input== null) {
				throw new DatabaseOperationException ("No Fixed Lists1");
			}
			DataInputStream in= new DataInputStream(input);
			int offset = offsets[-itemId];
			in.skip(offset);
			// The kind is read from one stream and the list from a second stream at the same
			// offset, because the list's readFrom starts at the item's first byte.
			int kind = ListItem.readKind(in);
			in.close();
			input = getClass().getResourceAsStream("/"+resourceName);
			if (input== null) {
				throw new DatabaseOperationException ("NFL2");
			}
			in= new DataInputStream(input);
			in.skip(offset);
			// Lists are not cached; each call returns a new object built from the resource.
			DatabaseList list = createItem(itemId,kind);
			try {
				list.readFrom(in);
			} finally {
				in.close();
			}
			return list;
		} catch (IOException e) {
			throw new DatabaseOperationException("F2R2",e);
		}
	}

		
}
