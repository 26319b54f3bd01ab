/*
 * Shows one folder's entries and turns menu commands into pushed screens: opening a list or
 * subfolder, editing properties, deleting, moving, duplicating a picked list, and options. Results
 * come back through onResume, which branches on which screen closed and then always refreshes the
 * view. The selected index links a command to the entry it acts on, so it must still point at that
 * entry when the confirm dialog returns.
 */
package telrilor.ui;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

import telrilor.database.Database;
import telrilor.database.DatabaseException;
import telrilor.database.DatabaseList;
import telrilor.database.Folder;
import telrilor.database.ItemList;
import telrilor.database.ListItem;
import telrilor.list.BaseListView;
import telrilor.uiutil.Navigable;
import telrilor.uiutil.Navigator;

public final class FolderScreen extends BaseListView {
	Command newListCommand = new Command("New", Command.SCREEN, 1);
	Command propertiesCommand = new Command("Properties", Command.SCREEN, 1);
	Command deleteCommand = new Command("Delete", Command.SCREEN, 1);
	Command moveCommand = new Command("Move to Folder", Command.SCREEN, 1);
	Command newCopyCommand = new Command("New Copied List", Command.SCREEN, 1);
	Command optionsCommand = new Command("Options", Command.SCREEN, 1);

	public FolderScreen(String title, Folder folder) {
		super(title, folder, Choice.IMPLICIT);
	}

	public void onAttach(Navigator n) {
		super.onAttach(n);
		
		// The root folder offers the exit command, while nested folders offer back.
		if (getFolder().isRoot()) {
			addCommand(n.exitCommand);
		} else {
			addCommand(n.backCommand);
		}
		
		addCommand(newListCommand);
		addCommand(propertiesCommand);
		addCommand(deleteCommand);
		addCommand(moveCommand);
		addCommand(newCopyCommand);
		addCommand(optionsCommand);
	}

	/**
	 * Refresh errors are shown to the user instead of thrown, so the caller can go on.
	 */
	public void reloadSafely() {
		try {
			refresh();
		} catch (Exception e) {
			handler.showException(e);
		}
	}

	private Folder getFolder() {
		return (Folder) source;
	}

	private void openProperties() {
		int idx = getSelectedIndex();
		ListPropertiesForm f;
		
		// Index -1 (nothing selected) and any index past the folder's end both show the error.
		if ((idx < 0) || (idx >= getFolder().size())) {
			handler.showError("No list selected!");
		} else {
			f = new ListPropertiesForm("Properties", getFolder(), idx);
			handler.push(f);
		}
	}

	/**
	 * An entry that is neither an ItemList nor a Folder opens nothing.
	 */
	private void openEntry(DatabaseList entry) {
		ItemListScreen lv;
		FolderScreen f;
		
		if (entry instanceof ItemList) {
			lv = new ItemListScreen((ItemList) entry);
			handler.push(lv);
		}
		if (entry instanceof Folder) {
			Folder fld = (Folder) entry;
			f = new FolderScreen(fld.getName(), fld);
			handler.push(f);
		}
	}

	/**
	 * focuses the list on item e
	 */
	private void selectItem(ListItem e) {
		// Looks the entry up by item id rather than by position. If the id is not found (index
		// below 0), the current selection is kept.
		final Folder folder = getFolder();
		int index = folder.indexOfEntryId(e.getItemId());
		if (index >= 0) {
			setSelectedIndex(index, true);
		}
	}

	private void openAt(int idx) {
		DatabaseList entry;

		if ((idx < 0) || (idx >= getFolder().size())) {
			handler.showError("No list selected!");
			return;
		}
		try {
			entry = getFolder().getChild(idx);
			openEntry(entry);
		} catch (DatabaseException e) {
			handler.showError("Failed to load" + e.getMessage());
			return;
		}
	}

	public void onResume(Navigable scr, boolean exit_okay) {
		if (scr instanceof ListPropertiesForm) {
			DatabaseList entry;
			// A null result skips the focus step, but the reload at the end still runs.
			entry = ((ListPropertiesForm) scr).getResult();
			if (entry != null) {
				reloadSafely();
				selectItem(entry);
			}
		} else if (scr == handler.confirmForm && exit_okay) {
			try {
				getFolder().removeEntry(getSelectedIndex());
			} catch (Exception e) {
				handler.showException(e);
			}
		} else if (scr instanceof FolderScreen) {
			// Reload errors from a returning subfolder are not reported, and reloadSafely below
			// still runs.
			try {
				getFolder().reload();
			} catch (DatabaseException e) {
			}
		} else if (scr instanceof FolderPicker) {
			if (exit_okay) {
				try {
					ItemList master = ((FolderPicker) scr).getSelectedList();
					getFolder().duplicateList(master);
				} catch (DatabaseException e) {
					handler.showException(e);
				}
			}
		}
		// This runs for every returning screen, after whichever branch above was taken.
		reloadSafely();
	}

	/**
	 * Folders are deleted at once, but only when empty. Lists need confirmation, and their removal
	 * happens in onResume when the confirm form returns with exit_okay.
	 */
	private void deleteSelected() {
		String msg;
		int idx = getSelectedIndex();
		if (idx < 0) {
			handler.showError("No list selected!");
			return;
		}

		ListItem entry = getFolder().getEntryAt(idx);
		if (entry.isFolder()) {
			try {
				if (((Folder) getFolder().getChild(idx)).size() == 0) {
					getFolder().removeEntry(idx);
					reloadSafely();
				} else {
					handler.showError("Only empty folders can be deleted!");
				}
			} catch (Exception e) {
				handler.showException(e);
			}
		} else {
			msg = StringTemplate
					.fillPlaceholder("Delete List \"$1\" ?", entry.getName());
			handler.showConfirm("Confirm Delete", msg, 0);
		}
	}

	private void moveSelected() {
		int idx = getSelectedIndex();
		if (idx < 0) {
			handler.showError("No list selected!");
			return;
		}
		// Only lists can be moved. The picker receives the database's folder list, this folder and
		// the selected index.
		if (getFolder().getEntryAt(idx).isFolder()) {
			handler.showError("Folders can't be moved!");
			return;
		}
		try {
			Database db = Database.getInstance();
			Vector folders = db.getFolders();
			FolderPickerList pickScr = new FolderPickerList(folders,
					getFolder(), idx);
			handler.push(pickScr);
		} catch (DatabaseException e) {
			handler.showException(e);
		}
	}

	public void onCommand(Command c) {
		FolderPicker fp;
		
		if (c == List.SELECT_COMMAND) {
			openAt(getSelectedIndex());
		}
		if (c == newListCommand) {
			handler.push(new ListPropertiesForm("New", getFolder()));
		}
		if (c == propertiesCommand) {
			openProperties();
		}
		if (c == deleteCommand) {
			deleteSelected();
		}
		if (c == moveCommand) {
			moveSelected();
		}
		if (c == optionsCommand) {
			handler.push(new OptionsForm());
		}
		// Picking starts from the root folder with fixed entries. The copy into this folder is
		// made in onResume once the picker returns with exit_okay.
		if (c==newCopyCommand) {
			Folder folder;
			try {
				folder = Database.getInstance().getRootFolderWithFixed();
				fp=new FolderPicker("Select List", folder);
				handler.push(fp);
			} catch (DatabaseException e) {
				handler.showException(e);
			}
		}
	}
}
