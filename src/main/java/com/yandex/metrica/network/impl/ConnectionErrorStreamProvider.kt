/*
 * Exposes an HTTPS connection's error stream as a no-argument function that readLimited can call
 * when reading.
 */
package com.yandex.metrica.network.impl

import java.io.InputStream
import javax.net.ssl.HttpsURLConnection

internal class ConnectionErrorStreamProvider(private val connection: HttpsURLConnection) : () -> InputStream? {
    override fun invoke(): InputStream? = connection.errorStream
}
