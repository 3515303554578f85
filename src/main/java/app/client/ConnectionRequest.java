/*
 * Parcelable request for a connection to a service. It carries a service id, the caller's package,
 * an account or an account-accessor binder, scopes, extras, two feature lists, flags and an
 * endpoint string. ConnectionRequestCreator writes and reads the fields by numbered tag and calls
 * the package-private constructor. The public two-argument constructor builds an outgoing request
 * at version 6 with supportsFeatures set.
 */
package app.client;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import parcel.AccountProvider;
import parcel.Feature2;
import parcel2.AbstractSafeParcelable;

public class ConnectionRequest extends AbstractSafeParcelable {

    public static final Parcelable.Creator<ConnectionRequest> CREATOR = new ConnectionRequestCreator();

    final int version;
    final int serviceId;
    int connectionMode;
    String packageName;
    Account account;
    IBinder accessorBinder;
    Scope[] scopes;
    Bundle extras;
    Feature2[] features;
    Feature2[] extraFeatures;
    boolean supportsFeatures;
    int authType;
    boolean allowBinding;
    private String endpoint;

    ConnectionRequest(int version, int serviceId, int connectionMode, String packageName, IBinder accessorBinder, Scope[] scopes, Bundle extras, Account account, Feature2[] features, Feature2[] extraFeatures, boolean supportsFeatures, int authType, boolean allowBinding, String endpoint) {
        this.version = version;
        this.serviceId = serviceId;
        this.connectionMode = connectionMode;
        if("com.google.android.gms".equals(packageName)) {
            this.packageName = "com.google.android.gms";
        } else {
            this.packageName = packageName;
        }

        // Before version 2 the account is only reachable through the binder.
        if(version < 2) {
            // Resolves the account through the binder's AccountAccessor; a null binder gives a
            // null account. accessorBinder itself stays null in this branch, so it is not written
            // back out.
            this.account = accessorBinder != null?AccountResolver.resolve(AccountAccessor.Stub.asInterface(accessorBinder)):null;
        } else {
            this.accessorBinder = accessorBinder;
            this.account = account;
        }

        this.scopes = scopes;
        this.extras = extras;
        this.features = features;
        this.extraFeatures = extraFeatures;
        this.supportsFeatures = supportsFeatures;
        this.authType = authType;
        this.allowBinding = allowBinding;
        this.endpoint = endpoint;
    }

    public final String getEndpoint() {
        return this.endpoint;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        ConnectionRequestCreator.write(this, parcel, flags);
    }

    public ConnectionRequest(int serviceId, String endpoint) {
        this.version = 6;
        // connectionMode starts at AccountProvider.DEFAULT; packageName, account, scopes, extras
        // and the feature arrays stay null until set elsewhere in the package.
        this.connectionMode = AccountProvider.DEFAULT;
        this.serviceId = serviceId;
        this.supportsFeatures = true;
        this.endpoint = endpoint;
    }
}
