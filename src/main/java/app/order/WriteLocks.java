/*
 * Runs a Kotlin no-argument lambda while holding the write lock of the given ReadWriteLock.
 */
package app.order;

import java.util.concurrent.locks.ReadWriteLock;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class WriteLocks {
	public static final void withWriteLock(final ReadWriteLock locker , final Function0<Unit> lambda )  {
		runLocked(locker, lambda) ;
	}
	private static final void runLocked(ReadWriteLock locker, final Function0<Unit> lambda) {
		// The lock is taken before the try, so unlock runs only once it is held, and the finally
		// releases it even if the lambda throws.
		locker.writeLock().lock();
		try {
			lambda.invoke();
		} finally {
			locker.writeLock().unlock();
		}
	}
}
