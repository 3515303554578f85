/*
 * Groups a g1_2 value, an int key and a client delegate in public final fields fixed at
 * construction.
 */
package api.client;

import com.google.android.gms.common.api.internal.g1_2;

public final class ListenerHolder {
    public final g1_2 listener;
    public final int key;
    public final api.ClientDelegate callbacks;

    public ListenerHolder(g1_2 listener2, int i, api.ClientDelegate delegate) {
        this.listener = listener2;
        this.key = i;
        this.callbacks = delegate;
    }
}
