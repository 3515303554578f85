/*
 * Parcelable record of a caller's package, feature and module strings, written as numbered fields
 * that ClientIdentityCreator reads back; CREATOR links the two.
 */
package location.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import parcel2.ParcelWriter;

public final class ClientIdentity extends AbstractSafeParcelable {

    public static final Parcelable.Creator<ClientIdentity> CREATOR;
    private final String packageName;
    private final String featureId;
    private final String moduleId;

    static {
        CREATOR = new ClientIdentityCreator();
    }

    ClientIdentity( String packageName,  String featureId, final String moduleId) {
        super();
        this.packageName = packageName;
        this.featureId = featureId;
        this.moduleId = moduleId;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        // Field numbers 1, 2 and 5 must stay in step with the cases in ClientIdentityCreator,
        // because the reader matches on the number, not on write order; packageName goes last
        // under 5.
        int start = ParcelWriter.writeObjectHeader(parcel);
        ParcelWriter.writeString(parcel, 1, this.featureId, false);
        ParcelWriter.writeString(parcel, 2, this.moduleId, false);
        ParcelWriter.writeString(parcel, 5, this.packageName, false);
        ParcelWriter.writeObjectEnd(parcel, start);
    }
}
