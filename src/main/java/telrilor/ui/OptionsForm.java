/*
 * Edits the single stored option that makes new items go to the front of a list, held in the
 * shared OptionsStore instance. The check box is loaded from the store when the form is built. It
 * is copied back and saved both on OK and in onClosed, and a save failure is shown through the
 * navigator instead of thrown.
 */
package telrilor.ui;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import telrilor.uiutil.Navigable;
import telrilor.uiutil.Navigator;

public final class OptionsForm extends Form implements Navigable,
		CommandListener {

	private Navigator handler;
	ChoiceGroup optionGroup;
	OptionsStore settings;

	public OptionsForm() {
		super("Options");
		setCommandListener(this);
		settings = OptionsStore.getInstance();
		optionGroup = new ChoiceGroup("", ChoiceGroup.MULTIPLE);
		optionGroup.append("Add new Items at Front", null);
		append(optionGroup);
		loadOptions();
	}

	private void loadOptions() {
		// Index 0 is the only choice in the group and maps to the compact flag that ItemListScreen
		// reads.
		optionGroup.setSelectedIndex(0, settings.compact);
	}

	private void saveOptions() {
		settings.compact = optionGroup.isSelected(0);
	}

	public void onAttach(Navigator n) {
		handler = n;
		addCommand(handler.okCommand);
		addCommand(handler.cancelCommand);
	}

	public void onResume(Navigable scr, boolean exit_okay) {
	}

	private void applyAndSave() {
		saveOptions();
		try {
			settings.save();
		} catch (Exception e) {
			handler.showException(e);
		}
	}

	public void onClosed(Navigable s) {
		applyAndSave();
	}

	public void commandAction(Command c, Displayable s) {
		handler.handleCommand(c, this, s);
	}

	public void onCommand(Command c) {
		if (c == handler.okCommand) {
			applyAndSave();
		}
	}
}
