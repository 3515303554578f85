package lime.taxi.taxiclient.webAPIv2.err;

/**
 * The phone and PIN of the request are not (or no longer) a registered user: the client has to
 * register again.
 */
public class NeedReloginError extends PublicException {

    public NeedReloginError() {
    }

    public NeedReloginError(String message) {
        super(message);
    }
}
