package lime.taxi.key.lib.dao;

import lime.taxi.taxiclient.webAPIv2.err.PublicException;

/**
 * Carries a server's PublicException (its cause) out of the REST client's error handler, which
 * may throw only unchecked exceptions.
 */
public class WrappedPublicException extends RuntimeException {

    public WrappedPublicException(PublicException cause) {
        super(cause);
    }
}
