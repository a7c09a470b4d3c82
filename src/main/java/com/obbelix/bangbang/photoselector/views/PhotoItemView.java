/*
 * One square cell of the photo grid that turns taps into picks. Callers bind it through
 * setPosition, setImageId, setMaxImages, setListener and loadImage. The checked state for each
 * image id is stored in the shared ImageLoader, not only in the checkbox. In single mode a tap
 * marks the cell with an overlay and reports a pick at once. Otherwise the view asks the listener
 * whether more picks are allowed, then checks, refuses or unchecks the image and reports the
 * change.
 */
package com.obbelix.bangbang.photoselector.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbelix.bangbang.photoselector.R;
import com.obbelix.bangbang.photoselector.callback.SelectorCallback;
import com.obbelix.bangbang.photoselector.loader.ImageLoader;

/**
 * photo grid item view.
 */
public class PhotoItemView extends LinearLayout implements View.OnClickListener {
    private RelativeLayout rootView;

    private CommRoundAngleImageView thumbnail;
    private CheckBox checkBox;
    /**
     * Key for the check state kept in ImageLoader; it must be set before the first click.
     */
    private int imageId;
    /**
     * Adapter index handed back in onPhotoItemClick, so it must be reset each time the view is
     * bound.
     */
    private int position;
    /**
     * The default is 0, which is not single mode. setMaxImages must run before clicks for single
     * mode to apply.
     */
    private int maxImages;
    private SelectorCallback listener;

    public PhotoItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.photoselector_photoitem, this, true);

        rootView = (RelativeLayout) findViewById(R.id.photoselector_photo_rootview);
        thumbnail = (CommRoundAngleImageView) findViewById(R.id.photoselector_photo_thumbnail);
        thumbnail.setRoundRadius(getResources().getDimension(R.dimen.dp5), 0.0F);
        checkBox = (CheckBox) findViewById(R.id.photoselector_photo_checkbox);

        // All three parts share one listener, so a tap anywhere in the cell takes the same path
        // through onClick.
        rootView.setOnClickListener(this);
        thumbnail.setOnClickListener(this);
        checkBox.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // square item: the height follows the given width
        int wm = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        super.onMeasure(wm, wm);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.photoselector_photo_rootview || v.getId() == R.id.photoselector_photo_checkbox || v.getId() == R.id.photoselector_photo_thumbnail) {
            if (isSingleMode()) {
                // Single mode skips the limit check and the ImageLoader state. The checkbox is
                // hidden, a full-size TextView with the black_transluent70 background is laid over
                // the cell, and the pick is reported as checked.
                checkBox.setVisibility(GONE);
                checkBox.setChecked(true);
                TextView textView = new TextView(getContext());
                textView.setLayoutParams(new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                textView.setBackgroundColor(getContext().getResources()
                        .getColor(R.color.black_transluent70));
                rootView.addView(textView);
                listener.onPhotoItemClick(position, true);
                return;
            }
            // The stored state decides, not the checkbox. A CheckBox toggles itself before this
            // listener runs, so the box alone is not a reliable record.
            if (!ImageLoader.getInstance().isChecked(imageId)) {
                if (!listener.selectorAvailable()) {
                    // Reverts the tick the checkbox gave itself. Example: with maxImages 2 and two
                    // picks made, a third tap shows the limit toast with 2 and leaves the image
                    // unchecked.
                    setChecked(false);
                    Toast.makeText(getContext(),
                            getContext().getString(R.string.photoselector_limits_toast, maxImages), Toast.LENGTH_SHORT).show();
                } else {
                    setChecked(true);
                    listener.onPhotoItemClick(position, true);
                }
            } else {
                // Tapping a picked image unpicks it and reports false, so the activity drops it
                // from its list.
                setChecked(false);
                listener.onPhotoItemClick(position, false);
            }
        }
    }

    /**
     * select mode.
     */
    private boolean isSingleMode() {
        return maxImages == 1;
    }

    /**
     * load selector image.
     *
     * @param imageId
     *         image id.
     * @param path
     *         image path.
     */
    public void loadImage(int imageId, String path) {
        ImageLoader.getInstance().displayImage(getContext(), thumbnail, imageId, path);
    }

    public void setMaxImages(int maxImages) {
        this.maxImages = maxImages;
        // A single-pick cell shows no checkbox.
        checkBox.setVisibility(isSingleMode() ? GONE : VISIBLE);
    }

    public void setChecked(boolean status) {
        // Updates both the box and the ImageLoader record, keeping them in step for this imageId.
        checkBox.setChecked(status);
        ImageLoader.getInstance().setChecked(imageId, status);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    /**
     * set item click listener.
     *
     * @param listener
     *         listener
     */
    public void setListener(SelectorCallback listener) {
        this.listener = listener;
    }
}
