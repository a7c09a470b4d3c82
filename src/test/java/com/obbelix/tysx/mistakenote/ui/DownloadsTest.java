/*
 * Runs two download flows end to end against the shared ApiServer. In one, a page's createDownload
 * bridge call saves a served file into the download folder and records it. In the other, the
 * download list screen downloads one item, deletes it, and pages to the end. record() reads the
 * database and cell() reads laid-out rows, both polled with StandIn.await because downloads and
 * loaders finish on other threads. startStandIn must run before each test.
 */
package com.obbelix.tysx.mistakenote.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import apistub.ApiServer;

import com.liulishuo.okdownload.OkDownloadProvider;

import com.obbelix.ailearn.lib.ui.base.WebBridge;
import com.obbelix.aixue.android.lib.networking.ApiClient;
import com.obbelix.tysx.mistake_note.R;
import com.obbelix.tysx.mistakenote.TysxAccountManager;
import com.obbelix.tysx.mistakenote.download.DownloadManager;
import com.obbelix.tysx.mistakenote.model.FileDownloadInfo;
import com.obbelix.tysx.mistakenote.model.UserInfo;
import com.obbelix.tysx.mistakenote.net.NetWorkApi;
import com.obbelix.tysx.mistakenote.net.StandIn;
import com.obbelix.tysx.mistakenote.net.WebHybrid;
import com.obbelix.tysx.mistakenote.room.DownloadInfoDaoTest;
import com.obbelix.tysx.mistakenote.room.MistakeDataBaseHelper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private ApiServer server;

    @Before
    public void startStandIn() throws Exception {
        server = StandIn.server();
        // The host's part: a device creates the manifest's providers at start, Robolectric on request.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        // and a device has free space where Robolectric reports none.
        ShadowStatFs.registerStats(DownloadManager.instance.getParentFilePath(), 1000, 1000, 1000);
    }

    /** The database's record of the file with this name, or null (the database outlives each test). */
    static FileDownloadInfo record(String name) {
        List<FileDownloadInfo> all = DownloadInfoDaoTest.io(() -> MistakeDataBaseHelper.getDatabase().getDownloadInfoDao().queryAll().blockingGet());
        // Names can repeat in records left by earlier tests, and only the first match is returned.
        return all.stream().filter(info -> info.getName().equals(name)).findFirst().orElse(null);
    }

    /** The row's view once the list has laid it out (a pending notifyDataSetChanged hides it). */
    private static TextView cell(RecyclerView list, int position, int id) throws InterruptedException {
        StandIn.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void createDownloadFromAPageLandsTheFileWithItsRecordAndRefusesAMissingUrl() throws Exception {
        // A plain Activity serves only as the origin whose started intent opens the hybrid page.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebHybrid.instance.startMyMistakeNotePage(from);
        TysxHybridActivity page = Robolectric.buildActivity(TysxHybridActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // The url points at the server's physics.txt, and the saved file is compared byte for byte
        // with the served file's source under stubs/server.
        String bean = "{\"origin\":1,\"subject_name\":\"物理\",\"filetype\":1,\"filename\":\"物理.txt\",\"url\":\""
                + server.baseUrl() + "/files/physics.txt\"}";
        // The callback status 0 is answered at once, before the download ends, which is why the
        // record is polled next.
        assertEquals("javascript:JSBridgeCB(\"cb1\", '{\"status\":0,\"msg\":\"开始下载\"}')",
                WebBridge.send(page.getWebViewClient(), page.getWebView(), "createDownload", bean));
        // The record must exist and also reach STATUS_FINISHED, because it can be written before
        // the transfer completes.
        StandIn.await(() -> record("物理.txt") != null && record("物理.txt").getStatus() == FileDownloadInfo.STATUS_FINISHED);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/apistub/files/physics.txt")),
                Files.readAllBytes(new File(DownloadManager.instance.getParentFilePath(), "物理.txt").toPath()));

        // A bean without url gets status -1 and the same message as a toast. No record is created
        // for "a.txt".
        assertEquals("javascript:JSBridgeCB(\"cb1\", '{\"status\":-1,\"msg\":\"下载地址为空\"}')",
                WebBridge.send(page.getWebViewClient(), page.getWebView(), "createDownload", "{\"filename\":\"a.txt\"}"));
        assertEquals("下载地址为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadsOneDeletesItAndPagesToTheEndShowingEachItemLeftOnce() throws Exception {
        UserInfo user = StandIn.login(server, "13800000002");
        TysxAccountManager.INSTANCE.setToken(user.getToken());
        TysxAccountManager.INSTANCE.setUserInfo(user);
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_download);
        // Ten rows is the first page. This user has more items on the server, which the paging
        // below reaches.
        StandIn.await(() -> list.getAdapter().getItemCount() == 10);

        String name = cell(list, 0, R.id.tv_name).getText().toString();
        // The state cell reads differently before and after the download, and clicking it starts
        // the download.
        assertEquals("下载", cell(list, 0, R.id.tv_state).getText().toString());
        cell(list, 0, R.id.tv_state).performClick();
        File file = new File(DownloadManager.instance.getParentFilePath(), name);
        StandIn.await(() -> record(name) != null && record(name).getStatus() == FileDownloadInfo.STATUS_FINISHED);
        assertEquals("已下载", cell(list, 0, R.id.tv_state).getText().toString());
        assertTrue(file.length() > 0);

        cell(list, 0, R.id.tv_delete).performClick();
        // Deleting removes the database record and the file, then the list reloads back to its
        // first page of ten.
        StandIn.await(() -> record(name) == null);
        assertFalse(file.exists());
        StandIn.await(() -> list.getAdapter().getItemCount() == 10);
        // Showing the last row triggers loading the next page, and the count settles at 11 for
        // this user.
        list.scrollToPosition(9);
        StandIn.await(() -> list.getAdapter().getItemCount() == 11);
        List<String> shown = new ArrayList<>();
        // Each row is scrolled to before reading so its holder is bound. The names must match the
        // API's order with no row repeated by the reload or the paging.
        for (int i = 0; i < 11; i++) {
            list.scrollToPosition(i);
            shown.add(cell(list, i, R.id.tv_name).getText().toString());
        }
        List<String> left = new ArrayList<>();
        // A single page of size 20 covers all 11 remaining items, so the two lists can be compared
        // whole.
        ApiClient.create(NetWorkApi.class).getDownloadList(1, 20).blockingFirst().getList().forEach(item -> left.add(item.getName()));
        assertEquals(left, shown);
    }
}
