/*
 * Declares the FileDownloadInfo operations: an insert returning the row id, a delete returning the
 * number of rows removed, and a deferred query of all rows.
 */
package com.obbelix.tysx.mistakenote.room.dao;

import io.reactivex.Maybe;


import com.obbelix.tysx.mistakenote.model.FileDownloadInfo;

import java.util.List;

public abstract interface DownloadInfoDao {
    public abstract long insertDownloadInfo(FileDownloadInfo fileDownloadInfo);

    public abstract int deleteDownloadInfo(FileDownloadInfo fileDownloadInfo);

    public abstract Maybe<List<FileDownloadInfo>> queryAll();
}
