/*
 * Supplies the Room plumbing behind RoomAddressDatabase. createOpenHelper builds a SQLite open
 * helper whose delegate creates the AddressHistory table and Room's master table on first open. On
 * later opens the delegate checks the on-disk table against the expected columns and keys, and it
 * forwards create, open and destructive-migration events to any registered callbacks.
 * createInvalidationTracker limits change tracking to the AddressHistory table. addressHistoryDao
 * lazily creates one DAO, which shares this database instance.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import lime.taxi.key.lib.dao.AddressHistoryDao;
import lime.taxi.key.lib.dao.AddressHistoryDao_Impl;

/**
 * The Room implementation of RoomAddressDatabase, as room-compiler 2.3.0 generates it (kept in the
 * source beside AddressHistoryDao_Impl).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomAddressDatabase_Impl extends RoomAddressDatabase {
  // volatile lets the double-checked locking in addressHistoryDao publish a fully built DAO to
  // other threads.
  private volatile AddressHistoryDao _addressHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. RoomOpenHelper compares the two hashes passed below with the one stored in
    // room_master_table to decide whether the database matches this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The key is the pair (idx, configId), so the same idx can be stored once per district.
        // isFavorited and configId are NOT NULL because they map to Java primitives.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AddressHistory` (`idx` TEXT NOT NULL, `description` TEXT, `isFavorited` INTEGER NOT NULL, `json` TEXT, `createtime` TEXT, `configId` INTEGER NOT NULL, PRIMARY KEY(`idx`, `configId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity in the single row with id 42; INSERT OR REPLACE keeps it one
        // row across repeated creates.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2302b9bb3896855e3e6c50ba489c52a0')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity table is dropped here; registered callbacks are then told the migration
        // was destructive.
        _db.execSQL("DROP TABLE IF EXISTS `AddressHistory`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first so that the invalidation tracker and the callbacks work on this
        // open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of the table. The primary-key positions 1 for idx and 2 for configId
        // encode the key order. The notNull flags must match the CREATE statement above.
        final HashMap<String, TableInfo.Column> _columnsAddressHistory = new HashMap<String, TableInfo.Column>(6);
        _columnsAddressHistory.put("idx", new TableInfo.Column("idx", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressHistory.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressHistory.put("isFavorited", new TableInfo.Column("isFavorited", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressHistory.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressHistory.put("createtime", new TableInfo.Column("createtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressHistory.put("configId", new TableInfo.Column("configId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAddressHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAddressHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAddressHistory = new TableInfo("AddressHistory", _columnsAddressHistory, _foreignKeysAddressHistory, _indicesAddressHistory);
        // Reads the table as it exists on disk. Any difference in columns, types, nullability or
        // key positions fails validation, and the message lists both shapes.
        final TableInfo _existingAddressHistory = TableInfo.read(_db, "AddressHistory");
        if (! _infoAddressHistory.equals(_existingAddressHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "AddressHistory(lime.taxi.key.lib.dao.addressbase.AddressHistory).\n"
                  + " Expected:\n" + _infoAddressHistory + "\n"
                  + " Found:\n" + _existingAddressHistory);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2302b9bb3896855e3e6c50ba489c52a0", "960465168f9d3484aa62d3cb2a1a3189");
    // The file name comes from the configuration, so it is DB_NAME as set in
    // RoomAddressDatabase.getInstance.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper factory is whichever one the Room builder put into the configuration.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views exist, so only writes to AddressHistory notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AddressHistory");
  }

  @Override
  public void clearAllTables() {
    // This passes on the main thread too, because the builder in RoomAddressDatabase allows
    // main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction; if it throws, endTransaction in the finally block rolls
      // it back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AddressHistory`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The write-ahead log is checkpointed first, then VACUUM runs to reclaim space. VACUUM runs
      // only when no outer transaction is open, since SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room checks these per-DAO converter lists against the converters given to the builder.
    _typeConvertersMap.put(AddressHistoryDao.class, AddressHistoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public AddressHistoryDao addressHistoryDao() {
    // After the first creation, callers return without taking the lock.
    if (_addressHistoryDao != null) {
      return _addressHistoryDao;
    } else {
      synchronized(this) {
        if(_addressHistoryDao == null) {
          _addressHistoryDao = new AddressHistoryDao_Impl(this);
        }
        return _addressHistoryDao;
      }
    }
  }
}
