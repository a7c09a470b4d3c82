/*
 * Finds a usable directory for a named subfolder by trying storage roots in order, creating the
 * subfolder when it is missing.
 */
package com.obbelix.tysx.mistakenote.camera.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageDirs {
	public static boolean isWritableDir(File dir) {
		if (dir == null)
			return false;
		if (!dir.exists())
			return false;
		if (!dir.isDirectory())
			return false;
		// listFiles returns null when the directory cannot be listed, for example on an I/O error
		// or denied access.
		if (dir.listFiles() == null)
			return false;
		if (!dir.canRead())
			return false;
		if (!dir.canWrite())
			return false;
		return true;
	}

	private static File ensureSubDir(File parent, String subDir) {
		if (isWritableDir(parent)) {
			File dir = new File(parent, subDir);
			// An existing path is accepted as is; otherwise mkdirs creates it with any missing
			// parents. If that fails, null sends the caller to the next root.
			if (dir.exists() || dir.mkdirs()) {
				return dir;
			}
		}
		return null;
	}
	
	/**
	 * Tries the external cache dir first. Unless restricted to external storage, it then tries the
	 * internal cache dir and the files dir. Last comes the external storage root if it is mounted,
	 * which is also the only option when context is null.
	 */
	protected static File resolveDir(Context context, String subDir, boolean isOnlyOnExternalStorage) {
		File dir = null;		
		if (context != null) {
			dir = ensureSubDir(context.getExternalCacheDir(), subDir);
			if (dir != null) {
				return dir;
			}

			if (!isOnlyOnExternalStorage)
			{
				dir = ensureSubDir(context.getCacheDir(), subDir);
				if (dir != null) {
					return dir;
				}

				dir = ensureSubDir(context.getFilesDir(), subDir);
				if (dir != null) {
					return dir;
				}
			}
		}
		
		if (dir == null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {		
			dir = ensureSubDir(Environment.getExternalStorageDirectory(), subDir);
		}
		return dir;
	}
}
