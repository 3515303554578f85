/*
 * Holds an account, a session id and a GoogleSignInAccount as a parcelable request. It serializes
 * them as numbered fields through ParcelWriter, and its CREATOR reads them back.
 */
package app.client;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import parcel2.ParcelWriter;

public final class AccountSignInRequest extends AbstractSafeParcelable {

    public static final Parcelable.Creator<AccountSignInRequest> CREATOR = new SignInAccountCreator();

    /**
     * Holds 2 whenever the object comes from the public constructor; other values arrive only
     * through the package-private constructor.
     */
    final int version;

    private final Account account;
    private final int sessionId;
    private final GoogleSignInAccount signInAccount;

    AccountSignInRequest(int version, Account account, int sessionId, GoogleSignInAccount signInAccount) {
        this.version = version;
        this.account = account;
        this.sessionId = sessionId;
        this.signInAccount = signInAccount;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {

        // The value returned here is passed to writeObjectEnd, so fields 1 to 4 must all be
        // written between these two calls.
        int header = ParcelWriter.writeObjectHeader(parcel);

        ParcelWriter.writeIntField(parcel, 1, version);
        // Field ids 1 to 4 are what a reader matches on, so renumbering them changes the wire
        // format.
        ParcelWriter.writeParcelable(parcel, 2, account, flags, false);
        ParcelWriter.writeIntField(parcel, 3, sessionId);
        ParcelWriter.writeParcelable(parcel, 4, signInAccount, flags, false);

        ParcelWriter.writeObjectEnd(parcel, header);
    }

    public AccountSignInRequest(Account account, int sessionId, GoogleSignInAccount signInAccount) {
        this(2, account, sessionId, signInAccount);
    }
}
