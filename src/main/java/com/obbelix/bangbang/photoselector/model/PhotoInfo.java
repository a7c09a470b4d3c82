/*
 * Adds an ImageView reference to the photo bean; the inherited writeToParcel leaves it out of any
 * parcel.
 */
package com.obbelix.bangbang.photoselector.model;

import android.widget.ImageView;

public class PhotoInfo extends PhotoBean {
    private ImageView imageView;

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
