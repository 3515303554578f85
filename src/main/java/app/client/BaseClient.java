/*
 * Base for API clients that connect through ServiceConnectionClient. Every constructor ends in the
 * eight-argument one. It wraps the caller's ConnectionCallbacks and OnFailureListener in
 * CallbackAdapter and ListenerAdapter and passes the package name from ClientSettings up as the
 * client id. The account and scope set are read from the settings once and kept for the client's
 * lifetime. Scopes go through expandScopes, a hook that subclasses may override. validateScopes
 * then rejects any result that adds a scope the settings did not already hold.
 */
package app.client;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import api.Api;
import api.ClientConnection;
import api.client.ConnectionCallbacks;
import api.client.OnFailureListener;
import parcel.ClientFactory;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;

public abstract class BaseClient extends ServiceConnectionClient implements Api.ApiClient, Readiness {

    private final ClientSettings clientSettings;
    private final Set scopes;
    private final Account account;

    /**
     * Casts the ClientConnection callback types to the api.client interfaces and delegates. A cast
     * throws ClassCastException if a non-null object passed in does not also implement the target
     * interface.
     */
    protected BaseClient(Context context, Looper looper, int clientFlags, ClientSettings clientSettings, ClientConnection.Callbacks connectionCallbacks, ClientConnection.FailureListener failedListener) {
        this(context, looper, clientFlags, clientSettings, (ConnectionCallbacks)connectionCallbacks, (OnFailureListener)failedListener);
    }

    /**
     * Returns the expanded set only if it is a subset of the input. For example, input {A}
     * expanded to {A, B} throws on B, while an override that returns {A} or the same set passes.
     */
    private final Set validateScopes(Set scopes) {
        Set expandedScopes = this.expandScopes(scopes);
        Iterator iterator = ((Set)expandedScopes).iterator();

        while(iterator.hasNext()) {
            Scope scope = (Scope)iterator.next();
            if(!((Set)scopes).contains(scope)) {
                throw new IllegalStateException("Expanding scopes is not permitted, use implied scopes instead");
            }
        }

        return (Set)expandedScopes;
    }

    protected Set expandScopes(Set scopes) {
        return scopes;
    }

    @Override
    public final Account getAccount() {
        return this.account;
    }

    @Override
    protected final Executor getExecutor() {
        return null;
    }

    @Override
    public Set getRequiredScopes() {
        // Scopes count as required only when usesAccount() is true; otherwise an empty immutable
        // set comes back, while getScopes still exposes the full set.
        return this.usesAccount()?this.scopes:Collections.emptySet();
    }

    @Override
    protected final Set getScopes() {
        return this.scopes;
    }

    protected final ClientSettings getClientSettings() {
        return this.clientSettings;
    }

    protected BaseClient(Context context, Looper looper, int clientFlags, ClientSettings clientSettings, ConnectionCallbacks connectionCallbacks, OnFailureListener failedListener) {
        // Preconditions rejects null callbacks or a null listener here. The next constructor does
        // accept null and passes null up in place of an adapter.
        this(context, looper, ClientManager.getInstance(context), ClientFactory.getDefault(), clientFlags, clientSettings, (ConnectionCallbacks)Preconditions.checkNotNull(connectionCallbacks), (OnFailureListener)Preconditions.checkNotNull(failedListener));
    }

    protected BaseClient(Context context, Looper looper, ClientManager clientManager, ClientFactory clientFactory, int clientFlags, ClientSettings clientSettings, ConnectionCallbacks connectionCallbacks, OnFailureListener failedListener) {
        super(context, looper, clientManager, clientFactory, clientFlags, connectionCallbacks == null?null:new CallbackAdapter(connectionCallbacks), failedListener == null?null:new ListenerAdapter(failedListener), clientSettings.getClientId());
        this.clientSettings = clientSettings;
        this.account = clientSettings.getAccount();
        // validateScopes calls the overridable expandScopes during construction, so an override
        // runs before any subclass fields are initialised.
        this.scopes = this.validateScopes(clientSettings.getExpandedScopes());
    }

}
