/*
 * Starts the app by pushing a screen for the database's root folder onto the Navigator, but only
 * when the Navigator has nothing to show yet (its peek returns null), so a resume after a pause
 * keeps the current screen. If that start fails, a text box with the formatted error is shown
 * instead. destroyApp resets the Navigator.
 */
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import telrilor.database.Database;
import telrilor.database.DatabaseException;
import telrilor.database.Folder;
import telrilor.ui.ErrorMessages;
import telrilor.ui.FolderScreen;
import telrilor.uiutil.Navigator;

public class TaskListsMIDlet extends MIDlet {


	private Navigator displayManager;
	
	public String getAppName() {
		return getAppProperty("MIDlet-Name");
	}
	
	public TaskListsMIDlet() {
		displayManager = new Navigator(this);
		displayManager.setExceptionFormatter(new ErrorMessages());
	}
	
	private void openMainScreen() throws DatabaseException  {
		// Database.getInstance opens both stores on first use, so a failure to open or create the
		// record store surfaces here and lands in the error text box.
		Folder rootFolder = Database.getInstance().getRootFolder();
		displayManager.push(new FolderScreen(getAppName(),rootFolder));
	}

	public void startApp() {
		if (displayManager.peek() == null) {
			try {
				openMainScreen();
			} catch (Exception e) {
				e.printStackTrace();
				ErrorMessages formatter = new ErrorMessages();
				String message = formatter.format(e);
				// The message must fit the 200-character limit, or the TextBox constructor throws
				// IllegalArgumentException; TextField.ANY allows any text.
				displayManager.push(new TextBox("Init Failure",message,200,TextField.ANY));
			}
		}
	}

	public void pauseApp() { }

	public void destroyApp(boolean unconditional) {
		displayManager.reset();
	}


}
