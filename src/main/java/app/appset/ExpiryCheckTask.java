package app.appset;

import time.WallClock;

/**
 * Reads the expiry on every run, so a newly set expiry is honoured without recreating the task.
 */
final class ExpiryCheckTask implements Runnable {
    final LocalAppSetIdClient owner;

    ExpiryCheckTask(LocalAppSetIdClient client, AccessMarker accessMarker) {
        owner = client;
    }

    // An expiry time of -1 means none is set; otherwise the local ID is reset once it has passed.
    @Override
    public final void run() {
        long expiryTimeMillis = owner.getExpiryTimeMillis();
        // Strictly greater: at exactly the expiry millisecond the ID is kept.
        if (expiryTimeMillis != -1 && WallClock.getInstance().currentTimeMillis() > expiryTimeMillis) {
            LocalAppSetIdClient.clearAppSetId(LocalAppSetIdClient.storeOf(owner));
        }
    }
}
