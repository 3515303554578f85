/*
 * Sends app log lines to Android's Log and, once registered as an uncaught-exception handler,
 * reports a crash before passing it on. Every logging method ends in log, where the boolean picks
 * the level: true writes at info, false at warning. The constructor captures the default handler
 * in place at that moment, so the handler chain is fixed when the object is built.
 */
package app.geo;

import android.os.Looper;
import android.util.Log;

import app.session.TaxiSessionManager;

import lime.taxi.key.lib.ngui.ClientApplication;

public class CrashLogger
	implements Thread.UncaughtExceptionHandler
{
	/**
	 * Shared instance, created by the first getInstance call and reused afterwards.
	 */
	private static CrashLogger instance;
	private final Thread.UncaughtExceptionHandler defaultHandler;

	public CrashLogger()
	{
		super();

		// Read only once, so a default handler installed after construction is not the one
		// uncaughtException forwards to.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static CrashLogger getInstance()
	{
		if ( instance == null )
			instance = new CrashLogger();
		return instance;
	}

	private static String logTag()
	{
		return "";
	}

	public void logError(String errorText, Throwable error)
	{
		// Logged at warning level, as the text, then "\n\r", then the throwable's message.
		logWithException( false, errorText, error );
	}

	public void log(boolean append, String text)
	{
		if ( append )
			Log.i( logTag(), text );
		else
			Log.w( logTag(), text );
	}

	public void flush()
	{
	}

	public void logWarning(String warning)
	{
		log( false, warning );
	}

	public void logInfo(String info)
	{
		log( true, info );
	}

	public void logWithException(boolean append, String warning, Throwable error)
	{
		// Only getMessage is appended, so the stack trace is not logged; a null error throws
		// NullPointerException here.
		log( append, warning + "\n\r" + error.getMessage() );
	}

	public void logUncaught(String warning, Throwable error)
	{
		logWithException( false, warning, error );

		// Besides the log line, the warning plus the throwable's toString (class name and message)
		// goes to the session's order price manager.
		TaxiSessionManager.getInstance().getOrderPriceManager().reportCriticalError( warning + error.toString() );
	}

	public void logWarningText(String text)
	{
		log( false, text );
	}

	/**
	 * Logs the method that called this one.
	 */
	public void trace()
	{
		log( true, "trace " + Thread.currentThread().getStackTrace()[ 3 ] );
	}

	/**
	 * Logs a warning, naming the caller, when called off the main thread.
	 */
	public void checkMainThread()
	{
		if ( Looper.myLooper() != Looper.getMainLooper() )
			log( false, "not on the main thread: " + Thread.currentThread().getStackTrace()[ 3 ] );
	}

	/**
	 * Logs a warning, naming the caller, when called while the app is in the background.
	 */
	public void checkActive()
	{
		ClientApplication app = ClientApplication.getInstance();
		if ( app != null && !app.isInForeground() )
			log( false, "app not active: " + Thread.currentThread().getStackTrace()[ 3 ] );
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		// Logging and reporting run first, then the captured handler, which on Android normally
		// ends the process.
		logUncaught( "UncaughtException: ", ex );

		defaultHandler.uncaughtException( thread, ex );
	}
}
