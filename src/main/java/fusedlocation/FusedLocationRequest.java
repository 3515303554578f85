/*
 * A parcelable request carrying a priority, connection settings, a pending intent and up to three
 * callback binders. Instances are built either by create, from local callback objects, or by
 * FusedLocationRequestCreator when a parcel is read. Both routes go through the package
 * constructor, which turns raw binders into interfaces. writeToParcel writes the same six numbered
 * fields that the creator reads back.
 */
package fusedlocation;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import location.api.LocationCallbackBinder;
import location.api.LocationCallbackStub;
import location.api.LocationListener2;
import location.api.LocationListenerStub;
import parcel2.AbstractSafeParcelable;
import parcel2.ParcelWriter;

public final class FusedLocationRequest
        extends AbstractSafeParcelable {

    private LocationCallbackBinder resultCallback;
    private PendingIntent pendingIntent;
    private LocationListener2 clientCallback;
    private ConnectionSettings request;
    private int priority;
    private FusedLocationProviderCallback locationCallback;

    public static final Parcelable.Creator<FusedLocationRequest> CREATOR = new FusedLocationRequestCreator();

    /**
     * Any binder argument may be null, which leaves its field null. For the location callback,
     * queryLocalInterface returns the callback object itself when the binder lives in this
     * process; otherwise a proxy is created to forward calls through the binder.
     */
    FusedLocationRequest(int priority, ConnectionSettings connectionInfo, IBinder clientCallback,
                         PendingIntent pendingIntent, IBinder resultCallback, IBinder locationCallback) {
        FusedLocationProviderCallback providerCallback = null;
        this.priority = priority;
        this.request = connectionInfo;
        this.clientCallback = clientCallback != null ? LocationListenerStub.asInterface(clientCallback) : null;
        this.pendingIntent = pendingIntent;
        this.resultCallback = resultCallback != null ? LocationCallbackStub.asInterface(resultCallback) : null;
        if (locationCallback != null) {
            IInterface callback = locationCallback.queryLocalInterface("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
            if (callback instanceof FusedLocationProviderCallback) {
                providerCallback = (FusedLocationProviderCallback) callback;
            } else {
                providerCallback = new FusedLocationProviderCallbackProxy(locationCallback);
            }
        }
        this.locationCallback = providerCallback;
    }

    public static FusedLocationRequest create(LocationCallbackBinder resultCallback, FusedLocationProviderCallback locationCallback) {
        // Uses priority 2 and sets no connection settings, client callback or pending intent.
        // resultCallback must be non-null because asBinder is called on it, while locationCallback
        // may be null.
        return new FusedLocationRequest(2, null, null, null, resultCallback.asBinder(), locationCallback != null ? locationCallback.asBinder() : null);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Field numbers 1 to 6 here must match the cases in FusedLocationRequestCreator.
        // writeObjectEnd closes the object begun at headerPosition.
        int headerPosition = ParcelWriter.writeObjectHeader(parcel);
        ParcelWriter.writeIntField(parcel, 1, this.priority);
        ParcelWriter.writeParcelable(parcel, 2, this.request, flags, false);
        IInterface iInterface = this.clientCallback;
        ParcelWriter.writeBinder(parcel, 3, iInterface == null ? null : iInterface.asBinder(), false);
        ParcelWriter.writeParcelable(parcel, 4, this.pendingIntent, flags, false);
        iInterface = this.resultCallback;
        ParcelWriter.writeBinder(parcel, 5, iInterface == null ? null : iInterface.asBinder(), false);
        iInterface = this.locationCallback;
        ParcelWriter.writeBinder(parcel, 6, iInterface != null ? iInterface.asBinder() : null, false);
        ParcelWriter.writeObjectEnd(parcel, headerPosition);
    }
}
