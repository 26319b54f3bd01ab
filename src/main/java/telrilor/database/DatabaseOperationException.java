/*
 * Carries a database error message. It can be built from a wrapped exception, whose message is
 * reused and which getCause returns.
 */
package telrilor.database;

/**
 * Database exception with an optional underlying cause.
 */


public final class DatabaseOperationException extends DatabaseException
{
	private Exception cause;
	
	public DatabaseOperationException(String msg){
		super(msg);
	}
	
	public DatabaseOperationException (String msg,Exception cause) {
		// For msg "Load" and a cause whose message is "x", the text becomes "Load: x".
		super(msg+": "+cause.getMessage());
		this.cause = cause;
	}
	
	public DatabaseOperationException (Exception cause) {
		super(cause.getMessage());
		this.cause = cause;
	}
	
	public DatabaseOperationException () {
		super();
	}
	
	public Exception getCause() {
		return cause;
	}

}
