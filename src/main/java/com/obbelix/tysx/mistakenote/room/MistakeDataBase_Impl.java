/*
 * Room implementation of MistakeDataBase for schema version 2, with the single table
 * FileDownloadInfo. createOpenHelper plugs a RoomOpenHelper delegate into the SQLite open helper.
 * Creating the file runs createAllTables, and each open stores the connection and starts
 * invalidation tracking. After migrations, validateMigration compares the live table with the
 * expected columns and index. The invalidation tracker watches FileDownloadInfo, clearAllTables
 * empties it inside a transaction, and getDownloadInfoDao hands out one DAO per database instance.
 */
package com.obbelix.tysx.mistakenote.room;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;

import com.obbelix.tysx.mistakenote.room.dao.DownloadInfoDao;
import com.obbelix.tysx.mistakenote.room.dao.DownloadInfoDao_Impl;

import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class MistakeDataBase_Impl extends MistakeDataBase {
  private volatile DownloadInfoDao _downloadInfoDao;

  @Override
  protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
    // Version 2 here must equal the migration's target version. The first hash string passed below
    // equals the one createAllTables writes into room_master_table, which RoomOpenHelper compares
    // on open to detect a schema that differs from this code.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FileDownloadInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `url` TEXT NOT NULL, `name` TEXT NOT NULL, `status` INTEGER NOT NULL, `sizeBytes` INTEGER NOT NULL, `hasDownloadSizeBytes` INTEGER NOT NULL, `time` INTEGER NOT NULL, `parentFilePath` TEXT NOT NULL, `progress` INTEGER NOT NULL, `remoteId` INTEGER NOT NULL, `timeStr` TEXT NOT NULL)");
        // The index must come after the table it covers; because it is unique, a second row with
        // the same url and remoteId is a constraint conflict.
        _db.execSQL("CREATE UNIQUE INDEX `uniqueKey` ON `FileDownloadInfo` (`url`, `remoteId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9eaf0b8181ae9d6cddc45e12af93db25\")");
      }

      @Override
      public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // Only the data table is dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `FileDownloadInfo`");
      }

      @Override
      protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // Callbacks are optional, so a null list just skips notification.
        if (MistakeDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MistakeDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) MistakeDataBase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // The database is stored and internalInitInvalidationTracker(_db) runs before any callback's
        // onOpen(_db), so callbacks see the field already set.
        MistakeDataBase_Impl.this.mDatabase = _db;
        MistakeDataBase_Impl.this.internalInitInvalidationTracker(_db);
        if (MistakeDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MistakeDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) MistakeDataBase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      // Verifies that the opened table matches the expected FileDownloadInfo schema.
      @Override
      protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsFileDownloadInfo = new HashMap<String, TableInfo.Column>(11);
        // Column arguments are name, type affinity, not-null flag and primary-key position; id is
        // the only key column (position 1) and the only nullable one.
        _columnsFileDownloadInfo.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsFileDownloadInfo.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsFileDownloadInfo.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsFileDownloadInfo.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsFileDownloadInfo.put("sizeBytes", new TableInfo.Column("sizeBytes", "INTEGER", true, 0));
        _columnsFileDownloadInfo.put("hasDownloadSizeBytes", new TableInfo.Column("hasDownloadSizeBytes", "INTEGER", true, 0));
        _columnsFileDownloadInfo.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsFileDownloadInfo.put("parentFilePath", new TableInfo.Column("parentFilePath", "TEXT", true, 0));
        _columnsFileDownloadInfo.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0));
        _columnsFileDownloadInfo.put("remoteId", new TableInfo.Column("remoteId", "INTEGER", true, 0));
        _columnsFileDownloadInfo.put("timeStr", new TableInfo.Column("timeStr", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFileDownloadInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFileDownloadInfo = new HashSet<TableInfo.Index>(1);
        _indicesFileDownloadInfo.add(new TableInfo.Index("uniqueKey", true, Arrays.asList("url", "remoteId")));
        final TableInfo _infoFileDownloadInfo = new TableInfo("FileDownloadInfo", _columnsFileDownloadInfo, _foreignKeysFileDownloadInfo, _indicesFileDownloadInfo);
        // TableInfo.read inspects the real table, and any difference in columns, foreign keys or
        // indices makes equals fail. For example, a database migrated without the uniqueKey index
        // throws here, with both descriptions in the message.
        final TableInfo _existingFileDownloadInfo = TableInfo.read(_db, "FileDownloadInfo");
        if (! _infoFileDownloadInfo.equals(_existingFileDownloadInfo)) {
          throw new IllegalStateException("Migration didn't properly handle FileDownloadInfo(com.obbelix.tysx.mistakenote.model.FileDownloadInfo).\n"
                  + " Expected:\n" + _infoFileDownloadInfo + "\n"
                  + " Found:\n" + _existingFileDownloadInfo);
        }
      }
    }, "9eaf0b8181ae9d6cddc45e12af93db25", "3d18c277e3dce9a6ce523a190203a37c");
    // The RoomOpenHelper is installed as the SQLite callback, so create, upgrade and open events
    // on the file reach the delegate above.
    final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
    final android.arch.persistence.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected android.arch.persistence.room.InvalidationTracker createInvalidationTracker() {
    // Writes to FileDownloadInfo are reported through this tracker to observers of that table.
    return new android.arch.persistence.room.InvalidationTracker(this, "FileDownloadInfo");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread. The delete runs in a transaction that endTransaction closes on
    // every path and rolls back if the delete throws; the table and index remain, only the rows
    // go.
    super.assertNotMainThread();
    super.beginTransaction();
    try {
      super.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `FileDownloadInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public DownloadInfoDao getDownloadInfoDao() {
    // Double-checked locking: the volatile field lets the fast path skip the lock once the DAO is
    // set, and the second null check under the lock keeps two threads from each building a DAO.
    if (_downloadInfoDao != null) {
      return _downloadInfoDao;
    } else {
      synchronized(this) {
        if(_downloadInfoDao == null) {
          _downloadInfoDao = new DownloadInfoDao_Impl(this);
        }
        return _downloadInfoDao;
      }
    }
  }
}
