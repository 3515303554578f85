/*
 * Static entry points that build a ClientProviderImpl for a Context, using either a
 * caller-supplied ApiKey or the shared ApiKey.DEFAULT.
 */
package app.client;

import android.content.Context;

import provider.ClientProviderImpl;

public abstract class ClientFactory {
    public static ClientProvider getDefaultClient(Context context) {
        return createClient(context, ApiKey.DEFAULT);
    }

    public static ClientProvider createClient(Context context, ApiKey apiKey) {
        return new ClientProviderImpl(context, apiKey);
    }
}
