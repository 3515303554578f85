/*
 * Carries an account, base and expanded scope sets, options, rationale, package name and
 * ConnectionPolicy for clients to read when connecting. The constructor swaps null scopes, options
 * and policy for an empty set, an empty map and ConnectionPolicy.DEFAULT. expandedScopes starts as
 * a copy of the base scopes. Builder gathers the account, scopes, rationale and package name and
 * always passes null options. clientId is the only field that can change after construction.
 */
package app.client;

import android.accounts.Account;
import android.view.View;

import api.Api;
import collection.ScopeSet;
import policy.ConnectionPolicy;
import util.Asserts;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ClientSettings {

    private final Account account;
    private final Set scopes;
    private final Set expandedScopes;
    private final Map options;
    private final View view;
    private final int flags;
    private final String rationale;
    private final String packageName;
    private final ConnectionPolicy policy;
    private Integer clientId;

    public ClientSettings(Account account, Set scopes, Map options, int flags, View view, String rationale, String packageName, ConnectionPolicy policy, boolean based) {
        this.account = account;
        // unmodifiableSet is a view, so later changes to the caller's set still show through
        // getScopes; expandedScopes below is a copy taken at construction.
        this.scopes = scopes == null ? Collections.emptySet() : Collections.unmodifiableSet(scopes);
        // A non-null options map is stored as passed, not wrapped.
        this.options = options == null ? Collections.emptyMap() : options;
        this.view = view;
        this.flags = flags;
        this.rationale = rationale;
        this.packageName = packageName;
        this.policy = policy == null ? ConnectionPolicy.DEFAULT : policy;
        final HashSet expanded = new HashSet(this.scopes);

        final Iterator iterator = this.options.values().iterator();
        if (iterator.hasNext()) {
            Asserts.checkNotNull(iterator.next());
            // A non-empty options map always fails here.
            throw null;
        } else {
            this.expandedScopes = Collections.unmodifiableSet(expanded);
        }
    }

    /**
     * Returns the package name, not the clientId field; BaseClient passes this value to its
     * superclass as the client id.
     */
    public final String getClientId() {
        return this.packageName;
    }

    public Account getAccount() {
        return this.account;
    }

    public String getRationale() {
        return this.rationale;
    }

    public final void setClientId(Integer clientId) {
        this.clientId = clientId;
    }

    public Set getScopes() {
        return this.scopes;
    }

    public final ConnectionPolicy getPolicy() {
        return policy;
    }

    public Account getAccountOrDefault() {
        // With no account set, a new placeholder Account is built on each call, so the results are
        // equal by name and type but are not the same object.
        return this.account != null ? this.account : new Account("<<default account>>", "com.google");
    }

    public final Integer getClientIdValue() {
        return this.clientId;
    }

    public final Map getOptions() {
        return this.options;
    }

    public Set getExpandedScopes() {
        return this.expandedScopes;
    }

    public String getAccountName() {
        return this.account != null ? this.account.name : null;
    }

    /**
     * Checks that options holds an entry for api, then returns the base scopes; the entry's
     * contents do not change the result.
     */
    public Set getScopesFor(final Api api) {
        Asserts.checkNotNull(this.options.get(api));
        return this.scopes;
    }

    public static final class Builder {
        private Account account;
        private ScopeSet scopes;
        private String rationale;
        private String packageName;
        private ConnectionPolicy policy = ConnectionPolicy.DEFAULT;

        public ClientSettings build() {
            // Passes null options, 0 flags and no view; scopes is null if addScopes was never
            // called and becomes an empty set in the constructor.
            return new ClientSettings(account, scopes, (Map)null, 0, (View)null, rationale, packageName, policy, false);
        }

        public final Builder addScopes(Collection collection) {
            // The ScopeSet is created on first use, so repeated calls add to one set.
            if (this.scopes == null) {
                this.scopes = new ScopeSet();
            }

            this.scopes.addAll(collection);
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public final ClientSettings.Builder setAccount(Account account) {
            this.account = account;
            return this;
        }

        public final ClientSettings.Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }
    }

}
