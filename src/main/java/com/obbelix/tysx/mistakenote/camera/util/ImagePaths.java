/*
 * Builds the full path for a new image inside an obbelix/images folder in the first usable storage
 * directory. Returns null when no directory is usable.
 */
package com.obbelix.tysx.mistakenote.camera.util;

import android.content.Context;

import java.io.File;

public class ImagePaths extends StorageDirs {
	/**
	 * 产生图片存放的路径
	 * 
	 */
	public static String buildImagePath(Context context) {
		final File dir = resolveDir(context, "/obbelix/images", false);
		if (dir == null)
			return null;

		StringBuffer sb = new StringBuffer();
		// Prefixes the generated date-UUID name with u-.
		sb.append(dir.getAbsolutePath()).append("/").append("u-").append(FileNames.generateFileName());

		return sb.toString();
	}

}
