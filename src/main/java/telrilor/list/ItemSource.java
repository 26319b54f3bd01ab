package telrilor.list;

/** This interface is used by views to display lists of items.
 * This allows the views to use both database objects and
 * ItemCollection objects as an item source.
 *
 */

public interface ItemSource {
	public int size();
	/**
	 * Valid indices run from 0 to size()-1. Row i of a view shows itemAt(i).
	 */
	public ListEntry itemAt(int i);
}
