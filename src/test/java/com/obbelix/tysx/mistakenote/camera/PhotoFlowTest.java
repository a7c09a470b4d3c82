/*
 * Robolectric tests that drive the photo flow through activities and views: a web page sends
 * "gallery", CameraActivity opens and starts PhotoSelectorActivity for a result, a picked picture
 * or camera shot goes to ImagePublishActivity for cropping, and on submit the cropped JPEG reaches
 * a newly started TysxHybridActivity, whose "getPictures" answer is decoded and measured. device()
 * runs before every test and sets up a rear camera, the permissions and a host activity. MediaRows
 * serves the MediaStore image rows that picture() inserts. Tests that open the crop screen
 * directly call startSession, which records each upload's path and crop rectangle in uploads and
 * crops. Steps that finish later are waited for with StandIn.await.
 */
package com.obbelix.tysx.mistakenote.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.OrientationEventListener;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbelix.bangbang.photoselector.loader.ImageLoader;
import com.obbelix.bangbang.photoselector.model.PhotoBean;
import com.obbelix.bangbang.photoselector.ui.PhotoSelectorActivity;
import com.obbelix.bangbang.photoselector.views.AlbumItemView;
import com.obbelix.bangbang.photoselector.ui.PhotoSelectorAlbumActivity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.obbelix.ailearn.lib.ui.base.WebBridge;
import com.obbelix.tysx.mistake_note.R;
import com.obbelix.tysx.mistakenote.camera.activity.CameraActivity;
import com.obbelix.tysx.mistakenote.camera.activity.ImagePublishActivity;
import com.obbelix.tysx.mistakenote.camera.views.CameraView;
import com.obbelix.tysx.mistakenote.net.StandIn;
import com.obbelix.tysx.mistakenote.net.WebHybrid;
import com.obbelix.tysx.mistakenote.ui.MainActivity;
import com.obbelix.tysx.mistakenote.ui.MistakeHybridFragment;
import com.obbelix.tysx.mistakenote.ui.TysxHybridActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/**
 * NATIVE graphics mode gives real pixel data for bitmaps, so decoded JPEGs can be measured; the
 * Nv21Encoder shadow lets YuvImage.compressToJpeg produce a real JPEG from a preview frame.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Nv21Encoder.class)
public class PhotoFlowTest {
    /**
     * Photo paths handed to the startSession callback, in call order; crops holds the matching
     * crop rectangles at the same indexes.
     */
    private final List<String> uploads = new ArrayList<>();
    private final List<CameraHelper.CropParams> crops = new ArrayList<>();
    /**
     * Plain activity built fresh for each test; it starts the search page and gives the context
     * for OrientationWatcher and AlbumItemView.
     */
    private Activity host;

    /** The phone: a rear camera with a torch, and the permissions granted; the app talks to the API stand-in. */
    @Before
    public void device() throws Exception {
        StandIn.server();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A sensor mounted at 90 degrees turns a 640x480 preview frame into the upright 480x640
        // shot that the main-screen test's crop arithmetic uses.
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        // Flash modes are set through camera 0, which is opened, configured and released before
        // any activity opens it itself.
        Camera camera = Camera.open(0);
        Camera.Parameters params = camera.getParameters();
        shadowOf(params).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(params);
        camera.release();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        host = Robolectric.setupActivity(Activity.class);
    }

    private void startSession() {
        // The callback replaces the upload for the session and keeps only photoPath and crop;
        // params, context, info and pay are ignored.
        CameraHelper.start(0, (params, context, photoPath, info, crop, pay) -> {
            uploads.add(photoPath);
            crops.add(crop);
        });
    }

    /** The photo search page as opened without a picture. */
    private TysxHybridActivity searchPage() {
        // With no picture the call starts an activity from host, and that started intent is then
        // built into the page.
        WebHybrid.instance.startPictureSearchPage(host, null);
        return Robolectric.buildActivity(TysxHybridActivity.class, next(host)).setup().get();
    }

    /**
     * Sends the action with an empty JSON argument through the page's own WebView client; the
     * tests expect null back for "gallery" and a JSBridgeCB call for "getPictures".
     */
    private static String send(TysxHybridActivity page, String action) {
        return WebBridge.send(page.getWebViewClient(), page.getWebView(), action, "{}");
    }

    /** The picture that "getPictures" hands the page: JSBridgeCB("cb1", '{"pictures":["data:image/jpeg;base64,..."]}'). */
    private static Bitmap answeredPicture(String js) throws Exception {
        // the JSON stands in a single-quoted JS string, its backslashes doubled
        String json = js.substring(js.indexOf('{'), js.lastIndexOf('}') + 1).replace("\\\\", "\\");
        // The JSON runs from the first '{' to the last '}' of the script, and exactly one picture
        // is expected in it.
        JSONArray pictures = new JSONObject(json).getJSONArray("pictures");
        assertEquals(1, pictures.length());
        String data = pictures.getString(0);
        assertTrue(data.startsWith("data:image/jpeg;base64,"));
        // Decodes only what follows the comma of the data URI prefix.
        byte[] jpeg = Base64.decode(data.substring(data.indexOf(',') + 1), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    private static Intent next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call consumes one started
        // activity, and a step that started nothing fails the test here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static Camera openPreview(CameraActivity activity) {
        CameraView view = activity.findViewById(R.id.preview);
        // Reporting a 320x470 surface is what makes the view start its preview; the camera is then
        // read from the view's private "camera" field.
        shadowOf((SurfaceView) view).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 470);
        Camera camera = ReflectionHelpers.getField(view, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        return camera;
    }

    /** A 640x480 NV21 frame: left half dark, right half bright. */
    private static byte[] frame() {
        // NV21 size is the w*h luma plane plus half as many chroma bytes: 640*480*3/2 = 460800.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        for (int i = 0; i < nv21.length; i++) {
            // Luma is 30 in columns 0..319 and 220 in columns 320..639, and every chroma byte is
            // 128, so the converted frame is grey.
            nv21[i] = (byte) (i < 640 * 480 ? (i % 640 < 320 ? 30 : 220) : 128);
        }
        return nv21;
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // One finger: down, a single move to the target and up there, 10 ms apart, all sharing
        // downTime t.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static Bitmap decode(String path) throws Exception {
        byte[] jpeg = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    private static int luma(int color) {
        // The mean of the three channels; for the grey frames used here it equals each channel.
        return (android.graphics.Color.red(color) + android.graphics.Color.green(color) + android.graphics.Color.blue(color)) / 3;
    }

    /** The phone's MediaStore image rows, as its media provider answers them. */
    public static class MediaRows extends ContentProvider {
        /**
         * In-memory database owned by this provider instance; each setupContentProvider call gets
         * a new, empty one.
         */
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // Column names match the MediaStore constants that picture() fills: DATA, DATE_ADDED
            // and BUCKET_DISPLAY_NAME.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER, bucket_display_name TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Any URI other than external images gets an empty cursor with the requested columns.
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                return new MatrixCursor(projection);
            }
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("images");
            // Selection, arguments and sort order are passed through unchanged, so the selector's
            // own filtering and newest-first ordering run in SQLite.
            return builder.query(db, projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the URI; if SQLiteDatabase.insert fails it returns -1,
            // and that -1 is appended instead.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a solid-colour w x h JPEG at quality 95 into the app's files directory and returns
     * its path; only a non-null album also adds a MediaStore row dated added.
     */
    private static String picture(String name, int w, int h, int color, long added, String album) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // A first file decode on a loader thread aborts Robolectric's native runtime (it sets up its
        // file support there); the device's pictures are read once on the main thread as they are made.
        BitmapFactory.decodeFile(file.getPath());
        if (album != null) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, file.getPath());
            row.put(MediaStore.Images.Media.DATE_ADDED, added);
            row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        return file.getPath();
    }

    private static Intent pickFromSelector(Intent started, java.util.function.Consumer<PhotoSelectorActivity> pick) {
        PhotoSelectorActivity selector = Robolectric.buildActivity(PhotoSelectorActivity.class, started).setup().get();
        pick.accept(selector);
        return shadowOf(selector).getResultIntent();
    }

    @Test
    public void albumPickIsCroppedSavedAndUploaded() throws Exception {
        // Registered under the "media" authority, so MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // queries reach MediaRows.
        Robolectric.setupContentProvider(MediaRows.class, "media");
        // Three pictures dated 100, 200 and 300; a.jpg and c.jpg are in "Camera", and a.jpg is the
        // oldest.
        String older = picture("a.jpg", 300, 200, Color.RED, 100, "Camera");
        picture("b.jpg", 200, 200, Color.GREEN, 200, "Screenshots");
        picture("c.jpg", 200, 300, Color.BLUE, 300, "Camera");
        TysxHybridActivity page = searchPage();
        assertNull(send(page, "gallery"));
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, next(page)).setup().get();
        Intent toSelector = shadowOf(camera).getNextStartedActivityForResult().intent;

        Intent picked = pickFromSelector(toSelector, selector -> {
            GridView grid = selector.findViewById(R.id.photoselector_gridview);
            // The first view lists all three pictures, newest first, so c.jpg (date 300) comes
            // first.
            assertEquals(3, grid.getAdapter().getCount());
            assertTrue(((Cursor) grid.getAdapter().getItem(0)).getString(1).endsWith("c.jpg"));
            selector.findViewById(R.id.pic_tv).performClick();
            Intent toAlbums = shadowOf(selector).getNextStartedActivityForResult().intent;
            PhotoSelectorAlbumActivity albums = Robolectric.buildActivity(PhotoSelectorAlbumActivity.class, toAlbums).setup().get();
            ListView list = albums.findViewById(R.id.photoselector_album);
            assertEquals(2, list.getAdapter().getCount());
            // The album rows' order is not fixed, so Camera's row is found by its name in column
            // 1.
            int camerRow = "Camera".equals(((Cursor) list.getAdapter().getItem(0)).getString(1)) ? 0 : 1;
            list.performItemClick(list.getAdapter().getView(camerRow, null, list), camerRow, 0);
            // Robolectric does not pass results between activities built separately, so the album
            // screen's result is handed to the selector by hand.
            shadowOf(selector).receiveResult(toAlbums, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
            try {
                // After the album switch the grid holds Camera's two pictures, and index 1 is the
                // older a.jpg.
                StandIn.await(() -> grid.getAdapter().getCount() == 2);
                grid.getAdapter().getView(1, null, grid).findViewById(R.id.photoselector_photo_rootview).performClick();
                StandIn.await(selector::isFinishing);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Passing the pick to the camera screen makes it finish and start the crop screen.
        shadowOf(camera).receiveResult(toSelector, Activity.RESULT_OK, picked);
        assertTrue(camera.isFinishing());

        ImagePublishActivity crop = Robolectric.buildActivity(ImagePublishActivity.class, next(camera)).setup().get();
        assertEquals(older, crop.getIntent().getStringExtra(ImagePublishActivity.PIC_URL));
        // Submit becomes clickable only once the picture has loaded.
        StandIn.await(() -> crop.findViewById(R.id.skin_edit_opt_submit).isClickable());
        crop.findViewById(R.id.skin_edit_opt_submit).performClick();
        StandIn.await(crop::isFinishing);
        assertTrue(CameraHelper.isReleased());

        // the upload opened the photo search page with the saved picture
        TysxHybridActivity result = Robolectric.buildActivity(TysxHybridActivity.class, next(page)).setup().get();
        Bitmap sent = answeredPicture(send(result, "getPictures"));
        // With the frame left untouched, the whole 300x200 red picture is sent; the colour bounds
        // allow for JPEG error.
        assertEquals(300, sent.getWidth());
        assertEquals(200, sent.getHeight());
        assertTrue(Color.red(sent.getPixel(150, 100)) > 200 && Color.blue(sent.getPixel(150, 100)) < 50);
    }

    @Test
    public void cameraShotFromTheMainScreenIsCroppedSavedAndUploaded() throws Exception {
        // the app's main screen: its web tab sends "gallery"
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The web tab is found by its fragment tag "tab_mistake".
        MistakeHybridFragment web = (MistakeHybridFragment) page.getSupportFragmentManager().findFragmentByTag("tab_mistake");
        assertNull(WebBridge.send(web.getWebViewClient(), web.getWebView(), "gallery", "{}"));
        CameraActivity cancelled = Robolectric.buildActivity(CameraActivity.class, next(page)).setup().get();
        // CameraActivity starts the selector as soon as it is created, and next consumes that
        // intent, so the check after cancel sees only what cancel started.
        assertEquals(PhotoSelectorActivity.class.getName(), next(cancelled).getComponent().getClassName());
        cancelled.findViewById(R.id.camera_control_panel_cancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());

        WebBridge.send(web.getWebViewClient(), web.getWebView(), "gallery", "{}");
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, next(page)).setup().get();
        Intent toSelector = shadowOf(camera).getNextStartedActivityForResult().intent;
        pickFromSelector(toSelector, selector -> {
            selector.findViewById(R.id.cancel_tv).performClick();
            assertTrue(selector.isFinishing());
        });
        // A cancelled pick with no data leaves the camera screen open for a shot.
        shadowOf(camera).receiveResult(toSelector, Activity.RESULT_CANCELED, null);
        assertFalse(camera.isFinishing());
        Camera device = openPreview(camera);
        // Reports a successful focus before the torch and shutter are used.
        shadowOf(device).invokeAutoFocusCallback(true, device);

        ImageView light = camera.findViewById(R.id.camera_control_light);
        // Each click toggles the flash between "torch" and "off" and swaps the icon.
        light.performClick();
        assertEquals("torch", device.getParameters().getFlashMode());
        assertEquals(R.mipmap.camera_search_light_on, shadowOf(light.getDrawable()).getCreatedFromResId());
        light.performClick();
        assertEquals("off", device.getParameters().getFlashMode());

        camera.findViewById(R.id.camera_control_panel_take).performClick();
        // The shot is taken from the next preview frame, which the camera screen encodes through
        // YuvImage and the Nv21Encoder shadow.
        shadowOf(device).invokePreviewCallback(frame());
        StandIn.await(camera::isFinishing);

        ImagePublishActivity crop = Robolectric.buildActivity(ImagePublishActivity.class, next(camera)).setup().get();
        // Runs pending main-thread work, including layout, so the crop layer has its size before
        // the drag.
        shadowOf(Looper.getMainLooper()).idle();
        // the upright 480x640 shot fills the 320px wide view from y 21.7; its bottom-right corner goes
        // to (159, 248.3), which keeps 240x340 of it
        drag(crop.findViewById(R.id.crop_layer), 319, 435, 159, 235);
        crop.findViewById(R.id.skin_edit_opt_submit).performClick();
        StandIn.await(crop::isFinishing);

        TysxHybridActivity result = Robolectric.buildActivity(TysxHybridActivity.class, next(page)).setup().get();
        Bitmap sent = answeredPicture(send(result, "getPictures"));
        // 240x340 matches the frame kept by the drag: 480 px of shot across 320 view px is 1.5 per
        // px, so 160 view px give 240 and about 226.7 give 340.
        assertEquals(240, sent.getWidth());
        assertEquals(340, sent.getHeight());
        // the frame turned upright is dark above row 320 and bright below it
        assertTrue(luma(sent.getPixel(10, 300)) < 60 && luma(sent.getPixel(10, 335)) > 190);
    }

    /**
     * Starts a recorded session and opens the crop screen directly with a source and path; it
     * returns once submit is clickable.
     */
    private ImagePublishActivity cropScreen(int picSource, String path) throws Exception {
        startSession();
        Intent intent = new Intent().putExtra(ImagePublishActivity.PIC_SOURCE, picSource)
                .putExtra(ImagePublishActivity.PIC_URL, path);
        ImagePublishActivity crop = Robolectric.buildActivity(ImagePublishActivity.class, intent).setup().get();
        StandIn.await(() -> crop.findViewById(R.id.skin_edit_opt_submit).isClickable());
        return crop;
    }

    @Test
    public void avatarCropStaysSquare() throws Exception {
        ImagePublishActivity crop = cropScreen(ImagePublishActivity.SOURCE_AVATAR_UPLOAD, picture("p.jpg", 400, 400, Color.GRAY, 1, null));
        // the frame starts as the 300px square around the screen centre; its corner is pulled in unevenly
        drag(crop.findViewById(R.id.crop_layer), 310, 385, 210, 355);
        crop.findViewById(R.id.skin_edit_opt_submit).performClick();
        StandIn.await(() -> uploads.size() == 1);
        CameraHelper.CropParams rect = crops.get(0);
        assertEquals(250, rect.right - rect.left, 0);
        assertEquals(250, rect.bottom - rect.top, 0);
        Bitmap sent = decode(uploads.get(0));
        assertEquals(250, sent.getWidth());
        assertEquals(250, sent.getHeight());
    }

    @Test
    public void emptyFrameLetsUserRetry() throws Exception {
        ImagePublishActivity crop = cropScreen(ImagePublishActivity.SOURCE_CUSTOM_ANSWER, picture("q.jpg", 300, 200, Color.GRAY, 1, null));
        View cropView = crop.findViewById(R.id.crop_layer);
        View submit = crop.findViewById(R.id.skin_edit_opt_submit);
        // Dragging the right edge to x = -5 pulls it past the left edge, leaving a frame with no
        // area.
        drag(cropView, 319, 235, -5, 235);
        submit.performClick();
        // An empty frame uploads nothing and keeps the screen open; submit becomes clickable again
        // so the user can retry.
        StandIn.await(submit::isClickable);
        assertTrue(uploads.isEmpty());
        assertFalse(crop.isFinishing());

        // The 300x200 picture fills the 320 px wide view, so 160 view px map to 160 * 300 / 320 =
        // 150 picture px.
        drag(cropView, 0, 235, 160, 235);
        submit.performClick();
        StandIn.await(() -> uploads.size() == 1);
        assertEquals(150, crops.get(0).right - crops.get(0).left, 0);
        assertEquals(150, decode(uploads.get(0)).getWidth());
    }

    @Test
    public void frameThatFailsToDecodeLetsTheUserTakeAgain() throws Exception {
        startSession();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        Camera device = openPreview(camera);
        shadowOf(device).invokeAutoFocusCallback(true, device);
        View take = camera.findViewById(R.id.camera_control_panel_take);
        // The first shot fails to encode; the flag is reset before the retry because it is static
        // and would otherwise make every later encode fail.
        Nv21Encoder.fails = true;
        take.performClick();
        shadowOf(device).invokePreviewCallback(frame());
        Nv21Encoder.fails = false;
        // Takes a shot and sends a frame on each check until the screen finishes, so the retry
        // works whenever the camera is ready again.
        StandIn.await(() -> {
            take.performClick();
            shadowOf(device).invokePreviewCallback(frame());
            return camera.isFinishing();
        });
        assertEquals(ImagePublishActivity.class.getName(), next(camera).getComponent().getClassName());
    }

    @Test
    public void cropScreenKeepsTheTurnedOrientationAfterAPause() throws Exception {
        startSession();
        Intent intent = new Intent().putExtra(ImagePublishActivity.PIC_SOURCE, ImagePublishActivity.SOURCE_CUSTOM_ANSWER)
                .putExtra(ImagePublishActivity.PIC_URL, picture("o.jpg", 300, 200, Color.GRAY, 1, null));
        ActivityController<ImagePublishActivity> crop = Robolectric.buildActivity(ImagePublishActivity.class, intent).setup();
        // The sensor listener is read from the OrientationWatcher that getInstance returns for
        // host, and readings are fed to it by hand.
        OrientationEventListener sensor = ReflectionHelpers.getField(OrientationWatcher.getInstance(host), "orientationListener");
        try {
            sensor.onOrientationChanged(90);
            // A pause and resume must keep the turned orientation; a reading of 90 degrees is
            // expected to leave the crop layer at 3.
            crop.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3, (int) ReflectionHelpers.getField(crop.get().findViewById(R.id.crop_layer), "orientation"));
        } finally {
            // Resets the reading to 0 even if the assertion fails, so code that runs after this
            // test starts upright.
            sensor.onOrientationChanged(0);
        }
    }

    @Test
    public void maxImagesExtraLetsTheUserPickSeveral() throws Exception {
        Robolectric.setupContentProvider(MediaRows.class, "media");
        picture("m1.jpg", 100, 100, Color.RED, 1, "Camera");
        picture("m2.jpg", 100, 100, Color.BLUE, 2, "Camera");
        // MAX_IMAGES of 2 puts the selector in a mode that shows its bottom bar and lets several
        // pictures be picked.
        Intent intent = new Intent(host, PhotoSelectorActivity.class).putExtra(PhotoSelectorActivity.MAX_IMAGES, 2);
        PhotoSelectorActivity selector = Robolectric.buildActivity(PhotoSelectorActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, selector.findViewById(R.id.photoselector_bottom_latout).getVisibility());
        GridView grid = selector.findViewById(R.id.photoselector_gridview);
        for (int i = 0; i < 2; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.photoselector_photo_rootview).performClick();
        }
        // Allows 100 ms for any delayed finish, which must not come: picking two pictures does not
        // end the selection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(selector.isFinishing());
        selector.findViewById(R.id.photoselector_send).performClick();
        // Only the send button returns the picks, in the SELECTED_PHOTOS list extra.
        ArrayList<PhotoBean> picked = shadowOf(selector).getResultIntent().getParcelableArrayListExtra(PhotoSelectorActivity.SELECTED_PHOTOS);
        assertEquals(2, picked.size());
    }

    @Test
    public void albumWithNoImagesLeftCountsNone() throws Exception {
        Robolectric.setupContentProvider(MediaRows.class, "media");
        AlbumItemView row = new AlbumItemView(host);
        // The provider holds no rows, so the album's count is expected to become "(0)" once
        // loading completes.
        ImageLoader.getInstance().loadAlbum(host, row, "Camera");
        TextView count = row.findViewById(R.id.photoselector_album_counts);
        StandIn.await(() -> "(0)".contentEquals(count.getText()));
        // Releases the shared loader so it does not carry into later tests.
        ImageLoader.getInstance().release();
    }
}
