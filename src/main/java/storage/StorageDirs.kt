package storage

import android.content.Context
import java.io.File

/**
 * Utility class to get storage directory path.
 */
object StorageDirs {
    /**
     * Whether the storage directory is context.getNoBackupFilesDir()
     * instead of context.getFilesDir().
     */
    @JvmStatic
    fun useNoBackupDir(): Boolean = true

    /**
     * useNoBackupDir() always returns true, so the no-backup directory is always used.
     */
    @JvmStatic
    fun getStorageDir(context: Context): File = if (useNoBackupDir()) {
        context.noBackupFilesDir
    } else {
        context.filesDir
    }
}
