/*
 * Caches one int per version in a SparseIntArray. Unsupported clients get 0, and a version missing
 * from the cache is filled either from a higher version already cached as 0 or by asking the
 * AccountProvider. Every computed answer is stored, and clear drops them all.
 */
package app.client;

import android.content.Context;
import android.util.SparseIntArray;

import api.Api.ApiClient;
import parcel.AccountProvider;

public final class ResourceIdCache {

    private final SparseIntArray cache = new SparseIntArray();

    private AccountProvider accountAccessor;

    public ResourceIdCache(AccountProvider accountProvider) {

        Preconditions.checkNotNull(accountProvider);

        this.accountAccessor = accountProvider;
    }

    public final int lookup(Context context, int version) {
        // -1 is the marker for a missing entry; the context argument is not consulted.
        return cache.get(version, - 1);
    }

    public final void clear() {
        cache.clear();
    }

    public final int resolve(Context context, ApiClient client) {

        Preconditions.checkNotNull(context);

        Preconditions.checkNotNull(client);

        // Unsupported clients return 0 at once and leave the cache unchanged.
        if (! client.isSupported()) {
            return 0;
        }

        int version = client.getVersion();
        int ans = lookup(context, version);

        if (ans == - 1) {
            int found = 0;
            int i = 0;

            // A higher version already cached as 0 means this one resolves to 0 as well
            while (true) {
                if (i >= cache.size()) {
                    // -1 here means no higher version is cached as 0, so the provider must be
                    // asked.
                    found = - 1;
                    break;
                }

                int key = cache.keyAt(i);

                // Example: with the cache holding 12 to 0, resolving version 10 stops here and
                // gives 0 without a provider call; with only 8 to 0 cached, the scan runs out and
                // the provider is asked.
                if (key > version && cache.get(key) == 0) {
                    break;
                }

                i++;
            }

            if (found == - 1) {
                ans = accountAccessor.resolveVersion(context, version);
            } else {
                ans = found;
            }

            // If the provider itself answers -1, that value is stored, but lookup treats it as
            // missing, so the next resolve for that version asks again.
            cache.put(version, ans);

            return ans;
        }

        return ans;
    }
}
