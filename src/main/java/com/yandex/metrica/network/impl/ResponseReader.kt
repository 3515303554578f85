/*
 * Reads a lazily supplied stream into bytes under a loose size cap, closing the stream afterwards,
 * and makes read-only map snapshots. Providers such as the connection wrappers are invoked inside
 * the try, so failures while opening the stream also yield empty bytes.
 */
package com.yandex.metrica.network.impl

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.util.Collections

internal object ResponseReader {

    @JvmStatic
    fun <K, V> unmodifiableCopy(original: Map<K, V>): Map<K, V> {
        // The HashMap copy keeps later changes to the original map from showing through.
        return Collections.unmodifiableMap(HashMap(original))
    }

    // Reads the stream until its end or until more than the limit has been read; any failure yields an empty array
    fun readLimited(limit: Int, inputStreamProvider: () -> InputStream?): ByteArray {
        return try {
            val inputStream = inputStreamProvider()
            if (null != inputStream) {
                inputStream.use {
                    ByteArrayOutputStream().use { byteArrayOutputStream ->
                        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                        var totalReadSize = 0
                        while (true) {
                            val readSize = it.read(buffer)
                            // The limit is checked against bytes already kept, before the new
                            // chunk is written, so output can pass the limit by up to one buffer:
                            // with limit 10, a first read of 500 bytes is kept and the next chunk
                            // is dropped.
                            if (-1 == readSize || totalReadSize > limit) {
                                break
                            }
                            if (readSize > 0) {
                                byteArrayOutputStream.write(buffer, 0, readSize)
                                totalReadSize += readSize
                            }
                        }
                        byteArrayOutputStream.toByteArray()
                    }
                }
            } else ByteArray(0)
        } catch (throwable: Throwable) {
            ByteArray(0)
        }
    }
}
