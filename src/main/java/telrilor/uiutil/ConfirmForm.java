/*
 * A confirmation screen holding one text item whose title, message and kind Navigator.showConfirm
 * sets before pushing it. Its commands are forwarded to navigator.handleCommand, so OK pops with
 * true and Cancel with false, and the parent gets the answer through onResume.
 */
package telrilor.uiutil;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Basic returning form Navigable for the Navigator framework. 
 */
public final class ConfirmForm extends Form implements Navigable, CommandListener {

    private Navigator navigator;
    /**
     * Keeps OK and Cancel from being added again each time the same form is pushed and reattached.
     */
    private boolean firstShow = true;
    private int kind;

    // ****************************************************************

    public ConfirmForm() {
        super("Confirm");
        setCommandListener(this);
        append(new StringItem(null, ""));
    }

    // ****************************************************************

    public void onAttach(Navigator nav) {
        navigator = nav;
        if (firstShow) {
            addCommand(nav.okCommand);
            addCommand(nav.cancelCommand);
            firstShow = false;
        }
    }

    void setMessage(String msg) {
        // Index 0 is the StringItem appended in the constructor, the form's only item.
        StringItem si = (StringItem) get(0);
        si.setText(msg);
    }

    void setKind(int kind) {
        this.kind = kind;
    }

    public void onResume(Navigable child, boolean result) {

    }

    public void onClosed(Navigable caller) {

    }

    public void commandAction(Command c, Displayable d) {
        navigator.handleCommand(c, this, d);
    }

    public void onCommand(Command c) {

    }

}
