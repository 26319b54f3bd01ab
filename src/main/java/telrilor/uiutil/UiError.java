/*
 * Error Navigator throws for alerts it cannot show without a MIDlet.
 */
package telrilor.uiutil;

public class UiError extends Error {

    public UiError() {
    }

    public UiError(String msg) {
        super(msg);
    }

}
