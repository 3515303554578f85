/*
 * Decodes a SignInConfiguration from object-header form. Fields are read up to the end position
 * from beginObjectHeader: id 2 supplies the string, id 5 the GoogleSignInOptions, and other ids
 * are skipped. Missing fields stay null, so a parcel with only id 5 yields a configuration with a
 * null string.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;

import parcel2.ParcelReader;

public final class SignInConfigurationCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int beginObjectHeader = ParcelReader.beginObjectHeader(parcel);
        String str = null;
        GoogleSignInOptions options = null;
        while (parcel.dataPosition() < beginObjectHeader) {
            int readInt = ParcelReader.readInt(parcel);
            switch (ParcelReader.asChar(readInt)) {
                case 2:
                    str = ParcelReader.readString(parcel, readInt);
                    break;
                case 5:
                    options = (GoogleSignInOptions) ParcelReader.readParcelable(
                            parcel, readInt, GoogleSignInOptions.CREATOR);
                    break;
                default:
                    ParcelReader.skipField(parcel, readInt);
                    break;
            }
        }
        // Runs once after the loop, with the end position from the header, to check the read did
        // not overrun the object.
        ParcelReader.enforceNoOverread(parcel, beginObjectHeader);
        return new SignInConfiguration(str, options);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInConfiguration[size];
    }
}
