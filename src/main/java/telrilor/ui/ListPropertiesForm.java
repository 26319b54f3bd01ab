package telrilor.ui;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import telrilor.database.DatabaseException;
import telrilor.database.DatabaseList;
import telrilor.database.Folder;
import telrilor.uiutil.Navigable;
import telrilor.uiutil.Navigator;

/**
 * Creates a list or folder in a folder, or edits the name and notes of an entry of it.
 */
public final class ListPropertiesForm extends Form implements Navigable, CommandListener {

	private Navigator handler;
	private Folder folder;
	/**
	 * The entry edited, or -1 when a new list or folder is made.
	 */
	private int index;
	private DatabaseList result;

	TextField nameField;
	TextField notesField;
	ChoiceGroup typeGroup;
	Command saveCommand = new Command("OK", Command.OK, 1);

	public ListPropertiesForm(String title, Folder folder) {
		super(title);
		this.folder = folder;
		index = -1;
		nameField = new TextField("Name", "", 32, TextField.ANY);
		typeGroup = new ChoiceGroup("Type", ChoiceGroup.EXCLUSIVE);
		typeGroup.append("List", null);
		typeGroup.append("Folder", null);
		append(nameField);
		append(typeGroup);
		setCommandListener(this);
	}

	public ListPropertiesForm(String title, Folder folder, int index) {
		super(title);
		this.folder = folder;
		this.index = index;
		nameField = new TextField("Name", folder.getEntryAt(index).getName(), 32, TextField.ANY);
		notesField = new TextField("Notes", folder.getEntryAt(index).getNotes(), 256, TextField.ANY);
		append(nameField);
		append(notesField);
		setCommandListener(this);
	}

	/**
	 * The created or saved list, or null when nothing was saved.
	 */
	public DatabaseList getResult() {
		return result;
	}

	public void onAttach(Navigator n) {
		handler = n;
		addCommand(saveCommand);
		addCommand(n.cancelCommand);
	}

	public void onResume(Navigable scr, boolean exit_okay) {
	}

	public void onClosed(Navigable s) {
	}

	private void save() throws DatabaseException {
		if (index < 0) {
			if (typeGroup.getSelectedIndex() == 1) {
				result = folder.createFolder(nameField.getString());
			} else {
				result = folder.createList(nameField.getString());
			}
		} else {
			DatabaseList list = folder.getChild(index);
			list.setName(nameField.getString());
			list.setNotes(notesField.getString());
			folder.updateEntry(list);
			result = list;
		}
	}

	public void commandAction(Command c, Displayable s) {
		handler.handleCommand(c, this, s);
	}

	/**
	 * The form closes only once the save succeeded; a failure shows and the form stays.
	 */
	public void onCommand(Command c) {
		if (c == saveCommand) {
			try {
				save();
				handler.pop(true);
			} catch (DatabaseException e) {
				handler.showException(e);
			}
		}
	}
}
