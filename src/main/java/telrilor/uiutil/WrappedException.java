/*
 * Checked UI exception that can carry another exception and takes its message; getWrapped returns
 * null after the other constructors.
 */
package telrilor.uiutil;

public final class WrappedException extends UiException {

    private Exception wrapped;

    public WrappedException(String msg) {
        super(msg);
    }

    public WrappedException() {
    }

    public WrappedException(Exception wrapped) {
        super(wrapped.getMessage());
        this.wrapped = wrapped;
    }

    public Exception getWrapped() {
        return wrapped;
    }

}
