/*
 * Callback through which the service reports a status and an app set ID parcel, which may be null.
 */
package app.appset;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

import appsetid.AppSetIdParcel;

public interface AppSetIdCallback extends IInterface {
    void onAppSetIdResult(Status status, AppSetIdParcel appSetIdInfoParcel);
}
