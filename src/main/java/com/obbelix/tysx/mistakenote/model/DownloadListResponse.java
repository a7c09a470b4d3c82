/*
 * Holds one page of the server's download list: the items plus the total count across all pages.
 */
package com.obbelix.tysx.mistakenote.model;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

import java.util.List;

/**
 * One page of the user's downloads (user/download-list).
 */
public class DownloadListResponse extends BaseResponse {
    /**
     * DownloadActivity compares this total with the items it has so far to decide whether to ask
     * for another page.
     */
    private int total;
    /**
     * May be null. DownloadActivity treats a null list as a failed page.
     */
    private List<DownloadItem> list;

    public int getTotal() {
        return total;
    }

    public List<DownloadItem> getList() {
        return list;
    }

    public static class DownloadItem {
        /**
         * The server's id, stored as FileDownloadInfo.remoteId and used with url to match a local
         * record.
         */
        private long id;
        private String name;
        private String url;
        private long size;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public long getSize() {
            return size;
        }
    }
}
