/*
 * Checked exception carrying a numeric error code with its message; OneWayRequest raises it with
 * code 4.
 */
package ipc.messenger;

public final class InvalidResponseException extends Exception {
    private final int errorCode;

    public InvalidResponseException(final int errorCode, final String s) {
        super(s);
        this.errorCode = errorCode;
    }
}
