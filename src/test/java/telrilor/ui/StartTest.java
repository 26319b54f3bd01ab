/*
 * Checks start-up and shut-down. These cover the root folder screen shown first, the open list
 * saved when the MIDlet is left, and exit ending the MIDlet. They also cover error text cut to
 * fit, and a corrupt root record reported in an Init Failure text box.
 */
package telrilor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest extends EmulatorTestCase {

	@Test
	public void startShowsRootFolderTitledWithMidletName() throws Exception {
		assertTrue(shown() instanceof FolderScreen);
		assertEquals("Task Lists", shown().getTitle());
	}

	@Test
	public void leavingTheMidletSavesTheOpenList() throws Exception {
		createList("Exit list", new String[] {"Bread"});
		((List) top()).setSelectedIndex(0, true);
		// restart destroys the MIDlet while the list is still open, so the check must have been
		// saved on leaving rather than on back.
		restart();
		open("Exit list");
		assertTrue(((List) top()).isSelected(0));
	}

	@Test
	public void exitFromRootEndsTheMidlet() throws Exception {
		Object running = midlet;
		((FolderScreen) top()).commandAction(navigator.exitCommand, top());
		assertNotSame(running, MIDletBridge.getCurrentMIDlet());
		// The MIDlet has already ended itself, so restart skips destroyApp and only starts it
		// again.
		restart();
	}

	@Test
	public void errorTextFitsTheInitFailureBox() {
		String message = "";
		// Thirty ten-character blocks make a 300-character message; with the class name in front,
		// the text is cut to exactly 200.
		for (int i = 0; i < 30; i++) {
			message = message + "0123456789";
		}
		assertEquals(200, new ErrorMessages().format(new IllegalStateException(message)).length());
	}

	@Test
	public void corruptStoreShowsInitFailure() throws Exception {
		// the root record becomes an empty item list: id 1, version 1, kind 0, reserved, name,
		// notes, no items
		byte[] list = {0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		RecordStore store = RecordStore.openRecordStore("ListDatabase", false);
		// The real root record is kept so that it can be written back, letting later tests start
		// normally.
		byte[] root = store.getRecord(1);
		store.setRecord(1, list, 0, list.length);
		store.closeRecordStore();
		restart();
		TextBox box = (TextBox) shown();
		assertEquals("Init Failure", box.getTitle());
		assertEquals("DatabaseOperationException:\nCorrupt Database", box.getString());
		store = RecordStore.openRecordStore("ListDatabase", false);
		store.setRecord(1, root, 0, root.length);
		store.closeRecordStore();
		restart();
	}
}
