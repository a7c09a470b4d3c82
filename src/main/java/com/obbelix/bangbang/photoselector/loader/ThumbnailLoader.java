/*
 * Background task that picks what to show for one image cell. It first checks that the full file
 * decodes to positive dimensions. It then looks up a media-store thumbnail for the image id, using
 * it if its file exists and the full path otherwise. The result is posted to the handler, which
 * caches the chosen path (or null for a broken image) and updates the ImageView, so the cache
 * changes only on the handler's thread.
 */
package com.obbelix.bangbang.photoselector.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obbelix.bangbang.photoselector.R;
import com.obbelix.bangbang.photoselector.model.PhotoInfo;

import java.io.File;

public class ThumbnailLoader implements Runnable {

    private int imageId;
    private String path; // full image path
    private Context context;
    private Handler handler;
    private PhotoCache cache;
    private ImageView imageView;

    public ThumbnailLoader(Context context, PhotoInfo info, Handler handler, PhotoCache cache) {
        this.imageView = info.getImageView();
        this.imageId = info.getImageId();
        this.path = info.getPath();
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.cache = cache;
    }

    private void showImage(final String thumbnailPath) {
        // Glide and ImageView calls, and the cache, which displayImage reads there, must run on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                cache.putPath(imageId, thumbnailPath);
                Glide.with(imageView.getContext())
                        .applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.comm_photoselector_default_bg))
                        .load(thumbnailPath)
                        .into(imageView);
            }
        });
    }

    private void showBrokenImage() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                cache.putPath(imageId, null);
                imageView.setImageResource(R.mipmap.comm_photoselector_broken_image_bg);
            }
        });
    }

    /**
     * With inJustDecodeBounds only the header is read and no pixels are allocated; a missing or
     * undecodable file leaves width or height at zero or below, so it counts as invalid.
     */
    private boolean isValidImage() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Queries the thumbnail path of the image, taking the last row of the result.
     */
    private String queryThumbnailPath() {
        String thumbnailPath = null;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Thumbnails.DATA, MediaStore.Images.Thumbnails.IMAGE_ID};
        String selection = MediaStore.Images.Thumbnails.IMAGE_ID + "=?";
        String[] selectionArgs = {String.valueOf(imageId)};
        Cursor result = resolver.query(uri, projection, selection, selectionArgs, null);
        if (result != null) {
            // moveToNext only tests that a row exists; moveToLast then picks the final row, so
            // with three thumbnail rows for the id the third one's path is used.
            if (result.moveToNext()) {
                result.moveToLast();
                thumbnailPath = result.getString(result.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
            }
            result.close();
        }
        return thumbnailPath;
    }

    @Override
    public void run() {
        if (!isValidImage()) {
            // Caching null (done by showBrokenImage) marks the id as broken, so later displayImage
            // calls show the broken image without queueing another load.
            showBrokenImage();
        } else {
            String thumbnailPath = queryThumbnailPath();
            // A thumbnail row can outlive its file, so its existence is checked on disk before
            // use.
            if (thumbnailPath != null && new File(thumbnailPath).exists()) {
                showImage(thumbnailPath);
            } else {
                // showImage caches the full path too, so the next display skips the thumbnail query.
                showImage(path);
            }
        }
    }
}
