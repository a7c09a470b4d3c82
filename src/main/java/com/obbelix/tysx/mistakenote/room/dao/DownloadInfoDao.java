package com.obbelix.tysx.mistakenote.room.dao;

import a.a.d_2;

import b.m;

import com.obbelix.tysx.mistakenote.model.FileDownloadInfo;

import java.util.List;

@m(a = {1, 1, 13}, b = "\u00002\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\u0010\u0011\n\u0002\b\u0004\n\u0002\u0010\u0002\n\0\bg\u0018\u00002\u00020\u0001J\u0014\u0010\u0002\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050\u00040\u0003H'J\u0010\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u0005H'J\u0010\u0010\t\u001a\u00020\n2\u0006\u0010\b\u001a\u00020\u0005H'J!\u0010\t\u001a\b\u0012\u0004\u0012\u00020\n0\u000b2\f\u0010\f\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004H'\u00a2\u0006\u0002\u0010\rJ\u0010\u0010\u000e\u001a\n\u0012\u0004\u0012\u00020\u0005\u0018\u00010\u0004H'J\u0010\u0010\u000f\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u0005H'J\u0016\u0010\u000f\u001a\u00020\u00102\f\u0010\f\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004H'\u00a8\u0006\u0011", c = {"Lcom/obbelix/tysx/mistakenote/room/dao/DownloadInfoDao;", "", "asyncQueryAll", "Lio/reactivex/Maybe;", "", "Lcom/obbelix/tysx/mistakenote/model/FileDownloadInfo;", "deleteDownloadInfo", "", "info", "insertDownloadInfo", "", "", "infoList", "(Ljava/util/List;)[Ljava/lang/Long;", "queryAll", "updateDownloadInfo", "", "app_huaweiRelease"})
public abstract interface DownloadInfoDao {
    public abstract long insertDownloadInfo(FileDownloadInfo fileDownloadInfo);

    public abstract int deleteDownloadInfo(FileDownloadInfo fileDownloadInfo);

    public abstract d_2<List<FileDownloadInfo>> queryAll();
}
