/*
 * Rebuilds a FeatureRequest from a Parcel. It reads fields by tag until the end offset from the
 * object header, fills tags 1 to 6 in any order, skips other tags, then checks for overread and
 * builds the request. Fields that are absent stay null, false or 0.
 */
package app.client;

import android.os.Parcel;
import android.os.Parcelable;

import parcel2.ParcelReader;

public final class FeatureRequestCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = ParcelReader.beginObjectHeader(parcel);
    RetryConfig config = null;
    boolean enabled = false;
    boolean trusted = false;
    int[] ids = null;
    int level = 0;
    int[] otherIds = null;

    while(parcel.dataPosition() < end) {
      int header = ParcelReader.readInt(parcel);
      switch(ParcelReader.asChar(header)) {
        case 1:
          config = (RetryConfig) ParcelReader
              .readParcelable(parcel, header, RetryConfig.CREATOR);
          break;
        case 2:
          enabled = ParcelReader.readBoolean(parcel, header);
          break;
        case 3:
          trusted = ParcelReader.readBoolean(parcel, header);
          break;
        case 4:
          ids = (int[]) ParcelReader.createIntArray(parcel, header);
          break;
        case 5:
          level = ParcelReader.readIntField(parcel, header);
          break;
        case 6:
          otherIds = (int[]) ParcelReader.createIntArray(parcel, header);
          break;
        default:
          // Unknown tags are stepped over so that the fields after them still read.
          ParcelReader.skipField(parcel, header);
      }
    }

    ParcelReader.enforceNoOverread(parcel, end);
    return new FeatureRequest(config, enabled, trusted, ids, level, otherIds);
  }

  @Override
  public final Object[] newArray(int size) {
    return new FeatureRequest[size];
  }

}
