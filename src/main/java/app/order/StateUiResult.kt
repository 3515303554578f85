/*
 * Describes what the UI should do next for one order: start an activity through intent, show
 * fragment, clear the back stack, or allow going back. equals and hashCode give it value equality,
 * and two results whose fragments share a class count as equal.
 */
package app.order

import android.content.Intent
import androidx.fragment.app.Fragment

class StateUiResult(
    private val orderRefId: String,
    val intent: Intent?,
    val fragment: Fragment? = null,
    val clearStack: Boolean = false,
    val allowBack: Boolean = true
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }
        other as StateUiResult

        if (orderRefId != other.orderRefId) {
            return false
        }

        if (intent != other.intent) {
            return false
        }

        if (clearStack != other.clearStack) {
            return false
        }

        if (allowBack != other.allowBack) {
            return false
        }

        // Fragments are compared by their class only
        if (fragment?.javaClass?.name != other.fragment?.javaClass?.name) {
            return false
        }

        return true
    }

    /**
     * Hashes the same fields that equals checks, using the fragment's class name, so results that
     * are equal always share a hash code.
     */
    override fun hashCode(): Int {
        var result = orderRefId.hashCode()
        result = 31 * result + (intent?.hashCode() ?: 0)
        result = 31 * result + clearStack.hashCode()
        result = 31 * result + allowBack.hashCode()
        result = 31 * result + (fragment?.javaClass?.name?.hashCode() ?: 0)
        return result
    }
}
