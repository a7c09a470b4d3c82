/*
 * Binds album rows from a media-store cursor to AlbumItemView cells. newView creates a bare cell,
 * and bindView fills in the bucket name read from the current row. It then hands the cell to the
 * shared ImageLoader, which fills in the image count and cover either from its album cache or
 * after a background query.
 */
package com.obbelix.bangbang.photoselector.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.obbelix.bangbang.photoselector.loader.ImageLoader;
import com.obbelix.bangbang.photoselector.views.AlbumItemView;

public class AlbumAdapter extends CursorAdapter {

    private Context context;

    public AlbumAdapter(Context context, Cursor c) {
        super(context, c);
        this.context = context;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return new AlbumItemView(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
        AlbumItemView albumItemView = (AlbumItemView) view;
        albumItemView.setName(name);
        // Uses the context kept from the constructor rather than the bind argument; AlbumLoader
        // then keeps only its application context.
        ImageLoader.getInstance().loadAlbum(this.context, albumItemView, name);
    }

}
