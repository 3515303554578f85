/*
 * Rebuilds a ResponseHolder from a Parcel. It reads fields by tag until the end offset from the
 * header, decoding the Feature array through Feature.CREATOR. Unknown tags are skipped, absent
 * fields stay null or 0, and overread is checked before the holder is built.
 */
package app.client;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import parcel2.ParcelReader;

public final class ResponseHolderCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = ParcelReader.beginObjectHeader(parcel);
    Bundle extras = null;
    Feature[] features = null;
    int code = 0;
    FeatureRequest request = null;

    while(parcel.dataPosition() < end) {
      int header = ParcelReader.readInt(parcel);
      switch(ParcelReader.asChar(header)) {
        case 1:
          extras = ParcelReader.readBundle(parcel, header);
          break;
        case 2:
          features = (Feature[]) ParcelReader
              .createTypedArray(parcel, header, Feature.CREATOR);
          break;
        case 3:
          code = ParcelReader.readIntField(parcel, header);
          break;
        case 4:
          // The nested object is read with FeatureRequest.CREATOR, so its tags must match
          // FeatureRequest.writeToParcel.
          request = (FeatureRequest) ParcelReader
              .readParcelable(parcel, header, FeatureRequest.CREATOR);
          break;
        default:
          ParcelReader.skipField(parcel, header);
      }
    }

    ParcelReader.enforceNoOverread(parcel, end);
    return new ResponseHolder(extras, features, code, request);
  }

  @Override
  public final Object[] newArray(int size) {
    return new ResponseHolder[size];
  }

}
