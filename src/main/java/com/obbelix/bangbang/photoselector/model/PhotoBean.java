/*
 * Carries one chosen image, its file path and media id, between screens. It is Parcelable so a
 * list of them can go into an Intent bundle, and it is also Serializable. Parceling writes path,
 * title, the selected flag and imageId, and the private Parcel constructor reads them back in that
 * same order.
 */
package com.obbelix.bangbang.photoselector.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PhotoBean implements Parcelable, Serializable {
    /**
     * Rebuilds beans through the private Parcel constructor; newArray only allocates an empty
     * array of the requested size.
     */
    public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel source) {
            return readPhoto(source);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return newPhotoArray(size);
        }

        public PhotoBean readPhoto(Parcel source) {
            return new PhotoBean(source);
        }

        public PhotoBean[] newPhotoArray(int size) {
            return new PhotoBean[size];
        }
    };

    private String path;
    private boolean selected;
    private String title;
    private int imageId;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int id) {
        imageId = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(title);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.imageId);
    }

    private PhotoBean(Parcel in) {
        this.path = in.readString();
        this.title = in.readString();
        this.selected = in.readByte() != 0;
        this.imageId = in.readInt();
    }

    public PhotoBean() {
    }

}
