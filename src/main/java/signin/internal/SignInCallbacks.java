/*
 * Binder interface for sign-in callbacks; its single declared method takes a decoded
 * AuthResultResponse.
 */
package signin.internal;

import android.os.IInterface;

public interface SignInCallbacks extends IInterface {
    void onAuthResult(AuthResultResponse authResultResponse);
}
