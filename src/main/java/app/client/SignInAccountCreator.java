/*
 * Reads an AccountSignInRequest from a parcel. It maps field 1 to version, 2 to an Account, 3 to a
 * request id and 4 to a GoogleSignInAccount, and skips any other id.
 */
package app.client;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import parcel2.ParcelReader;

public final class SignInAccountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.beginObjectHeader(parcel);
        Account account = null;
        GoogleSignInAccount googleSignInAccount = null;
        // Locals are declared in a different order from the field ids. The constructor takes
        // version, account, requestId, then the sign-in account, and the final call passes them in
        // that order.
        int requestId = 0;
        int version = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readInt(parcel);
            switch (ParcelReader.asChar(header)) {
                case 1:
                    version = ParcelReader.readIntField(parcel, header);
                    break;
                case 2:
                    // Both parcelable fields are rebuilt through their own CREATOR and stay null
                    // when their field is absent.
                    account = (Account) ParcelReader.readParcelable(parcel, header, Account.CREATOR);
                    break;
                case 3:
                    requestId = ParcelReader.readIntField(parcel, header);
                    break;
                case 4:
                    googleSignInAccount = (GoogleSignInAccount) ParcelReader.readParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.enforceNoOverread(parcel, end);
        return new AccountSignInRequest(version, account, requestId, googleSignInAccount);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns AccountSignInRequest arrays, matching the type createFromParcel builds.
        return new AccountSignInRequest[i];
    }
}
