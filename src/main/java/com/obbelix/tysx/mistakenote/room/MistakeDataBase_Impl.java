package com.obbelix.tysx.mistakenote.room;

import android.arch.b.b.f;
import android.arch.b.b.h;

import com.obbelix.tysx.mistakenote.room.dao.DownloadInfoDao;
import com.obbelix.tysx.mistakenote.room.dao.DownloadInfoDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The DAO field is volatile because getDownloadInfoDao() reads it outside the lock.
 */
public class MistakeDataBase_Impl extends MistakeDataBase {
  private volatile DownloadInfoDao _downloadInfoDao;

  @Override
  protected android.arch.b.a.c_2 b(android.arch.b.b.a_2 configuration) {
    // Schema version 2. The identity hash written into room_master_table below must stay identical
    // to the first hash literal passed to this helper; the two currently match.
    final h _openHelper = new h(configuration, new h.a_2(2) {
      @Override
      public void b(android.arch.b.a.b_2 _db) {
        _db.c("CREATE TABLE IF NOT EXISTS `FileDownloadInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `url` TEXT NOT NULL, `name` TEXT NOT NULL, `status` INTEGER NOT NULL, `sizeBytes` INTEGER NOT NULL, `hasDownloadSizeBytes` INTEGER NOT NULL, `time` INTEGER NOT NULL, `parentFilePath` TEXT NOT NULL, `progress` INTEGER NOT NULL, `remoteId` INTEGER NOT NULL, `timeStr` TEXT NOT NULL)");
        // The unique index makes (url, remoteId) a second key besides id. It is what
        // DownloadInfoDao_Impl's INSERT OR REPLACE resolves against.
        _db.c("CREATE UNIQUE INDEX `uniqueKey` ON `FileDownloadInfo` (`url`, `remoteId`)");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9eaf0b8181ae9d6cddc45e12af93db25\")");
      }

      @Override
      public void a(android.arch.b.a.b_2 _db) {
        // Only FileDownloadInfo is dropped; room_master_table is left in place.
        _db.c("DROP TABLE IF EXISTS `FileDownloadInfo`");
      }

      @Override
      protected void d(android.arch.b.a.b_2 _db) {
        if (MistakeDataBase_Impl.this.c != null) {
          for (int _i = 0, _size = MistakeDataBase_Impl.this.c.size(); _i < _size; _i++) {
            ((f.b_2) MistakeDataBase_Impl.this.c.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void c(android.arch.b.a.b_2 _db) {
        // The database is stored and a(_db) runs before any callback's b(_db), so callbacks see
        // the field already set.
        MistakeDataBase_Impl.this.a = _db;
        MistakeDataBase_Impl.this.a(_db);
        if (MistakeDataBase_Impl.this.c != null) {
          for (int _i = 0, _size = MistakeDataBase_Impl.this.c.size(); _i < _size; _i++) {
            ((f.b_2) MistakeDataBase_Impl.this.c.get(_i)).b(_db);
          }
        }
      }

      // Verifies that the opened table matches the expected FileDownloadInfo schema.
      @Override
      protected void e(android.arch.b.a.b_2 _db) {
        final HashMap<String, android.arch.b.b.b.a_2.a_3> _columnsFileDownloadInfo = new HashMap<String, android.arch.b.b.b.a_2.a_3>(11);
        // The flags must mirror the CREATE TABLE statement: id is the only column without NOT NULL
        // and the only one with primary key position 1. All others use 0.
        _columnsFileDownloadInfo.put("id", new android.arch.b.b.b.a_2.a_3("id", "INTEGER", false, 1));
        _columnsFileDownloadInfo.put("url", new android.arch.b.b.b.a_2.a_3("url", "TEXT", true, 0));
        _columnsFileDownloadInfo.put("name", new android.arch.b.b.b.a_2.a_3("name", "TEXT", true, 0));
        _columnsFileDownloadInfo.put("status", new android.arch.b.b.b.a_2.a_3("status", "INTEGER", true, 0));
        _columnsFileDownloadInfo.put("sizeBytes", new android.arch.b.b.b.a_2.a_3("sizeBytes", "INTEGER", true, 0));
        _columnsFileDownloadInfo.put("hasDownloadSizeBytes", new android.arch.b.b.b.a_2.a_3("hasDownloadSizeBytes", "INTEGER", true, 0));
        _columnsFileDownloadInfo.put("time", new android.arch.b.b.b.a_2.a_3("time", "INTEGER", true, 0));
        _columnsFileDownloadInfo.put("parentFilePath", new android.arch.b.b.b.a_2.a_3("parentFilePath", "TEXT", true, 0));
        _columnsFileDownloadInfo.put("progress", new android.arch.b.b.b.a_2.a_3("progress", "INTEGER", true, 0));
        _columnsFileDownloadInfo.put("remoteId", new android.arch.b.b.b.a_2.a_3("remoteId", "INTEGER", true, 0));
        _columnsFileDownloadInfo.put("timeStr", new android.arch.b.b.b.a_2.a_3("timeStr", "TEXT", true, 0));
        final HashSet<android.arch.b.b.b.a_2.b_2> _foreignKeysFileDownloadInfo = new HashSet<android.arch.b.b.b.a_2.b_2>(0);
        final HashSet<android.arch.b.b.b.a_2.d_2> _indicesFileDownloadInfo = new HashSet<android.arch.b.b.b.a_2.d_2>(1);
        // This must match the CREATE UNIQUE INDEX statement in name, uniqueness and column order
        // (url, then remoteId).
        _indicesFileDownloadInfo.add(new android.arch.b.b.b.a_2.d_2("uniqueKey", true, Arrays.asList("url", "remoteId")));
        final android.arch.b.b.b.a_2 _infoFileDownloadInfo = new android.arch.b.b.b.a_2("FileDownloadInfo", _columnsFileDownloadInfo, _foreignKeysFileDownloadInfo, _indicesFileDownloadInfo);
        final android.arch.b.b.b.a_2 _existingFileDownloadInfo = android.arch.b.b.b.a_2.a(_db, "FileDownloadInfo");
        // Any difference in columns, foreign keys or indices fails here. The message prints both
        // forms so the mismatch can be compared.
        if (! _infoFileDownloadInfo.equals(_existingFileDownloadInfo)) {
          throw new IllegalStateException("Migration didn't properly handle FileDownloadInfo(com.obbelix.tysx.mistakenote.model.FileDownloadInfo).\n"
                  + " Expected:\n" + _infoFileDownloadInfo + "\n"
                  + " Found:\n" + _existingFileDownloadInfo);
        }
      }
    }, "9eaf0b8181ae9d6cddc45e12af93db25", "3d18c277e3dce9a6ce523a190203a37c");
    final android.arch.b.a.c_2.b_2 _sqliteConfig = android.arch.b.a.c_2.b_2.a(configuration.b).a(configuration.c).a(_openHelper).a();
    final android.arch.b.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected android.arch.b.b.d_2 c() {
    // FileDownloadInfo is the only table this schema creates.
    return new android.arch.b.b.d_2(this, "FileDownloadInfo");
  }

  @Override
  public DownloadInfoDao getDownloadInfoDao() {
    // The first check skips the lock once the DAO exists. The second check, inside the lock, keeps
    // two threads from each building an instance.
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
