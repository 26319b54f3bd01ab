package telrilor.ui;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;

import telrilor.database.ItemList;
import telrilor.list.BaseListView;
import telrilor.uiutil.Navigable;
import telrilor.uiutil.Navigator;

/**
 * The items of a list with marks that choose the items to delete or move to the front. The marks
 * are not the items' checks.
 */
public final class ItemEditList extends BaseListView {
	/**
	 * The delete confirm names at most this many items.
	 */
	private static final int MAX_NAMED = 5;

	Command deleteCommand = new Command("Delete", Command.SCREEN, 1);
	Command moveToFrontCommand = new Command("Move to Front", Command.SCREEN, 1);
	Command invertCommand = new Command("Invert Marks", Command.SCREEN, 1);

	public ItemEditList(ItemList list) {
		super(StringTemplate.fillPlaceholder("Edit List: $1", list.getName()), list, Choice.MULTIPLE);
	}
	public void onAttach(Navigator n) {
		super.onAttach(n);
		addCommand(n.backCommand);
		addCommand(deleteCommand);
		addCommand(moveToFrontCommand);
		addCommand(invertCommand);
	}
	private ItemList getList() {
		return (ItemList) source;
	}
	private boolean[] marks() {
		boolean[] flags = new boolean[size()];
		getSelectedFlags(flags);
		return flags;
	}
	public void onResume(Navigable scr, boolean exit_okay) {
		if (scr == handler.confirmForm && exit_okay) {
			getList().removeSelected(marks());
			refresh();
			clearSelection();
		}
	}
	public void onCommand(Command c) {
		if (c == deleteCommand) {
			handler.showConfirm("Confirm Delete", StringTemplate.fillPlaceholder(
					"Delete these items?\n$1", selectedLabels(MAX_NAMED)), 0);
		}
		if (c == moveToFrontCommand) {
			getList().moveSelectedToFront(marks());
			refresh();
			clearSelection();
		}
		if (c == invertCommand) {
			invertSelection();
		}
	}
}
