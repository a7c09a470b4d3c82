/*
 * Shows the user's downloads. It first loads every local FileDownloadInfo into records, keyed by
 * remoteId and url, then pages through the server list into items. Each row's label comes from its
 * matching record and from running, the set of keys started on this screen. A tap starts or
 * continues a download through DownloadRecordListener, whose callback redraws the list. Deleting
 * an item asks the server first; on success it drops the local record and its file and reloads the
 * list from page one.
 */
package com.obbelix.tysx.mistakenote.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obbelix.ailearn.lib.ui.base.BaseActivity;
import com.obbelix.aixue.android.lib.networking.ApiClient;
import com.obbelix.aixue.android.lib.networking.model.BaseResponse;
import com.obbelix.tysx.mistake_note.R;
import com.obbelix.tysx.mistakenote.download.DownloadRecordListener;
import com.obbelix.tysx.mistakenote.model.DownloadListResponse;
import com.obbelix.tysx.mistakenote.model.FileDownloadInfo;
import com.obbelix.tysx.mistakenote.net.NetWorkApi;
import com.obbelix.tysx.mistakenote.room.MistakeDataBaseHelper;
import com.obbelix.tysx.mistakenote.util.ErrorConsumer;
import com.obbelix.tysx.mistakenote.util.ResponseUtilsKt;
import com.obbelix.tysx.mistakenote.util.SuccessConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;

/**
 * The user's downloads: the server's list (user/download-list, a page more each time the list is scrolled to its
 * end) with the local record of each file; a row starts or goes on with its download, or deletes it from the
 * server, the database and the download folder, and the list loads again from its first page.
 */
public class DownloadActivity extends BaseActivity {
    /**
     * Also the test for a last page: a page shorter than this ends paging.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Server items in list order. The adapter shows exactly these.
     */
    private final List<DownloadListResponse.DownloadItem> items = new ArrayList<>();
    /**
     * Local records keyed by key(url, remoteId). It holds rows from the database plus records made
     * by download.
     */
    private final Map<String, FileDownloadInfo> records = new HashMap<>();
    /**
     * Keys of downloads started from this screen and not yet ended. A record left downloading from
     * an earlier run is absent here.
     */
    private final Set<String> running = new HashSet<>();
    private final Adapter adapter = new Adapter();
    /**
     * The number of pages loaded so far. Requests ask for page + 1, so the first asks for page 1.
     */
    private int page = 0;
    /**
     * Set false by a short page, by reaching the total, or by a failure. Only delete sets it true
     * again.
     */
    private boolean hasMore = true;
    /**
     * True while a request is in flight. It stops scrolling from sending the same page twice.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        RecyclerView recyclerView = findViewById(R.id.rv_download);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Loads more when the last row is visible. With no items, size - 1 is -1, so any
                // scroll asks; loadPage's guards filter the calls.
                if (layoutManager.findLastVisibleItemPosition() >= items.size() - 1) {
                    loadPage();
                }
            }
        });
        // Records load before the first page, so rows show their local state on their first draw.
        MistakeDataBaseHelper.getDatabase().getDownloadInfoDao().queryAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    for (FileDownloadInfo info : list) {
                        records.put(key(info.getUrl(), info.getRemoteId()), info);
                    }
                    adapter.notifyDataSetChanged();
                    loadPage();
                }, Throwable::printStackTrace);
    }

    /**
     * For example, remoteId 7 gives "7 " followed by the url. Matching needs both parts equal.
     */
    private static String key(String url, long remoteId) {
        return remoteId + " " + url;
    }

    private void loadPage() {
        // Stops while a request runs or after the last page.
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        ApiClient.create(NetWorkApi.class).getDownloadList(page + 1, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<>(this::onPage), new ErrorConsumer<>(this::onPage));
    }

    /**
     * Both success and error arrive here. Anything other than a successful response with a list
     * stops paging and shows a toast.
     */
    private Unit onPage(DownloadListResponse response, Throwable error) {
        loading = false;
        if (ResponseUtilsKt.isSuccess(response) && response.getList() != null) {
            page++;
            items.addAll(response.getList());
            // For example, with total 23: page 2 brings 10 items, and 20 < 23 keeps paging. Page 3
            // brings 3, which is short of 10, so paging stops.
            hasMore = response.getList().size() == PAGE_SIZE && items.size() < response.getTotal();
            adapter.notifyDataSetChanged();
        } else {
            hasMore = false;
            Toast.makeText(this, "获取下载列表失败", Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }

    private void download(DownloadListResponse.DownloadItem item) {
        // An existing record is reused, so the download continues on the same row and object.
        FileDownloadInfo info = records.get(key(item.getUrl(), item.getId()));
        if (info == null) {
            info = new FileDownloadInfo();
            info.setUrl(item.getUrl());
            info.setName(item.getName());
            info.setRemoteId(item.getId());
            // A new record starts with the server's size until the connection reports its own.
            info.setSizeBytes((int) item.getSize());
            info.setTime(System.currentTimeMillis());
            records.put(key(item.getUrl(), item.getId()), info);
        }
        final String key = key(item.getUrl(), item.getId());
        running.add(key);
        DownloadRecordListener.start(info, changed -> {
            // A finished or failed status leaves running. The label then reads as done or
            // continue.
            if (changed.getStatus() != FileDownloadInfo.STATUS_DOWNLOADING) {
                running.remove(key);
            }
            adapter.notifyDataSetChanged();
        });
        adapter.notifyDataSetChanged();
    }

    private void delete(final DownloadListResponse.DownloadItem item) {
        ApiClient.create(NetWorkApi.class).deleteDownloadItem(item.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<BaseResponse>((response, error) -> {
                    if (ResponseUtilsKt.isSuccess(response)) {
                        // The server's list has moved up by one: load it again from its first page.
                        items.clear();
                        page = 0;
                        hasMore = true;
                        loadPage();
                        // Local cleanup happens only after the server agreed. The file and row are
                        // removed through DownloadRecordListener.delete.
                        FileDownloadInfo info = records.remove(key(item.getUrl(), item.getId()));
                        if (info != null) {
                            DownloadRecordListener.delete(info);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                    return Unit.INSTANCE;
                }), Throwable::printStackTrace);
    }

    /**
     * Labels a row: no record means download; finished means done; running shows the progress,
     * e.g. "42%". Anything else means continue, which covers failed downloads and records left
     * downloading by an earlier run.
     */
    private String state(FileDownloadInfo info) {
        if (info == null) {
            return "下载";
        } else if (info.getStatus() == FileDownloadInfo.STATUS_FINISHED) {
            return "已下载";
        } else if (running.contains(key(info.getUrl(), info.getRemoteId()))) {
            return info.getProgress() + "%";
        }
        return "继续下载";
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An anonymous subclass, because ViewHolder itself is abstract.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final DownloadListResponse.DownloadItem item = items.get(position);
            View view = holder.itemView;
            ((TextView) view.findViewById(R.id.tv_name)).setText(item.getName());
            ((TextView) view.findViewById(R.id.tv_size)).setText(ByteFormatKt.toMegabyteString((int) item.getSize()));
            TextView state = view.findViewById(R.id.tv_state);
            // The state is looked up again on every bind, so any notifyDataSetChanged refreshes
            // it.
            state.setText(state(records.get(key(item.getUrl(), item.getId()))));
            state.setOnClickListener(v -> {
                FileDownloadInfo info = records.get(key(item.getUrl(), item.getId()));
                // Starts only when there is no record, or when it is neither finished nor running.
                // Tapping a row in progress does nothing.
                if (info == null || (info.getStatus() != FileDownloadInfo.STATUS_FINISHED && !running.contains(key(item.getUrl(), item.getId())))) {
                    download(item);
                }
            });
            // Delete is offered on every row, whatever its download state.
            view.findViewById(R.id.tv_delete).setOnClickListener(v -> delete(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
