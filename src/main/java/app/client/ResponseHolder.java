/*
 * Parcelable response carrying extras, a Feature array, an int code and a FeatureRequest. The
 * fields are written under tags 1 to 4 and read back by ResponseHolderCreator. The fields are
 * package-private and are set by the constructor, which the creator calls.
 */
package app.client;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import parcel2.ParcelWriter;

public final class ResponseHolder extends AbstractSafeParcelable {

  public static final Parcelable.Creator<ResponseHolder> CREATOR = new ResponseHolderCreator();
  Bundle extras;
  Feature[] features;
  int code;
  FeatureRequest request;

  ResponseHolder(Bundle extras, Feature[] features, int code, FeatureRequest request) {
    this.extras = extras;
    this.features = features;
    this.code = code;
    this.request = request;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int header = ParcelWriter.writeObjectHeader(parcel);
    ParcelWriter.writeBundle(parcel, 1, extras, false);
    ParcelWriter.writeParcelableArray(parcel, 2, features, flags, false);
    ParcelWriter.writeIntField(parcel, 3, code);
    // flags is passed on to the nested Feature array and FeatureRequest writes.
    ParcelWriter.writeParcelable(parcel, 4, request, flags, false);
    ParcelWriter.writeObjectEnd(parcel, header);
  }

}
