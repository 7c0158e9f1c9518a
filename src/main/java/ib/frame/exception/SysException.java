package ib.frame.exception;

/**
 * Checked exception for system failures in the framework: queue files, queue factories and
 * digests.
 */
public class SysException extends Exception {
	private static final long serialVersionUID = 1L;

	public SysException() {
		super();
	}

	public SysException(String message, Throwable cause) {
		super(message, cause);
	}
}
