package telrilor.uiutil;

/**
 * Used to format exception information before being displayed by the Navigator.
 * <p>
 * See Navigator.setExceptionFormatter() for how to use this.
 */
public interface ExceptionFormatter {
    /**
     * Return null or an empty string to fall back to the default "Exception Text:" message.
     */
    public String format(Throwable t);
}
