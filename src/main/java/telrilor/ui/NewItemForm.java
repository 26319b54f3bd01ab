/*
 * Collects a name and notes for a new item and, on OK, builds an Item from the two fields and
 * keeps it for getItem. The list passed in only supplies the title: onCommand neither adds the
 * item to it nor closes the form.
 */
package telrilor.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import telrilor.database.Item;
import telrilor.database.ItemList;
import telrilor.uiutil.Navigable;
import telrilor.uiutil.Navigator;

/**
 * Asks the text and notes of a new item. The caller adds it to the list on OK.
 */
public final class NewItemForm extends Form implements Navigable, CommandListener {

	private Navigator handler;
	/**
	 * Stays null until OK is handled, so null means no item was built, as after Cancel.
	 */
	private Item item;

	TextField nameField;
	TextField notesField;

	public NewItemForm(ItemList list) {
		super(StringTemplate.fillPlaceholder("New Item in $1", list.getName()));
		// The name is capped at 32 characters and the notes at 256 by the fields' maximum sizes.
		nameField = new TextField("Name", "", 32, TextField.ANY);
		notesField = new TextField("Notes", "", 256, TextField.ANY);
		append(nameField);
		append(notesField);
		setCommandListener(this);
	}

	/**
	 * The new item, set once OK was chosen.
	 */
	public Item getItem() {
		return item;
	}

	public void onAttach(Navigator n) {
		// onAttach must run before any command arrives, since commandAction and onCommand both go
		// through handler.
		handler = n;
		addCommand(n.okCommand);
		addCommand(n.cancelCommand);
	}

	public void onResume(Navigable scr, boolean exit_okay) {
	}

	public void onClosed(Navigable s) {
	}

	public void commandAction(Command c, Displayable s) {
		handler.handleCommand(c, this, s);
	}

	public void onCommand(Command c) {
		if (c == handler.okCommand) {
			// A second OK replaces the earlier item with a fresh one built from the current
			// fields.
			item = new Item(nameField.getString());
			item.setNotes(notesField.getString());
		}
	}
}
