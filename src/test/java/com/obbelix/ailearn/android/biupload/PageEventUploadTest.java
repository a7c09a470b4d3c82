/*
 * End-to-end test of the page-event pipeline. The test activity and its fragment report page
 * codes, the uploader posts multipart batches to a local server, and the server puts each decoded
 * batch on a queue the test polls. A shared status field lets the test make the server reject a
 * batch and then accept later ones. This checks that a rejected batch is kept and resent, that an
 * accepted batch's log files are removed, and that a restored activity adds no page event.
 */
package com.obbelix.ailearn.android.biupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.obbelix.ailearn.android.stat.UserEvent;
import com.obbelix.ailearn.lib.ui.page.PageCodeProvider;
import com.obbelix.aixue.android.log.service.LogUploadService;
import com.obbelix.tysx.mistakenote.MistakeNoteApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Page events of PageCodeProvider screens go through the real Application's lifecycle callbacks
 * into the BI uploader, which stores them and posts them XOR-masked to the event server
 * (a JDK HTTP server here, reached through the obbelix.env.baseUrl setting).
 */
@RunWith(RobolectricTestRunner.class)
public class PageEventUploadTest {

    public static class PageActivity extends FragmentActivity implements PageCodeProvider {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Adding the fragment only on a fresh start keeps recreate from adding a second one
            // next to the one restored from saved state.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(new PageFragment(), "page").commitNow();
            }
        }

        @Override
        public String getPageCode() {
            return "home_page";
        }
    }

    public static class PageFragment extends Fragment implements PageCodeProvider {
        @Override
        public String getPageCode() {
            return "tab_page";
        }
    }

    /** What one upload carried: the decoded common args and event lines. */
    private static final class Upload {
        String args;
        String[] lines;
    }

    private HttpServer server;
    /**
     * HTTP status for the next answer; the test changes it while the server answers on its own
     * thread, so it is an AtomicInteger both threads share.
     */
    private final AtomicInteger status = new AtomicInteger(200);
    /**
     * Filled on the server's thread and drained by the test with timed polls, so a missing upload
     * shows up as null instead of blocking forever.
     */
    private final BlockingQueue<Upload> uploads = new LinkedBlockingQueue<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/event", exchange -> {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            byte[] answer = "{\"statusCode\":0}".getBytes(StandardCharsets.UTF_8);
            // The answer is sent before decoding, so the uploader gets its status even if decoding
            // then throws.
            exchange.sendResponseHeaders(status.get(), answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
            try {
                // The regex keeps only the boundary parameter of the Content-Type, e.g.
                // "multipart/form-data; boundary=abc" gives "abc".
                uploads.add(decode(type.replaceAll(".*boundary=([^;]+).*", "$1"), body));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        server.start();
        System.setProperty("obbelix.env.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("obbelix.env.baseUrl");
        server.stop(0);
    }

    @Test
    public void pageEventsAreStoredAndUploadedUntilTheServerTakesThem() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MistakeNoteApplication);
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The application's start-up has already scheduled the log upload job by the time the test
        // body runs.
        assertEquals(LogUploadService.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());
        ActivityController<PageActivity> controller = Robolectric.buildActivity(PageActivity.class).setup();

        // The server fails the first upload: the stored batch stays.
        status.set(500);
        BiEventUploader.INSTANCE.saveLogToFileAndUpload();
        Upload first = uploads.poll(20, TimeUnit.SECONDS);
        // Two lines because setup created the activity and then its fragment, each recording one
        // page event in that order.
        assertEquals(2, first.lines.length);
        assertTrue(first.lines[0].contains("\"event_name\":\"app.aixue.student.home_page\""));
        assertTrue(first.lines[1].contains("\"event_name\":\"app.aixue.student.tab_page\""));
        assertTrue(first.args.contains("\"line_type\":\"common_args\""));

        // An activity restored from saved state records no page; the kept batch goes again with the new one.
        controller.recreate();
        status.set(200);
        new UserEvent("click").submitForRecord();
        BiEventUploader.INSTANCE.saveLogToFileAndUpload();
        List<String> sent = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Upload upload = uploads.poll(20, TimeUnit.SECONDS);
            sent.add(String.join("\n", upload.lines));
        }
        assertTrue(sent.stream().anyMatch(s -> s.contains("home_page") && s.contains("tab_page")));
        assertTrue(sent.stream().anyMatch(s -> s.contains("app.aixue.student.click") && !s.contains("home_page")));

        // Accepted batches are deleted: only the next event goes up.
        File events = new File((String) ReflectionHelpers.getField(BiEventUploader.INSTANCE, "eventFolderPath"));
        // Waits up to about 5 seconds (500 × 10 ms) for the accepted batches' .log files to be
        // deleted, so the next upload cannot include them.
        for (int i = 0; i < 500 && events.list((dir, name) -> name.endsWith(".log")).length > 0; i++) {
            Thread.sleep(10);
        }
        new UserEvent("next").submitForRecord();
        BiEventUploader.INSTANCE.saveLogToFileAndUpload();
        Upload last = uploads.poll(20, TimeUnit.SECONDS);
        assertEquals(1, last.lines.length);
        assertTrue(last.lines[0].contains("app.aixue.student.next"));
        // A further half-second with nothing queued shows the accepted batches were not sent
        // again.
        assertEquals(null, uploads.poll(500, TimeUnit.MILLISECONDS));
    }

    /** Splits the multipart body and undoes the XOR mask (key char | 0x80) and the gzip. */
    private static Upload decode(String boundary, byte[] body) throws Exception {
        // ISO-8859-1 maps every byte to one char and back, so the binary parts survive the string
        // split unchanged.
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        byte[] data1 = null;
        byte[] data3 = null;
        int key = 0;
        for (String part : raw.split("--" + boundary)) {
            int start = part.indexOf("\r\n\r\n");
            if (start < 0) {
                continue;
            }
            // Content starts after the blank line that ends the part headers and stops before the
            // CRLF that precedes the next boundary.
            byte[] content = part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.contains("name=\"data1\"")) {
                data1 = content;
            } else if (part.contains("name=\"data2\"")) {
                // Only the first byte of data2 is read; setting its top bit gives the one-byte XOR
                // key.
                key = content[0] | 0x80;
            } else if (part.contains("name=\"data3\"")) {
                data3 = content;
            }
        }
        Upload upload = new Upload();
        upload.args = gunzip(data1, key);
        // Event lines are newline-separated once unmasked and unzipped.
        upload.lines = gunzip(data3, key).split("\n");
        return upload;
    }

    private static String gunzip(byte[] masked, int key) throws Exception {
        for (int i = 0; i < masked.length; i++) {
            // The same key is XORed into every byte, undoing the mask in place before gzip reads
            // the data.
            masked[i] = (byte) (masked[i] ^ key);
        }
        return new String(readAll(new GZIPInputStream(new ByteArrayInputStream(masked))), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Stops at -1 at end of stream; a read of 0 would also end the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
