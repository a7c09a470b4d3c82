/*
 * Runs a full-screen camera screen that turns one preview frame, or one photo picked from the
 * album, into an image and hands it to ImagePublishActivity before finishing. A tap on the take
 * button only arms flags; CameraView then calls onPreviewChanged with each frame, and the first
 * frame that arrives while focus is not running is compressed and passed to PictureDecodeTask. The
 * task decodes and rotates the frame in the background, and deliverResult either publishes it or
 * restarts the camera. The album path sends the first selected photo's path instead of a bitmap.
 * OrientationWatcher reports orientation only between onResume and onPause; it rotates the take
 * button and tip and is sent on as pic_orient.
 */
package com.obbelix.tysx.mistakenote.camera.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbelix.bangbang.photoselector.model.PhotoBean;
import com.obbelix.bangbang.photoselector.ui.PhotoSelectorActivity;
import com.obbelix.tysx.mistake_note.R;
import com.obbelix.tysx.mistakenote.camera.CameraCompat;
import com.obbelix.tysx.mistakenote.camera.CameraHelper;
import com.obbelix.tysx.mistakenote.camera.ClassDataCache;
import com.obbelix.tysx.mistakenote.camera.OrientationWatcher;
import com.obbelix.tysx.mistakenote.camera.PreviewImageEncoder;
import com.obbelix.tysx.mistakenote.camera.control.ShuffleListener;
import com.obbelix.tysx.mistakenote.camera.util.ScreenUtils;
import com.obbelix.tysx.mistakenote.camera.views.CameraView;
import com.obbelix.tysx.mistakenote.camera.views.ShuffleView;

import java.io.ByteArrayOutputStream;
import java.lang.ref.SoftReference;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class CameraActivity extends AppCompatActivity implements
        GestureDetector.OnGestureListener, View.OnClickListener,
        CameraView.CameraEventListener {

    /**
     * Result code set by onCameraOpenFailed before finishing. A plain back or cancel calls finish
     * without setResult, so the caller can tell an open failure from the default cancelled result.
     */
    public final static int OPEN_CAMERA_FAILED = -10;

    /**
     * Key for the tip text. It is read from the launch intent and from onNewIntent, kept across
     * state save and restore, and forwarded unchanged to ImagePublishActivity; it may be null.
     */
    public static final String EXTRA_CROP_TIP = "extra_crop_tip";

    /**
     * When true, onCreate opens the album picker at once on top of the camera screen.
     */
    public static final String EXTRA_GOTO_SELECT_PICTURE = "extra_goto_select_picture";
    private static final String TAG = "CameraActivity";
    private CameraView cameraView;

    private ShuffleView shuffleView;

    private ImageView takeButton;

    private ImageView cancelButton;

    private ImageView albumButton;
    private ImageView lightButton;

    private GestureDetector gestureDetector;
    private long startTime = System.currentTimeMillis();

    /**
     * Last orientation code reported by OrientationWatcher. rotateViews treats the start value 1
     * like any code other than 2 or 3, that is as 0 degrees.
     */
    private int orientation = 1;
    private int buttonRotation = 0;
    private String cropTip;

    /**
     * Repeated reports are dropped so the rotation animation does not restart. rotateViews runs
     * before the field is updated because it reads the old value as the start angle.
     */
    private OrientationWatcher.OrientationListener orientationListener = new OrientationWatcher.OrientationListener() {

        @Override
        public void onOrientationChanged(int orient) {
            Log.e("orient", "Orientation changed: " + orient);
            if (orientation == orient) {
                return;
            }

            rotateViews(orient);

            orientation = orient;
        }

    };

    /**
     * Capture flags. takePicture sets takeRequested, onPreviewChanged takes one frame and sets
     * pictureTaken, and canTakePicture comes back only once the decode task delivers its result.
     */
    private boolean canTakePicture = true;// 避免重复点击
    private boolean takeRequested = false;
    private boolean pictureTaken = false;// 避免 cameraView中被多次调用
    /**
     * Starts as true, so no frame is captured until CameraView reports onFocusEnd or
     * onCameraMoving.
     */
    private boolean focusing = true;

    @Override
    @TargetApi(11)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_camera);

        cropTip = getIntent().getStringExtra(EXTRA_CROP_TIP);
        // Touches reach this detector only through onTouchEvent below, and its callbacks return to
        // this activity's onDown and related methods.
        gestureDetector = new GestureDetector(this);
        startTime = System.currentTimeMillis();

        cameraView = (CameraView) findViewById(R.id.preview);

        cameraView.setCameraCallback(this);
        cameraView.setCameraType(1);
        cameraView.setCameraRotation(getWindowManager().getDefaultDisplay()
                .getRotation());
        // Pictures are built from preview frames in onPreviewChanged, so the view is asked for
        // preview data.
        cameraView.setAttrNeedPreviewData(true);

        shuffleView = (ShuffleView) findViewById(R.id.anim);

        takeButton = (ImageView) findViewById(R.id.camera_control_panel_take);
        takeButton.setOnClickListener(this);

        cancelButton = (ImageView) findViewById(R.id.camera_control_panel_cancel);
        cancelButton.setOnClickListener(this);

        albumButton = (ImageView) findViewById(R.id.camera_control_panel_album);
        albumButton.setOnClickListener(this);
        lightButton = (ImageView) findViewById(R.id.camera_control_light);
        lightButton.setOnClickListener(this);

        // This check runs after the views are bound. finish() then releases the camera through
        // cameraView, and the return keeps the album from opening.
        if (CameraHelper.isReleased()) {
            Toast.makeText(getApplicationContext(), "拍照流程异常，请重新拍照", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (getIntent().getBooleanExtra(EXTRA_GOTO_SELECT_PICTURE, false)) {
            openAlbum();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_CROP_TIP, cropTip);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Replaces the value read from the intent in onCreate with the saved one.
        cropTip = savedInstanceState.getString(EXTRA_CROP_TIP);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only cropTip is refreshed here; getIntent() still returns the launch intent, so
        // pic_source in startPublish comes from the original launch.
        cropTip = intent.getStringExtra(EXTRA_CROP_TIP);
    }

    /**
     * Maps orientation codes to angles: 2 gives 90, 3 gives -90, and any other code gives 0. For
     * example, moving from 2 to 3 animates from 90 to -90, a half turn. The start angle comes from
     * the field, so this must run before the field takes the new code.
     */
    private void rotateViews(int orient) {
        if (orientation == orient) {
            return;
        }
        int from = 0, to = 0;
        switch (orientation) {
            case 2:
                from = 90;
                break;
            case 3:
                from = -90;
                break;
            default:
                from = 0;
                break;
        }

        switch (orient) {
            case 2:
                to = 90;
                break;
            case 3:
                to = -90;
                break;
            default:
                to = 0;
                break;
        }

        // Only the take button and the tip text rotate; the other buttons keep their angle.
        View takePhoto = findViewById(R.id.camera_control_panel_take);
        buttonRotation = to;

        rotateView(takePhoto, from, to);

        TextView tip = (TextView) findViewById(R.id.camera_tip);
        rotateView(tip, from, to);
    }

    /**
     * Rotates about the view's centre over 300 ms. fillAfter keeps the final angle, because
     * without it the view would snap back when the animation ends. A view animation changes only
     * drawing, not layout or the touch area.
     */
    private void rotateView(View view, int from, int to) {
        if (view == null) {
            return;
        }

        RotateAnimation ra = new RotateAnimation(
                from,
                to,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        ra.setDuration(300);
        ra.setInterpolator(new AccelerateInterpolator());
        ra.setFillAfter(true);

        view.startAnimation(ra);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The camera starts on every resume and stops on every pause, and the orientation listener
        // is registered and removed in the same pair.
        if (cameraView != null) {
            cameraView.startCamera();
        }

        OrientationWatcher.getInstance(getApplicationContext()).addOrientationListener(
                orientationListener);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (cameraView != null) {
            cameraView.stopCamera();
        }
        OrientationWatcher.getInstance(getApplicationContext()).removeOrientationListener(
                orientationListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops any shuffle animation still running when the screen is destroyed.
        if (shuffleView != null) {
            shuffleView.stopShuffle();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_control_panel_take:
                Log.d("preview--", "0 b-w-v = " + cameraView.getWidth() + ", b-h-v = "
                        + cameraView.getHeight());
                takePicture();
                break;

            case R.id.camera_control_panel_cancel:
                onBackPressed();
                break;

            case R.id.camera_control_panel_album:
                openAlbum();
                break;
            case R.id.camera_control_light:
                toggleFlash((ImageView) v);
                break;

            default:
                break;
        }
    }

    /**
     * Request code 2 must match the check in onActivityResult. Only the light icon is reset here;
     * the camera's flash state is not touched.
     */
    private void openAlbum() {
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        startActivityForResult(intent, 2);

        lightButton.setImageResource(R.mipmap.camera_search_light_off);
    }

    /**
     * Every exit path ends here, including startPublish and onCameraOpenFailed, so the camera is
     * always released when the screen closes.
     */
    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        if (cameraView != null) {
            cameraView.releaseCamera();
        }
    }

    /**
     * Started from onTakePictureStarted. The listener stops the shuffle as soon as it reports its
     * start.
     */
    private void playShuffle() {
        shuffleView.startShuffle(new ShuffleListener() {

            @Override
            public void onShuffleStart() {
                shuffleView.stopShuffle();
            }

            @Override
            public void onShuffleEnd() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves the camera screen open. Only the first selected photo is used,
        // and it is passed as a path with a null bitmap.
        if (requestCode == 2) {
            if (resultCode != RESULT_OK) {
                return;
            }

            if (data.getExtras() != null) {
                List<PhotoBean> photos = data.getExtras().getParcelableArrayList(
                        PhotoSelectorActivity.SELECTED_PHOTOS);
                if (photos != null && photos.size() > 0) {
                    startPublish(null, photos.get(0).getPath());
                }
            }
        }
    }

    /**
     * Callers pass either a bitmap from capture or a path from the album, never both. The bitmap
     * goes through ClassDataCache keyed by ImagePublishActivity rather than as an intent extra.
     * The album path stores null, which overwrites any bitmap left there by an earlier capture.
     */
    private void startPublish(Bitmap bm, String url) {
        ClassDataCache.getData(ImagePublishActivity.class).put("pic_bitmap",
                bm);

        Intent intent = new Intent(this, ImagePublishActivity.class);
        // pic_source is copied from the launching intent and defaults to 0 when that intent has
        // none.
        intent.putExtra("pic_source",
                getIntent().getIntExtra("pic_source", 0));
        intent.putExtra("pic_url",
                url);

        intent.putExtra("pic_orient",
                orientation);
        intent.putExtra(EXTRA_CROP_TIP, cropTip);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(intent);

        // Finishing here releases the camera through the finish override.
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onFocusStarted() {
        focusing = true;
        Log.d("timing", "onFocusStarted1");
    }

    @Override
    public void onFocusStarted(int x, int y) {
        focusing = true;
        Log.d("timing", "onFocusStarted2");
    }

    @Override
    public void onFocusEnd(boolean success) {
        focusing = false;
        Log.d("timing", "onFocusEnd");
    }

    /**
     * The icon follows isFlashLightOn after the toggle, so it shows the state the view reports
     * even if the toggle had no effect.
     */
    private void toggleFlash(ImageView v) {
        Log.d("kkkkkkkk", "onFlashBtnClick");
        cameraView.toggleFlashLight();

        if (cameraView.isFlashLightOn()) {
            v.setImageResource(R.mipmap.camera_search_light_on);
        } else {
            v.setImageResource(R.mipmap.camera_search_light_off);
        }
    }

    @Override
    public void onCameraMoving() {
        // Clears focusing so a pending capture can go ahead on the next frame instead of waiting
        // for onFocusEnd.
        focusing = false;
    }

    @Override
    public void onTakePictureStarted() {
        playShuffle();
    }

    @Override
    public void onCameraOpenFailed() {
        // Turns the torch off before reporting the failure.
        CameraCompat.setTorchEnabled(getApplicationContext(), false);
        // Reports OPEN_CAMERA_FAILED to the caller before closing.
        setResult(OPEN_CAMERA_FAILED);
        finish();
    }

    @Override
    public void onPreviewChanged(byte[] data, Camera camera) {
        // Frames arrive continuously. A capture uses the first frame after a request that arrives
        // while focus is not running, and pictureTaken then blocks later frames until takePicture
        // arms the flags again. For example, a tap during focusing skips frames until onFocusEnd,
        // then takes the next one.
        if (takeRequested && !pictureTaken && !focusing) {
            ByteArrayOutputStream stream = PreviewImageEncoder.compressFrame(data, camera);
            pictureTaken = true;
            Log.d("kkkkkkkk", "takePictureNoCheck takePicture");
            Log.d("timing", "拍摄完成花费时间 --> " + (System.currentTimeMillis() - CameraView.lastTime));
            CameraView.lastTime = System.currentTimeMillis();

            // Decoding and rotation run off the UI thread; canTakePicture stays false until
            // deliverResult.
            new PictureDecodeTask(this).execute(stream.toByteArray());
        }
    }

    /**
     * Timestamps are always reset, but taps are ignored while canTakePicture is false, i.e. until
     * the previous capture delivers its result.
     */
    private void takePicture() {
        Log.d("kkkkkkkk", "onTakeCamera System.currentTimeMillis() --> " + System.currentTimeMillis());
        CameraView.lastTime = System.currentTimeMillis();
        CameraView.takeTime = System.currentTimeMillis();
        if (canTakePicture && cameraView != null) {
            takeRequested = true;
            pictureTaken = false;
            canTakePicture = false;
        }
    }

    /**
     * Called by PictureDecodeTask from its background thread.
     */
    public int getCameraDisplayOrientation() {
        return cameraView.getCameraDisplayOrientation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumes reach the activity, so taps on the buttons
        // never get here.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {

        Log.d("kkkkkkkk", "e.getRawX() --> " + e.getRawX() + " e.getRawY() --> " + e.getRawY() + " ScreenUtils.getScreenHeight(getApplicationContext() --> " + ScreenUtils.getScreenHeight());
        // a touch in the top-left corner toggles the flash light
        if (e.getRawX() < PreviewImageEncoder.computeScaledSize(getApplicationContext(), 0, 6, 1) && e.getRawY() < PreviewImageEncoder.computeScaledSize(getApplicationContext(), 0, 6, 1)) {
            toggleFlash(lightButton);
            return false;
        }


        // Runs after the flash-corner test, so a corner touch never triggers focus.
        if (e.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        float y = e.getRawY();
        // Only touches whose raw y is below the scaled threshold lead to focus; any other touch is
        // ignored.
        if (y < PreviewImageEncoder.computeScaledSize(getApplicationContext(), 1, 4, 3)) {
            return focusAt(e);
        }
        return false;
    }

    /**
     * Focuses at e.getX() and e.getY(), which are relative to the activity's window, while onDown
     * tests raw screen coordinates. Both branches return false.
     */
    private boolean focusAt(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (cameraView != null) {
                cameraView.focusOn((int) e.getX(), (int) e.getY());
            }

            return false;
        } else {
            return false;
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * A static class holding the activity only through a SoftReference. If the activity has been
     * collected, decoding is skipped and the result is dropped.
     */
    static class PictureDecodeTask extends AsyncTask<byte[], Integer, Bitmap> {

        private SoftReference<CameraActivity> activityRef;

        PictureDecodeTask(CameraActivity activity) {
            activityRef = new SoftReference<CameraActivity>(activity);
        }

        @Override
        protected Bitmap doInBackground(byte[]... params) {

            Log.d("kkkkkkkk", "doInBackground System.currentTimeMillis() --> " + System.currentTimeMillis());
            Bitmap bitmap = null;
            byte[] cameraDatas = null;

            if (params == null || params.length == 0) {
                return bitmap;
            }

            cameraDatas = params[0];
            if (cameraDatas == null) {
                return bitmap;
            }

            CameraActivity activity = activityRef.get();
            if (activity == null) {
                return bitmap;
            }

            // Stays 0 when the view is gone, so the frame is then kept unrotated.
            int rotation = 0;
            if (activity.cameraView != null) {
                rotation = activity.getCameraDisplayOrientation();
            }

            BitmapFactory.Options opts = new BitmapFactory.Options();
            Log.d("timing", "图片处理花费时间 获取opts--> " + (System.currentTimeMillis() - CameraView.lastTime));
            CameraView.lastTime = System.currentTimeMillis();
            opts.inJustDecodeBounds = false;

            try {
                bitmap = BitmapFactory.decodeByteArray(cameraDatas, 0,
                        cameraDatas.length, opts);
                Log.d("preview--", "1 b-w = " + bitmap.getWidth() + ", b-h = " + bitmap.getHeight());
                Log.d("preview--", "mimeType = " + opts.outMimeType);

                Log.d("timing", "图片处理花费时间!!!! cameraDatas.length=--> " + cameraDatas.length);
                Log.d("timing", "图片处理花费时间 decodeByteArray--> " + (System.currentTimeMillis() - CameraView.lastTime));
                CameraView.lastTime = System.currentTimeMillis();


                Matrix cameraMatrix = new Matrix();
                // The matrix stays identity when rotation is 0. With 90, for example, a 1280x720
                // frame becomes a 720x1280 bitmap.
                if (rotation != 0) {
                    cameraMatrix.setRotate(rotation);
                }

                Log.d("preview--", "rotate = " + rotation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), cameraMatrix, false);
                Log.d("preview--", "2 b-w = " + bitmap.getWidth() + ", b-h = " + bitmap.getHeight());

                Log.d("timing", "图片处理花费时间 createBitmap--> " + (System.currentTimeMillis() - CameraView.lastTime));
                CameraView.lastTime = System.currentTimeMillis();

            } catch (OutOfMemoryError outError) {
                Log.w("camera", outError);
            } catch (Exception e) {
                Log.w("camera", e);
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the UI thread, so deliverResult may touch the views and the flags.
            deliverResult(bitmap);
        }

        /**
         * If the activity is gone, nothing happens and canTakePicture is left as it was. Otherwise
         * both branches make the take button work again.
         */
        protected void deliverResult(Bitmap bitmap) {
            CameraActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            Log.d("timing", "图片处理花费时间 PictureCallbackTask onPostExecute --> " + (System.currentTimeMillis() - CameraView.lastTime));
            CameraView.lastTime = System.currentTimeMillis();

            Log.d("kkkkkkkk", "onPostExecute System.currentTimeMillis() --> " + System.currentTimeMillis());
            if (bitmap == null) {
                // A null result restarts the camera instead of publishing, and lets the user take again.
                activity.cameraView.startCamera();
                activity.canTakePicture = true;
            } else {
                activity.startPublish(bitmap, null);

                // Runs after startPublish has already called finish, so it matters only while this
                // instance is still alive.
                activity.canTakePicture = true;
            }
        }
    }
}
