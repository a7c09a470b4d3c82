/*
 * Holds the Room entity for one download. DownloadRecordListener writes its status, sizes and
 * progress as the download moves, and saves it on a background thread. The (url, remoteId) pair is
 * a unique index, and DownloadActivity matches server items to rows by the same pair.
 */
package com.obbelix.tysx.mistakenote.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

/**
 * One local download record: the file under parentFilePath/name, fetched from url (remoteId on the server).
 */
@Entity(indices = {@Index(value = {"url", "remoteId"}, name = "uniqueKey", unique = true)})
public class FileDownloadInfo {
    // Values for status: 1 while running, 2 done, 3 ended any other way. A new object starts at 0
    // until start sets it to 1.
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_FINISHED = 2;
    public static final int STATUS_FAILED = 3;

    // Null until the first insert. DownloadRecordListener.save writes the generated id back.
    @PrimaryKey(autoGenerate = true)
    private Long id;
    // Forms the unique pair together with remoteId. Records created from a page have remoteId 0.
    private String url = "";
    private String name = "";
    private int status;
    // The total size, set from the server item, then from the connection, and finally from the
    // file on disk.
    private int sizeBytes;
    // Bytes received so far. When finished it equals sizeBytes.
    private int hasDownloadSizeBytes;
    // Creation time in epoch milliseconds.
    private long time;
    // Set to the download folder by DownloadRecordListener.start. The file is parentFilePath/name.
    private String parentFilePath = "";
    // A whole percent from 0 to 100.
    private int progress;
    private long remoteId;
    // Filled only by CreateDownloadHandler, as "yyyy-MM-dd HH:mm". Elsewhere it stays "".
    private String timeStr = "";

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getSizeBytes() { return sizeBytes; }
    public void setSizeBytes(int sizeBytes) { this.sizeBytes = sizeBytes; }
    public int getHasDownloadSizeBytes() { return hasDownloadSizeBytes; }
    public void setHasDownloadSizeBytes(int hasDownloadSizeBytes) { this.hasDownloadSizeBytes = hasDownloadSizeBytes; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public String getParentFilePath() { return parentFilePath; }
    public void setParentFilePath(String parentFilePath) { this.parentFilePath = parentFilePath; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public long getRemoteId() { return remoteId; }
    public void setRemoteId(long remoteId) { this.remoteId = remoteId; }
    public String getTimeStr() { return timeStr; }
    public void setTimeStr(String timeStr) { this.timeStr = timeStr; }
}
