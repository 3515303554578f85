/*
 * Parcelable batch of location requests plus two flags and an optional client identity, passed to
 * a location settings check. The nested builder collects requests and the alwaysShow flag, and
 * LocationRequestBatchCreator restores a batch from a parcel using the same field numbers.
 */
package location.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import parcel2.ParcelWriter;

public final class LocationRequestBatch extends AbstractSafeParcelable {

    public static final Parcelable.Creator<LocationRequestBatch> CREATOR;
    /**
     * Raw list of LocationRequest objects; writeToParcel passes it on through an unmodifiable
     * view.
     */
    private final List requests;
    private final boolean alwaysShow;
    private final boolean trusted;
    private ClientIdentity clientIdentity;

    static {
        CREATOR = new LocationRequestBatchCreator();
    }

    LocationRequestBatch( List requests, boolean alwaysShow, boolean trusted, ClientIdentity clientIdentity) {
        super();
        this.requests = requests;
        this.alwaysShow = alwaysShow;
        this.trusted = trusted;
        this.clientIdentity = clientIdentity;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.writeObjectHeader(parcel);
        // Field numbers 1, 2, 3 and 5 must match the cases in LocationRequestBatchCreator; number
        // 4 is not written.
        ParcelWriter.writeList(parcel, 1, Collections.unmodifiableList(this.requests), false);
        ParcelWriter.writeBooleanField(parcel, 2, this.alwaysShow);
        ParcelWriter.writeBooleanField(parcel, 3, this.trusted);
        ParcelWriter.writeParcelable(parcel, 5, this.clientIdentity, flags, false);
        ParcelWriter.writeObjectEnd(parcel, start);
    }

    public static final class LocationRequestBatchBuilder {
        private final ArrayList requests;
        private boolean alwaysShow;
        private boolean trusted;
        private ClientIdentity clientIdentity;

        public LocationRequestBatchBuilder() {
            super();
            this.requests = new ArrayList();
            this.alwaysShow = false;
            this.trusted = false;
            this.clientIdentity = null;
        }

        /**
         * A null request is dropped silently, so the builder's list holds only non-null entries.
         */
        public final LocationRequestBatchBuilder addLocationRequest(LocationRequest locationRequest) {
            if(locationRequest != null) {
                this.requests.add(locationRequest);
            }

            return this;
        }

        public final LocationRequestBatchBuilder setAlwaysShow(boolean alwaysShow) {
            this.alwaysShow = alwaysShow;
            return this;
        }

        /**
         * The batch gets a null client identity, and trusted is false because no builder method
         * changes it.
         */
        public final LocationRequestBatch build() {
            return new LocationRequestBatch(this.requests, this.alwaysShow, this.trusted, ((ClientIdentity)null));
        }
    }
}
