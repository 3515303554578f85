/*
 * Exposes an HTTPS connection's body stream as a function; readLimited turns any exception from
 * fetching it into empty bytes.
 */
package com.yandex.metrica.network.impl

import java.io.InputStream
import javax.net.ssl.HttpsURLConnection

internal class ConnectionInputStreamProvider(private val connection: HttpsURLConnection) : () -> InputStream? {
    override fun invoke(): InputStream? = connection.inputStream
}
