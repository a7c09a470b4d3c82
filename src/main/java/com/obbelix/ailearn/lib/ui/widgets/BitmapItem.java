/*
 * Serializable holder pairing a label with a Bitmap and its float width and height; the shown code
 * only reads these fields, through getters.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.graphics.Bitmap;

import java.io.Serializable;

public class BitmapItem implements Serializable {
    private String label;
    private float width;
    private float height;
    private Bitmap bitmap;

    public String getLabel() {
        return label;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
