package app.geo;

public abstract class NotificationSupport
{
	/**
	 * Called before each channel is created; it currently does nothing.
	 */
	public static void ensureReady()
	{
		// nothing to prepare
	}
}
