/*
 * Lets the user drill down through folders to choose one item list, with one picker per folder
 * level on the navigator stack. Choosing a folder pushes a nested picker, and choosing a list
 * stores it and pops with success. On resume, each parent copies the child's choice or cancel flag
 * and pops itself, so the result bubbles back to the screen that opened the first picker, which
 * reads it with getSelectedList.
 */
package telrilor.ui;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

import telrilor.database.DatabaseException;
import telrilor.database.DatabaseList;
import telrilor.database.Folder;
import telrilor.database.ItemList;
import telrilor.list.BaseListView;
import telrilor.uiutil.Navigable;
import telrilor.uiutil.Navigator;

public final class FolderPicker extends BaseListView {
	private ItemList selectedList;
	private boolean cancelRequested = false;
	
	public FolderPicker(String a_title, Folder a_folder) {
		super(a_title, a_folder, Choice.IMPLICIT);
	}
	public void onAttach(Navigator n) {
		super.onAttach(n);
		addCommand(n.cancelCommand);
		addCommand(n.backCommand);
	}
	/**
	 * Returns true when a list was chosen and false when a subfolder was opened; the callers here
	 * ignore the value. Any child that is not a Folder is cast to ItemList.
	 */
	boolean openAt(int i) throws DatabaseException {
		DatabaseList li;
		Folder f;
		String title;
		
		li = ((Folder) source).getChild(i);
		if (li instanceof Folder) {
			f = (Folder) li;
			title = StringTemplate.fillPlaceholder("Select from $1", f.getName());
			handler.push(new FolderPicker(title, f));
			return false;
		} else {
			selectedList=((ItemList) li);
			handler.pop(true);
			return true;
		}
	}
	ItemList getSelectedList() throws DatabaseException {
		return selectedList;
	}
	/**
	 * A pick made in a nested picker bubbles up, each level popping in turn. A cancel bubbles up
	 * the same way through cancelRequested.
	 */
	public void onResume(Navigable scr, boolean exit_okay) {
		if (exit_okay) {
			try {
				selectedList = ((FolderPicker)scr).getSelectedList();
			} catch (DatabaseException e) {
				handler.showException(e);
			}
			if (selectedList!=null) {
				handler.pop(true);
			}
		}
		// This check runs even after a successful pick, and scr is cast, so only FolderPicker
		// children are expected to return here.
		if (((FolderPicker)scr).cancelRequested) {
			cancelRequested=true;
			handler.pop(false);
		}
	}
	public void onCommand(Command c) {
		int i;
		
		// Cancel only sets the flag here; each parent reads it in onResume to unwind its own
		// level.
		if (c==handler.cancelCommand) {
			cancelRequested=true;
		}
		if (c==List.SELECT_COMMAND) {
			i = getSelectedIndex();
			if (i>=0) {
				try {
					openAt(i);
				} catch (DatabaseException e) {
					handler.showException(e);
				}
			}
		}
	}
}
