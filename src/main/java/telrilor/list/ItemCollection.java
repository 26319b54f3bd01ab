package telrilor.list;

import java.util.Vector;

/** This class aggregates several list items to be used by
 * a view for painting.
 */

public final class ItemCollection implements ItemSource {
	private Vector items;
	
	public ItemCollection() {
		items = new Vector();
	}
	/**
	 * Keeps the caller's Vector, so later changes to it appear in the view.
	 */
	public ItemCollection(Vector items) {
		this.items=items;
	}
	public int size() {
		return items.size();
	}
	public ListEntry itemAt(int i) {
		// Every element must be a ListEntry, or this cast throws.
		return (ListEntry) items.elementAt(i);
	}

}
