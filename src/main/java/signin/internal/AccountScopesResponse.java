/*
 * Parcelable result that pairs an account name with a list of scope strings, written as a
 * safe-parcel object where field 1 is the list and field 2 is the name.
 * AccountScopesResponseCreator reads the same numbers back, so renumbering one side without the
 * other breaks decoding.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import parcel2.ParcelWriter;

public final class AccountScopesResponse extends AbstractSafeParcelable implements Result {
    public static final Parcelable.Creator<AccountScopesResponse> CREATOR = new AccountScopesResponseCreator();
    private final String accountName;
    /**
     * Raw List; when built by the creator, it holds the strings from createStringList, or null if
     * field 1 was absent.
     */
    private final List scopes;

    public AccountScopesResponse(List list, String str) {
        this.scopes = list;
        this.accountName = str;
    }

    @Override
    public final Status getStatus() {
        // Success depends only on accountName being present. A null or empty scope list still
        // reports Status.RESULT_SUCCESS.
        return this.accountName != null ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The returned value must reach writeObjectEnd after the last field, because the creator's
        // read loop stops at the end position of this object.
        int writeObjectHeader = ParcelWriter.writeObjectHeader(parcel);
        ParcelWriter.writeStringList(parcel, 1, this.scopes, false);
        ParcelWriter.writeString(parcel, 2, this.accountName, false);
        ParcelWriter.writeObjectEnd(parcel, writeObjectHeader);
    }
}
