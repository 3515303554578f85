/*
 * Identifies a client by its API, options and account name, with equality over all three and a
 * hash fixed at construction, so keys can index hash-based maps.
 */
package api.client;

import app.client.ObjectUtils;

public final class ClientKey {
    private final api.Api client;
    private final api.Api.Options options;
    private final String accountName;
    /**
     * Computed once from the same three fields that equals compares, so hashCode stays consistent
     * with equals while those fields keep stable hashes.
     */
    private final int hash;

    private ClientKey(api.Api client2, api.Api.Options options2, String str) {
        this.client = client2;
        this.options = options2;
        this.accountName = str;
        this.hash = ObjectUtils.hash(new Object[]{client2, options2, str});
    }

    /**
     * The only way to create a key, since the constructor is private.
     */
    public static ClientKey of(api.Api client2, api.Api.Options options2, String str) {
        return new ClientKey(client2, options2, str);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof ClientKey)) {
            return false;
        }
        ClientKey clientKey = (ClientKey) other;
        return ObjectUtils.equal(this.client, clientKey.client) && ObjectUtils.equal(this.options, clientKey.options) && ObjectUtils.equal(this.accountName, clientKey.accountName);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    public final String getApiName() {
        // Dereferences the API, so a key built with a null API throws a NullPointerException here.
        return this.client.getName();
    }
}
