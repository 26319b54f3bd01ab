/*
 * Drives a list's screens through EmulatorTestCase: checking items, adding with and without the
 * add-at-front option, stepping through items in ItemEditForm, and deleting and reordering marked
 * items in ItemEditList. It also covers adding from a template and iterating over unchecked items.
 * In the list screen a selected row is a checked item, so list().isSelected reads the checks, and
 * restart proves what reached storage.
 */
package telrilor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

import telrilor.uiutil.ConfirmForm;

public class ItemListScreenTest extends EmulatorTestCase {

	private static List list() {
		return (List) top();
	}

	@Test
	public void checksAreSavedOnBack() throws Exception {
		createList("Checks", new String[] {"One", "Two"});
		// Checks "Two" by selecting row 1; back saves the checks, and the reopened list must still
		// show them after restart.
		list().setSelectedIndex(1, true);
		command(navigator.backCommand);
		restart();
		open("Checks");
		assertFalse(list().isSelected(0));
		assertTrue(list().isSelected(1));
	}

	@Test
	public void addPutsItemAtEndOrAtFrontWithOption() throws Exception {
		createList("Adding", new String[] {"First", "Second"});
		assertEquals("First,Second", rows());
		command(navigator.backCommand);
		// Set directly and reset right after OK, so only this one add goes to the front.
		OptionsStore.getInstance().compact = true;
		open("Adding");
		command(((ItemListScreen) top()).addItemCommand);
		type(0, "Front");
		type(1, "urgent");
		command(navigator.okCommand);
		OptionsStore.getInstance().compact = false;
		assertEquals("Front,First,Second", rows());
		command(navigator.backCommand);
		restart();
		open("Adding");
		assertEquals("Front,First,Second", rows());
	}

	@Test
	public void editItemsChangesTextCheckAndNotesSteppingWithNextAndPrev() throws Exception {
		ItemListScreen screen = createList("Editing", new String[] {"Alpha", "Beta"});
		command(screen.editItemsCommand);
		open("Alpha");
		ItemEditForm form = (ItemEditForm) top();
		command(form.nextCommand);
		assertEquals("Beta", form.nameField.getString());
		command(form.nextCommand);
		assertEquals("Last item reached!", alertText());
		// The prev after the alert leaves the form on the second item, which is then renamed; the
		// later prev shows the first item unchanged.
		command(form.prevCommand);
		form.nameField.setString("Gamma");
		// Checks the item in the form; after backing out, row 1 of the list must show as checked.
		form.checkedGroup.setSelectedIndex(0, true);
		command(form.editNotesCommand);
		((TextBox) top()).setString("large");
		command(navigator.okCommand);
		// Once OK on the TextBox returns to the form, the notes item shows the typed text.
		assertEquals("large", form.notesItem.getText());
		command(form.prevCommand);
		assertEquals("Alpha", form.nameField.getString());
		command(navigator.backCommand);
		assertEquals("Alpha,Gamma", rows());
		command(navigator.backCommand);
		assertTrue(list().isSelected(1));
		command(navigator.backCommand);
		restart();
		open("Editing");
		command(((ItemListScreen) top()).editItemsCommand);
		open("Gamma");
		assertEquals("large", ((ItemEditForm) top()).notesItem.getText());
	}

	@Test
	public void editListDeletesMarkedItemsAfterConfirmNamingThem() throws Exception {
		ItemListScreen screen = createList("Pruning", new String[] {"Keep", "Drop", "Also drop"});
		command(screen.editListCommand);
		ItemEditList edit = (ItemEditList) top();
		mark("Drop");
		mark("Also drop");
		command(edit.deleteCommand);
		// The confirm names the marked items one per line, in row order.
		assertEquals("Delete these items?\nDrop\nAlso drop",
				((StringItem) ((ConfirmForm) top()).get(0)).getText());
		// Cancel keeps all three rows. The second delete with OK removes both marked rows, and the
		// list screen shows the same after back.
		command(navigator.cancelCommand);
		assertEquals("Keep,Drop,Also drop", rows());
		command(edit.deleteCommand);
		command(navigator.okCommand);
		assertEquals("Keep", rows());
		command(navigator.backCommand);
		assertEquals("Keep", rows());
	}

	@Test
	public void editListMovesMarkedItemsToFrontAndInvertsMarks() throws Exception {
		ItemListScreen screen = createList("Ordering", new String[] {"A", "B", "C"});
		command(screen.editListCommand);
		ItemEditList edit = (ItemEditList) top();
		mark("A");
		// Inverting the single mark on A marks B and C, which move to the front in their order,
		// giving B,C,A.
		command(edit.invertCommand);
		command(edit.moveToFrontCommand);
		assertEquals("B,C,A", rows());
		command(navigator.backCommand);
		assertEquals("B,C,A", rows());
	}

	@Test
	public void addFromListAppendsMarkedTemplateItems() throws Exception {
		ItemListScreen screen = createList("Groceries", new String[] {"Tea"});
		command(screen.addFromListCommand);
		open("Shopping");
		assertTrue(top() instanceof SelectItemsList);
		mark("Milk");
		mark("Eggs");
		// OK appends Milk and Eggs after Tea in template order; in the second round, cancel
		// appends nothing.
		command(navigator.okCommand);
		assertEquals("Tea,Milk,Eggs", rows());
		command(screen.addFromListCommand);
		open("Shopping");
		mark("Bread");
		command(navigator.cancelCommand);
		assertEquals("Tea,Milk,Eggs", rows());
	}

	@Test
	public void iterateUncheckedStepsThroughUncheckedItemsOnly() throws Exception {
		ItemListScreen screen = createList("Iterating", new String[] {"X", "Y", "Z"});
		// Y is checked, so iteration visits X and then Z, and the title counts only the two
		// unchecked items.
		list().setSelectedIndex(1, true);
		command(screen.iterateCommand);
		ItemEditForm form = (ItemEditForm) top();
		assertEquals("X", form.nameField.getString());
		command(form.nextCommand);
		assertEquals("Z", form.nameField.getString());
		assertEquals("Item: 2/2", form.getTitle());
		command(navigator.backCommand);
	}

	@Test
	public void iterateWithAllCheckedShowsNoUncheckedItems() throws Exception {
		ItemListScreen screen = createList("Done", new String[] {"Only"});
		// With the only item checked, iterate opens no form and shows an alert instead.
		list().setSelectedIndex(0, true);
		command(screen.iterateCommand);
		assertEquals("No unchecked items!", alertText());
	}
}
