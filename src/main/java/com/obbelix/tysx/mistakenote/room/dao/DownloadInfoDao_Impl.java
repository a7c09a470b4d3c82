package com.obbelix.tysx.mistakenote.room.dao;

import a.a.d_2;

import android.arch.b.b.c_2;
import android.arch.b.b.f;
import android.arch.b.b.i;
import android.database.Cursor;

import com.obbelix.tysx.mistakenote.model.FileDownloadInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DownloadInfoDao_Impl implements DownloadInfoDao {
  private final f __db;

  private final c_2 __insertionAdapterOfFileDownloadInfo;

  private final android.arch.b.b.b_2 __deletionAdapterOfFileDownloadInfo;

  private final android.arch.b.b.b_2 __updateAdapterOfFileDownloadInfo;

  public DownloadInfoDao_Impl(f __db) {
    this.__db = __db;
    this.__insertionAdapterOfFileDownloadInfo = new c_2<FileDownloadInfo>(__db) {
      @Override
      public String a() {
        // REPLACE applies to both the primary key and the (url, remoteId) unique index. Example: a
        // row with id 5, url U and remoteId 7 exists. Inserting id null, url U, remoteId 7 deletes
        // row 5 and writes a new row with a fresh id.
        return "INSERT OR REPLACE INTO `FileDownloadInfo`(`id`,`url`,`name`,`status`,`sizeBytes`,`hasDownloadSizeBytes`,`time`,`parentFilePath`,`progress`,`remoteId`,`timeStr`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(android.arch.b.a.f stmt, FileDownloadInfo value) {
        // A null id binds NULL, so AUTOINCREMENT assigns the id. Parameter indexes are 1-based and
        // follow the column order in the SQL.
        if (value.getId() == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.getId());
        }
        // url, name, parentFilePath and timeStr are NOT NULL without defaults. Binding NULL for
        // any of them makes the statement fail instead of inserting.
        if (value.getUrl() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getUrl());
        }
        if (value.getName() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getName());
        }
        stmt.a(4, value.getStatus());
        stmt.a(5, value.getSizeBytes());
        stmt.a(6, value.getHasDownloadSizeBytes());
        stmt.a(7, value.getTime());
        if (value.getParentFilePath() == null) {
          stmt.a(8);
        } else {
          stmt.a(8, value.getParentFilePath());
        }
        stmt.a(9, value.getProgress());
        stmt.a(10, value.getRemoteId());
        if (value.getTimeStr() == null) {
          stmt.a(11);
        } else {
          stmt.a(11, value.getTimeStr());
        }
      }
    };
    this.__deletionAdapterOfFileDownloadInfo = new android.arch.b.b.b_2<FileDownloadInfo>(__db) {
      @Override
      public String a() {
        // Rows are matched by id alone. An object with a null id binds NULL, `id = NULL` matches
        // no row, and the delete returns 0.
        return "DELETE FROM `FileDownloadInfo` WHERE `id` = ?";
      }

      @Override
      public void a(android.arch.b.a.f stmt, FileDownloadInfo value) {
        if (value.getId() == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfFileDownloadInfo = new android.arch.b.b.b_2<FileDownloadInfo>(__db) {
      @Override
      public String a() {
        return "UPDATE OR ABORT `FileDownloadInfo` SET `id` = ?,`url` = ?,`name` = ?,`status` = ?,`sizeBytes` = ?,`hasDownloadSizeBytes` = ?,`time` = ?,`parentFilePath` = ?,`progress` = ?,`remoteId` = ?,`timeStr` = ? WHERE `id` = ?";
      }

      @Override
      public void a(android.arch.b.a.f stmt, FileDownloadInfo value) {
        if (value.getId() == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.getId());
        }
        if (value.getUrl() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getUrl());
        }
        if (value.getName() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getName());
        }
        stmt.a(4, value.getStatus());
        stmt.a(5, value.getSizeBytes());
        stmt.a(6, value.getHasDownloadSizeBytes());
        stmt.a(7, value.getTime());
        if (value.getParentFilePath() == null) {
          stmt.a(8);
        } else {
          stmt.a(8, value.getParentFilePath());
        }
        stmt.a(9, value.getProgress());
        stmt.a(10, value.getRemoteId());
        if (value.getTimeStr() == null) {
          stmt.a(11);
        } else {
          stmt.a(11, value.getTimeStr());
        }
        if (value.getId() == null) {
          stmt.a(12);
        } else {
          stmt.a(12, value.getId());
        }
      }
    };
  }

  @Override
  public long insertDownloadInfo(FileDownloadInfo info) {
    // h() is reached only if the adapter call returns without throwing. g() runs on every path, so
    // each f() is paired with one g().
    __db.f();
    try {
      long _result = __insertionAdapterOfFileDownloadInfo.a(info);
      __db.h();
      return _result;
    } finally {
      __db.g();
    }
  }

  @Override
  public int deleteDownloadInfo(FileDownloadInfo info) {
    __db.f();
    try {
      int _total = 0;
      // This holds the count of rows removed, and is 0 when no row has that id.
      _total += __deletionAdapterOfFileDownloadInfo.a(info);
      __db.h();
      return _total;
    } finally {
      __db.g();
    }
  }

  @Override
  public d_2<List<FileDownloadInfo>> queryAll() {
    // Rows come back newest first by time.
    final i _statement = i.a("SELECT * FROM FileDownloadInfo ORDER BY time DESC", 0);
    // The query runs each time call() runs, not when queryAll() returns.
    return d_2.a(new Callable<List<FileDownloadInfo>>() {
      @Override
      public List<FileDownloadInfo> call() throws Exception {
        final Cursor _cursor = __db.a(_statement);
        try {
          // Column indexes are resolved once before the loop. getColumnIndexOrThrow throws if a
          // column is absent.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfSizeBytes = _cursor.getColumnIndexOrThrow("sizeBytes");
          final int _cursorIndexOfHasDownloadSizeBytes = _cursor.getColumnIndexOrThrow("hasDownloadSizeBytes");
          final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
          final int _cursorIndexOfParentFilePath = _cursor.getColumnIndexOrThrow("parentFilePath");
          final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
          final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
          final int _cursorIndexOfTimeStr = _cursor.getColumnIndexOrThrow("timeStr");
          // An empty table yields an empty list, never null.
          final List<FileDownloadInfo> _result = new ArrayList<FileDownloadInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FileDownloadInfo _item;
            _item = new FileDownloadInfo();
            final Long _tmpId;
            // Only id is checked for NULL, since it is the only nullable column and is held as a
            // Long.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _item.setSizeBytes(_cursor.getInt(_cursorIndexOfSizeBytes));
            _item.setHasDownloadSizeBytes(_cursor.getInt(_cursorIndexOfHasDownloadSizeBytes));
            _item.setTime(_cursor.getLong(_cursorIndexOfTime));
            _item.setParentFilePath(_cursor.getString(_cursorIndexOfParentFilePath));
            _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
            _item.setRemoteId(_cursor.getLong(_cursorIndexOfRemoteId));
            _item.setTimeStr(_cursor.getString(_cursorIndexOfTimeStr));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when reading a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.b();
      }
    });
  }
}
