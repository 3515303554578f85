/*
 * Toast helpers that show nothing when the context is null. The Res and AndLog variants also
 * report the text through reportErrorUser.
 */
package lime.taxi.key.lib.ngui.utils;

import android.content.Context;
import android.widget.Toast;

import app.session.TaxiSessionManager;

public abstract class ToastUtils {



    /**
     * The message is resolved from the context, so with a null context nothing is reported and
     * nothing is shown.
     */
    public static void showLongToastRes(Context context, int messageId) {
        if (context != null) {
            String message = context.getString(messageId);
            TaxiSessionManager.getInstance().getOrderPriceManager().reportErrorUser(message);
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a short toast and does not report the message.
     */
    public static void showShortToast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLongToastAndLog(Context context, String message) {
        // The report comes before the null check, so the message is logged even when no toast can
        // be shown.
        TaxiSessionManager.getInstance().getOrderPriceManager().reportErrorUser(message);

        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }


}
