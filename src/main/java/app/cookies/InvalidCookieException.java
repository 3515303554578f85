package app.cookies;

import org.apache.http.cookie.MalformedCookieException;

/** Exception thrown for an invalid Cookie */
public class InvalidCookieException extends MalformedCookieException {
    /**
     * Creates a new InvalidCookieException with a specified message string.
     *
     * @param message The exception detail message
     */
    public InvalidCookieException(String message) {
        // The message goes to MalformedCookieException, so handlers catching that type also catch
        // this.
        super(message);
    }
}
