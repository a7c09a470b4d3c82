/*
 * Singleton that starts OkDownload downloads into a download folder under external storage.
 * downloadFile resolves that folder through getParentFilePath on every call, tags the task with
 * the caller's id, enqueues it with the caller's listener and returns the task.
 */
package com.obbelix.tysx.mistakenote.download;

import android.os.Environment;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;

import java.io.File;

/**
 * 下载功能管理类
 */

public final class DownloadManager {
    public static final DownloadManager instance = new DownloadManager();

    private DownloadManager() {
    }

    public final DownloadTask downloadFile(long id, String url, String fileName, DownloadListener listener) {
        // Progress callbacks arrive at most every 30 ms, and a file that was already completed is
        // downloaded again rather than skipped.
        DownloadTask task = new DownloadTask.Builder(url, getParentFilePath()).setFilename(fileName).setMinIntervalMillisCallbackProcess(30).setPassIfAlreadyCompleted(false).build();
        task.setTag(Long.valueOf(id));
        task.enqueue(listener);
        return task;
    }

    public final File getParentFilePath() {
        File file = Environment.getExternalStorageDirectory();
        String path = file.getAbsolutePath() + "/download";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }
}
