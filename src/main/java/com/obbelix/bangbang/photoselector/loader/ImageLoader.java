/*
 * Process-wide entry point for the photo selector's image work, owning a main-looper handler, a
 * cached thread pool and a PhotoCache. It shares these with the ThumbnailLoader and AlbumLoader
 * tasks it queues. Display calls answer from the cache when they can; otherwise they run a loader
 * on the pool, which posts its result back through the handler and fills the cache. release tears
 * all of this down.
 */
package com.obbelix.bangbang.photoselector.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obbelix.bangbang.photoselector.R;
import com.obbelix.bangbang.photoselector.model.AlbumBean;
import com.obbelix.bangbang.photoselector.model.PhotoInfo;
import com.obbelix.bangbang.photoselector.views.AlbumItemView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ImageLoader {

    private static final String TAG = "c";
    private static ImageLoader instance;

    /**
     * Created on the first call; after release sets instance to null, the next call creates a new
     * one with its own pool and empty cache.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    private ImageLoader() {
        initialize();
    }

    private Handler mainHandler;
    private ExecutorService executor;
    private PhotoCache cache;

    private void initialize() {
        mainHandler = new Handler(Looper.getMainLooper());
        executor = Executors.newCachedThreadPool();
        cache = new PhotoCache();
    }

    public void displayImage(Context context, ImageView imageView, int imageId, String path) {
        // Three cases by cache state: a stored path is loaded by Glide; an id stored with a null
        // path was found broken and gets the broken-image resource; an id not in the cache at all
        // queues a ThumbnailLoader.
        String imagePath = cache.getPath(imageId);
        if (imagePath != null) {
            Glide.with(imageView.getContext())
                    .applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.comm_photoselector_default_bg))
                    .load(imagePath)
                    .into(imageView);
        } else {
            if (cache.hasPath(imageId)) {
                imageView.setImageResource(R.mipmap.comm_photoselector_broken_image_bg);
            } else {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setImageId(imageId);
                photoInfo.setPath(path);
                photoInfo.setImageView(imageView);
                ThumbnailLoader thumbnailLoader = new ThumbnailLoader(context, photoInfo, mainHandler, cache);
                executor.execute(thumbnailLoader);
            }
        }
    }

    public void loadAlbum(Context context, AlbumItemView albumView, String name) {
        AlbumBean albumInfo = cache.getAlbum(name);
        if (albumInfo != null) {
            albumView.setCount(albumInfo.getCount());
            albumView.setAlbumImage(albumInfo.getCoverPath());
        } else {
            AlbumLoader albumLoader = new AlbumLoader(context, albumView, name, mainHandler, cache);
            executor.execute(albumLoader);
        }
    }

    public boolean isChecked(int imageId) {
        return cache.isChecked(imageId);
    }

    public void setChecked(int imageId, boolean isChecked) {
        cache.setChecked(imageId, isChecked);
    }

    /**
     * shutdown lets queued loads finish, and the loop waits in 30 ms steps until they have; an
     * interrupt ends the wait early. Pending handler posts are then dropped, so no loader result
     * touches views or the cleared cache afterwards.
     */
    public void release() {
        executor.shutdown();
        try {
            while (!executor.awaitTermination(30, TimeUnit.MILLISECONDS)) {
                Log.d(TAG, "awaitTermination timeout");
            }
        } catch (InterruptedException e) {
            Log.d(TAG, "awaitTermination exception");
        }
        executor = null;
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (cache != null) {
            cache.clear();
            cache = null;
        }
        instance = null;
    }

}
