/*
 * Abstract checked base for exceptions that the Navigable callbacks may throw.
 */
package telrilor.uiutil;

public abstract class UiException extends Exception {

    public UiException(String msg) {
        super(msg);
    }

    public UiException() {
    }

}
