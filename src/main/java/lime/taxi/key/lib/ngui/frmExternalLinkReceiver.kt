/*
 * Receives http and https links to the configured host. Links under the promo path have their
 * promo code saved to settings. Links under the app-link path are passed to the order's address
 * holder for deep-link parsing. Both checks run independently, so a path matching both prefixes
 * gets both treatments. Afterwards the top screen opens and this activity finishes.
 */
package lime.taxi.key.lib.ngui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.res.StringIds
import android.text.TextUtils

class frmExternalLinkReceiver : AbstractBaseActivity() {
    private fun handlePromoLink(uri: Uri) {
        // The "taxipromo" query parameter wins. Only when it is absent or empty is the code taken
        // from the path, with the first match of the promo prefix removed.
        var promo = uri.getQueryParameter("taxipromo")
        if (TextUtils.isEmpty(promo)) {
            // Fall back to the promo code carried in the path after the prefix
            val path = uri.path
            promo = null
            if (path != null) {
                val pattern = getString(StringIds.promoPathPrefix)
                // The prefix is compiled as a regular expression, so any regex syntax in it acts
                // as a pattern, not as literal text.
                val regex1 = pattern.toRegex()
                promo = path.replaceFirst(regex1, "")
            }
        }
        // A code is saved only when it is non-empty, so an empty result never overwrites a stored
        // code.
        if (!TextUtils.isEmpty(promo))
            this.getStorage().getSettings().setPromoCode(promo)

    }

    private fun openTopScreen() {
        val topIntent = Intent(this, frmTop::class.java)
        topIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        this.startActivity(topIntent)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data
        if (uri != null) {
            if ((uri.scheme == "http" || uri.scheme == "https") &&
                uri.authority == this.getString(StringIds.linkHost)) {
                val path = uri.path
                if (path != null) {
                    val promoPrefix = getString(StringIds.promoPathPrefix)
                    if (path.startsWith(promoPrefix)) {
                        this.handlePromoLink(uri)
                    }
                }
            }
            if ((uri.scheme == "http" || uri.scheme == "https") &&
                uri.authority == this.getString(StringIds.linkHost)) {
                val path = uri.path
                path!!
                val linkPrefix = getString(StringIds.appLinkPathPrefix)
                if (path.startsWith(linkPrefix)) {
                    this.getStorage().getAppStateHolder().orderController.addressHolder.parseDeepLink(uri)
                }
            }
        }
        // This runs for every intent, including ones without data or with non-matching links, so
        // this screen never stays open.
        this.openTopScreen()
        this.finish()
    }
}
