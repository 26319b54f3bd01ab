/*
 * Edits one item of a list at a time: the name and checked flag in the form, and the notes through
 * a pushed NotesEditor. Next and Prev step to neighbouring items. In iteration mode, set by
 * startIteration, stepping skips checked items and the title counts only unchecked ones. Fields
 * are written back before every move, on back and on close, so an item must be loaded first; the
 * one-argument constructor leaves item unset until startIteration succeeds.
 */
package telrilor.ui;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import telrilor.database.Item;
import telrilor.database.ItemList;
import telrilor.uiutil.Navigable;
import telrilor.uiutil.Navigator;

public final class ItemEditForm extends Form implements Navigable, CommandListener {

	TextField nameField;
	StringItem notesItem;
	ChoiceGroup checkedGroup;
	
	ItemList parentList;
	int position;
	Item item;
	
	private Navigator handler;
	private boolean navigating;
	
	Command nextCommand;
	Command prevCommand;
	Command editNotesCommand;
	
	/**
	 * The commands are created here but only added in onAttach, which needs the navigator's back
	 * command.
	 */
	private void buildForm() {
		nameField = new TextField("Name", "", 32, TextField.ANY);
		notesItem = new StringItem("Notes", "");
		checkedGroup = new ChoiceGroup("", List.MULTIPLE);
		checkedGroup.append("Is Checked", null);

		append(nameField);
		append(checkedGroup);
		append(notesItem);
		nextCommand = new Command("Next", Command.OK, 1);
		prevCommand = new Command("Prev", Command.SCREEN, 1);
		editNotesCommand = new Command("Edit Notes", Command.SCREEN, 1);

		setCommandListener(this);
	}

	public ItemEditForm(ItemList list, int position) {
		super("Edit Item");
		parentList = list;
		this.position = position;
		item = list.getItem(position);
		navigating = false;
		buildForm();
		loadFields();
	}
	public ItemEditForm(ItemList list) {
		super("Edit Item");
		parentList = list;
		buildForm();
	}
	
	/**
	 * Starts before index 0 so that moveTo's first step lands on index 0. Returns false when no
	 * unchecked item exists.
	 */
	public boolean startIteration() {
		navigating = true;
		return moveTo(-1, 1);
	}

	public void onAttach(Navigator n) {
		handler = n;
		addCommand(nextCommand);
		addCommand(prevCommand);
		addCommand(n.backCommand);
		addCommand(editNotesCommand);
	}

	private void loadFields() {
		setTitle("Item: " + titleText());
		nameField.setString(item.getName());
		notesItem.setText(item.getNotes());
		checkedGroup.setSelectedIndex(0, item.isChecked());
	}

	private void saveFields() {
		item.setText(nameField.getString());
		item.setChecked(checkedGroup.isSelected(0));
	}

	public void onResume(Navigable scr, boolean exit_okay) {
		if (scr instanceof NotesEditor) {
			notesItem.setText(item.getNotes());
		}
	}

	public void onClosed(Navigable s) {
		saveFields();
	}

	/**
	 * In iteration mode, the position is counted among unchecked items only. With items [checked,
	 * open, open] at position 2, total is 2 and skipped is 1, which gives "2/2". Otherwise the
	 * title is the one-based index over all items.
	 */
	private String titleText() {
		int i;
		int total;
		int skipped;
	
		if (navigating) {
			total = 0;
			skipped = 0;
			for (i = 0; i < parentList.size(); i++) {
				if (!parentList.getItem(i).isChecked()) {
					total++;
					if (i < position) {
						skipped++;
					}
				}
			}
			return ("" + (skipped + 1) + "/" + total);
		} else {
			return ("" + (position + 1) + "/" + parentList.size());
		}
	}
	
	/**
	 * Steps from start_pos, which is itself excluded, by step until an in-range item qualifies:
	 * any item when not iterating, only unchecked ones when iterating. If it runs off either end,
	 * it returns false and leaves position, item and the fields untouched.
	 */
	private boolean moveTo(int start_pos, int step) {
		while (true) {
			start_pos = start_pos + step;
			if (start_pos < 0 || start_pos >= parentList.size()) {
				return false;
			}
			if (!parentList.getItem(start_pos).isChecked() || !navigating) {
				break;
			}
		}
		position = start_pos;
		item = parentList.getItem(position);
		loadFields();
		return true;
	}
	public void commandAction(Command c, Displayable s) {
		handler.handleCommand(c, this, s);
	}
	
	public void onCommand(Command c) {
		if (c == handler.backCommand) {
			saveFields();
		}
		if (c == nextCommand) {
			// saveFields runs first, so an item just marked checked is skipped by the step. If the
			// end is reached, it wraps to the first qualifying item.
			saveFields();
			if (!moveTo(position, 1)) {
				if (moveTo(-1, 1)) {
					handler.showTimedInfo("Last item reached!");
				} else {
					handler.showInfo("No more items!");
				}
			}
		}
		if (c == prevCommand) {
			saveFields();
			if (!moveTo(position, -1)) {
				// Starting at size() makes the first backward step land on the last index.
				if (moveTo(parentList.size(), -1)) {
					handler.showTimedInfo("First item reached!");
				} else {
					handler.showInfo("No more items!");
				}
			}
		}
		if (c == editNotesCommand) {
			handler.push(new NotesEditor("Notes: " + nameField.getString(), item));
		}
	}
}
