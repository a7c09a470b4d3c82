/*
 * One row of the album list. It inflates its own layout into itself and exposes setters for the
 * cover image, the album name and the count.
 */
package com.obbelix.bangbang.photoselector.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obbelix.bangbang.photoselector.R;

public class AlbumItemView extends LinearLayout {

    private ImageView thumbnail;
    private TextView nameText;
    private TextView countText;

    public AlbumItemView(Context context) {
        this(context, null);
    }

    public AlbumItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With attachToRoot set to true, this LinearLayout becomes the parent of the inflated
        // views, so the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.photoselector_album, this, true);

        thumbnail = (ImageView) findViewById(R.id.photoselector_album_thumbnail);
        nameText = (TextView) findViewById(R.id.photoselector_album_name);
        countText = (TextView) findViewById(R.id.photoselector_album_counts);
    }

    public AlbumItemView(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is ignored; this only delegates to the two-argument constructor.
        this(context, attrs);
    }

    /**
     * set album cover.
     *
     * @param path
     *         path.
     */
    public void setAlbumImage(String path) {

        // Glide loads the cover from the path into the thumbnail and shows the default placeholder
        // drawable until the image arrives.
        Glide.with(getContext()).applyDefaultRequestOptions(new RequestOptions()
                .placeholder(R.drawable.comm_photoselector_default_bg)).load(path)
                .into(thumbnail);
    }

    public void setName(CharSequence name) {
        nameText.setText(name);
    }

    public void setCount(int count) {
        // The count is wrapped in parentheses, so 12 shows as (12).
        countText.setText("(" + count + ")");
    }

}
