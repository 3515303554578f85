package lime.taxi.key.lib.ngui.address.old;

import lime.taxi.key.lib.ngui.address.Address;

/**
 * An address of the old offline address base; addressInfo is the user's comment.
 */
public abstract class LimeAddress extends Address {
	protected String addressInfo;
}
