/*
 * Runs on the holder's executor and calls the canceled listener, first checking under the holder's
 * lock that cancel has not cleared it since this notice was queued.
 */
package app.tasks;

final class CanceledNotifier implements Runnable {
    final OnSuccessCallbackHolder owner;

    CanceledNotifier(OnSuccessCallbackHolder onSuccessCallbackHolder) {
        this.owner = onSuccessCallbackHolder;
    }

    @Override
    public final void run() {
        synchronized (OnSuccessCallbackHolder.getLock(this.owner)) {
            if (OnSuccessCallbackHolder.getListener(this.owner) != null) {
                OnSuccessCallbackHolder.getListener(this.owner).onCanceled();
            }
        }
    }
}
