/*
 * Shows a single item list as a multiple-choice widget whose ticks mirror each item's checked
 * flag. Ticks are copied into the items before any command is handled, and after most returning
 * screens the labels and ticks are rebuilt, so widget rows and items stay paired by index. New
 * items go to the top or the end depending on the compact option. A list picked with FolderPicker
 * opens a SelectItemsList over both lists. The list is saved on back and on close.
 */
package telrilor.ui;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;

import telrilor.database.Database;
import telrilor.database.DatabaseException;
import telrilor.database.Folder;
import telrilor.database.Item;
import telrilor.database.ItemList;
import telrilor.list.BaseListView;
import telrilor.uiutil.Navigable;
import telrilor.uiutil.Navigator;

public final class ItemListScreen extends BaseListView {

	private ItemList list;
	
	Command addItemCommand;
	Command editListCommand;
	Command editItemsCommand;
	Command addFromListCommand;
	Command iterateCommand;
	
	public ItemListScreen(ItemList list) {
		super(list.getName(), list, Choice.MULTIPLE);
		// loadSelection works through the inherited source, so it can run before the list field is
		// assigned.
		loadSelection();
		this.list=list;
		addItemCommand = new Command("Add", Command.SCREEN, 1);
		editListCommand = new Command("Edit List", Command.SCREEN, 1);
		editItemsCommand = new Command("Edit Items", Command.SCREEN, 1);
		addFromListCommand = new Command("Add from List", Command.SCREEN, 1);
		iterateCommand = new Command("Iterate Unchecked", Command.SCREEN, 1);
	}
	public void onAttach(Navigator n) {
		super.onAttach(n);
		addCommand(n.backCommand);
		addCommand(addItemCommand);
		addCommand(editListCommand);
		addCommand(editItemsCommand);
		addCommand(addFromListCommand);
		addCommand(iterateCommand);
	}
	private ItemList getList() {
		return list;
	}
	/**
	 * This and insertItemAtTop change the list and the widget in step instead of calling refresh.
	 * The widget position they use relies on addItem appending and insertItem placing the item
	 * first.
	 */
	private void appendItemAtEnd(Item itm) {
		getList().addItem(itm);
		append(itm.getName(), null);
	}
	
	private void insertItemAtTop(Item itm) {
		getList().insertItem(itm);
		insert(0, itm.getName(), null);
	}
	
	private void openNewItem() {
		handler.push(new NewItemForm(getList()));
	}

	public void onResume(Navigable scr, boolean exit_okay) {
		if (scr instanceof NewItemForm) {
			if (exit_okay) {
				Item item = ((NewItemForm) scr).getItem();
				if (OptionsStore.getInstance().compact) {
					insertItemAtTop(item);
				} else {
					appendItemAtEnd(item);
				}
			}
		} else if (scr instanceof FolderPicker && exit_okay) {
			try {
				ItemList master = ((FolderPicker) scr)
						.getSelectedList();
				SelectItemsList sels = new SelectItemsList(
						list, master);
				handler.push(sels);
			} catch (DatabaseException e) {
				handler.showException(e);
			}
		} else {
			// Any other returning screen may have changed the items, so the labels and ticks are
			// rebuilt.
			refresh();
			loadSelection();
		}
	}
	public void onClosed(Navigable s) {
		try {
			// Ticks are only copied into the items when s is null; the list is saved in either
			// case.
			if (s==null) {
				applySelection();
			}
			list.save();
		} catch (DatabaseException e) {
			handler.showException(e);
		}
	}

	public void onCommand(Command c) {
		ItemEditList nextView;
		Folder folder;
	
		// Runs before every command, so pushed screens and the save below see the ticks the user
		// just set.
		applySelection();
		
		if (c==handler.backCommand) {
			try {
				list.save();
			} catch (DatabaseException e) {
				handler.showException(e);
			}
		}
		if (c==addItemCommand) {
			openNewItem();
		}
		if (c==editListCommand) {
			nextView = new ItemEditList(getList());
			handler.push(nextView);
		}
		if (c==editItemsCommand) {
			handler.push(new EditItemsScreen(getList()));
		}
		if (c==addFromListCommand) {
			FolderPicker fp;
			try {
				folder = Database.getInstance().getRootFolderWithFixed();
				fp=new FolderPicker("Select List", folder);
				handler.push(fp);
			} catch (DatabaseException e) {
				handler.showException(e);
			}
		}
		if (c==iterateCommand) {
			ItemEditForm f = new ItemEditForm(getList());
			// The form is pushed only if it found an unchecked item to show.
			if (f.startIteration()) {
				handler.push(f);
			} else {
				handler.showInfo("No unchecked items!");
			}
		}
	}
}
