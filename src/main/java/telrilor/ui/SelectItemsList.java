/*
 * Shows the items of master as a multiple-choice list. On OK, each marked row's item is read from
 * master by its row index and appended to list in row order; other commands change nothing here.
 */
package telrilor.ui;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;

import telrilor.database.ItemList;
import telrilor.list.BaseListView;
import telrilor.uiutil.Navigator;

/**
 * The items of master with marks; OK appends the marked ones to list.
 */
public final class SelectItemsList extends BaseListView {
	private ItemList list;

	public SelectItemsList(ItemList list, ItemList master) {
		super(StringTemplate.fillPlaceholder("Add from $1", master.getName()), master, Choice.MULTIPLE);
		this.list = list;
	}
	public void onAttach(Navigator n) {
		super.onAttach(n);
		addCommand(n.okCommand);
		addCommand(n.cancelCommand);
	}
	public void onCommand(Command c) {
		int i;
		boolean[] flags;

		if (c == handler.okCommand) {
			// Sized to the row count so that getSelectedFlags fills one flag per row.
			flags = new boolean[size()];
			getSelectedFlags(flags);
			for (i = 0; i < flags.length; i++) {
				if (flags[i]) {
					list.appendItem(((ItemList) source).getItem(i));
				}
			}
		}
	}
}
