/*
 * Background task that looks up one album by bucket name in the external images table. It records
 * the album's name, image count and newest image path in an AlbumBean. It then posts to the given
 * handler to show the count and cover on the cell and to store the bean in the shared cache. run
 * must finish the query before posting, since the posted code reads the filled bean.
 */
package com.obbelix.bangbang.photoselector.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.obbelix.bangbang.photoselector.model.AlbumBean;
import com.obbelix.bangbang.photoselector.views.AlbumItemView;

public class AlbumLoader implements Runnable {

    private Context context;
    private Handler handler;
    private PhotoCache cache;
    private String albumName;
    private AlbumItemView albumView;
    private AlbumBean albumInfo = new AlbumBean();

    public AlbumLoader(Context context, AlbumItemView view, String name, Handler handler, PhotoCache cache) {
        this.albumView = view;
        this.albumName = name;
        this.handler = handler;
        this.cache = cache;
        // Only the application context is kept, so the task does not hold the context it was given
        // while it waits on the executor.
        this.context = context.getApplicationContext();
    }

    private void queryAlbum() {
        String[] projections = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};
        String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?";
        String[] selectionArgs = {albumName};
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Newest first, so the first row, read as the cover, is the most recently added image.
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
        Cursor cursor = resolver.query(uri, projections, selection, selectionArgs, sortOrder);
        // A null cursor or an album with no images left counts 0 images and has no cover.
        String coverPath = null;
        int count = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                coverPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            count = cursor.getCount();
            cursor.close();
        }
        albumInfo.setName(albumName);
        albumInfo.setCount(count);
        albumInfo.setCoverPath(coverPath);
    }

    private void updateView() {
        // The cell update and the cache write run on the handler's thread; when queued by
        // ImageLoader that is the main looper, where loadAlbum also reads the cache.
        handler.post(new Runnable() {
            @Override
            public void run() {
                albumView.setCount(albumInfo.getCount());
                albumView.setAlbumImage(albumInfo.getCoverPath());
                cache.putAlbum(albumInfo);
            }
        });
    }

    @Override
    public void run() {
        queryAlbum();
        updateView();
    }
}
