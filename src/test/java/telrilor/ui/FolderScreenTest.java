/*
 * Drives the folder screen end to end through EmulatorTestCase: creating, sorting, renaming,
 * deleting and moving lists and folders, copying from templates, and the add-at-front option. Many
 * tests call restart to prove that a change reached the record stores and not only memory. Others
 * read the database directly through Database.getInstance to check state the shown rows don't
 * reveal.
 */
package telrilor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.List;

import org.junit.Test;

import telrilor.database.Database;
import telrilor.database.Folder;

public class FolderScreenTest extends EmulatorTestCase {

	private static FolderScreen folderScreen() {
		return (FolderScreen) top();
	}

	@Test
	public void newListsAndFoldersAreSortedByNameAndKept() throws Exception {
		create("Sorted C", false);
		create("Sorted A", true);
		create("Sorted B", false);
		// Folders show with a trailing "...". Searching the comma-joined rows checks that the
		// three are adjacent and in name order, whatever other entries the root holds from earlier
		// tests.
		assertTrue(rows(), rows().indexOf("Sorted A...,Sorted B,Sorted C") >= 0);
		restart();
		assertTrue(rows(), rows().indexOf("Sorted A...,Sorted B,Sorted C") >= 0);
	}

	@Test
	public void newFolderInSubfolderIsRefused() throws Exception {
		create("Outer", true);
		open("Outer...");
		create("Inner", true);
		// The refusal comes from the save, so its exception text is shown and the properties form
		// stays on top, because it pops only after a successful save.
		assertEquals("DatabaseOperationException:\nNew folders only under Root Folder", alertText());
		assertTrue(top() instanceof ListPropertiesForm);
	}

	@Test
	public void newListWhoseFolderFailsToSaveLeavesNoEntry() throws Exception {
		create("Gone", true);
		int index = indexOf("Gone...");
		open("Gone...");
		// Removes the open folder from the root behind its screen, so the next save into it fails.
		Database.getInstance().getRootFolder().removeEntry(index);
		create("Lost", false);
		assertTrue(shown() instanceof Alert);
		// Cancel closes the properties form left open by the failure, and the folder screen then
		// lists nothing.
		command(navigator.cancelCommand);
		assertEquals("", rows());
	}

	@Test
	public void openFolderAndBackShowsItsCurrentContent() throws Exception {
		create("Holder", true);
		open("Holder...");
		assertEquals("Holder", top().getTitle());
		create("Inside", false);
		open("Inside");
		assertTrue(top() instanceof ItemListScreen);
		command(navigator.backCommand);
		assertEquals("Inside", rows());
		command(navigator.backCommand);
		// Back has returned to the root, where the folder's own rows are not shown, so its size is
		// read from the database.
		assertEquals(1, ((Folder) Database.getInstance().getRootFolder()
				.getChild(indexOf("Holder..."))).size());
	}

	@Test
	public void propertiesRenameAndEditNotes() throws Exception {
		create("Draft", false);
		((List) top()).setSelectedIndex(indexOf("Draft"), true);
		command(folderScreen().propertiesCommand);
		type(0, "Final");
		type(1, "due friday");
		command(((ListPropertiesForm) top()).saveCommand);
		// The index is taken before restart and reused after it, which relies on the root keeping
		// the same order when reloaded.
		int index = indexOf("Final");
		restart();
		Folder root = Database.getInstance().getRootFolder();
		assertEquals("Final", root.getEntryAt(index).getName());
		// Both values are read after restart, so the rename and the notes must have been stored.
		assertEquals("due friday", root.getChild(index).getNotes());
	}

	@Test
	public void propertiesOnEmptyFolderShowsNoListSelected() throws Exception {
		create("Bare", true);
		open("Bare...");
		command(folderScreen().propertiesCommand);
		assertEquals("No list selected!", alertText());
	}

	@Test
	public void deleteListAfterConfirmAndEmptyFolderAtOnce() throws Exception {
		create("Doomed", false);
		create("Doomed dir", true);
		mark("Doomed");
		command(folderScreen().deleteCommand);
		// OK on the confirm deletes the list, while the empty folder goes at once without a
		// confirm; after restart neither is listed.
		command(navigator.okCommand);
		mark("Doomed dir...");
		command(folderScreen().deleteCommand);
		restart();
		assertFalse(rows(), rows().indexOf("Doomed") >= 0);
	}

	@Test
	public void deleteFolderWithEntriesIsRefused() throws Exception {
		create("Full", true);
		open("Full...");
		create("Kept", false);
		command(navigator.backCommand);
		mark("Full...");
		command(folderScreen().deleteCommand);
		assertEquals("Only empty folders can be deleted!", alertText());
		// After the refusal the folder is still in place.
		assertTrue(rows().indexOf("Full...") >= 0);
	}

	@Test
	public void moveListIntoFolderAndBackToMainFolder() throws Exception {
		create("Target", true);
		create("Mover", false);
		mark("Mover");
		command(folderScreen().moveCommand);
		// This open picks Target in the picker, which moves Mover and returns to the root; the
		// next open enters Target itself.
		open("Target...");
		assertFalse(rows().indexOf("Mover") >= 0);
		open("Target...");
		assertEquals("Mover", rows());
		mark("Mover");
		command(folderScreen().moveCommand);
		// Inside a subfolder the picker offers the root as "Main Folder...", and after the move
		// the subfolder is empty.
		open("Main Folder...");
		assertEquals("", rows());
		restart();
		assertTrue(rows().indexOf("Mover") >= 0);
	}

	@Test
	public void moveFolderIsRefused() throws Exception {
		create("Fixed place", true);
		mark("Fixed place...");
		command(folderScreen().moveCommand);
		assertEquals("Folders can't be moved!", alertText());
	}

	@Test
	public void newCopiedListFromTemplateHasStarredNameAndUncheckedItems() throws Exception {
		// The first open picks the template Shopping, which creates "Shopping*" in the shown
		// folder; the second opens that copy.
		command(folderScreen().newCopyCommand);
		open("Shopping");
		open("Shopping*");
		assertEquals("Milk,Bread,Eggs,Apples", rows());
		assertFalse(((List) top()).isSelected(0));
	}

	@Test
	public void newCopiedListThroughNestedPickerUnchecksItems() throws Exception {
		create("Source dir", true);
		open("Source dir...");
		createList("Packing", new String[] {"Socks"});
		// Socks is checked in the source so that the copy can be seen to start unchecked; the two
		// backs return to the root.
		mark("Socks");
		command(navigator.backCommand);
		command(navigator.backCommand);
		command(folderScreen().newCopyCommand);
		open("Source dir...");
		open("Packing");
		open("Packing*");
		assertEquals("Socks", rows());
		assertFalse(((List) top()).isSelected(0));
	}

	@Test
	public void cancelInNestedPickerClosesEveryPickerAndCopiesNothing() throws Exception {
		create("Cancel dir", true);
		String before = rows();
		command(folderScreen().newCopyCommand);
		open("Cancel dir...");
		// A single cancel from the nested picker must close both pickers.
		command(navigator.cancelCommand);
		assertTrue(top() instanceof FolderScreen);
		assertEquals(before, rows());
	}

	@Test
	public void optionAddAtFrontIsKeptAcrossRestarts() throws Exception {
		command(folderScreen().optionsCommand);
		((OptionsForm) top()).optionGroup.setSelectedIndex(0, true);
		// After restart the form must still show the option set; the last steps clear it again so
		// that later tests add items with the option off.
		command(navigator.okCommand);
		restart();
		command(folderScreen().optionsCommand);
		assertTrue(((OptionsForm) top()).optionGroup.isSelected(0));
		((OptionsForm) top()).optionGroup.setSelectedIndex(0, false);
		command(navigator.okCommand);
	}
}
