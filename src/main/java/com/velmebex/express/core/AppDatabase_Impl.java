/*
 * Room opens the database through createOpenHelper. A new file gets its tables from
 * createAllTables, an older one is migrated, and onValidateSchema checks the result before use.
 * messageDao hands out one shared DAO. createInvalidationTracker lets observers hear of changes to
 * tb_message, and clearAllTables empties that table.
 */
package com.velmebex.express.core;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.velmebex.express.configuration.data.MessageDao;
import com.velmebex.express.configuration.data.MessageDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of AppDatabase, written by hand in the form Room generates: creates and
 * checks tb_message and hands out the DAO. The identity hash is stored in room_master_table and
 * must change with the schema.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Written on create and compared with the stored value whenever the file is opened; a mismatch
   * stops the open with an error.
   */
  private static final String IDENTITY_HASH = "5d5d24ac0c4c1ea3b7a0a5cf2ef47e0a";

  private volatile MessageDao _messageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 3 is the schema version; a file at version 1 or 2 goes through MIGRATION_1_2 and
    // MIGRATION_2_3 when those are registered with the builder.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // This statement, rebuildMessageTable in Migrations.kt and the columns in onValidateSchema
        // describe the same table; changing one without the others makes validation fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_message` (`read_state` TEXT, `msg_id` TEXT NOT NULL, `title` TEXT, `push_time` TEXT, `top_state` INTEGER NOT NULL, `category` TEXT, `update_state` TEXT, `type` INTEGER NOT NULL, PRIMARY KEY(`msg_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for a destructive fallback when no migration covers the versions; the callbacks
        // hear of it after the drop.
        _db.execSQL("DROP TABLE IF EXISTS `tb_message`");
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
        // mDatabase is set before the invalidation tracker starts, since the tracker works on the
        // open database.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives the name, type, not-null flag and primary-key position. msg_id is
        // position 1 as the table's only key, and the rest are 0. Kotlin Int fields are not-null;
        // nullable String fields are not.
        final HashMap<String, TableInfo.Column> _columnsTbMessage = new HashMap<String, TableInfo.Column>(8);
        _columnsTbMessage.put("read_state", new TableInfo.Column("read_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMessage.put("msg_id", new TableInfo.Column("msg_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMessage.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMessage.put("push_time", new TableInfo.Column("push_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMessage.put("top_state", new TableInfo.Column("top_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMessage.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMessage.put("update_state", new TableInfo.Column("update_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMessage.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbMessage = new TableInfo("tb_message", _columnsTbMessage, _foreignKeysTbMessage, _indicesTbMessage);
        final TableInfo _existingTbMessage = TableInfo.read(_db, "tb_message");
        // Comparing the expected table with what TableInfo.read finds covers columns, foreign keys
        // and indices; on a mismatch the message prints both, so the differing column can be
        // spotted.
        if (! _infoTbMessage.equals(_existingTbMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_message(com.velmebex.express.configuration.data.MessageTableItem).\n"
                  + " Expected:\n" + _infoTbMessage + "\n"
                  + " Found:\n" + _existingTbMessage);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the builder's configuration builds the helper, and the callback above
    // receives its create, upgrade and open events.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only tb_message is watched; with no views or FTS shadow tables, both maps stay empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tb_message");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tb_message`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, the WAL is checkpointed and VACUUM reclaims space; VACUUM
      // cannot run inside a transaction, so it is skipped while an outer one is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MessageDao.class, MessageDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public MessageDao messageDao() {
    // Double-checked locking: the volatile read returns an existing DAO without locking, and the
    // synchronized block makes concurrent first calls share one MessageDao_Impl.
    if (_messageDao != null) {
      return _messageDao;
    }
    synchronized (this) {
      if (_messageDao == null) {
        _messageDao = new MessageDao_Impl(this);
      }
      return _messageDao;
    }
  }
}
