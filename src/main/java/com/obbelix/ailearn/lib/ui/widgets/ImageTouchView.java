/*
 * Full-view image viewer that shows a loading spinner, then a zoomable ImageOverlay, or a failure
 * message. setImageURL takes a BitmapItem, shows its preset bitmap if any, makes the view visible
 * and loads the image named by its label. Local paths are decoded synchronously through
 * BitmapLoader and other paths go through Glide. A tap on the image or a click on the frame hides
 * the view, and each real visibility change is reported to the VisibilityListener and animated as
 * a 300 ms scale in or out.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import kotlin.text.StringsKt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obbelix.res.R;
import com.obbelix.ailearn.lib.extensions.StringExtensionsKt;
import com.obbelix.ailearn.lib.extensions.ToastUtil;
import com.obbelix.ailearn.lib.ui.BitmapLoader;
import com.obbelix.ailearn.lib.ui.widgets.listener.ImageOverlayListener;

public class ImageTouchView extends FrameLayout implements View.OnClickListener, Animation.AnimationListener, ImageOverlayListener {

    /**
     * Bound to the main looper so the failure state is applied on the UI thread; message 10003
     * switches from loading to the failure display.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 10003：图片加载失败
            if (msg.what == 10003) {
                showImage(false);
                showLoadFailed();
            }
            super.handleMessage(msg);
        }
    };


    private ImageOverlay imageView;
    private View loadingLayout;
    private TextView messageText;
    private View loadingView;
    private Animation loadAnimation;
    /**
     * True once a loaded image is shown; showLoading clears it and the failure path sets it false.
     */
    private boolean loaded = false;
    private Bitmap loadedBitmap;
    private Context context;
    private BitmapItem imageInfo;
    public VisibilityListener visibilityListener;

    public ImageTouchView(Context context, AttributeSet attrs) {
        // Both the superclass and the inflater get the application context instead of the one
        // passed in.
        super(context.getApplicationContext(), attrs);
        initView(context.getApplicationContext());
    }

    public interface VisibilityListener {
        void onVisibilityChanged(int visible);
    }

    public void setVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_img_show, this);
        imageView = (ImageOverlay) findViewById(R.id.image_touch_img);
        loadingLayout = findViewById(R.id.image_touch_loading_layout);
        messageText = (TextView) findViewById(R.id.image_touch_message);
        loadingView = findViewById(R.id.image_touch_loading);
        loadAnimation = AnimationUtils.loadAnimation(context, R.anim.progress_load);
        // Frame clicks and overlay taps both lead to hide.
        setOnClickListener(this);
        imageView.setCommImageOverlayListener(this);
    }


    private void showLoading() {
        // Restarting the animation after clearing it makes the spinner run again on repeated
        // loads.
        loaded = false;
        imageView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        messageText.setText(R.string.comm_image_load_ing);
        loadingView.clearAnimation();
        loadingView.startAnimation(loadAnimation);
    }

    private void showImage(boolean loaded) {
        this.loaded = loaded;
        imageView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadingView.clearAnimation();
    }

    private void showLoadFailed() {
        loadingLayout.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        messageText.setText(R.string.comm_image_load_failed);
        loadingView.clearAnimation();
    }

    private void clearBitmap() {
        loadedBitmap = null;
    }

    public void setImageURL(BitmapItem item) {
        clearBitmap();
        imageInfo = item;
        // A bitmap carried by the item is handed over at once, though showLoading in loadImage
        // hides the image view until loading finishes.
        if (item.getBitmap() != null) {
            imageView.setBitmap(item.getBitmap());
        }
        String imageUrl = item.getLabel();
        // When the label is blank, no load starts, a toast is shown and visibility is left
        // unchanged.
        if (!StringsKt.isBlank(imageUrl)) {
            // Going visible here triggers the grow animation and the visibility callback before
            // loading starts.
            setVisibility(VISIBLE);
            loadImage(imageUrl);
        } else {
            ToastUtil.show(context, context.getString(R.string.error_invalid_image_path));
        }
    }

    public void loadImage(String imageUrl) {
        showLoading();
        // Local loads run on the calling thread; a failure goes through the handler, so the
        // failure display replaces the loading display on a later main-loop turn.
        if (StringExtensionsKt.isLocalUrl(imageUrl)) {
            Bitmap bitmap = BitmapLoader.load(imageUrl);
            if (bitmap != null) {
                imageView.setBitmap(bitmap);
                showImage(true);
            } else {
                handler.sendEmptyMessage(10003);
            }
        } else {
            Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .a(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // The result is kept in loadedBitmap and handed to the overlay, which
                            // re-fits it to the current view size. Returning false lets Glide
                            // continue its normal delivery.
                            if (resource != null) {
                                try {
                                    showImage(true);
                                    loadedBitmap = resource;
                                    imageView.setBitmap(resource);
                                    showImage(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return false;
                        }
                    }).c();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Repeated calls with the same value do nothing, so the listener and animation fire only
        // on real changes.
        if (visibility == getVisibility())
            return;
        super.setVisibility(visibility);
        if (visibilityListener != null)
            visibilityListener.onVisibilityChanged(visibility);
        // Without an item no animation runs. Hiding scales from full size to nothing and showing
        // from nothing to full size, with pivots taken from the item's width and height as
        // fractions of this view's own size.
        if (imageInfo != null) {
            Animation animation = null;
            if (visibility != View.VISIBLE) {
                animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF,
                        imageInfo.getWidth(), Animation.RELATIVE_TO_SELF, imageInfo.getHeight());
                animation.setDuration(300);
                animation.setAnimationListener(this);
                startAnimation(animation);
            } else {
                animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF,
                        imageInfo.getWidth(), Animation.RELATIVE_TO_SELF, imageInfo.getHeight());
                animation.setDuration(300);
                animation.setAnimationListener(this);
                startAnimation(animation);
            }
        }
    }

    @Override
    public void onTap() {
        // Called by the overlay for a short press that ends within 50 px of where it began.
        hide();
    }

    @Override
    public void onLongPress() {
        if (!loaded) {
            return;
        }
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        clearAnimation();
    }


    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    private void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        hide();
    }
}
