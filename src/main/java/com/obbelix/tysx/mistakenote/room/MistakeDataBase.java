/*
 * Declares the Room database, whose only table holds FileDownloadInfo download records, reached
 * through DownloadInfoDao.
 */
package com.obbelix.tysx.mistakenote.room;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.obbelix.tysx.mistakenote.model.FileDownloadInfo;
import com.obbelix.tysx.mistakenote.room.dao.DownloadInfoDao;

/**
 * Changing FileDownloadInfo's columns requires this version to be raised, together with a
 * migration or a destructive fallback.
 */
@Database(entities = {FileDownloadInfo.class}, version = 2)
public abstract class MistakeDataBase extends RoomDatabase {
    public abstract DownloadInfoDao getDownloadInfoDao();
}
