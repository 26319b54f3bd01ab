/*
 * Edits one entry's notes in a text box of at most 256 characters, starting from the entry's
 * current notes. The text is written back to the entry both on OK and in onClosed. ItemEditForm
 * re-reads the notes in its onResume to update its display.
 */
package telrilor.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import telrilor.list.ListEntry;
import telrilor.uiutil.Navigable;
import telrilor.uiutil.Navigator;

final class NotesEditor extends TextBox implements Navigable, CommandListener {
	private Navigator handler;
	private ListEntry entry;
	
	public NotesEditor(String title, ListEntry src) {
		super(title, src.getNotes(), 256, TextField.ANY);
		entry = src;
		setCommandListener(this);
	}
	public void onAttach(Navigator n) {
		handler = n;
		super.addCommand(n.okCommand);
		super.addCommand(n.cancelCommand);
	}
	public void onResume(Navigable scr, boolean exit_okay) {
	}
	public void onClosed(Navigable scr) {
		entry.setNotes(this.getString());
	}
	public void commandAction(Command c, Displayable s) {
		handler.handleCommand(c, this, s);
	}
	public void onCommand(Command c) {
		if (c == handler.okCommand) {
			entry.setNotes(this.getString());
		}
	}
}
