/*
 * Copies byte-array entries between a Bundle and a map, in both directions.
 */
package bundle

import android.os.Bundle

object BundleConverter {

    @JvmStatic
    fun toMap(from: Bundle?): Map<String, ByteArray> =
        hashMapOf<String, ByteArray>().also { map ->
            from?.let {
                for (key in it.keySet()) {
                    // A null Bundle gives an empty map; keys whose value is null or not a byte
                    // array are left out.
                    val value = it.getByteArray(key)
                    value?.let { map[key] = it }
                }
            }
        }

    @JvmStatic
    fun toBundle(input: Map<String, ByteArray>): Bundle =
        Bundle(input.size).also { bundle ->
            for ((key, value) in input) {
                bundle.putByteArray(key, value)
            }
        }
}
