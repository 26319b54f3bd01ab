package telrilor.ui;

import java.io.File;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import telrilor.database.Database;
import telrilor.uiutil.Navigator;

/**
 * Starts TaskListsMIDlet in MicroEmulator without a display, with file record stores, and drives
 * its screens through their commands as the phone would.
 */
public abstract class EmulatorTestCase {
	protected static MIDlet midlet;
	protected static Navigator navigator;
	private static Displayable rootScreen;

	@BeforeClass
	public static void startWithEmptyStores() throws Exception {
		File[] stores = new File(System.getProperty("user.home"), ".microemulator/suite-null").listFiles();
		for (int i = 0; stores != null && i < stores.length; i++) {
			stores[i].delete();
		}
		start();
	}

	private static void start() throws Exception {
		Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "TaskListsMIDlet",
				"--propertiesjad", "target/classes/META-INF/MANIFEST.MF"});
		midlet = MIDletBridge.getCurrentMIDlet();
		navigator = (Navigator) field(midlet.getClass(), "displayManager").get(midlet);
		settle();
		rootScreen = navigator.peek();
	}

	/**
	 * Leaves the MIDlet as the phone does, unless it has ended itself, forgets what the process
	 * held, and starts it again.
	 */
	protected static void restart() throws Exception {
		if (MIDletBridge.getMIDletContext(midlet) != null) {
			MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
		}
		field(Database.class, "instance").set(null, null);
		field(OptionsStore.class, "instance").set(null, null);
		start();
	}

	private static Field field(Class c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	@Before
	public void backToRoot() throws Exception {
		while (navigator.peek() != rootScreen) {
			navigator.pop(false);
		}
		settle();
	}

	/**
	 * Waits until the display has shown what was set current.
	 */
	protected static void settle() throws InterruptedException {
		for (int i = 0; i < 2; i++) {
			final Object done = new Object();
			synchronized (done) {
				Display.getDisplay(midlet).callSerially(new Runnable() {
					public void run() {
						synchronized (done) {
							done.notify();
						}
					}
				});
				done.wait(5000);
			}
		}
	}

	protected static Displayable top() {
		return navigator.peek();
	}

	protected static Displayable shown() throws InterruptedException {
		settle();
		return Display.getDisplay(midlet).getCurrent();
	}

	protected static String alertText() throws InterruptedException {
		return ((Alert) shown()).getString();
	}

	protected static void command(Command c) throws InterruptedException {
		Displayable d = top();
		((CommandListener) d).commandAction(c, d);
		settle();
	}

	protected static int indexOf(String label) {
		Choice list = (Choice) top();
		for (int i = 0; i < list.size(); i++) {
			if (list.getString(i).equals(label)) {
				return i;
			}
		}
		throw new AssertionError(label + " not in " + rows());
	}

	/**
	 * Selects the row as the phone's select key does.
	 */
	protected static void open(String label) throws InterruptedException {
		((List) top()).setSelectedIndex(indexOf(label), true);
		command(List.SELECT_COMMAND);
	}

	protected static void mark(String label) {
		((List) top()).setSelectedIndex(indexOf(label), true);
	}

	protected static String rows() {
		Choice list = (Choice) top();
		String text = "";
		for (int i = 0; i < list.size(); i++) {
			text = text + (i > 0 ? "," : "") + list.getString(i);
		}
		return text;
	}

	protected static void type(int field, String text) {
		((TextField) ((Form) top()).get(field)).setString(text);
	}

	/**
	 * Makes a list or folder in the folder shown through the New form.
	 */
	protected static void create(String name, boolean folder) throws InterruptedException {
		command(((FolderScreen) top()).newListCommand);
		ListPropertiesForm form = (ListPropertiesForm) top();
		type(0, name);
		form.typeGroup.setSelectedIndex(folder ? 1 : 0, true);
		command(form.saveCommand);
	}

	/**
	 * Makes a list in the folder shown, opens it and adds the items through the Add form.
	 */
	protected static ItemListScreen createList(String name, String[] items) throws InterruptedException {
		create(name, false);
		open(name);
		ItemListScreen screen = (ItemListScreen) top();
		for (int i = 0; i < items.length; i++) {
			command(screen.addItemCommand);
			type(0, items[i]);
			command(navigator.okCommand);
		}
		return screen;
	}
}
