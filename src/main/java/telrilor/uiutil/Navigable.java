/*
 * Callbacks Navigator makes on screens: attach on push, resume on child pop, close during reset,
 * commands first.
 */
package telrilor.uiutil;

import javax.microedition.lcdui.Command;

public interface Navigable {

    public void onAttach(Navigator nav) throws UiException;

    public void onResume(Navigable child, boolean result) throws UiException;

    public void onClosed(Navigable caller) throws UiException;

    public void onCommand(Command c) throws UiException;

}
