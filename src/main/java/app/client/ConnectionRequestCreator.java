/*
 * Serialises ConnectionRequest to a Parcel as a tagged object and reads it back. write opens an
 * object header, writes each field under its own tag, then closes the header. createFromParcel
 * gets the object's end position from the header and reads fields until it reaches it, dispatching
 * on each field's tag. Fields missing from the parcel keep zero, false or null. The result goes
 * through the ConnectionRequest constructor, which applies its version rule to the account.
 */
package app.client;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import parcel.Feature2;
import parcel2.ParcelReader;
import parcel2.ParcelWriter;

public final class ConnectionRequestCreator implements Parcelable.Creator {

    static void write(ConnectionRequest request, Parcel parcel, int flags) {
        // writeObjectEnd takes this value back to close the object, so every field write must come
        // between the two calls.
        int header = ParcelWriter.writeObjectHeader(parcel);
        ParcelWriter.writeIntField(parcel, 1, request.version);
        ParcelWriter.writeIntField(parcel, 2, request.serviceId);
        ParcelWriter.writeIntField(parcel, 3, request.connectionMode);
        ParcelWriter.writeString(parcel, 4, request.packageName, false);
        ParcelWriter.writeBinder(parcel, 5, request.accessorBinder, false);
        ParcelWriter.writeParcelableArray(parcel, 6, request.scopes, flags, false);
        ParcelWriter.writeBundle(parcel, 7, request.extras, false);
        // Tag 9 is not written: the account goes under 8 and the feature arrays under 10 and 11.
        ParcelWriter.writeParcelable(parcel, 8, request.account, flags, false);
        ParcelWriter.writeParcelableArray(parcel, 10, request.features, flags, false);
        ParcelWriter.writeParcelableArray(parcel, 11, request.extraFeatures, flags, false);
        ParcelWriter.writeBooleanField(parcel, 12, request.supportsFeatures);
        ParcelWriter.writeIntField(parcel, 13, request.authType);
        ParcelWriter.writeBooleanField(parcel, 14, request.allowBinding);
        // Read through the getter because endpoint is private to ConnectionRequest.
        ParcelWriter.writeString(parcel, 15, request.getEndpoint(), false);
        ParcelWriter.writeObjectEnd(parcel, header);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.beginObjectHeader(parcel);
        int version = 0;
        int serviceId = 0;
        int connectionMode = 0;
        String packageName = null;
        IBinder accessorBinder = null;
        Scope[] scopes = null;
        Bundle extras = null;
        Account account = null;
        Feature2[] features = null;
        Feature2[] extraFeatures = null;

        String endpoint = null;
        boolean supportsFeatures = false;
        int authType = 0;
        boolean allowBinding = false;

        // Each read moves dataPosition forward, so the loop stops at the end offset from the
        // header. Every branch must consume its field, or the next header would be read from the
        // wrong position.
        while(parcel.dataPosition() < end) {
            int header = ParcelReader.readInt(parcel);
            // The value from asChar selects the field, while the full header int is still passed
            // to each reader.
            switch(ParcelReader.asChar(header)) {
                case 1:
                    version = ParcelReader.readIntField(parcel, header);
                    break;
                case 2:
                    serviceId = ParcelReader.readIntField(parcel, header);
                    break;
                case 3:
                    connectionMode = ParcelReader.readIntField(parcel, header);
                    break;
                case 4:
                    packageName = ParcelReader.readString(parcel, header);
                    break;
                case 5:
                    accessorBinder = ParcelReader.readStrongBinder(parcel, header);
                    break;
                case 6:
                    scopes = (Scope[]) ParcelReader.createTypedArray(parcel, header, Scope.CREATOR);
                    break;
                case 7:
                    extras = ParcelReader.readBundle(parcel, header);
                    break;
                case 8:
                    account = (Account) ParcelReader.readParcelable(parcel, header, Account.CREATOR);
                    break;
                // Tag 9 and any unknown tag are skipped rather than rejected, so a parcel carrying
                // extra fields still reads.
                case 9:
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
                case 10:
                    features = (Feature2[]) ParcelReader.createTypedArray(parcel, header, Feature2.CREATOR);
                    break;
                case 11:
                    extraFeatures = (Feature2[]) ParcelReader.createTypedArray(parcel, header, Feature2.CREATOR);
                    break;
                case 12:
                    supportsFeatures = ParcelReader.readBoolean(parcel, header);
                    break;
                case 13:
                    authType = ParcelReader.readIntField(parcel, header);
                    break;
                case 14:
                    allowBinding = ParcelReader.readBoolean(parcel, header);
                    break;
                case 15:
                    endpoint = ParcelReader.readString(parcel, header);
            }
        }

        // Checks that the reads did not pass the object's end before the request is built.
        ParcelReader.enforceNoOverread(parcel, end);
        // With a version below 2, the constructor resolves the account from accessorBinder and
        // ignores the account read under tag 8.
        return new ConnectionRequest(version, serviceId, connectionMode, packageName, accessorBinder, scopes, extras, account, features, extraFeatures, supportsFeatures, authType, allowBinding, endpoint);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConnectionRequest[size];
    }

}
