/*
 * Implements MessageDao against the tb_message table through Room. The constructor prepares four
 * reusable writers on the same database: an INSERT OR REPLACE adapter for all eight columns, a
 * delete adapter matching msg_id, and two shared DELETE statements. Each write method runs in its
 * own transaction, which commits only if the operation returns without throwing. Each query builds
 * a pooled RoomSQLiteQuery and maps the cursor row by row into MessageTableItem objects. It then
 * frees the cursor and query in a finally block.
 */
package com.velmebex.express.configuration.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageDao_Impl implements MessageDao {
  /**
   * The database that every adapter and statement runs against; each method opens its transactions
   * and queries here.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole items; a row that conflicts with an existing one replaces it instead of failing.
   */
  private final EntityInsertionAdapter<MessageTableItem> __insertionAdapterOfMessageTableItem;

  /**
   * Deletes items by matching msg_id only; the item's other fields are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<MessageTableItem> __deletionAdapterOfMessageTableItem;

  /**
   * Pooled statement that empties the table, acquired and released around each clearAll call.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  /**
   * Pooled statement reused by deleteById, with its single placeholder rebound on every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bound to __db, the adapter compiles its INSERT once and reuses it for later inserts.
    this.__insertionAdapterOfMessageTableItem = new EntityInsertionAdapter<MessageTableItem>(__db) {
      @Override
      public String createQuery() {
        // Placeholders are numbered 1 to 8 in this column order, and bind below must follow it
        // exactly.
        return "INSERT OR REPLACE INTO `tb_message` (`read_state`,`msg_id`,`title`,`push_time`,`top_state`,`category`,`update_state`,`type`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MessageTableItem value) {
        if (value.getRead_state() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getRead_state());
        }
        if (value.getMsg_id() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getMsg_id());
        }
        if (value.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getTitle());
        }
        if (value.getPush_time() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getPush_time());
        }
        // top_state and type are numbers and go through bindLong with no null branch.
        statement.bindLong(5, value.getTop_state());
        if (value.getCategory() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getCategory());
        }
        if (value.getUpdate_state() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getUpdate_state());
        }
        statement.bindLong(8, value.getType());
      }
    };
    this.__deletionAdapterOfMessageTableItem = new EntityDeletionOrUpdateAdapter<MessageTableItem>(__db) {
      @Override
      public String createQuery() {
        // Room runs this once per item, binding only msg_id.
        return "DELETE FROM `tb_message` WHERE `msg_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MessageTableItem value) {
        // A null msg_id binds NULL, and msg_id = NULL is never true in SQL, so such an item
        // deletes nothing.
        if (value.getMsg_id() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getMsg_id());
        }
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in tb_message is removed.
        final String _query = "delete from tb_message";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from tb_message where msg_id = ?";
        return _query;
      }
    };
  }

  /**
   * No type converters are needed, since every column is read as a String or an int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertSingle(final MessageTableItem message) {
    // Runs Room's check against mixing this blocking call with a suspending transaction, before
    // the transaction opens.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageTableItem.insert(message);
      // Success is marked only after the insert returns. If the insert throws, endTransaction in
      // finally rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MessageTableItem message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes the row whose msg_id matches; finding no match is not an error.
      __deletionAdapterOfMessageTableItem.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it returns to the pool even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the affected row count, which is ignored here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public void deleteById(final String msg_id) {
    __db.assertNotSuspendingTransaction();
    // The id is bound before the transaction opens. A null id binds NULL, which matches no row.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (msg_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msg_id);
    }
    __db.beginTransaction();
    try {
      // Matching zero rows is not an error, and the transaction still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteMore(final List<MessageTableItem> messageTableItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every item is deleted in one transaction, so if any delete throws, the earlier deletes in
      // this call are rolled back too.
      __deletionAdapterOfMessageTableItem.handleMultiple(messageTableItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<MessageTableItem> messageTableItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so one failing row rolls back the rows
      // already written in this call. Each conflicting row replaces the existing one.
      __insertionAdapterOfMessageTableItem.insert(messageTableItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MessageTableItem> queryAllItems() {
    final String _sql = "select * from tb_message";
    // The SQL has no placeholders, so the pooled query is acquired with an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false tells Room not to copy the cursor, and null passes no cancellation signal, so rows are
    // read straight from the database cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column makes
      // getColumnIndexOrThrow throw rather than read the wrong column.
      final int _cursorIndexOfReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "read_state");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPushTime = CursorUtil.getColumnIndexOrThrow(_cursor, "push_time");
      final int _cursorIndexOfTopState = CursorUtil.getColumnIndexOrThrow(_cursor, "top_state");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfUpdateState = CursorUtil.getColumnIndexOrThrow(_cursor, "update_state");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // Capacity is preset to the row count, so the list never grows while it fills.
      final List<MessageTableItem> _result = new ArrayList<MessageTableItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageTableItem _item;
        final String _tmpRead_state;
        // Each string column keeps SQL NULL as Java null through an explicit isNull check.
        if (_cursor.isNull(_cursorIndexOfReadState)) {
          _tmpRead_state = null;
        } else {
          _tmpRead_state = _cursor.getString(_cursorIndexOfReadState);
        }
        final String _tmpMsg_id;
        if (_cursor.isNull(_cursorIndexOfMsgId)) {
          _tmpMsg_id = null;
        } else {
          _tmpMsg_id = _cursor.getString(_cursorIndexOfMsgId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpPush_time;
        if (_cursor.isNull(_cursorIndexOfPushTime)) {
          _tmpPush_time = null;
        } else {
          _tmpPush_time = _cursor.getString(_cursorIndexOfPushTime);
        }
        final int _tmpTop_state;
        // top_state, and type below, are read with getInt directly, with no isNull branch.
        _tmpTop_state = _cursor.getInt(_cursorIndexOfTopState);
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpUpdate_state;
        if (_cursor.isNull(_cursorIndexOfUpdateState)) {
          _tmpUpdate_state = null;
        } else {
          _tmpUpdate_state = _cursor.getString(_cursorIndexOfUpdateState);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        // Constructor arguments follow the table's column order: read_state, msg_id, title,
        // push_time, top_state, category, update_state, type.
        _item = new MessageTableItem(_tmpRead_state,_tmpMsg_id,_tmpTitle,_tmpPush_time,_tmpTop_state,_tmpCategory,_tmpUpdate_state,_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when reading throws, so neither is
      // left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MessageTableItem> queryByTime(final long time) {
    // The cast makes push_time, stored as text, compare as a number against the bound long. For
    // example, push_time "999" with time 1000 is returned, and only values strictly below time
    // match.
    final String _sql = "select * from tb_message where cast(push_time as long) <?";
    // One placeholder, so the pooled query is acquired with a count of 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, time);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column lookup and row mapping here match queryAllItems column for column.
      final int _cursorIndexOfReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "read_state");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPushTime = CursorUtil.getColumnIndexOrThrow(_cursor, "push_time");
      final int _cursorIndexOfTopState = CursorUtil.getColumnIndexOrThrow(_cursor, "top_state");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfUpdateState = CursorUtil.getColumnIndexOrThrow(_cursor, "update_state");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<MessageTableItem> _result = new ArrayList<MessageTableItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageTableItem _item;
        final String _tmpRead_state;
        if (_cursor.isNull(_cursorIndexOfReadState)) {
          _tmpRead_state = null;
        } else {
          _tmpRead_state = _cursor.getString(_cursorIndexOfReadState);
        }
        final String _tmpMsg_id;
        if (_cursor.isNull(_cursorIndexOfMsgId)) {
          _tmpMsg_id = null;
        } else {
          _tmpMsg_id = _cursor.getString(_cursorIndexOfMsgId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpPush_time;
        if (_cursor.isNull(_cursorIndexOfPushTime)) {
          _tmpPush_time = null;
        } else {
          _tmpPush_time = _cursor.getString(_cursorIndexOfPushTime);
        }
        final int _tmpTop_state;
        _tmpTop_state = _cursor.getInt(_cursorIndexOfTopState);
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpUpdate_state;
        if (_cursor.isNull(_cursorIndexOfUpdateState)) {
          _tmpUpdate_state = null;
        } else {
          _tmpUpdate_state = _cursor.getString(_cursorIndexOfUpdateState);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item = new MessageTableItem(_tmpRead_state,_tmpMsg_id,_tmpTitle,_tmpPush_time,_tmpTop_state,_tmpCategory,_tmpUpdate_state,_tmpType);
        _result.add(_item);
      }
      // The list is empty, not null, when no row qualifies.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MessageTableItem> queryByCondition(final String queryCondition) {
    // The || concatenation wraps the argument in %, giving a substring match on title: condition
    // "port" matches title "Weekly report". SQLite's LIKE ignores ASCII case, and a % or _ inside
    // the condition acts as a wildcard.
    final String _sql = "select * from tb_message where title like '%'||?||'%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null condition binds NULL, which makes the whole pattern NULL, so no row matches. An empty
    // string gives '%%', which matches every non-null title.
    if (queryCondition == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryCondition);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "read_state");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPushTime = CursorUtil.getColumnIndexOrThrow(_cursor, "push_time");
      final int _cursorIndexOfTopState = CursorUtil.getColumnIndexOrThrow(_cursor, "top_state");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfUpdateState = CursorUtil.getColumnIndexOrThrow(_cursor, "update_state");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<MessageTableItem> _result = new ArrayList<MessageTableItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageTableItem _item;
        final String _tmpRead_state;
        if (_cursor.isNull(_cursorIndexOfReadState)) {
          _tmpRead_state = null;
        } else {
          _tmpRead_state = _cursor.getString(_cursorIndexOfReadState);
        }
        final String _tmpMsg_id;
        if (_cursor.isNull(_cursorIndexOfMsgId)) {
          _tmpMsg_id = null;
        } else {
          _tmpMsg_id = _cursor.getString(_cursorIndexOfMsgId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpPush_time;
        if (_cursor.isNull(_cursorIndexOfPushTime)) {
          _tmpPush_time = null;
        } else {
          _tmpPush_time = _cursor.getString(_cursorIndexOfPushTime);
        }
        final int _tmpTop_state;
        _tmpTop_state = _cursor.getInt(_cursorIndexOfTopState);
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpUpdate_state;
        if (_cursor.isNull(_cursorIndexOfUpdateState)) {
          _tmpUpdate_state = null;
        } else {
          _tmpUpdate_state = _cursor.getString(_cursorIndexOfUpdateState);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item = new MessageTableItem(_tmpRead_state,_tmpMsg_id,_tmpTitle,_tmpPush_time,_tmpTop_state,_tmpCategory,_tmpUpdate_state,_tmpType);
        _result.add(_item);
      }
      // Returns an empty list when nothing matches. Rows come in whatever order SQLite yields,
      // since the query has no ORDER BY.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MessageTableItem> queryByCondition(final String queryCondition, final int type) {
    // Same substring match as the one-argument overload, further limited to rows whose type equals
    // the second argument.
    final String _sql = "select * from tb_message where title like '%'||?||'%' and type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (queryCondition == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryCondition);
    }
    // type is bound to placeholder 2, after the title pattern at 1; this order must track the SQL.
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The mapping below is the same in all four query methods, so a column rename has to be
      // applied in each of them.
      final int _cursorIndexOfReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "read_state");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPushTime = CursorUtil.getColumnIndexOrThrow(_cursor, "push_time");
      final int _cursorIndexOfTopState = CursorUtil.getColumnIndexOrThrow(_cursor, "top_state");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfUpdateState = CursorUtil.getColumnIndexOrThrow(_cursor, "update_state");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<MessageTableItem> _result = new ArrayList<MessageTableItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageTableItem _item;
        final String _tmpRead_state;
        if (_cursor.isNull(_cursorIndexOfReadState)) {
          _tmpRead_state = null;
        } else {
          _tmpRead_state = _cursor.getString(_cursorIndexOfReadState);
        }
        final String _tmpMsg_id;
        if (_cursor.isNull(_cursorIndexOfMsgId)) {
          _tmpMsg_id = null;
        } else {
          _tmpMsg_id = _cursor.getString(_cursorIndexOfMsgId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpPush_time;
        if (_cursor.isNull(_cursorIndexOfPushTime)) {
          _tmpPush_time = null;
        } else {
          _tmpPush_time = _cursor.getString(_cursorIndexOfPushTime);
        }
        final int _tmpTop_state;
        _tmpTop_state = _cursor.getInt(_cursorIndexOfTopState);
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpUpdate_state;
        if (_cursor.isNull(_cursorIndexOfUpdateState)) {
          _tmpUpdate_state = null;
        } else {
          _tmpUpdate_state = _cursor.getString(_cursorIndexOfUpdateState);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item = new MessageTableItem(_tmpRead_state,_tmpMsg_id,_tmpTitle,_tmpPush_time,_tmpTop_state,_tmpCategory,_tmpUpdate_state,_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs in finally here as in the other queries, so a row that throws still leaves
      // the cursor closed and the query released.
      _cursor.close();
      _statement.release();
    }
  }
}
