/*
 * Carries out the download-record operations on FileDownloadInfo through statement adapters built
 * once in the constructor. Insert and delete each run in their own transaction on the caller's
 * thread. queryAll instead returns a Maybe that runs the select on each subscription and maps
 * every cursor row into a new FileDownloadInfo. The insert and update adapters bind the same
 * eleven columns in table order.
 */
package com.obbelix.tysx.mistakenote.room.dao;

import io.reactivex.Maybe;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.obbelix.tysx.mistakenote.model.FileDownloadInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DownloadInfoDao_Impl implements DownloadInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFileDownloadInfo;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFileDownloadInfo;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfFileDownloadInfo;

  public DownloadInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFileDownloadInfo = new EntityInsertionAdapter<FileDownloadInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE also covers the unique (url, remoteId) index. Inserting url "a", remoteId 7
        // with a null id while row 5 holds that pair deletes row 5 and stores a new row under a
        // fresh id.
        return "INSERT OR REPLACE INTO `FileDownloadInfo`(`id`,`url`,`name`,`status`,`sizeBytes`,`hasDownloadSizeBytes`,`time`,`parentFilePath`,`progress`,`remoteId`,`timeStr`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileDownloadInfo value) {
        // A null id binds NULL so SQLite assigns the next AUTOINCREMENT key; a non-null id targets
        // that exact row and replaces it if it exists.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // url, name, parentFilePath and timeStr are NOT NULL columns, so binding NULL for any of
        // them makes the insert throw a constraint error.
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getStatus());
        stmt.bindLong(5, value.getSizeBytes());
        stmt.bindLong(6, value.getHasDownloadSizeBytes());
        stmt.bindLong(7, value.getTime());
        if (value.getParentFilePath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getParentFilePath());
        }
        stmt.bindLong(9, value.getProgress());
        stmt.bindLong(10, value.getRemoteId());
        if (value.getTimeStr() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTimeStr());
        }
      }
    };
    this.__deletionAdapterOfFileDownloadInfo = new EntityDeletionOrUpdateAdapter<FileDownloadInfo>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only by primary key. An object with a null id binds NULL, which equals
        // no row, so nothing is deleted.
        return "DELETE FROM `FileDownloadInfo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileDownloadInfo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfFileDownloadInfo = new EntityDeletionOrUpdateAdapter<FileDownloadInfo>(__db) {
      @Override
      public String createQuery() {
        // There are twelve parameters: the eleven columns in table order, then the id again for
        // the WHERE clause. OR ABORT makes a clash on the unique index abort just this statement.
        return "UPDATE OR ABORT `FileDownloadInfo` SET `id` = ?,`url` = ?,`name` = ?,`status` = ?,`sizeBytes` = ?,`hasDownloadSizeBytes` = ?,`time` = ?,`parentFilePath` = ?,`progress` = ?,`remoteId` = ?,`timeStr` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileDownloadInfo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getStatus());
        stmt.bindLong(5, value.getSizeBytes());
        stmt.bindLong(6, value.getHasDownloadSizeBytes());
        stmt.bindLong(7, value.getTime());
        if (value.getParentFilePath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getParentFilePath());
        }
        stmt.bindLong(9, value.getProgress());
        stmt.bindLong(10, value.getRemoteId());
        if (value.getTimeStr() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTimeStr());
        }
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getId());
        }
      }
    };
  }

  @Override
  public long insertDownloadInfo(FileDownloadInfo info) {
    // setTransactionSuccessful() is reached only if the adapter call returns without throwing. endTransaction()
    // runs on every path, so each beginTransaction() is paired with one endTransaction().
    __db.beginTransaction();
    try {
      // insertAndReturnId yields the SQLite row id of the stored row; if it throws, the
      // transaction ends without being marked successful and rolls back.
      long _result = __insertionAdapterOfFileDownloadInfo.insertAndReturnId(info);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteDownloadInfo(FileDownloadInfo info) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows the DELETE changed: 1 when a row with that id existed,
      // otherwise 0.
      _total += __deletionAdapterOfFileDownloadInfo.handle(info);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<List<FileDownloadInfo>> queryAll() {
    // Acquired once per queryAll() call with zero bound arguments; every subscription to the
    // returned Maybe reuses this same statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FileDownloadInfo ORDER BY time DESC", 0);
    // fromCallable runs the query on whichever thread subscribes. The callable always returns a
    // list, empty when the table has no rows, so the Maybe emits a value rather than completing
    // empty.
    return Maybe.fromCallable(new Callable<List<FileDownloadInfo>>() {
      @Override
      public List<FileDownloadInfo> call() throws Exception {
        // The cursor is closed in finally even if a column lookup or a read throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indices are looked up by name once, before the loop; getColumnIndexOrThrow
          // throws if a column is absent.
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
          final List<FileDownloadInfo> _result = new ArrayList<FileDownloadInfo>(_cursor.getCount());
          // ORDER BY time DESC puts the largest time first, so rows with times 300, 100 and 200
          // come back as 300, 200, 100.
          while(_cursor.moveToNext()) {
            final FileDownloadInfo _item;
            _item = new FileDownloadInfo();
            final Long _tmpId;
            // Only id is read with a null check, as it is the only nullable column.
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
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Subscriptions may run the query long after queryAll returns, so the pooled statement is
        // released only when this callable is finalized.
        _statement.release();
      }
    });
  }
}
