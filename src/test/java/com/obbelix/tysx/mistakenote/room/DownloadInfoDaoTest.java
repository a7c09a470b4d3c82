package com.obbelix.tysx.mistakenote.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.obbelix.tysx.mistakenote.model.FileDownloadInfo;
import com.obbelix.tysx.mistakenote.room.dao.DownloadInfoDao;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadInfoDaoTest {

    /** Room refuses the main thread, as the app's callers do, so each call runs on the io scheduler. */
    public static <T> T io(Callable<T> call) {
        return Single.fromCallable(call).subscribeOn(Schedulers.io()).blockingGet();
    }

    private static FileDownloadInfo info(String url, long remoteId, long time) {
        FileDownloadInfo info = new FileDownloadInfo();
        info.setUrl(url);
        info.setName(url.substring(url.lastIndexOf('/') + 1));
        info.setRemoteId(remoteId);
        info.setTime(time);
        return info;
    }

    @Test
    public void insertReplacesOnSameUrlAndRemoteIdDeletesByIdAndListsNewestFirst() {
        MistakeDataBase db = MistakeDataBaseHelper.getDatabase();
        io(() -> { db.clearAllTables(); return true; });
        DownloadInfoDao dao = db.getDownloadInfoDao();
        long a = io(() -> dao.insertDownloadInfo(info("http://h/a.pdf", 1, 100)));
        long b = io(() -> dao.insertDownloadInfo(info("http://h/b.pdf", 2, 300)));
        long a2 = io(() -> dao.insertDownloadInfo(info("http://h/a.pdf", 1, 200)));
        long c = io(() -> dao.insertDownloadInfo(info("http://h/a.pdf", 3, 50)));
        assertNotEquals(a, a2);

        List<FileDownloadInfo> all = io(() -> dao.queryAll().blockingGet());
        assertEquals(3, all.size());
        assertEquals(Long.valueOf(b), all.get(0).getId());
        assertEquals(Long.valueOf(a2), all.get(1).getId());
        assertEquals(200, all.get(1).getTime());
        assertEquals(Long.valueOf(c), all.get(2).getId());

        FileDownloadInfo gone = new FileDownloadInfo();
        gone.setId(b);
        assertEquals(1, (int) io(() -> dao.deleteDownloadInfo(gone)));
        assertEquals(2, io(() -> dao.queryAll().blockingGet()).size());
    }
}
