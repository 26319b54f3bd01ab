package telrilor.database;

/** Abstract Base class for database exceptions.
 */

abstract public class DatabaseException extends Exception {

		/**
		 * Checked exception, so every database call site must catch or declare it.
		 */
		public DatabaseException(String msg) {
			super(msg);
		}
		public DatabaseException() {
			super();
		}
}
