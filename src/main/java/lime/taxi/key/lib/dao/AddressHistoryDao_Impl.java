/*
 * Room-style data access for the AddressHistory table: inserts, deletes and queries run as SQL
 * against the RoomDatabase passed to the constructor. Inserts go through an insertion adapter that
 * binds each entity field to a positional parameter. The two deletes reuse compiled statements
 * held in SharedSQLiteStatement fields; each call acquires the statement, binds it, runs it inside
 * a transaction and releases it. The two queries build a fresh RoomSQLiteQuery, read the cursor by
 * column name into new AddressHistory objects, and close the cursor and release the query in
 * finally blocks. Every method first rejects calls made from inside a suspending transaction.
 */
package lime.taxi.key.lib.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lime.taxi.key.lib.dao.addressbase.AddressHistory;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class AddressHistoryDao_Impl implements AddressHistoryDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor; binds an AddressHistory to the six placeholders of its INSERT
   * query.
   */
  private final EntityInsertionAdapter<AddressHistory> __insertionAdapterOfAddressHistory;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AddressHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddressHistory = new EntityInsertionAdapter<AddressHistory>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a row that breaks a table constraint fail the statement, so insert()
        // throws before marking its transaction successful and the write is rolled back.
        return "INSERT OR ABORT INTO `AddressHistory` (`idx`,`description`,`isFavorited`,`json`,`createtime`,`configId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, AddressHistory value) {
        // Parameter indexes 1 to 6 follow the column list in the INSERT query; reordering either
        // one without the other stores values in the wrong columns.
        if (value.getIdx() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdx());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        // The boolean is stored as an integer, 1 for true and 0 for false; the queries below turn
        // any nonzero value back into true.
        final int _tmp = value.isFavorited() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getJson() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getJson());
        }
        if (value.getCreatetime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreatetime());
        }
        // configId is a primitive int, so it is always bound and has no null branch.
        stmt.bindLong(6, value.getConfigId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM addresshistory where idx = ? and configId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM addresshistory";
        return _query;
      }
    };
  }

  @Override
  public void insert(final AddressHistory addressHistory) {
    // The single insert runs in its own transaction; endTransaction in finally commits only if
    // setTransactionSuccessful was reached.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAddressHistory.insert(addressHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String idx, final Integer configId) {
    __db.assertNotSuspendingTransaction();
    // The compiled statement is shared between calls, so it must be released in the outer finally
    // even when binding or executing throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // A null idx or configId binds SQL NULL, and "= NULL" matches no row in SQL, so such a call
    // deletes nothing.
    if (idx == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, idx);
    }
    if (configId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindLong(2, configId);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Removes every row regardless of configId.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<AddressHistory> getAll(final Integer configId) {
    // createtime is compared as text, so rows sort by string order, not by time value: in
    // descending order "9" comes before "10".
    final String _sql = "SELECT * FROM addresshistory where configId = ? order by createtime desc";
    // The 1 is the number of placeholders in the query; a fresh query object is used per call and
    // released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (configId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, configId);
    }
    __db.assertNotSuspendingTransaction();
    // Columns are then located by name rather than position, and getColumnIndexOrThrow fails at
    // once if the table lacks any of them.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "idx");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfIsFavorited = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorited");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfCreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "createtime");
      final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "configId");
      // Sized from the row count; an empty result returns an empty list, never null.
      final List<AddressHistory> _result = new ArrayList<AddressHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AddressHistory _item;
        final String _tmpIdx;
        if (_cursor.isNull(_cursorIndexOfIdx)) {
          _tmpIdx = null;
        } else {
          _tmpIdx = _cursor.getString(_cursorIndexOfIdx);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final boolean _tmpIsFavorited;
        final int _tmp;
        // isFavorited is read as an int and any nonzero value counts as true, matching how bind
        // stores it.
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorited);
        _tmpIsFavorited = _tmp != 0;
        final String _tmpJson;
        if (_cursor.isNull(_cursorIndexOfJson)) {
          _tmpJson = null;
        } else {
          _tmpJson = _cursor.getString(_cursorIndexOfJson);
        }
        final String _tmpCreatetime;
        if (_cursor.isNull(_cursorIndexOfCreatetime)) {
          _tmpCreatetime = null;
        } else {
          _tmpCreatetime = _cursor.getString(_cursorIndexOfCreatetime);
        }
        final int _tmpConfigId;
        _tmpConfigId = _cursor.getInt(_cursorIndexOfConfigId);
        _item = new AddressHistory(_tmpIdx,_tmpDescription,_tmpIsFavorited,_tmpJson,_tmpCreatetime,_tmpConfigId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AddressHistory getFromIdx(final String idx, final Integer configId) {
    // When several rows share the same idx and configId, only the first row the cursor returns is
    // used.
    final String _sql = "SELECT * FROM addresshistory where idx = ? and configId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (idx == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, idx);
    }
    if (configId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindLong(2, configId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "idx");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfIsFavorited = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorited");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfCreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "createtime");
      final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "configId");
      final AddressHistory _result;
      // No matching row gives a null result instead of an exception, so callers must check for
      // null.
      if (_cursor.moveToFirst()) {
        final String _tmpIdx;
        if (_cursor.isNull(_cursorIndexOfIdx)) {
          _tmpIdx = null;
        } else {
          _tmpIdx = _cursor.getString(_cursorIndexOfIdx);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final boolean _tmpIsFavorited;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorited);
        _tmpIsFavorited = _tmp != 0;
        final String _tmpJson;
        if (_cursor.isNull(_cursorIndexOfJson)) {
          _tmpJson = null;
        } else {
          _tmpJson = _cursor.getString(_cursorIndexOfJson);
        }
        final String _tmpCreatetime;
        if (_cursor.isNull(_cursorIndexOfCreatetime)) {
          _tmpCreatetime = null;
        } else {
          _tmpCreatetime = _cursor.getString(_cursorIndexOfCreatetime);
        }
        final int _tmpConfigId;
        _tmpConfigId = _cursor.getInt(_cursorIndexOfConfigId);
        _result = new AddressHistory(_tmpIdx,_tmpDescription,_tmpIsFavorited,_tmpJson,_tmpCreatetime,_tmpConfigId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * All columns are strings or primitives, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
