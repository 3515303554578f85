package db.sqlite

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.CancellationSignal
import java.io.File

/**
 * Android native [SQLiteDatabase] compatibility layer.
 */
object SqliteHelper {

    /**
     * Instructs SQLiteHelper to remove the given database.
     *
     * This forwards to the Android-specific static method
     * [android.database.sqlite.SQLiteDatabase.deleteDatabase] to remove the database
     * including all WAL related files.
     *
     * @param file The database file to remove.
     * @return `true` if the database has been deleted successfully, `false` otherwise.
     * @see android.database.sqlite.SQLiteDatabase.deleteDatabase
     */
    @JvmStatic
    fun deleteDatabase(file: File): Boolean = SQLiteDatabase.deleteDatabase(file)

    /**
     * Instructs SQLiteHelper to execute the given query on the provided
     * SQLiteDatabase.
     *
     * @param sQLiteDatabase     The SQLiteDatabase to execute the query on.
     * @param sql                The query to execute
     * @param selectionArgs      The selectionArgs (via `?`) to pass to the query.
     * @param editTable          The edit table to pass to the query.
     * @param cancellationSignal The cancel signal to pass.
     * @param cursorFactory      The cursor factory to pass.
     * @return The [Cursor] which runs the query.
     * @see SQLiteDatabase.rawQueryWithFactory
     */
    @JvmStatic
    fun rawQuery(sQLiteDatabase: SQLiteDatabase,
                 sql: String,
                 selectionArgs: Array<String>,
                 editTable: String,
                 cancellationSignal: CancellationSignal,
                 cursorFactory: SQLiteDatabase.CursorFactory): Cursor {
        // The factory goes first to match rawQueryWithFactory. editTable is non-null, and
        // cancellationSignal is non-null here, so callers without one must still pass a signal.
        // Each selection argument binds as a string.
        return sQLiteDatabase
                .rawQueryWithFactory(cursorFactory, sql, selectionArgs, editTable, cancellationSignal)
    }

    /**
     * Checks if WriteAheadLogging is enabled for the given SQLiteDatabase.
     *
     * @param sQLiteDatabase The SQLiteDatabase which to check.
     * @return True, if WriteAheadLogging is enabled, false otherwise.
     * @see SQLiteDatabase.isWriteAheadLoggingEnabled
     */
    @JvmStatic
    fun isWriteAheadLoggingEnabled(sQLiteDatabase: SQLiteDatabase): Boolean {
        // Only reads the flag on this already open database and changes nothing.
        return sQLiteDatabase.isWriteAheadLoggingEnabled
    }

    /**
     * Toggles the WriteAheadLogging mode.
     *
     * @param sQLiteOpenHelper The SQLiteOpenHelper whose WriteAheadLogging mode is changed.
     * @param enabled          Enables WriteAheadLogging if set to `true` or
     *                         disables WriteAheadLogging if `false`.
     * @see android.database.sqlite.SQLiteOpenHelper.setWriteAheadLoggingEnabled
     */
    @JvmStatic
    fun setWriteAheadLogging(sQLiteOpenHelper: SQLiteOpenHelper, enabled: Boolean) {
        sQLiteOpenHelper.setWriteAheadLoggingEnabled(enabled)
    }
}
