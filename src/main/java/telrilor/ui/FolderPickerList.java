/*
 * Lists the given folders and, when one is chosen with the select key, moves entry index of folder
 * into it by the chosen folder's item id. The picker closes with an okay result only after the
 * move returned; a database failure is shown and the picker stays open.
 */
package telrilor.ui;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

import telrilor.database.DatabaseException;
import telrilor.database.Folder;
import telrilor.database.ListItem;
import telrilor.list.BaseListView;
import telrilor.list.ItemCollection;
import telrilor.uiutil.Navigator;

/**
 * Picks the folder that the entry at index of folder moves to.
 */
public final class FolderPickerList extends BaseListView {
	/**
	 * The rows are built from this same Vector, and a selected row i is looked up here by that
	 * index.
	 */
	private Vector folders;
	private Folder folder;
	private int index;

	public FolderPickerList(Vector folders, Folder folder, int index) {
		super("Move to Folder", new ItemCollection(folders), Choice.IMPLICIT);
		this.folders = folders;
		this.folder = folder;
		this.index = index;
	}
	public void onAttach(Navigator n) {
		super.onAttach(n);
		addCommand(n.backCommand);
	}
	public void onCommand(Command c) {
		int i;

		if (c == List.SELECT_COMMAND) {
			i = getSelectedIndex();
			// getSelectedIndex gives -1 when no row is selected, and then nothing happens.
			if (i >= 0) {
				try {
					folder.moveItem(index, ((ListItem) folders.elementAt(i)).getItemId());
					handler.pop(true);
				} catch (DatabaseException e) {
					handler.showException(e);
				}
			}
		}
	}
}
