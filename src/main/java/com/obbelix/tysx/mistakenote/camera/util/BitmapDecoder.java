/*
 * Loads a bitmap from a file path, scaled down toward a requested size. decodeFile turns the path
 * into a file Uri, gets a pixel bound from calculateSampleSize and calls decodeUri. decodeUri
 * reads the image bounds first, then decodes again with a sample size. On OutOfMemoryError
 * decodeFile retries once with half the bound, and any failure yields null.
 */
package com.obbelix.tysx.mistakenote.camera.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
public class BitmapDecoder {

	public static int calculateSampleSize(int reqWidth, int reqHeight) {
		// Returns a pixel bound, not a sample factor: the larger requested side, raised to at
		// least 1024 when it is under 1080, else to at least 2048. For 720x1280 the max is 1280,
		// so the result is 2048; for 500x300 it is 1024.
		int reqMax = Math.max(reqWidth, reqHeight);
		int defaultSize = (reqMax < 1080) ? 1024 : 2048;
		int size = Math.max(reqMax, defaultSize);
		return size;
	}

	public static Bitmap decodeFile(String filename, int reqWidth, int reqHeight, Context context) {
		Uri uri = Uri.fromFile(new File(filename));
		int scale = calculateSampleSize(reqWidth, reqHeight);
		Bitmap bitmap = null;
		try {
			bitmap = decodeUri(uri, scale, scale, context.getApplicationContext());
		} catch (OutOfMemoryError e) {
			// Halve the bound and cap each requested side by it; a bound of 2048 with a 1200x800
			// request retries at 1024x800.
			int new_scale = scale / 2;
			int w = (reqWidth > new_scale) ? new_scale : reqWidth;
			int h = (reqHeight > new_scale) ? new_scale : reqHeight;
			try {
				bitmap = decodeUri(uri, w, h, context.getApplicationContext());
			} catch (FileNotFoundException e1) {
				Log.w("obbelix", e1);
			} catch (OutOfMemoryError e1) {
				Log.w("obbelix", e1);
			}
		} catch (Exception e) {
			Log.w("obbelix", e);
		}
		return bitmap;
	}

	public static Bitmap decodeUri(Uri uri, int reqWidth, int reqHeight, Context context)
			throws FileNotFoundException, OutOfMemoryError {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// RGB_565 uses two bytes per pixel, half of ARGB_8888, and it stays set for the real
		// decode below.
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		InputStream is = context.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(is, null, options);

		// A request of -1 means that side is unlimited, giving a ratio of 1. A 4000-pixel width
		// against 2048 gives ceil(1.95) = 2.
		int widthRatio = (reqWidth == -1) ? 1 : (int) Math.ceil(options.outWidth / (float) reqWidth);
		int heightRatio = (reqHeight == -1) ? 1 : (int) Math.ceil(options.outHeight / (float) reqHeight);

		if (heightRatio >= 1 && widthRatio >= 1) {
			// The larger ratio wins, so both sides end up within the request.
			options.inSampleSize = (heightRatio > widthRatio) ? heightRatio : widthRatio;
		}

		options.inJustDecodeBounds = false;
		// The bounds pass has consumed the first stream, so a fresh one is opened for the pixel
		// decode.
		InputStream is2 = context.getContentResolver().openInputStream(uri);
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(is2, null, options);
		} finally {
			// Also when the decode runs out of memory, which decodeFile retries.
			try {
				is.close();
				is2.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	public static Bitmap decodeUriPlaceholder(Uri uri, int reqWidth, int reqHeight) {
		return null;

	}

}
