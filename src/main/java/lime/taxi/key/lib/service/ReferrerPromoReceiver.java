/*
 * Reads a promo code from an incoming broadcast's referrer extra and, when one is present, saves
 * it as the promo code in the session settings.
 */
package lime.taxi.key.lib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.session.TaxiSessionManager;

public class ReferrerPromoReceiver extends BroadcastReceiver {

    private String parsePromoCode(Intent intent) {
        if (intent == null) return null;

        String rawReferrer = intent.getStringExtra("referrer");
        if (TextUtils.isEmpty(rawReferrer)) {
            return null;
        }

        // Putting a base URL and "?" in front of the raw referrer lets Uri parse it as a query
        // string, from which the taxipromo parameter is read. The result is null when that
        // parameter is absent.
        Uri uri = Uri.parse("http://aaa.xxx/?" + rawReferrer);
        return uri.getQueryParameter("taxipromo");
    }

    private void handleReferrer(Intent intent) {
        String promo = parsePromoCode(intent);
        if (!TextUtils.isEmpty(promo)) {
            Log.w("PROMO", "Referrer Promo is: " + promo);
            TaxiSessionManager.getInstance().getSettings().setPromoCode(promo);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handleReferrer(intent);
    }
}
