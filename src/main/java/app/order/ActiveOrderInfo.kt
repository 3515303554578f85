/*
 * Immutable summary of one active order; its numeric state is kept private.
 */
package app.order

import java.util.Date

data class ActiveOrderInfo(
    val orderRefId: String,
    private val state: Int,
    val info: String,
    val createTime: Date?,
    val priorityState: Boolean
)
