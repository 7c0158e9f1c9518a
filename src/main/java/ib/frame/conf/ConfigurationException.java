package ib.frame.conf;

/**
 * Thrown when a configuration file cannot be read or a value in it is missing or malformed.
 */
public class ConfigurationException extends Exception {
	private static final long serialVersionUID = 1L;

	public ConfigurationException(String message) {
		super(message);
	}

	public ConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}
