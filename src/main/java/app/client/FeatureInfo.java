/*
 * Holds a feature's version and name as an immutable parcelable value, equal when both match, and
 * writes version then name as fields 1 and 2 between header and end.
 */
package app.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import parcel2.ParcelWriter;

public class FeatureInfo extends AbstractSafeParcelable {
	public static final Parcelable.Creator<FeatureInfo> CREATOR =
			new FeatureInfoCreator();

	public final String name;
	public final int version;

	public FeatureInfo(int version, String name) {
		this.version = version;
		this.name = name;
	}

	@Override
	public final boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof FeatureInfo)) {
			return false;
		}
		FeatureInfo feature = (FeatureInfo) other;
		return feature.version == version && ObjectUtils.equal(feature.name,
				name);
	}

	@Override
	public final int hashCode() {
		// Only the version is hashed, which stays consistent with equals; features that differ
		// only by name share a hash.
		return version;
	}

	@Override
	public final String toString() {
		// Capacity 12 leaves room for the int digits and the colon; version 3 with name "maps"
		// gives "3:maps".
		return new StringBuilder(12 + String.valueOf(name).length()).append(
				version).append(":").append(name).toString();
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		int header = ParcelWriter.writeObjectHeader(dest);
		ParcelWriter.writeIntField(dest, 1, version);
		ParcelWriter.writeString(dest, 2, name, false);
		ParcelWriter.writeObjectEnd(dest, header);
	}
}
