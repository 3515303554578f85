/*
 * Wraps an SQL string and optional positional arguments as a SupportSQLiteQuery, so the SQLite
 * layer reads the text through getSql and binds values through bindTo. bindTo hands the array to
 * the shared bindAll, which walks it in order and dispatches each value on its runtime type to the
 * matching bind call.
 */
package db.sqlite

import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * Query where the sql statement is provided with its prepared statement's bind arguments
 */
class QueryWithArgs(private val query: String, private val bindArgs: Array<Any?>?) : SupportSQLiteQuery {
    /**
     * No bind arguments, so bindTo() leaves the statement untouched.
     */
    constructor(query: String) : this(query, null)

    override fun getSql(): String = query

    override fun bindTo(statement: SupportSQLiteProgram) {
        Companion.bindAll(statement, bindArgs)
    }

    /**
     * A null array counts as zero arguments, matching bindAll, which binds nothing for null.
     */
    override fun getArgCount(): Int = bindArgs?.size ?: 0

    companion object {
        /**
         * Binds the given [args] to a [statement], starting at index 1.
         */
        fun bindAll(statement: SupportSQLiteProgram, args: Array<Any?>?) {
            if (args == null) return
            for ((index, arg) in args.withIndex()) {
                // SQLite parameters are 1-based, so args[0] binds to index 1 and args[2] binds to
                // index 3.
                bindValue(statement, (index + 1), arg)
            }
        }

        private fun bindValue(statement: SupportSQLiteProgram, index: Int, value: Any?) {
            // Float widens to double, the integral types widen to long, and Boolean becomes 1 or
            // 0; any other type, such as a List, throws IllegalArgumentException.
            when (value) {
                null -> statement.bindNull(index)
                is ByteArray -> statement.bindBlob(index, value)
                is Float -> statement.bindDouble(index, value.toDouble())
                is Double -> statement.bindDouble(index, value)
                is Long -> statement.bindLong(index, value.toLong())
                is Int -> statement.bindLong(index, value.toLong())
                is Short -> statement.bindLong(index, value.toLong())
                is Byte -> statement.bindLong(index, value.toLong())
                is String -> statement.bindString(index, value)
                is Boolean -> if (value) {
                    statement.bindLong(index, 1)
                } else {
                    statement.bindLong(index, 0)
                }
                else -> throw IllegalArgumentException(
                        "Cannot bind $value at index $index Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
                )
            }
        }
    }
}
