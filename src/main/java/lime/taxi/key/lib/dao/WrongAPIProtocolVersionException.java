package lime.taxi.key.lib.dao;

/**
 * The server does not speak this client's API version (HTTP 418).
 */
public class WrongAPIProtocolVersionException extends RuntimeException {

    public WrongAPIProtocolVersionException(String message) {
        super(message);
    }
}
