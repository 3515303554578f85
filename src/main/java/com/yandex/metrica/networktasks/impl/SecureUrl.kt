/*
 * Upgrades a plain-http URL to https at construction; other schemes, null and empty strings pass
 * through unchanged.
 */
package com.yandex.metrica.networktasks.impl

import android.net.Uri

/**
 * Url whose http scheme is always replaced with https
 */
class SecureUrl(url: String?) {

    val url: String? = upgradeToHttps(url)

    private fun upgradeToHttps(url: String?): String? {
        return if (!url.isNullOrEmpty()) {
            Uri.parse(url).let {
                // The comparison is case-sensitive, so a scheme written as HTTP is left as is.
                if ("http" == it.scheme) {
                    it.buildUpon().scheme("https").build().toString()
                } else {
                    url
                }
            }
        } else {
            url
        }
    }
}
