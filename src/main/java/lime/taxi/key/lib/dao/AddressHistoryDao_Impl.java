package lime.taxi.key.lib.dao;

import android.database.Cursor;

import androidx.room.h_2;
import androidx.room.t_2;
import androidx.room.w_2;
import androidx.room.z_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lime.taxi.key.lib.dao.addressbase.AddressHistory;

import n0.a_2;
import n0.b_2;

import db.sqlite.k_2;

/**
 * Every write runs in its own transaction. Every read closes its cursor in a finally block, even
 * if mapping a row throws.
 */
public final class AddressHistoryDao_Impl implements AddressHistoryDao {
  private final t_2 __db;

  private final h_2<AddressHistory> __insertionAdapterOfAddressHistory;

  private final z_2 __preparedStmtOfDelete;

  private final z_2 __preparedStmtOfDeleteAll;

  public AddressHistoryDao_Impl(t_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddressHistory = new h_2<AddressHistory>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint conflict fail this insert instead of replacing the existing
        // row. Placeholders 1 to 6 follow this column list, and bind must use the same order.
        return "INSERT OR ABORT INTO `AddressHistory` (`idx`,`description`,`isFavorited`,`json`,`createtime`,`configId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(k_2 stmt, AddressHistory value) {
        if (value.getIdx() == null) {
          stmt.strictfp_(1);
        } else {
          stmt.import_(1, value.getIdx());
        }
        if (value.getDescription() == null) {
          stmt.strictfp_(2);
        } else {
          stmt.import_(2, value.getDescription());
        }
        // Stored as 1 or 0; the reads treat any non-zero value as true.
        final int _tmp = value.isFavorited() ? 1 : 0;
        stmt.o(3, _tmp);
        if (value.getJson() == null) {
          stmt.strictfp_(4);
        } else {
          stmt.import_(4, value.getJson());
        }
        if (value.getCreatetime() == null) {
          stmt.strictfp_(5);
        } else {
          stmt.import_(5, value.getCreatetime());
        }
        // configId is a primitive and is always bound, while the four text columns are bound as
        // NULL when absent.
        stmt.o(6, value.getConfigId());
      }
    };
    this.__preparedStmtOfDelete = new z_2(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM addresshistory where idx = ? and configId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new z_2(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM addresshistory";
        return _query;
      }
    };
  }

  @Override
  public void insert(final AddressHistory addressHistory) {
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
    final k_2 _stmt = __preparedStmtOfDelete.acquire();
    // A null idx or configId is bound as NULL, and "= NULL" never matches in SQL, so nothing is
    // deleted.
    if (idx == null) {
      _stmt.strictfp_(1);
    } else {
      _stmt.import_(1, idx);
    }
    if (configId == null) {
      _stmt.strictfp_(2);
    } else {
      _stmt.o(2, configId);
    }
    // The statement goes back through release in the outer finally even when execution or the
    // transaction throws.
    try {
      __db.beginTransaction();
      try {
        _stmt.extends_();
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
    final k_2 _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.extends_();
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
    // Newest first by createtime.
    final String _sql = "SELECT * FROM addresshistory where configId = ? order by createtime desc";
    final w_2 _statement = w_2.interface_(_sql, 1);
    // A null configId is bound as NULL, which matches no row, so the result is an empty list.
    if (configId == null) {
      _statement.strictfp_(1);
    } else {
      _statement.o(1, configId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = b_2.if__2(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdx = a_2.try_(_cursor, "idx");
      final int _cursorIndexOfDescription = a_2.try_(_cursor, "description");
      final int _cursorIndexOfIsFavorited = a_2.try_(_cursor, "isFavorited");
      final int _cursorIndexOfJson = a_2.try_(_cursor, "json");
      final int _cursorIndexOfCreatetime = a_2.try_(_cursor, "createtime");
      final int _cursorIndexOfConfigId = a_2.try_(_cursor, "configId");
      // Sized to the row count so the list does not grow while it fills.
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
      _statement.h();
    }
  }

  @Override
  public AddressHistory getFromIdx(final String idx, final Integer configId) {
    final String _sql = "SELECT * FROM addresshistory where idx = ? and configId = ?";
    final w_2 _statement = w_2.interface_(_sql, 2);
    if (idx == null) {
      _statement.strictfp_(1);
    } else {
      _statement.import_(1, idx);
    }
    if (configId == null) {
      _statement.strictfp_(2);
    } else {
      _statement.o(2, configId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = b_2.if__2(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdx = a_2.try_(_cursor, "idx");
      final int _cursorIndexOfDescription = a_2.try_(_cursor, "description");
      final int _cursorIndexOfIsFavorited = a_2.try_(_cursor, "isFavorited");
      final int _cursorIndexOfJson = a_2.try_(_cursor, "json");
      final int _cursorIndexOfCreatetime = a_2.try_(_cursor, "createtime");
      final int _cursorIndexOfConfigId = a_2.try_(_cursor, "configId");
      final AddressHistory _result;
      // Only the first matching row is mapped. No row, including the case of a null argument,
      // gives null.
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
      _statement.h();
    }
  }

  /**
   * No type converters are needed: every column maps to String, boolean or int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
