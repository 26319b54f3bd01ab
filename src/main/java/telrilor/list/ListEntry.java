package telrilor.list;

/** A list entry may be associated with a list view.
 * It has checked and is_folder flags, a title and
 * a notes field.
 * 
 */

public interface ListEntry {
	/** Accesses the item's title (or name)
	 * @return String
	 */
	public String getName();
	/** Accesses the item's notes text
	 * @return String
	 */
	public String getNotes();
	/** Modifies the item's notes text
	 * @param s
	 */
	public void setNotes(String s);
	/** Indicates whether the item is checked.
	 * @return boolean
	 */
	public boolean isChecked();
	/** Modifies the item's checked status.
	 * @param x
	 */
	public void setChecked(boolean x);
	/** Indicates whether this item represents a folder.
	 * @return boolean
	 */
	public boolean isFolder();
}
