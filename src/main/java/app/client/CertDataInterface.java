/*
 * Binder interface that exposes a wrapped certificate-data object and a version number.
 */
package app.client;

import android.os.IInterface;

import com.google.android.gms.dynamic.ObjectWrapper;

public interface CertDataInterface extends IInterface {
    ObjectWrapper getCertData();

    int getVersion();
}
