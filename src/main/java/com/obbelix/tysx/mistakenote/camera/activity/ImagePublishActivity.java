/*
 * Shows a photo in a crop view so the user can adjust the crop, then turns the crop into an
 * upload. The image is either a Bitmap taken from ClassDataCache or one decoded in the background
 * from picUrl. The buttons stay unclickable until showBitmap has set the image. On submit, prepare
 * takes the cropped bitmap, processBitmap may run a blur check, and saveBitmapToFile writes it to
 * disk off the main thread. submitImage then passes the file path, the crop rect and picOrient to
 * CameraHelper.uploadPhoto. Going back, or failing to get an image, leads to backToCamera, and
 * resultSent decides whether onDestroy releases CameraHelper.
 */
package com.obbelix.tysx.mistakenote.camera.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.obbelix.search.common.ImEvalIF;
import com.obbelix.tysx.mistake_note.R;
import com.obbelix.tysx.mistakenote.camera.ClassDataCache;
import com.obbelix.tysx.mistakenote.camera.BlurCheckTask;
import com.obbelix.tysx.mistakenote.camera.CameraCompat;
import com.obbelix.tysx.mistakenote.camera.CameraHelper;
import com.obbelix.tysx.mistakenote.camera.OrientationWatcher;
import com.obbelix.tysx.mistakenote.camera.control.PreviewController;
import com.obbelix.tysx.mistakenote.camera.views.CropView;
import com.obbelix.tysx.mistakenote.camera.util.BitmapDecoder;
import com.obbelix.tysx.mistakenote.camera.util.ImagePaths;
import com.obbelix.tysx.mistakenote.camera.util.ScreenUtils;

/**
 * 图片编辑和上传
 */
@SuppressLint({"UseValueOf", "HandlerLeak"})
public class ImagePublishActivity extends AppCompatActivity implements View.OnClickListener
{
	public static final String tag = "ImagePublishActivity";
	// 图片位图对象
	private Bitmap bitmap;
	// 展示
	private CropView cropView;
	boolean enabled = true;
	// 是否处于忙状态，为true时不返回拍照页面
	private boolean busy = false;
	private String picUrl = null;
	// Copied into CropParams.rotation on upload; it is 1 when the intent carries no PIC_ORIENT
	// extra.
	private int picOrient = 1;
	private long startTime = System.currentTimeMillis();
	// Starts at -1, which matches no real orientation code, so the first listener callback always
	// gets applied.
	private int currentOrient = -1;

	// Values of the PIC_SOURCE extra; they pick the tip text and the crop mode in onCreate.
	public final static int SOURCE_SEARCH = 0;

	public final static int SOURCE_CUSTOM_ANSWER = 1;

	//从用户头像上传进入
	public final static int SOURCE_AVATAR_UPLOAD = 2;

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//隐藏状态栏，并使页面占满整个屏幕
		getWindow().setFlags(WindowManager.LayoutParams. FLAG_FULLSCREEN,
						WindowManager.LayoutParams. FLAG_FULLSCREEN);
		setContentView(R.layout.activity_edit);
		startTime = System.currentTimeMillis();

		cropView = (CropView) findViewById(R.id.crop_layer);
		cropView.setCropMode(CropView.CropMode.CROP);

		submitButton = findViewById(R.id.skin_edit_opt_submit);
		backButton = findViewById(R.id.edit_opt_back);
		tipView = (TextView) findViewById(R.id.tv_toast);
		//图片来源
		picSource = getIntent().getIntExtra(PIC_SOURCE, SOURCE_SEARCH);
		switch (picSource)
		{
			case SOURCE_SEARCH:
				tipView.setVisibility(View.VISIBLE);
				String tip = getIntent().getStringExtra("extra_crop_tip");
				tipView.setText(tip);
				break;
			case SOURCE_CUSTOM_ANSWER:
				tipView.setVisibility(View.GONE);
				break;
			case SOURCE_AVATAR_UPLOAD:
				cropView.setIsCropAvatar(true);
				// The avatar crop is a square centred on the screen, reaching dp150 pixels from
				// the centre on each side. For example, a 1080x1920 screen with dp150 = 450px
				// gives the rect (90, 510, 990, 1410).
				int centerX = ScreenUtils.getScreenWidth()/2;
				int centerY = ScreenUtils.getScreenHeight()/2;
				int rectWidth = getResources().getDimensionPixelOffset(R.dimen.dp150);
				cropView.setInitCropRect(new RectF(centerX -rectWidth,centerY - rectWidth,
								centerX + rectWidth,centerY + rectWidth));
				cropView.setCropMode(CropView.CropMode.VERTEX);
				tipView.setVisibility(View.GONE);
				break;
		}
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// Both buttons stay unclickable until showBitmap has an image to show.
		submitButton.setClickable(false);
		backButton.setClickable(false);
		cropView.setShowCrop(false);

		// A bitmap handed over through ClassDataCache takes priority. Without one, the image is
		// decoded from picUrl.
		Object data = ClassDataCache.removeData(ImagePublishActivity.class).get(PIC_BITMAP);
		if (data != null)
		{
			bitmap = (Bitmap) data;
		}
		picUrl = getIntent().getStringExtra(PIC_URL);
		picOrient = getIntent().getIntExtra(PIC_ORIENT, 1);
		// The saved state is used only when the intent carries no URL, such as after the process
		// is recreated.
		if (TextUtils.isEmpty(picUrl) && savedInstanceState != null)
		{
			picUrl = savedInstanceState.getString(PIC_URL);
		}

		CameraHelper.getResType();
		if (bitmap != null)
		{
			showBitmap(bitmap);
		}
		else
		{
			if (TextUtils.isEmpty(picUrl))
			{
				// With neither a bitmap nor a URL there is nothing to crop, so the activity leaves
				// at once.
				backToCamera(false);
				return;
			}
			else
			{
				loadImage(picUrl, 0);
			}
		}
		// This runs even after an async decode has started; if CameraHelper reports released, the
		// activity closes with a toast instead.
		if (CameraHelper.isReleased())
		{
			Toast.makeText(getApplicationContext(), "图片裁切流程异常，请重新拍照", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
	}

	// Turns orientation codes into angles: 2 becomes 90, 3 becomes -90 and any other code becomes
	// 0. Both buttons are animated from the old angle to the new one. currentOrient still holds
	// the previous code here, because the listener updates it only after this call. The crop view
	// update is posted so it runs on the view's message queue.
	private void applyOrientation(final int orientation)
	{
		if (currentOrient == orientation)
		{
			return;
		}
		int oldRotation = 0;
		switch (currentOrient)
		{
			case 2:
				oldRotation = 90;
				break;
			case 3:
				oldRotation = -90;
				break;
			default:
				oldRotation = 0;
				break;
		}
		int newRotation = 0;
		switch (orientation)
		{
			case 2:
				newRotation = 90;
				break;
			case 3:
				newRotation = -90;
				break;
			default:
				newRotation = 0;
				break;
		}
		// These locals shadow the fields, and the submit view rotated here has a different id from
		// the clickable submit view.
		View backButton = findViewById(R.id.edit_opt_back);
		View submitButton = findViewById(R.id.edit_opt_submit_icon);
		rotateView(backButton, oldRotation, newRotation);
		rotateView(submitButton, oldRotation, newRotation);

		cropView.post(new Runnable()
		{
			@Override
			public void run()
			{
				Log.e(tag,"newOrient-->" + orientation);
				cropView.setOrientation(orientation);
			}
		});
	}

	// Rotates the view about its own centre for 300ms. fillAfter keeps the final angle, so the
	// next rotation has to start from that angle.
	private void rotateView(View target, int from, int to)
	{
		if (target == null)
		{
			return;
		}
		RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setFillAfter(true);
		target.startAnimation(animation);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The listener is registered only between onResume and onPause, so orientation changes
		// while paused are not seen.
		OrientationWatcher.getInstance(getApplicationContext()).addOrientationListener(orientationListener);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		OrientationWatcher.getInstance(getApplicationContext()).removeOrientationListener(orientationListener);
	}

	private OrientationWatcher.OrientationListener orientationListener = new OrientationWatcher.OrientationListener()
	{
		@Override
		public void onOrientationChanged(int newOrient)
		{
			Log.e("lqp","Orientation changed: " + newOrient);
			if (currentOrient == newOrient)
			{
				return;
			}

			applyOrientation(newOrient);
			currentOrient = newOrient;
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString(PIC_URL, picUrl);
	}

	// Decodes the image again from picUrl. If picUrl is empty, the decode returns null and
	// showBitmap sends the user back to the camera.
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		loadImage(picUrl, 0);
	}

	// Keys shared by intent extras, the saved state and the ClassDataCache map.
	public static final String PIC_URL = "pic_url";
	public static final String PIC_BITMAP = "pic_bitmap";
	public static final String PIC_ORIENT = "pic_orient";
	public static final String PIC_SOURCE = "pic_source";
	public static final String EXTRA_CHECK_IMG = "extra_check_img";
	//来源
	private int picSource;

	private View submitButton;
	private View backButton;
	private TextView tipView;

	// Taps on submit are ignored while the crop view reports busy; every source goes through
	// prepare.
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.skin_edit_opt_submit)
		{
			if (cropView.isBusy())
			{
				return;
			}
			switch (picSource)
			{
				case SOURCE_SEARCH:
				case SOURCE_CUSTOM_ANSWER:
				default:
					prepare();
					break;
			}
		}
		else if (v.getId() == R.id.edit_opt_back)
		{
			backToCamera(false);
		}
	}

	// Submit is disabled first so repeated taps cannot start two uploads. It is enabled again on
	// an empty crop rect or when no cropped bitmap comes back. Without a source bitmap the
	// activity simply finishes.
	public void prepare()
	{
		submitButton.setClickable(false);
		RectF rect = cropView.getCropRect();
		if (rect == null || rect.isEmpty())
		{
			submitButton.setClickable(true);
			return;
		}
		if (bitmap != null)
		{
			Bitmap result = cropView.getResultBitmap();
			if (result != null)
			{
				processBitmap(result);
			}
			else
			{
				System.gc();
				submitButton.setClickable(true);
			}
		}
		else
		{
			finish();
		}
	}

	// Types 0 to 2 run the asynchronous blur check, and its result goes on to submitBitmap; if the
	// check fails, submit is enabled again. Other types skip the check and use fixed values:
	// quality 70, scale 1, blur level 0.
	private void processBitmap(final Bitmap bitmap)
	{
		int resType = CameraHelper.getResType();
		if (isValidSource(resType))
		{
			BlurCheckTask task = new BlurCheckTask(new PreviewController()
			{
				@Override
				public void onCheckResult(BlurCheckTask.BlurCheckResult result)
				{
					submitBitmap(bitmap, result);
				}

				@Override
				public void onCheckFailed()
				{
					submitButton.setClickable(true);
				}

				@Override
				public void onCheckStart()
				{
				}
			});
			task.execute(bitmap);
		}
		else
		{
			BlurCheckTask.BlurCheckResult result = new BlurCheckTask.BlurCheckResult();
			result.compressValue = 70;
			result.blurLevel = 0;
			result.scale = 1f;
			result.ocrTime = 0;
			submitBitmap(bitmap, result);
		}
	}

	@Override
	public void finish()
	{
		super.finish();
		// Sets the fade animation right after finishing; every exit path through finish gets it.
		overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
		releaseState();
	}

	private void releaseState()
	{
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// A result was sent, through an upload or a return to the camera, unless resultSent is
		// still false. Only in that unsent case is CameraHelper released here.
		if (!resultSent)
		{
			CameraHelper.release();
		}
		clearBitmap();
	}

	private void clearBitmap()
	{
		bitmap = null;
	}

	@Override
	public void onBackPressed()
	{
		backToCamera(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1001 returns to the camera and asks for the system camera, whatever the
		// result code.
		if (requestCode == 1001) {
			backToCamera(true);
		}
	}

	private void submitBitmap(final Bitmap bitmap, final BlurCheckTask.BlurCheckResult result)
	{
		saveBitmapToFile(bitmap, result);
	}

	// The file path is built and written on the background thread; onPostExecute runs on the main
	// thread.
	private void saveBitmapToFile(final Bitmap bitmap, final BlurCheckTask.BlurCheckResult result)
	{
		new AsyncTask<Bitmap, Void, String>()
		{
			@Override
			protected String doInBackground(Bitmap... params)
			{
				String picPath = ImagePaths.buildImagePath(getApplicationContext());
				// Only code 0 yields the path. Otherwise null is returned and onPostExecute
				// submits nothing and enables submit again.
				int code = ImEvalIF.saveBitmap(params[0], picPath, result.compressValue, result.scale);
				if (code == 0)
				{
					return picPath;
				}
				else 
				{
					return null;
				}
			}

			@Override
			protected void onPostExecute(String picPath)
			{
				if (picPath == null)
				{
					// Lets the user submit again.
					submitButton.setClickable(true);
					return;
				}

				submitImage(picPath, result);
			}
		}.execute(bitmap);
	}

	private boolean resultSent = false;

	// resultSent is set before leaving so onDestroy does not release CameraHelper. Where
	// CameraCompat is supported, it either broadcasts a request to open the system camera or
	// returns RESULT_OK to the caller. Otherwise it starts CameraActivity and passes on the source
	// and the crop tip.
	private void backToCamera(boolean openSystem) {
		if (busy)
		{
			return;
		}
		resultSent = true;
		if (CameraCompat.isSupported(getApplicationContext()))
		{
			if (openSystem) {
				sendBroadcast(new Intent("com.obbelix.bangbang.broadcast.open_system_camera"));
			} else {
				Intent data = new Intent();
				data.putExtra("system_camera_faile_tip", false);
				setResult(Activity.RESULT_OK, data);
			}
			finish();
		}
		else
		{
			Intent intent = new Intent(this, CameraActivity.class);
			intent.putExtra(PIC_SOURCE, picSource);
			intent.putExtra("extra_crop_tip", getIntent().getStringExtra("extra_crop_tip"));
			startActivity(intent);
			finish();
		}
	}

	// A new URL replaces picUrl and the stored intent. The same URL shows the current bitmap again
	// and makes the crop frame visible.
	@Override
	protected void onNewIntent(Intent intent)
	{
		if (!TextUtils.equals(getIntent().getStringExtra(PIC_URL), intent.getStringExtra(PIC_URL)))
		{
			picUrl = intent.getStringExtra(PIC_URL);
			setIntent(intent);
		}
		else
		{
			cropView.setImageBitmap(bitmap);
			cropView.setShowCrop(true);
		}
	}

	@SuppressLint("NewApi")
	private void loadImage(final String url, final int orient)
	{

		new AsyncTask<String, Integer, Bitmap>()
		{
			@Override
			protected void onPreExecute()
			{
			}

			@Override
			protected Bitmap doInBackground(String... params)
			{
				Bitmap bitmap = null;
				if (params != null && params[0] != null)
				{
					String imagePath = params[0];
					if (imagePath.contains("content://") || imagePath.contains("file://"))
					{
						bitmap = BitmapDecoder.decodeUriPlaceholder(Uri.parse(params[0]),
										ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
					}else {
						bitmap = BitmapDecoder.decodeFile(imagePath, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), ImagePublishActivity.this);
					}
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap result)
			{
				showBitmap(result);
			}

		}.execute(url);
	}

	// A null bitmap sends the user back to the camera. Otherwise the bitmap becomes the edited
	// image and both buttons are enabled.
	private void showBitmap(Bitmap bitmap){
		if (bitmap == null)
		{
			backToCamera(false);
			return;
		}
		this.bitmap = bitmap;
		String model = Build.MODEL;
		Log.d(tag,"model-->" + model);
		//该机型获取的Bitmap方向是倒过来的
		if (model.equals("G13C")) {
			Matrix matrix = new Matrix();
			matrix.postRotate(-180);
			// The rotated copy replaces both the field and the parameter, so everything after this
			// uses the rotated image.
			this.bitmap = bitmap = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), matrix, true);
		}
		cropView.setImageBitmap(this.bitmap);
		submitButton.setClickable(true);
		backButton.setClickable(true);
	}

	private void submitImage(String picPath, BlurCheckTask.BlurCheckResult result) {

		// Sets the camera mode back to 0 whenever a mode is recorded, meaning getMode does not
		// return -1.
		if (CameraCompat.getMode(getApplicationContext()) != -1) {
			CameraCompat.setCameraMode(getApplicationContext(), 0);
		}
		CameraHelper.CropParams crop = new CameraHelper.CropParams();
		RectF rect = cropView.getCropRect();
		// If the crop view has no rect, the CropParams edge fields are left as constructed.
		if (rect != null) {
			crop.left = rect.left;
			crop.right = rect.right;
			crop.top = rect.top;
			crop.bottom = rect.bottom;
		}
		crop.rotation = picOrient;
		CameraHelper.uploadPhoto(this, picPath, result, crop, null);
		// Marks the result as sent so onDestroy keeps CameraHelper for the upload.
		resultSent = true;
		finish();
	}


	// Result types 0, 1 and 2 get the blur check in processBitmap; any other value skips it.
	private boolean isValidSource(int type)
	{
		switch (type)
		{
			case 0:
			case 1:
			case 2:
				return true;
			default:
				return false;
		}
	}

}
