package telrilor.uiutil;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Maintains a stack of displayables for an application's navigation,
 * notifying Navigable nodes as they are attached, resumed and closed,
 * and shows alerts to the user.
 */
public final class Navigator {

    // Implementation details
    private MIDlet midlet;
    /**
     * Fixed capacity: at most 15 nested displayables.
     */
    Displayable[] stack = new Displayable[15];
    private int depth = 0;
    private boolean hasMidlet;

    // Generic commands
    public Command exitCommand = new Command("Exit", Command.EXIT, 3);
    public Command backCommand = new Command("Back", Command.BACK, 3);
    public Command okCommand = new Command("OK", Command.OK, 3);
    public Command cancelCommand = new Command("Cancel", Command.CANCEL, 3);
    // Navigables
    public ConfirmForm confirmForm = new ConfirmForm();

    // ****************************************************************

    /**
     * Create a navigator with no associated MIDlet. No ability to
     * actually display anything; just for maintaining
     * displayable nesting with node callbacks.
     */
    public Navigator() {
        hasMidlet = false;
    }

    /**
     * Create a navigator that displays through the display of
     * the given MIDlet.
     */
    public Navigator(MIDlet midlet) {
        this();
        this.midlet = midlet;
        hasMidlet = true;
    }

    // ****************************************************************
    // Methods for navigation

    /**
     * Register a displayable to be displayed and give it a chance to
     * attach itself to the navigator.
     * Used by Navigables to maintain a stack of previous nodes.
     * @param d the new displayable
     */
    public void push(Displayable d) {
    	
        try {
            // Stored before onAttach, so the node is already top and isTop holds during attach. If
            // onAttach throws, the node stays on the stack but is not displayed.
            stack[depth++] = d;
            if (d instanceof Navigable) {
                Navigable node = (Navigable) d;
                node.onAttach(this);
            }
            // Shown after onAttach so commands added there are present.
            if (hasMidlet) {
                Display.getDisplay(this.midlet).setCurrent(d);
            }
        } catch (Exception ex) {
            reportException(ex);
        }

    }

    /**
     * Return to the previous navigable in the stack.
     * @param ok polarity of termination from sub-node
     */
    public void pop(boolean ok) {
        Displayable child;
        Displayable parent;
        // Needs depth of at least 2; the root has no parent to return to.
        depth--;
        parent = stack[depth - 1];
        child = stack[depth];
        stack[depth] = null;

        // Switched before onResume, so a push from onResume becomes the current screen.
        if (hasMidlet) {
            Display.getDisplay(midlet).setCurrent(parent);
        }

        if (parent instanceof Navigable) {
            try {
                Navigable node = (Navigable) parent;
                node.onResume((Navigable) child, ok);
            } catch (Exception ex) {
                reportException(ex);
            }
        }
    }

    public Displayable peek() {
        if (depth == 0) {
            return null;
        } else {
            return stack[depth - 1];
        }
    }

    public boolean isTop(Displayable d) {
        // Requires depth of at least 1.
        return (stack[depth - 1] == d);
    }

    /**
     * Execute a command based upon its type.
     * <p>
     * The most consistent way to use this method is as follows:
     * <p>
     * In the displayable's constructor:<br>
     * {@code this.setCommandListener(this);}<br><br>
     * And in {@code Displayable.commandAction(Command, Displayable):}<br>
     * {@code navigator.handleCommand(command, this, displayable);}
     *<p>
     * If a node is given, it must be on top of the stack; its
     * {@code onCommand} is called before the implicit handling below.
     *<p>
     * Handles some commands implicitly:<br>
     * {@code exitCommand}: Calls Navigator.exit()<br>
     * {@code backCommand}, {@code cancelCommand}: Navigator.pop(false)<br>
     * {@code okCommand}: Navigator.pop(true)
     * @param c MIDP {@code Command} instance that has been triggered
     * @param node the Navigable that received the command, or null
     * @return true if the command was handled */
    public boolean handleCommand(Command c, Navigable node, Displayable d) {
	    try {
		    if (node != null) {
			    // Commands from a displayable that is no longer on top are ignored.
			    if (!isTop((Displayable) node)) {
			        return false;
			    }
			    // Runs before the implicit pop while the node is still top.
			    node.onCommand(c);
		    }
		
		    // Without a MIDlet, Exit does nothing but still reports handled.
		    if (c == exitCommand) {
		        if (hasMidlet) {
		            exit();
		        }
		    } else if (c == backCommand) {
		        pop(false);
		    } else if (c == okCommand) {
		        pop(true);
		    } else if (c == cancelCommand) {
		        pop(false);
		    } else {
	    	    return false;
	    	}
		    return true;
	    } catch (Exception ex) {
	    	reportException(ex); 
	    }
	    return false;
    }

    /**
     * Notify the display manager that the MIDlet was destroyed.
     */
    public void exit() {
        midlet.notifyDestroyed();
    }

    /**
     * Call {@code onClosed} for each item in the stack and pop them all off as we go.
     */
    public void reset() {
        Navigable child = null;
        try {
            // Top to bottom; child is null when the node above was not Navigable.
            for (int n = depth - 1; n >= 0; n--) {
                Displayable d = stack[n];
                if ((d instanceof Navigable)) {
                    Navigable node = (Navigable) d;
                    node.onClosed(child);
                    child = node;
                } else {
                    child = null;
                }
                stack[n] = null;
            }
            depth = 0;
        } catch (Exception ex) {
            
        }
    }

    // ****************************************************************
    // Utility methods: Exception formatting and alerts

    private void reportException(Exception ex) {
        showException(ex);
    }

    public void setExceptionFormatter(ExceptionFormatter ef) {
        this.exceptionFormatter = ef;
    }

    private ExceptionFormatter exceptionFormatter;

    private String formatException(Throwable t) {
        if (exceptionFormatter != null) {
            String text = exceptionFormatter.format(t);
            if (text == null || text.equals("")) {
                return "Exception Text:\n" + t.getMessage();
            } else {
                return text;
            }
        } else {
            return "Exception Text:\n" + t.getMessage();
        }
    }

    public void showInfo(String text) {
        showAlert(text, "Info", AlertType.INFO, Alert.FOREVER);
    }

    public void showTimedInfo(String text) {
        // Dismissed after 3000 ms.
        showAlert(text, "Info", AlertType.INFO, 3000);
    }

    public void showError(String text) {
        // Headless use fails loudly instead of silently dropping the error.
        if (!hasMidlet) {
            throw new UiError("Error Alert: " + text);
        }
        showAlert(text, "Error", AlertType.ERROR, Alert.FOREVER);
    }

    public void showException(Exception ex) {
        if (!hasMidlet) {
            ex.printStackTrace();
            throw new UiError("Exception Alert: " + ex.getMessage());
        }
        showAlert(formatException(ex), "Failure", AlertType.ERROR, Alert.FOREVER);
    }

    /**
     * kind is only stored on the form; the answer comes back through pop.
     */
    public void showConfirm(String title, String text, int kind) {
        confirmForm.setTitle(title);
        confirmForm.setMessage(text);
        confirmForm.setKind(kind);
        push(confirmForm);
    }

    private void showAlert(String text, String title, AlertType at, int timeout) {
        Alert alert = new Alert(title, text, null, at);
        alert.setTimeout(timeout);
        // Without a MIDlet, info alerts are built but never shown.
        if (hasMidlet) {
            Display.getDisplay(this.midlet).setCurrent(alert);
        }
    }
}
