/*
 * Binds image rows from a media-store cursor to PhotoItemView cells. Each cell gets its media id,
 * list position, selection limit and callback, plus its checked state from the shared ImageLoader
 * cache. It also gets the full file path so it can start loading its picture.
 */
package com.obbelix.bangbang.photoselector.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.obbelix.bangbang.photoselector.callback.SelectorCallback;
import com.obbelix.bangbang.photoselector.loader.ImageLoader;
import com.obbelix.bangbang.photoselector.views.PhotoItemView;

public class ImageAdapter extends CursorAdapter {

    private int position;
    private int maxImages;
    private SelectorCallback listener;

    public ImageAdapter(Context context, Cursor c, int maxImages, SelectorCallback listener) {
        super(context, c);
        this.maxImages = maxImages;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // CursorAdapter.getView moves the cursor and then calls newView or bindView on this
        // thread, so storing the position first is what lets bindView hand the right position to
        // the cell.
        this.position = position;
        return super.getView(position, convertView, parent);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        PhotoItemView photoItemView = (PhotoItemView) view;
        photoItemView.setImageId(imageId);
        photoItemView.setPosition(position);
        photoItemView.setListener(listener);
        photoItemView.setMaxImages(maxImages);
        // Cells are recycled, so the checked flag is restored from the cache by id on every bind
        // instead of trusting the view's previous state.
        photoItemView.setChecked(ImageLoader.getInstance().isChecked(imageId));
        photoItemView.loadImage(imageId, path);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return new PhotoItemView(context);
    }

}
