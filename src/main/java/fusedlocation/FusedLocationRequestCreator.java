/*
 * Reads a FusedLocationRequest back from a parcel by walking its numbered fields up to the
 * object's end position, then building the request through its constructor.
 */
package fusedlocation;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parcel2.ParcelReader;

public final class FusedLocationRequestCreator
        implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.beginObjectHeader(parcel);
        ConnectionSettings request = null;
        IBinder clientCallback = null;
        PendingIntent pendingIntent = null;
        IBinder resultCallback = null;
        IBinder locationCallback = null;
        // This default is used when field 1 is absent, and it differs from the 2 that
        // FusedLocationRequest.create writes.
        int priority = 1;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readInt(parcel);
            // Each header yields a field number. Fields may appear in any order, a repeated number
            // overwrites the earlier value, and unknown numbers are skipped so that extra fields
            // do not break reading.
            switch (ParcelReader.asChar(header)) {
                case 1:
                    priority = ParcelReader.readIntField(parcel, header);
                    continue;
                case 2:
                    request = (ConnectionSettings) ParcelReader.readParcelable(parcel, header, ConnectionSettings.CREATOR);
                    continue;
                case 3:
                    clientCallback = ParcelReader.readStrongBinder(parcel, header);
                    continue;
                case 4:
                    pendingIntent = (PendingIntent) ParcelReader.readParcelable(parcel, header, PendingIntent.CREATOR);
                    continue;
                case 5:
                    resultCallback = ParcelReader.readStrongBinder(parcel, header);
                    continue;
                case 6:
                    locationCallback = ParcelReader.readStrongBinder(parcel, header);
                    continue;
                default:
                    ParcelReader.skipField(parcel, header);
                    continue;
            }
        }
        // Checks that reading stopped at the recorded end rather than past it.
        ParcelReader.enforceNoOverread(parcel, end);
        return new FusedLocationRequest(priority, request, clientCallback, pendingIntent, resultCallback, locationCallback);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FusedLocationRequest[size];
    }
}
