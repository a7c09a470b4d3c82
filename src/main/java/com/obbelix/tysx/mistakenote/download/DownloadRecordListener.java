/*
 * Starts a download and keeps one FileDownloadInfo record in step with it. start stamps the record
 * as downloading, saves it and hands a new listener to DownloadManager. The listener's callbacks
 * then write sizes, progress and the final status into that same record object. Saves go to the
 * database on a single background thread. The optional OnChange callback hears every change so a
 * screen can redraw.
 */
package com.obbelix.tysx.mistakenote.download;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.obbelix.tysx.mistakenote.model.FileDownloadInfo;
import com.obbelix.tysx.mistakenote.room.MistakeDataBaseHelper;

import java.io.File;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a download through {@link DownloadManager} and keeps its {@link FileDownloadInfo} record in the
 * database in step with it; the optional callback redraws the screen that shows it.
 */
public final class DownloadRecordListener extends DownloadListener1 {
    /**
     * Gets the same FileDownloadInfo object each time, already updated. It may be null.
     */
    public interface OnChange {
        void onChange(FileDownloadInfo info);
    }

    /**
     * Shared with the caller, who may read its progress and status while the download runs.
     */
    private final FileDownloadInfo info;
    private final OnChange onChange;

    private DownloadRecordListener(FileDownloadInfo info, OnChange onChange) {
        this.info = info;
        this.onChange = onChange;
    }

    /**
     * The record is saved as downloading before the task exists. A row therefore exists even if
     * the download never connects. The returned task comes from DownloadManager.
     */
    public static DownloadTask start(FileDownloadInfo info, OnChange onChange) {
        info.setParentFilePath(DownloadManager.instance.getParentFilePath().getAbsolutePath());
        info.setStatus(FileDownloadInfo.STATUS_DOWNLOADING);
        save(info);
        return DownloadManager.instance.downloadFile(info.getRemoteId(), info.getUrl(), info.getName(),
                new DownloadRecordListener(info, onChange));
    }

    /** Room refuses the main thread; one thread keeps the writes of a record in order. */
    public static void save(final FileDownloadInfo info) {
        // The row id returned by the insert is written back into the record, so later saves of the
        // same object carry it. Errors are only printed.
        Completable.fromAction(() -> info.setId(MistakeDataBaseHelper.getDatabase().getDownloadInfoDao().insertDownloadInfo(info)))
                .subscribeOn(Schedulers.single()).subscribe(() -> { }, Throwable::printStackTrace);
    }

    public static void delete(final FileDownloadInfo info) {
        // The local file is removed at once and its result is ignored. The row is deleted later on
        // the write thread.
        new File(info.getParentFilePath(), info.getName()).delete();
        Completable.fromAction(() -> MistakeDataBaseHelper.getDatabase().getDownloadInfoDao().deleteDownloadInfo(info))
                .subscribeOn(Schedulers.single()).subscribe(() -> { }, Throwable::printStackTrace);
    }

    @Override
    public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
    }

    @Override
    public void retry(DownloadTask task, ResumeFailedCause cause) {
    }

    @Override
    public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
        // Progress is only stored in the database here and at the end. Ticks in between reach just
        // the OnChange callback.
        info.setSizeBytes((int) totalLength);
        progress(task, currentOffset, totalLength);
        save(info);
    }

    @Override
    public void progress(DownloadTask task, long currentOffset, long totalLength) {
        info.setHasDownloadSizeBytes((int) currentOffset);
        // Progress is a whole percent, with multiplication before division. For example, 512 of
        // 2048 bytes gives 512*100/2048 = 25. A total of 0 or below gives 0 and avoids dividing by
        // zero.
        info.setProgress(totalLength > 0 ? (int) (currentOffset * 100 / totalLength) : 0);
        if (onChange != null) {
            onChange.onChange(info);
        }
    }

    @Override
    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
        // Only COMPLETED counts as finished. On completion the size is taken from the file on
        // disk, and the downloaded size and 100% follow from it. Every other end cause marks the
        // record failed.
        if (cause == EndCause.COMPLETED) {
            info.setStatus(FileDownloadInfo.STATUS_FINISHED);
            info.setSizeBytes((int) task.getFile().length());
            info.setHasDownloadSizeBytes(info.getSizeBytes());
            info.setProgress(100);
        } else {
            info.setStatus(FileDownloadInfo.STATUS_FAILED);
        }
        save(info);
        // Called after the save is queued, not after it is written.
        if (onChange != null) {
            onChange.onChange(info);
        }
    }
}
