/*
 * Exercises the download-record DAO on the app's Room database. It covers replacement on insert
 * keyed by url plus remote id, deletion by id, newest-first listing, and upgrading a hand-built
 * version 1 file without losing its rows. The public io helper is also used by other tests to run
 * DAO calls off the main thread.
 */
package com.obbelix.tysx.mistakenote.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.database.sqlite.SQLiteDatabase;

import com.obbelix.tysx.mistakenote.model.FileDownloadInfo;
import com.obbelix.tysx.mistakenote.room.dao.DownloadInfoDao;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadInfoDaoTest {

    /** Room refuses the main thread, as the app's callers do, so each call runs on the io scheduler. */
    public static <T> T io(Callable<T> call) {
        // blockingGet waits on the calling thread for the io-scheduler result and rethrows what
        // the callable threw.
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
        // The database outlives each test, so its tables are cleared first to make the counts
        // below exact.
        io(() -> { db.clearAllTables(); return true; });
        DownloadInfoDao dao = db.getDownloadInfoDao();
        long a = io(() -> dao.insertDownloadInfo(info("http://h/a.pdf", 1, 100)));
        long b = io(() -> dao.insertDownloadInfo(info("http://h/b.pdf", 2, 300)));
        // This has the same url and remote id as a, so the row is replaced. The new id differs and
        // the row count stays 3, so the old row is removed and a new one inserted rather than
        // updated in place.
        long a2 = io(() -> dao.insertDownloadInfo(info("http://h/a.pdf", 1, 200)));
        // The url is the same but the remote id is 3, so this is a separate row: uniqueness spans
        // both columns.
        long c = io(() -> dao.insertDownloadInfo(info("http://h/a.pdf", 3, 50)));
        assertNotEquals(a, a2);

        // The expected order is by time, descending: b at 300, a2 at 200, c at 50.
        List<FileDownloadInfo> all = io(() -> dao.queryAll().blockingGet());
        assertEquals(3, all.size());
        assertEquals(Long.valueOf(b), all.get(0).getId());
        assertEquals(Long.valueOf(a2), all.get(1).getId());
        assertEquals(200, all.get(1).getTime());
        assertEquals(Long.valueOf(c), all.get(2).getId());

        FileDownloadInfo gone = new FileDownloadInfo();
        // Only the id is set, and the delete still removes exactly one row, so it matches on the
        // primary key.
        gone.setId(b);
        assertEquals(1, (int) io(() -> dao.deleteDownloadInfo(gone)));
        assertEquals(2, io(() -> dao.queryAll().blockingGet()).size());
    }

    @Test
    public void version1DatabaseUpgradesAndKeepsItsRecords() {
        // The file must carry the name the factory opens, or Room would create a separate fresh
        // database.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("mistakenote.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        // This version 1 table has no remote id or time-string columns. After the upgrade, the
        // migrated row reads them as 0 and "".
        v1.execSQL("CREATE TABLE `FileDownloadInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `url` TEXT NOT NULL, `name` TEXT NOT NULL, "
                + "`status` INTEGER NOT NULL, `sizeBytes` INTEGER NOT NULL, `hasDownloadSizeBytes` INTEGER NOT NULL, `time` INTEGER NOT NULL, "
                + "`parentFilePath` TEXT NOT NULL, `progress` INTEGER NOT NULL)");
        v1.execSQL("INSERT INTO FileDownloadInfo (url, name, status, sizeBytes, hasDownloadSizeBytes, time, parentFilePath, progress) "
                + "VALUES ('http://h/a.pdf', 'a.pdf', 2, 10, 10, 100, '/d', 100)");
        // Version 1 makes Room run its migration on open instead of treating the file as current.
        v1.setVersion(1);
        v1.close();

        MistakeDataBase db = DatabaseFactory.INSTANCE.createDatabase();
        DownloadInfoDao dao = db.getDownloadInfoDao();
        List<FileDownloadInfo> all = io(() -> dao.queryAll().blockingGet());
        assertEquals(1, all.size());
        assertEquals("a.pdf", all.get(0).getName());
        assertEquals(0, all.get(0).getRemoteId());
        assertEquals("", all.get(0).getTimeStr());
        io(() -> dao.insertDownloadInfo(info("http://h/a.pdf", 0, 200)));
        assertEquals(200, io(() -> dao.queryAll().blockingGet()).get(0).getTime());
        assertEquals(1, io(() -> dao.queryAll().blockingGet()).size());
        db.close();
    }
}
