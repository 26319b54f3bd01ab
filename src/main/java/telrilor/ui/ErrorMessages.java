package telrilor.ui;

import telrilor.uiutil.ExceptionFormatter;

/**
 * Short user text for an exception: its class name without the package, then its message.
 */
public final class ErrorMessages implements ExceptionFormatter {

	/**
	 * The Init Failure TextBox holds at most 200 characters.
	 */
	private static final int MAX_LENGTH = 200;

	public String format(Throwable t) {
		String name = t.getClass().getName();
		String text = name.substring(name.lastIndexOf('.') + 1);
		if (t.getMessage() != null) {
			text = text + ":\n" + t.getMessage();
		}
		if (text.length() > MAX_LENGTH) {
			text = text.substring(0, MAX_LENGTH);
		}
		return text;
	}
}
