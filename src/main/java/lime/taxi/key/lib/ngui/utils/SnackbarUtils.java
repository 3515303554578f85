/*
 * Shows Material snackbars restyled with the app's colors. Some variants first report the message
 * through the order price manager's reportErrorUser. Text messages go through
 * showSnackbarWithAction, and resource ids go through makeSnackbar. Both set the background color
 * and the color of the text view found by ViewIds.snackbarText.
 */
package lime.taxi.key.lib.ngui.utils;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import resources.ViewIds;

import com.google.android.material.snackbar.Snackbar;

import app.session.TaxiSessionManager;

import lime.taxi.key.lib.ngui.ClientApplication;

import app.res.BoolIds;

public abstract class SnackbarUtils {

    /**
     * Read once in the static block the first time the class is used, so the application instance
     * must already exist. Because the fields are public and mutable, any change affects every
     * later snackbar.
     */
    public static int textColor, backgroundColor;

    static {
        textColor = ContextCompat.getColor(ClientApplication.getInstance(), BoolIds.textColorRes);
        backgroundColor = ContextCompat.getColor(ClientApplication.getInstance(), BoolIds.backgroundColorRes);
    }

    public static void showSnackbarWithAction(View view, String message, int duration, String actionName, View.OnClickListener onClickAction) {
        Snackbar snackbar = Snackbar.make(view, message, duration);
        View snackbarView = snackbar.getView();

        snackbarView.setBackgroundColor(backgroundColor);
        TextView textView = (TextView) snackbarView.findViewById(ViewIds.snackbarText);
        textView.setTextColor(textColor);
        // Snackbar hides the action button when the text is empty or the listener is null, which
        // is how the plain variants show no action.
        snackbar.setAction(actionName, onClickAction);
        snackbar.show();
    }

    /**
     * The resource is resolved to text only for the report; the snackbar itself is built from the
     * id. Nothing is reported when the view is null.
     */
    public static void showSnackbarRes(View view, int messageId) {
        if (view != null) {
            String message = ClientApplication.getInstance().getString(messageId);
            TaxiSessionManager.getInstance().getOrderPriceManager().reportErrorUser(message);
            makeSnackbar(view, messageId, Snackbar.LENGTH_LONG);
        }
    }


    /**
     * Same as showSnackbarRes but without reporting.
     */
    public static void showSnackbarById(View view, int messageId) {
        if (view != null) {
            makeSnackbar(view, messageId, Snackbar.LENGTH_LONG);
        }
    }

    public static void showSnackbarAndLog(View view, String message) {
        // The report happens before the null check, so the message is logged even when no snackbar
        // can be shown.
        TaxiSessionManager.getInstance().getOrderPriceManager().reportErrorUser(message);

        if (view != null) {
            showSnackbarWithAction(view, message, Snackbar.LENGTH_LONG, null, null);
        }
    }

    /**
     * Shows a plain snackbar without reporting and without an action.
     */
    public static void showSnackbar(View view, String message) {
        if (view != null) {
            showSnackbarWithAction(view, message, Snackbar.LENGTH_LONG, null, null);
        }
    }

    /**
     * Used for resource ids; it styles the snackbar the same way as showSnackbarWithAction but
     * adds no action.
     */
    private static void makeSnackbar(View view, int messageId, int length) {
        Snackbar snackbar = Snackbar.make(view, messageId, length);
        View snackbarView = snackbar.getView();

        snackbarView.setBackgroundColor(backgroundColor);
        TextView textView = (TextView) snackbarView.findViewById(ViewIds.snackbarText);
        textView.setTextColor(textColor);
        snackbar.show();
    }


}
