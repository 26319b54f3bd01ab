package telrilor.ui;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

import telrilor.database.ItemList;
import telrilor.list.BaseListView;
import telrilor.uiutil.Navigable;
import telrilor.uiutil.Navigator;

/**
 * The items of a list; choosing one opens it in an ItemEditForm.
 */
public final class EditItemsScreen extends BaseListView {

	public EditItemsScreen(ItemList list) {
		super(StringTemplate.fillPlaceholder("Edit Items: $1", list.getName()), list, Choice.IMPLICIT);
	}
	public void onAttach(Navigator n) {
		super.onAttach(n);
		addCommand(n.backCommand);
	}
	/**
	 * The form may have changed any item, so the rows are rebuilt.
	 */
	public void onResume(Navigable scr, boolean exit_okay) {
		refresh();
	}
	public void onCommand(Command c) {
		int i;

		if (c == List.SELECT_COMMAND) {
			i = getSelectedIndex();
			if (i >= 0) {
				handler.push(new ItemEditForm((ItemList) source, i));
			}
		}
	}
}
