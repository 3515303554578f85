/*
 * Abstract base passing an integer type to g1_2; subclasses say whether they handle an r0_2
 * request and return a Feature2 array for it.
 */
package api.client;

import com.google.android.gms.common.api.internal.g1_2;
import com.google.android.gms.common.api.internal.r0_2;

import parcel.Feature2;

public abstract class ApiCallHandler extends g1_2 {
    public ApiCallHandler(int type) {
        super(type);
    }

    public abstract boolean canHandle(r0_2 apiRequest);

    public abstract Feature2[] getFeatures(r0_2 apiRequest);
}
